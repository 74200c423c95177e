/*
 * Filter operators; AND and OR hold nested filter lists as values.
 */
package org.kie.kogito.persistence.api.query;

public enum FilterCondition {
    EQUAL, IN, LIKE, IS_NULL, NOT_NULL, GT, GTE, LT, LTE, AND, OR
}
