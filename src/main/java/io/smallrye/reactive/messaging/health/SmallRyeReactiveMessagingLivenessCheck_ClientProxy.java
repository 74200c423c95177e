/*
 * Stands in for the liveness health check bean, forwarding call() and toString() to the instance
 * held by the bean's scope context. It creates that instance through the context when none exists
 * yet.
 */
package io.smallrye.reactive.messaging.health;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableContext;
import io.quarkus.arc.impl.CreationalContextImpl;

import org.eclipse.microprofile.health.HealthCheckResponse;

public class SmallRyeReactiveMessagingLivenessCheck_ClientProxy extends SmallRyeReactiveMessagingLivenessCheck implements ClientProxy {

    private final SmallRyeReactiveMessagingLivenessCheck_Bean bean;
    private final InjectableContext context;

    public SmallRyeReactiveMessagingLivenessCheck_ClientProxy(SmallRyeReactiveMessagingLivenessCheck_Bean bean) {
        this.bean = bean;
        // The context for the bean's scope is resolved once at construction and reused on each
        // lookup.
        context = Arc.container().getActiveContext(bean.getScope());
    }

    private SmallRyeReactiveMessagingLivenessCheck delegate() {
        SmallRyeReactiveMessagingLivenessCheck_Bean bean = this.bean;
        InjectableContext context = this.context;
        // Obtain the delegate
        Object instance = context.get(bean);
        // A null result means the context holds no instance yet, so a creational context is
        // supplied to let it build one.
        if (instance == null) {
            CreationalContextImpl creationalContext = new CreationalContextImpl<>(bean);
            instance = context.get(bean, creationalContext);
        }
        return (SmallRyeReactiveMessagingLivenessCheck) instance;
    }

    @Override
    public InjectableBean arc_bean() {
        return bean;
    }

    @Override
    public Object arc_contextualInstance() {
        return delegate();
    }

    @Override
    public HealthCheckResponse call() {
        // The bean field is null while the superclass constructor runs, so a call made then uses
        // the inherited implementation.
        if (bean != null) {
            return delegate().call();
        }
        return super.call();
    }

    @Override
    public String toString() {
        if (bean != null) {
            return delegate().toString();
        }
        return super.toString();
    }

}
