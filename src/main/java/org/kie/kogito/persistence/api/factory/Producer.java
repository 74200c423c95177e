/*
 * Picks the StorageService bean whose StorageQualifier value equals the kogito.persistence.type
 * setting and exposes it as the StorageService that other beans inject.
 */
package org.kie.kogito.persistence.api.factory;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.Any;
import javax.enterprise.inject.Instance;
import javax.enterprise.inject.Produces;
import javax.inject.Inject;

import org.eclipse.microprofile.config.inject.ConfigProperty;
import org.kie.kogito.persistence.api.StorageService;

@ApplicationScoped
public class Producer {

    /**
     * No default is given, so the setting must be present or injection fails.
     */
    @Inject
    @ConfigProperty(name = "kogito.persistence.type")
    String storageType;

    @Inject
    @Any
    Instance<StorageService> storageServices;

    @Produces
    public StorageService cacheService() {
        Instance<StorageService> selected = storageServices.select(new StorageQualifier.Literal(storageType));
        // isResolvable is false both when no bean matches and when more than one matches, so
        // either case stops startup with this message.
        if (!selected.isResolvable()) {
            throw new IllegalStateException("No storage implementation for kogito.persistence.type=" + storageType);
        }
        return selected.get();
    }
}
