package org.kie.kogito.index.infinispan.schema;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.event.Observes;
import javax.inject.Inject;

import org.kie.kogito.index.DataIndexStorageService;
import org.kie.kogito.persistence.api.Storage;
import org.kie.kogito.persistence.api.schema.ProcessDescriptor;
import org.kie.kogito.persistence.api.schema.SchemaDescriptor;
import org.kie.kogito.persistence.api.schema.SchemaRegisteredEvent;
import org.kie.kogito.persistence.infinispan.cache.ProtobufCacheService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registers accepted schemas in the server's protobuf metadata cache, fails on the errors the server
 * reports for them, and remembers the root type of each process's domain model.
 */
@ApplicationScoped
public class ProtoSchemaManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(ProtoSchemaManager.class);
    static final String ERRORS_SUFFIX = ".errors";

    @Inject
    ProtoSchemaAcceptor schemaAcceptor;

    @Inject
    ProtobufCacheService protobufCacheService;

    @Inject
    DataIndexStorageService cacheManager;

    public void onSchemaRegisteredEvent(@Observes SchemaRegisteredEvent event) {
        if (!schemaAcceptor.accept(event.getSchemaType())) {
            return;
        }
        SchemaDescriptor schema = event.getSchemaDescriptor();
        Storage<String, String> protobufCache = protobufCacheService.getProtobufCache();
        protobufCache.put(schema.getName(), schema.getSchemaContent());
        String errors = protobufCache.get(schema.getName() + ERRORS_SUFFIX);
        if (errors != null) {
            throw new IllegalStateException("Infinispan refused the schema " + schema.getName() + ": " + errors);
        }
        String filesWithErrors = protobufCache.get(ERRORS_SUFFIX);
        if (filesWithErrors != null) {
            LOGGER.warn("Infinispan reports schema errors in {}", filesWithErrors);
        }
        ProcessDescriptor process = schema.getProcessDescriptor();
        if (process != null) {
            cacheManager.getProcessIdModelCache().put(process.getProcessId(), process.getProcessType());
        }
        LOGGER.info("Registered schema {} in Infinispan", schema.getName());
    }
}
