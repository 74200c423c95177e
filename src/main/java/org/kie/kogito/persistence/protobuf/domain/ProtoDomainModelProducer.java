/*
 * Observes FileDescriptorRegisteredEvent and walks the root message's fields depth-first,
 * gathering each message type reachable through message-typed fields once, keyed by full name. The
 * root is described on its own and removed from the extras, and each type becomes a
 * DomainDescriptor whose attributes carry a Java type name from typeName. It relies on
 * ProtobufService having checked the options and the root message before firing the event.
 */
package org.kie.kogito.persistence.protobuf.domain;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.inject.Inject;

import org.infinispan.protostream.descriptors.Descriptor;
import org.infinispan.protostream.descriptors.FieldDescriptor;
import org.infinispan.protostream.descriptors.FileDescriptor;
import org.kie.kogito.persistence.api.proto.AttributeDescriptor;
import org.kie.kogito.persistence.api.proto.DomainDescriptor;
import org.kie.kogito.persistence.api.proto.DomainModelRegisteredEvent;
import org.kie.kogito.persistence.protobuf.FileDescriptorRegisteredEvent;

import static org.kie.kogito.persistence.protobuf.ProtobufService.KOGITO_ID;
import static org.kie.kogito.persistence.protobuf.ProtobufService.KOGITO_MODEL;

/** Turns a registered domain model file into a DomainModelRegisteredEvent: its root type and every message type it uses */
@ApplicationScoped
public class ProtoDomainModelProducer {

    /** Marks, in a field's doc comment, an int64 field that holds a date as epoch milliseconds */
    static final String DATE_TIME_ANNOTATION = "@DateTime";

    @Inject
    Event<DomainModelRegisteredEvent> domainModelEvent;

    public void onFileDescriptorRegistered(@Observes FileDescriptorRegisteredEvent event) {
        FileDescriptor file = event.getDescriptor();
        // No null checks: for events from ProtobufService these options were validated before
        // firing, and orElseThrow below cannot trip either.
        String processId = file.getOption(KOGITO_ID).getValue().toString();
        String model = file.getOption(KOGITO_MODEL).getValue().toString();
        Descriptor root = file.getMessageTypes().stream().filter(type -> type.getName().equals(model)).findFirst().orElseThrow();
        // Insertion order sets the order of additionalTypes: first visit, depth-first.
        Map<String, Descriptor> types = new LinkedHashMap<>();
        collect(root, types);
        // A field that refers back to the root puts nothing new in the map, so the root is removed
        // here rather than skipped in collect.
        types.remove(root.getFullName());
        List<DomainDescriptor> additionalTypes = types.values().stream().map(this::describe).collect(Collectors.toList());
        domainModelEvent.fire(new DomainModelRegisteredEvent(processId, describe(root), additionalTypes));
    }

    private void collect(Descriptor type, Map<String, Descriptor> types) {
        // putIfAbsent returns null only on the first visit, so shared or recursive types are
        // walked once: a message A with a field of type A stops after one level.
        if (types.putIfAbsent(type.getFullName(), type) == null) {
            // Enum and scalar fields have no message type and are skipped; repeated message fields
            // count like single ones.
            type.getFields().stream().filter(field -> field.getMessageType() != null).forEach(field -> collect(field.getMessageType(), types));
        }
    }

    private DomainDescriptor describe(Descriptor type) {
        // Attributes keep field declaration order; repeated fields are flagged rather than given a
        // list type.
        return new DomainDescriptor(type.getFullName(), type.getFields().stream()
                .map(field -> new AttributeDescriptor(field.getName(), typeName(field), field.isRepeated()))
                .collect(Collectors.toList()));
    }

    private static String typeName(FieldDescriptor field) {
        switch (field.getJavaType()) {
            case INT:
                return Integer.class.getName();
            case LONG:
                String doc = field.getDocumentation();
                // A LONG field whose doc comment contains @DateTime is reported as java.util.Date;
                // without a doc comment it stays Long.
                return doc != null && doc.contains(DATE_TIME_ANNOTATION) ? "java.util.Date" : Long.class.getName();
            case FLOAT:
            case DOUBLE:
                // float widens to Double.
                return Double.class.getName();
            case BOOLEAN:
                return Boolean.class.getName();
            case MESSAGE:
                // Nested messages use their full protobuf name, the same key the type map uses.
                return field.getMessageType().getFullName();
            default:
                // STRING and every kind not listed above, such as enums and bytes, are reported as
                // String.
                return String.class.getName();
        }
    }
}
