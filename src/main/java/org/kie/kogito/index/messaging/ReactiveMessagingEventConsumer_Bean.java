/*
 * Describes the application-scoped ReactiveMessagingEventConsumer bean to the ArC container and
 * builds its instances. create constructs the consumer, fills its codec, eventBus and
 * indexingService fields from three supplied providers, and then calls setup. destroy calls the
 * instance's own destroy and then releases its creational context. get returns one client proxy,
 * made lazily, which resolves the real instance in the active application context on every call.
 */
package org.kie.kogito.index.messaging;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.Objects;
import io.vertx.core.eventbus.EventBus;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.spi.CreationalContext;

import org.kie.kogito.index.service.IndexingService;
import org.kie.kogito.index.vertx.ObjectNodeMessageCodec;

public class ReactiveMessagingEventConsumer_Bean implements InjectableBean, Supplier {
    private final Set types;

    /**
     * The field is volatile so that a proxy published by one thread is seen fully built by others;
     * proxy() fills it on first use.
     */
    private volatile ReactiveMessagingEventConsumer_ClientProxy proxy;

    private ReactiveMessagingEventConsumer_ClientProxy proxy() {
        ReactiveMessagingEventConsumer_ClientProxy proxy = this.proxy;
        if (proxy == null) {
            proxy = new ReactiveMessagingEventConsumer_ClientProxy(this);
            this.proxy = proxy;
        }
        return proxy;
    }

    /**
     * Suppliers of the providers for the three injected fields; each is asked once per create
     * call.
     */
    private final Supplier codecProviderSupplier;
    private final Supplier eventBusProviderSupplier;
    private final Supplier indexingServiceProviderSupplier;

    public ReactiveMessagingEventConsumer_Bean(Supplier codecProviderSupplier, Supplier eventBusProviderSupplier,
            Supplier indexingServiceProviderSupplier) {
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            this.codecProviderSupplier = codecProviderSupplier;
            this.eventBusProviderSupplier = eventBusProviderSupplier;
            this.indexingServiceProviderSupplier = indexingServiceProviderSupplier;
            Set types = new HashSet();
            types.add(Class.forName("org.kie.kogito.index.messaging.ReactiveMessagingEventConsumer", true, cl));
            types.add(Class.forName("java.lang.Object", true, cl));
            this.types = Collections.unmodifiableSet(types);

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public String getIdentifier() {
        return "ddebb831d8014af1c20bb2a53961eb0e73871e3e";
    }

    public Object get() {
        return this;
    }

    /**
     * The instance cleanup runs before the release, so dependents created under this creational
     * context still exist while the consumer's own destroy runs.
     */
    public void destroy(ReactiveMessagingEventConsumer instance, CreationalContext creationalContext) {
        instance.destroy();
        creationalContext.release();
    }

    public void destroy(Object instance, CreationalContext creationalContext) {
        // Container-facing overload; an argument that is not a ReactiveMessagingEventConsumer
        // fails with a ClassCastException.
        destroy((ReactiveMessagingEventConsumer) instance, creationalContext);
    }

    public ReactiveMessagingEventConsumer create(CreationalContext creationalContext) {
        try {
            ReactiveMessagingEventConsumer instance = new ReactiveMessagingEventConsumer();
            try {
                // Each dependency is obtained with a child of the creational context passed in,
                // which ties it to the context that destroy later releases.
                Object nestedProvider = codecProviderSupplier.get();
                CreationalContextImpl nestedCtx = CreationalContextImpl.child(
                        (InjectableReferenceProvider) nestedProvider,
                        creationalContext);
                instance.codec = (ObjectNodeMessageCodec) ((InjectableReferenceProvider) nestedProvider)
                        .get(nestedCtx);
            } catch (RuntimeException e) {
                // Wraps the failure with a message naming the field's type and the field, so the
                // cause shows which injection failed; the fields after it are then left unset.
                throw new RuntimeException(
                        "Error injecting org.kie.kogito.index.vertx.ObjectNodeMessageCodec org.kie.kogito.index.messaging.ReactiveMessagingEventConsumer.codec",
                        e);
            }
            try {
                // The event bus follows the same pattern: fetch the provider, make a child
                // context, and cast the result to the field type.
                Object nestedProvider1 = eventBusProviderSupplier.get();
                CreationalContextImpl nestedCtx1 = CreationalContextImpl.child(
                        (InjectableReferenceProvider) nestedProvider1,
                        creationalContext);
                instance.eventBus = (EventBus) ((InjectableReferenceProvider) nestedProvider1)
                        .get(nestedCtx1);
            } catch (RuntimeException e) {
                throw new RuntimeException(
                        "Error injecting io.vertx.core.eventbus.EventBus org.kie.kogito.index.messaging.ReactiveMessagingEventConsumer.eventBus",
                        e);
            }
            try {
                // The indexing service is injected last, again under its own child context.
                Object nestedProvider2 = indexingServiceProviderSupplier.get();
                CreationalContextImpl nestedCtx2 = CreationalContextImpl.child(
                        (InjectableReferenceProvider) nestedProvider2,
                        creationalContext);
                instance.indexingService = (IndexingService) ((InjectableReferenceProvider) nestedProvider2)
                        .get(nestedCtx2);
            } catch (RuntimeException e) {
                throw new RuntimeException(
                        "Error injecting org.kie.kogito.index.service.IndexingService org.kie.kogito.index.messaging.ReactiveMessagingEventConsumer.indexingService",
                        e);
            }
            // setup runs only after all three fields are assigned, so it can rely on them.
            instance.setup();
            return instance;
        } catch (Throwable t) {
            // Rethrows any Throwable unchanged without declaring it, including the wrapped
            // injection failures and checked exceptions from the constructor or setup.
            throw rethrow(t);
        }
    }

    public ReactiveMessagingEventConsumer get(CreationalContext creationalContext) {
        // Ignores the passed creational context; every caller gets the shared proxy, not a new
        // instance.
        return proxy();
    }

    public Set getTypes() {
        return types;
    }

    public Class getScope() {
        return ApplicationScoped.class;
    }

    public Class getBeanClass() {
        return ReactiveMessagingEventConsumer.class;
    }

    public boolean equals(Object other) {
        if (Objects.referenceEquals(this, other)) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (other instanceof InjectableBean) {
            // Two beans count as equal when their identifiers match, in line with hashCode below.
            return "ddebb831d8014af1c20bb2a53961eb0e73871e3e".equals(((InjectableBean) other).getIdentifier());
        }
        return false;
    }

    public int hashCode() {
        return "ddebb831d8014af1c20bb2a53961eb0e73871e3e".hashCode();
    }

    // Throws any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
