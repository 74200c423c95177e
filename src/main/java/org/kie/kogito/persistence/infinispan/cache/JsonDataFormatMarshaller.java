/*
 * Jackson marshaller that InfinispanCacheManager builds into the application/json data format:
 * values are written with the injected ObjectMapper and read back as JsonNode trees, not as typed
 * objects.
 */
package org.kie.kogito.persistence.infinispan.cache;

import java.io.IOException;
import java.io.UncheckedIOException;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.infinispan.commons.dataconversion.MediaType;
import org.infinispan.commons.io.ByteBuffer;
import org.infinispan.commons.io.ByteBufferImpl;
import org.infinispan.commons.marshall.AbstractMarshaller;

/** Reads and writes cache values as JSON (Jackson trees) for caches used with the application/json data format */
@ApplicationScoped
public class JsonDataFormatMarshaller extends AbstractMarshaller {

    @Inject
    ObjectMapper mapper;

    @Override
    public ByteBuffer objectToBuffer(Object obj, int estimatedSize) {
        try {
            // JSON write failures surface as UncheckedIOException.
            return ByteBufferImpl.create(mapper.writeValueAsBytes(obj));
        } catch (JsonProcessingException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Object objectFromByteBuffer(byte[] bytes, int offset, int length) throws IOException {
        // Reads only the given slice of the array and always yields a tree, whatever type the
        // caller expects.
        return mapper.readTree(bytes, offset, length);
    }

    @Override
    public boolean isMarshallable(Object obj) {
        // Every object is reported marshallable, so a value Jackson cannot write fails only when
        // objectToBuffer runs.
        return true;
    }

    @Override
    public MediaType mediaType() {
        return MediaType.APPLICATION_JSON;
    }
}
