/*
 * Checks how ProtobufService turns .proto files into registrations. A valid file fires a
 * SchemaRegisteredEvent and a DomainModelRegisteredEvent describing its types. A file without the
 * model option, or naming an unknown type, is refused with no event. A file written to the folder
 * while the application runs gets registered. The nested observer bean records each event into
 * static maps keyed by file name and process id. The first test triggers nothing itself and
 * expects travels to be recorded already.
 */
package org.kie.kogito.persistence.protobuf;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.event.Observes;
import javax.inject.Inject;

import io.quarkus.test.junit.QuarkusTest;
import org.junit.jupiter.api.Test;
import org.kie.kogito.persistence.api.proto.DomainDescriptor;
import org.kie.kogito.persistence.api.proto.DomainModelRegisteredEvent;
import org.kie.kogito.persistence.api.schema.SchemaRegisteredEvent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

@QuarkusTest
class ProtobufServiceTest {

    /**
     * The folder the service reads and watches; Maven copies the test resources here.
     */
    static final Path FOLDER = Path.of("target/test-classes/protos");
    /**
     * Static and concurrent because the separate observer bean writes them, possibly from another
     * thread than the test's.
     */
    static final Map<String, DomainModelRegisteredEvent> MODELS = new ConcurrentHashMap<>();
    static final Map<String, SchemaRegisteredEvent> SCHEMAS = new ConcurrentHashMap<>();

    @Inject
    ProtobufService protobufService;

    /**
     * An application-scoped observer that only records events for the tests to read.
     */
    @ApplicationScoped
    static class Registrations {

        void onModel(@Observes DomainModelRegisteredEvent event) {
            MODELS.put(event.getProcessId(), event);
        }

        void onSchema(@Observes SchemaRegisteredEvent event) {
            SCHEMAS.put(event.getSchemaDescriptor().getName(), event);
        }
    }

    @Test
    void registersTheDomainModelsOfTheFolder() {
        SchemaRegisteredEvent schema = SCHEMAS.get("travels.proto");
        assertEquals("travels", schema.getSchemaDescriptor().getProcessDescriptor().getProcessId());
        assertEquals("org.acme.travels.travels.Travels", schema.getSchemaDescriptor().getProcessDescriptor().getProcessType());
        DomainModelRegisteredEvent model = MODELS.get("travels");
        // The domain descriptor lists the message's own attributes, its nested message types and
        // the index metadata type, in declaration order.
        assertEquals("org.acme.travels.travels.Travels id:java.lang.String traveller:org.acme.travels.travels.Traveller "
                + "trip:org.acme.travels.travels.Trip metadata:org.kie.kogito.index.model.KogitoMetadata", describe(model.getDomainDescriptor()));
        // Additional types are the referenced message types, both the file's own and the index
        // metadata ones, keyed by type name.
        Map<String, String> types = model.getAdditionalTypes().stream().collect(Collectors.toMap(DomainDescriptor::getTypeName, this::describe));
        String index = "org.kie.kogito.index.model.";
        assertEquals(Set.of("org.acme.travels.travels.Traveller", "org.acme.travels.travels.Trip", index + "KogitoMetadata",
                index + "ProcessInstanceMeta", index + "UserTaskInstanceMeta"), types.keySet());
        // Only the tail or a middle part of each description is checked, so other attributes may
        // change without breaking this.
        assertTrue(types.get("org.acme.travels.travels.Trip").endsWith(" country:java.lang.String visaRequired:java.lang.Boolean"));
        assertTrue(types.get(index + "KogitoMetadata").endsWith(" lastUpdate:java.util.Date processInstances:[" + index
                + "ProcessInstanceMeta] userTasks:[" + index + "UserTaskInstanceMeta]"));
        assertTrue(types.get(index + "ProcessInstanceMeta").contains(" state:java.lang.Integer businessKey:java.lang.String endpoint:java.lang.String roles:[java.lang.String] "));
    }

    @Test
    void refusesFilesWithoutOptionsOrWithUnknownTypes() throws Exception {
        String travels = Files.readString(FOLDER.resolve("travels.proto"));
        // Removing the model option gives a validation error with exactly this message.
        assertEquals("the file lacks the option kogito_model", assertThrows(ProtobufValidationException.class,
                () -> protobufService.registerProtoBufSchema("nomodel.proto", travels.replace("option kogito_model = \"Travels\";", ""))).getMessage());
        // Changing the process id and the trip's type makes the file reference an undeclared
        // message, and the error names it.
        assertTrue(assertThrows(ProtobufValidationException.class, () -> protobufService.registerProtoBufSchema("unknown.proto",
                travels.replace("kogito_id = \"travels\"", "kogito_id = \"unknown\"").replace("Trip trip", "Voyage trip"))).getMessage()
                        .contains("Type not found : Voyage"));
        // Neither refused file leaves an event behind.
        assertFalse(SCHEMAS.containsKey("nomodel.proto") || MODELS.containsKey("unknown"));
    }

    @Test
    void registersFilesAddedToTheWatchedFolder() throws Exception {
        Path file = FOLDER.resolve("watched.proto");
        // A copy with a new process id and package, so its types do not clash with the registered
        // travels types.
        Files.writeString(file, Files.readString(FOLDER.resolve("travels.proto")).replace("kogito_id = \"travels\"", "kogito_id = \"watched\"")
                .replace("package org.acme.travels.travels;", "package org.acme.watched;"));
        try {
            // Waits up to about 10 s for the folder watcher to register the file.
            for (int i = 0; i < 100 && !MODELS.containsKey("watched"); i++) {
                Thread.sleep(100);
            }
            assertTrue(MODELS.containsKey("watched"));
        } finally {
            // Deleted even on failure, so the folder holds only the copied resources afterwards.
            Files.delete(file);
        }
    }

    /**
     * Renders a type as its name followed by " name:type" for each attribute in order, with
     * repeated attributes in brackets.
     */
    private String describe(DomainDescriptor type) {
        return type.getTypeName() + type.getAttributes().stream()
                .map(a -> " " + a.getName() + ":" + (a.isRepeated() ? "[" + a.getTypeName() + "]" : a.getTypeName())).collect(Collectors.joining());
    }
}
