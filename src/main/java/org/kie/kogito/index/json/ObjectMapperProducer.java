/*
 * Supplies one Jackson ObjectMapper for injection, set up for java.time values and tolerant of
 * extra JSON properties.
 */
package org.kie.kogito.index.json;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.Produces;
import javax.inject.Singleton;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

@ApplicationScoped
public class ObjectMapperProducer {

    /** Dates as ISO-8601 text, unknown properties ignored */
    @Produces
    @Singleton
    public ObjectMapper objectMapper() {
        // JavaTimeModule lets ZonedDateTime be handled at all. With timestamps disabled, a date
        // serializes as 2020-01-01T00:00:00Z instead of 1577836800.000000000.
        return new ObjectMapper()
                .registerModule(new JavaTimeModule())
                .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
                .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    }
}
