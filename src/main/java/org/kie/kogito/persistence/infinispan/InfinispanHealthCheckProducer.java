/*
 * Exposes an Infinispan health check as a MicroProfile readiness check through a CDI producer
 * method, passing on the lazy Instance of the RemoteCacheManager without resolving it here.
 */
package org.kie.kogito.persistence.infinispan;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.Instance;
import javax.enterprise.inject.Produces;

import org.eclipse.microprofile.health.Readiness;
import org.infinispan.client.hotrod.RemoteCacheManager;
import org.kie.kogito.infinispan.health.InfinispanHealthCheck;

@ApplicationScoped
public class InfinispanHealthCheckProducer {

    @Produces
    @Readiness
    InfinispanHealthCheck infinispanHealthCheck(Instance<RemoteCacheManager> cacheManager) {
        return new InfinispanHealthCheck(cacheManager);
    }
}
