package org.kie.kogito.index.infinispan.schema;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import io.quarkus.test.junit.QuarkusMock;
import io.quarkus.test.junit.QuarkusTest;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.kie.kogito.persistence.api.Storage;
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

    // the test's own protobuf cache, so that no refused schema reaches the shared server, which would then
    // know no schema registered after it: a map that, like the server, answers a schema it refuses with a
    // "<name>.errors" entry; the Storage methods called go to the Map methods of the same name
    final Map<String, String> entries = new HashMap<>();

    @Inject
    ProtoSchemaManager manager;

    @BeforeEach
    @SuppressWarnings("unchecked")
    void refusingProtobufCache() {
        // Every put first records an error entry for the name, so the schema already looks refused
        // when the put returns.
        Storage<String, String> cache = (Storage<String, String>) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { Storage.class }, (proxy, method, args) -> {
                    if (method.getName().equals("put")) {
                        entries.put(args[0] + ".errors", "Type not found : Unknown");
                    }
                    // Works only for Storage methods whose name and parameter types match a Map
                    // method; any other call fails.
                    return Map.class.getMethod(method.getName(), method.getParameterTypes()).invoke(entries, args);
                });
        // A QuarkusMock lasts only for the current test, which is why this runs before each one.
        QuarkusMock.installMockForType(new ProtobufCacheService() {
            @Override
            public Storage<String, String> getProtobufCache() {
                return cache;
            }
        }, ProtobufCacheService.class);
    }

    @Test
    void schemaTheServerRefusesFailsAndIsNotKept() {
        String schema = "package org.acme.broken; message Broken { optional Unknown unknown = 1; }";
        SchemaRegisteredEvent event = new SchemaRegisteredEvent(
                new SchemaDescriptor("broken.proto", schema, new ProcessDescriptor("broken", "org.acme.broken.Broken")),
                new SchemaType("proto"));
        // The error message must name the refused file.
        String message = assertThrows(IllegalStateException.class, () -> manager.onSchemaRegisteredEvent(event)).getMessage();
        assertTrue(message.contains("broken.proto"), message);
        // The refused schema must not be left in the protobuf cache.
        assertFalse(entries.containsKey("broken.proto"));
    }
}
