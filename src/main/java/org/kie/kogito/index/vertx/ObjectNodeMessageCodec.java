/*
 * A Vert.x event-bus codec for Jackson ObjectNode. For remote delivery it writes a 4-byte length
 * and then the node's JSON text in UTF-8, and reads it back with a shared ObjectMapper. For local
 * delivery it passes the same instance through. It must be registered on the event bus under
 * name() before senders use it.
 */
package org.kie.kogito.index.vertx;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import javax.enterprise.context.ApplicationScoped;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import io.vertx.core.buffer.Buffer;
import io.vertx.core.eventbus.MessageCodec;

/** Carries Jackson object nodes on the Vert.x event bus: as length-prefixed JSON text on the wire */
@ApplicationScoped
public class ObjectNodeMessageCodec implements MessageCodec<ObjectNode, ObjectNode> {

    /**
     * ObjectMapper is thread-safe once configured, so one instance serves all encodes and decodes.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Override
    public void encodeToWire(Buffer buffer, ObjectNode node) {
        byte[] bytes = node.toString().getBytes(StandardCharsets.UTF_8);
        // Example: {"a":1} is 7 bytes, so the buffer gains the int 7 and then the 7 bytes, 11
        // bytes in all.
        buffer.appendInt(bytes.length).appendBytes(bytes);
    }

    @Override
    public ObjectNode decodeFromWire(int pos, Buffer buffer) {
        // pos points at the length prefix written by encodeToWire, and the JSON bytes start 4
        // bytes after it.
        int length = buffer.getInt(pos);
        try {
            // getBytes takes a start and an exclusive end, so this copies exactly length bytes;
            // JSON whose root is not an object makes the cast throw ClassCastException.
            return (ObjectNode) MAPPER.readTree(buffer.getBytes(pos + 4, pos + 4 + length));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public ObjectNode transform(ObjectNode node) {
        // Local delivery hands over the same node, so changes made by the receiver are seen by the
        // sender.
        return node;
    }

    @Override
    public String name() {
        // The codec is registered and chosen under this name.
        return "ObjectNode";
    }

    @Override
    public byte systemCodecID() {
        // Vert.x requires -1 from codecs that are not built into it.
        return -1;
    }
}
