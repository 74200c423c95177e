/*
 * Shared base for the model marshallers: subclasses supply readFrom and writeTo, while the helpers
 * here turn dates into epoch milliseconds and back, and JSON trees into text through the mapper.
 * The reported type name is the class's fully qualified Java name, so the schema must declare the
 * message under exactly that name.
 */
package org.kie.kogito.index.infinispan.protostream;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.infinispan.protostream.MessageMarshaller;

/**
 * Marshals an index model class to the message of the same name in kogito-index.proto: fields named
 * as the Java properties, dates as int64 epoch millis, JSON as text.
 */
abstract class ModelMarshaller<T> implements MessageMarshaller<T> {

    /**
     * Used only by the JSON helpers.
     */
    private final ObjectMapper mapper;
    private final Class<T> type;

    ModelMarshaller(ObjectMapper mapper, Class<T> type) {
        this.mapper = mapper;
        this.type = type;
    }

    @Override
    public Class<? extends T> getJavaClass() {
        return type;
    }

    @Override
    public String getTypeName() {
        return type.getName();
    }

    /**
     * Only the instant is kept: 2020-01-01T01:00+01:00 and 2020-01-01T00:00Z both write
     * 1577836800000, and anything below a millisecond is dropped.
     */
    static void writeDate(ProtoStreamWriter writer, String field, ZonedDateTime date) throws IOException {
        writer.writeLong(field, date == null ? null : date.toInstant().toEpochMilli());
    }

    static ZonedDateTime readDate(ProtoStreamReader reader, String field) throws IOException {
        Long millis = reader.readLong(field);
        // Dates always come back at offset UTC, whatever offset they were written with.
        return millis == null ? null : Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC);
    }

    void writeJson(ProtoStreamWriter writer, String field, JsonNode json) throws IOException {
        writer.writeString(field, json == null ? null : mapper.writeValueAsString(json));
    }

    /**
     * Text that does not parse makes readTree throw, and that error is an IOException.
     */
    JsonNode readJson(ProtoStreamReader reader, String field) throws IOException {
        String json = reader.readString(field);
        return json == null ? null : mapper.readTree(json);
    }

    static Set<String> readSet(ProtoStreamReader reader, String field) throws IOException {
        // Sets come back as HashSets, so the written order is not kept.
        return reader.readCollection(field, new HashSet<>(), String.class);
    }

    static <E> List<E> readList(ProtoStreamReader reader, String field, Class<E> type) throws IOException {
        return reader.readCollection(field, new ArrayList<>(), type);
    }
}
