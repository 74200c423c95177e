/*
 * Stops the Hot Rod client on Quarkus shutdown, but only when kogito.persistence.type is
 * infinispan.
 */
package org.kie.kogito.persistence.infinispan.cache;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.event.Observes;
import javax.inject.Inject;

import io.quarkus.runtime.ShutdownEvent;
import org.eclipse.microprofile.config.inject.ConfigProperty;
import org.kie.kogito.persistence.api.StorageService;

@ApplicationScoped
public class InfinispanCacheShutdownObserver {

    @Inject
    StorageService storageService;

    @Inject
    @ConfigProperty(name = "kogito.persistence.type")
    String storageType;

    public void stop(@Observes ShutdownEvent event) {
        // Only under that setting is the injected StorageService known to be an
        // InfinispanCacheManager, so this check guards the cast.
        if (InfinispanCacheManager.INFINISPAN_STORAGE.equals(storageType)) {
            ((InfinispanCacheManager) storageService).destroy();
        }
    }
}
