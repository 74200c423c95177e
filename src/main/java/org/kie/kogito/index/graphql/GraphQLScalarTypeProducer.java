/*
 * Produces the DateTime scalar the schema manager wires in. serialize accepts the forms dates take
 * in the index (ISO strings, epoch millis as a number or digit string, Date and temporal objects)
 * and prints them as ISO offset date-time. Inputs from variables and from literals are parsed into
 * ZonedDateTime.
 */
package org.kie.kogito.index.graphql;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAccessor;
import java.util.Date;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.Produces;
import javax.inject.Singleton;

import graphql.language.StringValue;
import graphql.schema.Coercing;
import graphql.schema.CoercingParseLiteralException;
import graphql.schema.CoercingParseValueException;
import graphql.schema.CoercingSerializeException;
import graphql.schema.GraphQLScalarType;

@ApplicationScoped
public class GraphQLScalarTypeProducer {

    /** ISO-8601 date-time with offset, e.g. 2026-12-01T10:15:30.000+01:00; ZonedDateTime in the model, epoch millis in domain JSON. */
    @Produces
    @Singleton
    public GraphQLScalarType dateTimeScalar() {
        return GraphQLScalarType.newScalar()
                .name("DateTime")
                .description("An ISO-8601 date-time with offset, e.g. 2026-12-01T10:15:30.000+01:00")
                .coercing(new Coercing<ZonedDateTime, String>() {
                    @Override
                    public String serialize(Object value) {
                        // A string that is not just an optionally signed run of digits is passed
                        // through unchanged, without being checked as a date.
                        if (value instanceof String && !((String) value).matches("-?\\d+")) {
                            return (String) value;
                        }
                        if (value instanceof String) { // epoch millis, as int64 values come back from JSON storage
                            // For example, "1500" becomes Long 1500 and then an instant 1.5 s
                            // after the epoch at UTC. A digit string beyond the long range throws
                            // NumberFormatException here.
                            value = Long.valueOf((String) value);
                        }
                        if (value instanceof Number) {
                            value = Instant.ofEpochMilli(((Number) value).longValue()).atZone(ZoneOffset.UTC);
                        } else if (value instanceof Date) {
                            value = ((Date) value).toInstant().atZone(ZoneOffset.UTC);
                        }
                        // The formatter needs an offset, which the conversions above always
                        // supply; a temporal value without one, such as a LocalDateTime, makes
                        // format throw DateTimeException.
                        if (value instanceof TemporalAccessor) {
                            return DateTimeFormatter.ISO_OFFSET_DATE_TIME.format((TemporalAccessor) value);
                        }
                        throw new CoercingSerializeException("Not a date-time: " + value);
                    }

                    @Override
                    public ZonedDateTime parseValue(Object input) {
                        try {
                            // String.valueOf turns any variable value into text, so a null becomes
                            // "null" and fails as a parse error.
                            return ZonedDateTime.parse(String.valueOf(input));
                        } catch (DateTimeParseException e) {
                            throw new CoercingParseValueException("Invalid ISO-8601 DateTime: " + input);
                        }
                    }

                    @Override
                    public ZonedDateTime parseLiteral(Object input) {
                        // Only string literals are accepted, so an int literal such as 1500 is
                        // rejected rather than read as epoch millis.
                        if (!(input instanceof StringValue)) {
                            throw new CoercingParseLiteralException("A DateTime must be a string: " + input);
                        }
                        try {
                            return ZonedDateTime.parse(((StringValue) input).getValue());
                        } catch (DateTimeParseException e) {
                            throw new CoercingParseLiteralException("Invalid ISO-8601 DateTime: " + ((StringValue) input).getValue());
                        }
                    }
                })
                .build();
    }
}
