package org.kie.kogito.index.infinispan.schema;

import javax.inject.Inject;

import io.quarkus.test.junit.QuarkusTest;
import org.junit.jupiter.api.Test;
import org.kie.kogito.persistence.api.schema.ProcessDescriptor;
import org.kie.kogito.persistence.api.schema.SchemaDescriptor;
import org.kie.kogito.persistence.api.schema.SchemaRegisteredEvent;
import org.kie.kogito.persistence.api.schema.SchemaType;
import org.kie.kogito.persistence.infinispan.cache.ProtobufCacheService;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

@QuarkusTest
class ProtoSchemaManagerTest {

    @Inject
    ProtoSchemaManager manager;

    @Inject
    ProtobufCacheService protobufCacheService;

    @Test
    void schemaTheServerRefusesFailsAndIsNotKept() {
        String schema = "package org.acme.broken; message Broken { optional Unknown unknown = 1; }";
        SchemaRegisteredEvent event = new SchemaRegisteredEvent(
                new SchemaDescriptor("broken.proto", schema, new ProcessDescriptor("broken", "org.acme.broken.Broken")),
                new SchemaType("proto"));
        String message = assertThrows(IllegalStateException.class, () -> manager.onSchemaRegisteredEvent(event)).getMessage();
        assertTrue(message.contains("broken.proto"), message);
        assertFalse(protobufCacheService.getProtobufCache().containsKey("broken.proto"));
    }
}
