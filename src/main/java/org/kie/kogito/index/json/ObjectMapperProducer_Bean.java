/*
 * Registers ObjectMapperProducer with the ArC container as an application-scoped bean.
 * ObjectMapperProducer_Bean describes the bean through its types, scope and identity, and it
 * builds instances. create uses the no-argument constructor and injects nothing. get hands out one
 * ObjectMapperProducer_ClientProxy, made lazily, which looks up the real instance in the active
 * context on each call.
 */
package org.kie.kogito.index.json;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.Objects;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.spi.CreationalContext;

public class ObjectMapperProducer_Bean implements InjectableBean, Supplier {
    private final Set types;

    /**
     * Holds the cached proxy; the field is volatile so that a proxy published by one thread is
     * seen fully built by other threads.
     */
    private volatile ObjectMapperProducer_ClientProxy proxy;

    /**
     * Builds the proxy on first use and reuses it afterwards; the proxy keeps a reference back to
     * this bean.
     */
    private ObjectMapperProducer_ClientProxy proxy() {
        ObjectMapperProducer_ClientProxy proxy = this.proxy;
        if (proxy == null) {
            proxy = new ObjectMapperProducer_ClientProxy(this);
            this.proxy = proxy;
        }
        return proxy;
    }

    public ObjectMapperProducer_Bean() {
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            Set types = new HashSet();
            // Loads each type by name through the thread context class loader with initialization
            // on; a missing class is rethrown unchanged by the catch below.
            types.add(Class.forName("org.kie.kogito.index.json.ObjectMapperProducer", true, cl));
            types.add(Class.forName("java.lang.Object", true, cl));
            this.types = Collections.unmodifiableSet(types);

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * equals and hashCode rely on this fixed identifier, so any InjectableBean that reports the
     * same identifier counts as equal to this bean.
     */
    public String getIdentifier() {
        return "1de5f0ce0cd3220b93de4ee1b6c8670efffe29b2";
    }

    /**
     * As a Supplier this bean supplies itself, so it can be passed to code that takes a Supplier
     * of a provider.
     */
    public Object get() {
        return this;
    }

    public ObjectMapperProducer create(CreationalContext creationalContext) {
        ObjectMapperProducer instance = new ObjectMapperProducer();
        return instance;
    }

    public ObjectMapperProducer get(CreationalContext creationalContext) {
        return proxy();
    }

    public Set getTypes() {
        return types;
    }

    public Class getScope() {
        return ApplicationScoped.class;
    }

    public Class getBeanClass() {
        return ObjectMapperProducer.class;
    }

    public boolean equals(Object other) {
        if (Objects.referenceEquals(this, other)) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (other instanceof InjectableBean) {
            return "1de5f0ce0cd3220b93de4ee1b6c8670efffe29b2".equals(((InjectableBean) other).getIdentifier());
        }
        return false;
    }

    public int hashCode() {
        return "1de5f0ce0cd3220b93de4ee1b6c8670efffe29b2".hashCode();
    }

    // Throws any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
