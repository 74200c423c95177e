package org.kie.kogito.persistence.api.query;

/**
 * A condition on one attribute; for AND and OR the value is a list of AttributeFilter and the attribute is null.
 * A java.time.ZonedDateTime value is compared as epoch milliseconds, as dates are stored.
 */
public class AttributeFilter<T> {

    private final String attribute;
    private final FilterCondition condition;
    private final T value;

    /**
     * InfinispanQuery reads value as a collection for IN, a pattern with '*' wildcards for LIKE,
     * and ignores it for IS_NULL and NOT_NULL.
     */
    public AttributeFilter(String attribute, FilterCondition condition, T value) {
        this.attribute = attribute;
        this.condition = condition;
        this.value = value;
    }

    public String getAttribute() {
        return attribute;
    }

    public FilterCondition getCondition() {
        return condition;
    }

    public T getValue() {
        return value;
    }
}
