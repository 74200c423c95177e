/*
 * A CDI qualifier naming the storage type a StorageService implements. Literal builds the
 * annotation at runtime from a string, which Producer needs to select a bean by the configured
 * type.
 */
package org.kie.kogito.persistence.api.factory;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import javax.enterprise.util.AnnotationLiteral;
import javax.inject.Qualifier;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.PARAMETER;
import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * Names the storage type (the value of kogito.persistence.type) a StorageService implements.
 */
@Qualifier
@Retention(RUNTIME)
@Target({TYPE, FIELD, METHOD, PARAMETER})
public @interface StorageQualifier {

    // Must equal the configured kogito.persistence.type exactly for Producer to pick the bean.
    String value();

    // AnnotationLiteral supplies equals and hashCode from the members, so a Literal matches a
    // declared @StorageQualifier with the same value.
    final class Literal extends AnnotationLiteral<StorageQualifier> implements StorageQualifier {

        private final String value;

        public Literal(String value) {
            this.value = value;
        }

        @Override
        public String value() {
            return value;
        }
    }
}
