/*
 * Gives access to the Infinispan server's protobuf metadata cache, where putting a .proto file
 * under its name registers that schema with the server.
 */
package org.kie.kogito.persistence.infinispan.cache;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

import org.kie.kogito.persistence.api.Storage;
import org.kie.kogito.persistence.api.StorageService;

import static org.infinispan.query.remote.client.ProtobufMetadataManagerConstants.PROTOBUF_METADATA_CACHE_NAME;

@ApplicationScoped
public class ProtobufCacheService {

    @Inject
    StorageService storageService;

    /** The server's protobuf schema cache: file name to .proto content */
    public Storage<String, String> getProtobufCache() {
        // Goes through the injected StorageService, so the result is a String-valued storage.
        return storageService.getCache(PROTOBUF_METADATA_CACHE_NAME);
    }
}
