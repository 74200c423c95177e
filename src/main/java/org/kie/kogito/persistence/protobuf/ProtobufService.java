/*
 * At startup it hands control to ProtobufMonitorService, which calls registerProtoBufSchema for
 * each file. Each call parses the file in a fresh serialization context together with the injected
 * base descriptors, requires the kogito_id and kogito_model options and a message named by the
 * latter, then fires SchemaRegisteredEvent followed by FileDescriptorRegisteredEvent. Because the
 * context is fresh, a file sees no types from other domain model files.
 */
package org.kie.kogito.persistence.protobuf;

import javax.annotation.Priority;
import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.event.Event;
import javax.enterprise.event.Observes;
import javax.inject.Inject;
import javax.interceptor.Interceptor;

import io.quarkus.runtime.StartupEvent;
import org.infinispan.protostream.DescriptorParserException;
import org.infinispan.protostream.FileDescriptorSource;
import org.infinispan.protostream.config.Configuration;
import org.infinispan.protostream.descriptors.FileDescriptor;
import org.infinispan.protostream.descriptors.Option;
import org.infinispan.protostream.impl.SerializationContextImpl;
import org.kie.kogito.persistence.api.schema.ProcessDescriptor;
import org.kie.kogito.persistence.api.schema.SchemaDescriptor;
import org.kie.kogito.persistence.api.schema.SchemaRegisteredEvent;
import org.kie.kogito.persistence.api.schema.SchemaType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Validates domain model .proto files and announces the accepted ones */
@ApplicationScoped
public class ProtobufService {

    public static final String SCHEMA_TYPE = "proto";
    public static final String KOGITO_MODEL = "kogito_model";
    public static final String KOGITO_ID = "kogito_id";
    private static final Logger LOGGER = LoggerFactory.getLogger(ProtobufService.class);

    @Inject
    FileDescriptorSource kogitoDescriptors;

    @Inject
    ProtobufMonitorService protobufMonitorService;

    @Inject
    Event<SchemaRegisteredEvent> schemaEvent;

    @Inject
    Event<FileDescriptorRegisteredEvent> fileDescriptorEvent;

    // before reactive messaging starts consuming, so that domain events find their models
    void onStart(@Observes @Priority(Interceptor.Priority.PLATFORM_BEFORE) StartupEvent event) {
        protobufMonitorService.startMonitoring();
    }

    /** Parses and checks a domain model file, then fires SchemaRegisteredEvent and FileDescriptorRegisteredEvent */
    public void registerProtoBufSchema(String name, String content) throws ProtobufValidationException {
        FileDescriptorSource source = new FileDescriptorSource();
        // The base files arrive as bytes and new String decodes them with the platform charset.
        kogitoDescriptors.getFileDescriptors().forEach((file, text) -> source.addProtoFile(file, new String(text)));
        source.addProtoFile(name, content);
        SerializationContextImpl context = new SerializationContextImpl(Configuration.builder().build());
        try {
            // Parses and links all the files; syntax errors and unknown types raise
            // DescriptorParserException, whose message becomes the refusal reason.
            context.registerProtoFiles(source);
        } catch (DescriptorParserException e) {
            throw new ProtobufValidationException(e.getMessage());
        }
        // The map is keyed by the name given to addProtoFile, so this finds the domain file.
        FileDescriptor descriptor = context.getFileDescriptors().get(name);
        String processId = option(descriptor, KOGITO_ID);
        String model = option(descriptor, KOGITO_MODEL);
        // Only top-level messages are checked; a nested message with the option's name does not
        // count.
        if (descriptor.getMessageTypes().stream().noneMatch(type -> type.getName().equals(model))) {
            throw new ProtobufValidationException("the file declares no message " + model + " named by option " + KOGITO_MODEL);
        }
        // Package p with model M gives p.M; a file without a package, read here as null, gives M.
        String rootType = descriptor.getPackage() == null ? model : descriptor.getPackage() + "." + model;
        // SchemaRegisteredEvent fires first; an observer that throws keeps the second event from
        // firing.
        schemaEvent.fire(new SchemaRegisteredEvent(new SchemaDescriptor(name, content, new ProcessDescriptor(processId, rootType)),
                new SchemaType(SCHEMA_TYPE)));
        // Observers get the parsed descriptor, with its options already checked above.
        fileDescriptorEvent.fire(new FileDescriptorRegisteredEvent(descriptor));
        LOGGER.info("Registered domain model {}: process {}, root type {}", name, processId, rootType);
    }

    /**
     * Values are read as strings; a missing option, a null value and a blank one all refuse the
     * file.
     */
    static String option(FileDescriptor descriptor, String name) throws ProtobufValidationException {
        Option option = descriptor.getOption(name);
        if (option == null || option.getValue() == null || option.getValue().toString().isBlank()) {
            throw new ProtobufValidationException("the file lacks the option " + name);
        }
        return option.getValue().toString();
    }
}
