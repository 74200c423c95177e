/*
 * A MicroProfile health check that reports Infinispan UP, with the number of cache names, when it
 * can get the Hot Rod cache manager and list its caches. It reports DOWN, with the exception
 * message as the reason, when either step throws a RuntimeException.
 */
package org.kie.kogito.infinispan.health;

import javax.enterprise.inject.Instance;

import org.eclipse.microprofile.health.HealthCheck;
import org.eclipse.microprofile.health.HealthCheckResponse;
import org.eclipse.microprofile.health.HealthCheckResponseBuilder;
import org.infinispan.client.hotrod.RemoteCacheManager;

/** Readiness: UP when the Hot Rod server answers */
public class InfinispanHealthCheck implements HealthCheck {

    /**
     * An Instance, so the manager is looked up inside call(), and a failure to obtain it is caught
     * there as a DOWN result instead of failing construction.
     */
    private final Instance<RemoteCacheManager> cacheManager;

    public InfinispanHealthCheck(Instance<RemoteCacheManager> cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    public HealthCheckResponse call() {
        HealthCheckResponseBuilder builder = HealthCheckResponse.named("Infinispan");
        try {
            RemoteCacheManager manager = cacheManager.get();
            // Only the count of cache names goes into the response data, not the names themselves.
            return builder.up().withData("caches", manager.getCacheNames().size()).build();
        } catch (RuntimeException e) {
            // String.valueOf turns a null exception message into the text null, so the data value
            // is never null.
            return builder.down().withData("reason", String.valueOf(e.getMessage())).build();
        }
    }
}
