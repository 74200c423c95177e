/*
 * Registers the ObjectMapper returned by ObjectMapperProducer.objectMapper() as a Singleton bean
 * under the six types listed in the constructor. create resolves the declaring producer through
 * declaringProviderSupplier, unwraps its client proxy, and calls objectMapper on the real
 * instance. get asks the active Singleton context for the stored mapper and creates one through
 * this bean when none exists yet. No client proxy is involved, so injection points receive the
 * ObjectMapper itself.
 */
package org.kie.kogito.index.json;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.Objects;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import javax.enterprise.context.spi.CreationalContext;
import javax.inject.Singleton;

public class ObjectMapperProducer_ProducerMethod_objectMapper_cadf69d867b9c4006393a8529f6dd6b9807e242c_Bean implements InjectableBean, Supplier {
    private final Set types;

    /**
     * Supplies the provider of the declaring ObjectMapperProducer bean; it is read on each create
     * and getDeclaringBean call rather than being resolved once.
     */
    private final Supplier declaringProviderSupplier;

    public ObjectMapperProducer_ProducerMethod_objectMapper_cadf69d867b9c4006393a8529f6dd6b9807e242c_Bean(Supplier declaringProviderSupplier) {
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            this.declaringProviderSupplier = declaringProviderSupplier;
            Set types = new HashSet();
            // Loads each type by name through the context class loader; any failure is rethrown
            // unchanged by the catch.
            types.add(Class.forName("java.io.Serializable", true, cl));
            types.add(Class.forName("com.fasterxml.jackson.core.ObjectCodec", true, cl));
            types.add(Class.forName("java.lang.Object", true, cl));
            types.add(Class.forName("com.fasterxml.jackson.databind.ObjectMapper", true, cl));
            types.add(Class.forName("com.fasterxml.jackson.core.Versioned", true, cl));
            types.add(Class.forName("com.fasterxml.jackson.core.TreeCodec", true, cl));
            this.types = Collections.unmodifiableSet(types);

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public String getIdentifier() {
        return "5152e59ebfb55d827eaba84c10f641faedbd2d3e";
    }

    public Object get() {
        return this;
    }

    public ObjectMapper create(CreationalContext creationalContext) {
        ObjectMapper instance;
        // Uses a fresh creational context for this bean, not the one passed in, to obtain the
        // declaring object.
        CreationalContextImpl ctx = new CreationalContextImpl(this);
        Object declaringProvider = declaringProviderSupplier.get();
        Object declaringObject = ((InjectableReferenceProvider) declaringProvider).get(ctx);
        // Casting the declaring object to ClientProxy requires the declaring provider to return a
        // proxy. arc_contextualInstance yields the real ObjectMapperProducer, and its
        // objectMapper() result becomes this bean's instance.
        instance = ((ObjectMapperProducer) ((ClientProxy) declaringObject)
                .arc_contextualInstance()).objectMapper();
        return instance;
    }

    public ObjectMapper get(CreationalContext creationalContext) {
        // Ignores the passed creational context and hands a new one to the Singleton context, so
        // repeated calls yield the single mapper held there.
        return (ObjectMapper) Arc.container().getActiveContext(Singleton.class)
                .get(this, new CreationalContextImpl(this));
    }

    public Set getTypes() {
        return types;
    }

    public Class getScope() {
        return Singleton.class;
    }

    public InjectableBean getDeclaringBean() {
        // The cast requires the supplier to yield a full InjectableBean, not just a reference
        // provider.
        return (InjectableBean) declaringProviderSupplier.get();
    }

    public Class getBeanClass() {
        return ObjectMapperProducer.class;
    }

    public InjectableBean.Kind getKind() {
        return Kind.PRODUCER_METHOD;
    }

    public boolean equals(Object other) {
        if (Objects.referenceEquals(this, other)) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (other instanceof InjectableBean) {
            // Two beans count as equal when their identifiers match, which stays consistent with
            // hashCode below.
            return "5152e59ebfb55d827eaba84c10f641faedbd2d3e".equals(((InjectableBean) other).getIdentifier());
        }
        return false;
    }

    public int hashCode() {
        return "5152e59ebfb55d827eaba84c10f641faedbd2d3e".hashCode();
    }

    // Throws any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
