/*
 * Checks that the process cloud-event deserializer answers null instead of throwing, both for
 * bytes that are not JSON and for an event holding only an id and a type.
 */
package org.kie.kogito.index.event;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertNull;

class KogitoCloudEventDeserializerTest {

    final KogitoProcessCloudEventDeserializer deserializer = new KogitoProcessCloudEventDeserializer();

    @Test
    void malformedRecordsAreSkipped() {
        assertNull(deserializer.deserialize("t", "not json".getBytes(StandardCharsets.UTF_8)));
        assertNull(deserializer.deserialize("t", "{\"id\":\"e1\",\"type\":\"ProcessInstanceEvent\"}".getBytes(StandardCharsets.UTF_8)));
    }
}
