/*
 * Describes the application-scoped liveness health check to the Arc container: its bean types,
 * qualifiers, scope and identifier. It also builds instances by injecting a HealthCenter into the
 * health field. Callers that ask for the bean through get(CreationalContext) receive one lazily
 * created client proxy. That proxy then asks the active context for the real instance, and the
 * context calls create() to build it when none exists. Equality and hash code depend only on the
 * identifier string.
 */
package io.smallrye.reactive.messaging.health;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.Objects;
import io.smallrye.reactive.messaging.extension.HealthCenter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.inject.Any;

import org.eclipse.microprofile.health.Liveness_Shared_AnnotationLiteral;

public class SmallRyeReactiveMessagingLivenessCheck_Bean implements InjectableBean<SmallRyeReactiveMessagingLivenessCheck>, Supplier<Object> {

    /**
     * Type closure used to match injection points: the check class, HealthCheck and Object, loaded
     * in the constructor.
     */
    private final Set<Type> types;

    private final Set<Annotation> qualifiers;

    /**
     * Supplies the provider for the HealthCenter dependency; it is called on each create().
     */
    private final Supplier<InjectableReferenceProvider<Object>> injectProviderSupplier;

    /**
     * Cached proxy; volatile so a proxy stored by one thread is seen by others.
     */
    private volatile SmallRyeReactiveMessagingLivenessCheck_ClientProxy proxy;

    /**
     * Creates the proxy on first call and returns the cached one afterwards.
     */
    private SmallRyeReactiveMessagingLivenessCheck_ClientProxy proxy() {
        SmallRyeReactiveMessagingLivenessCheck_ClientProxy proxy = this.proxy;
        if (proxy == null) {
            proxy = new SmallRyeReactiveMessagingLivenessCheck_ClientProxy(this);
            this.proxy = proxy;
        }
        return proxy;
    }

    @SuppressWarnings("unchecked")
    public SmallRyeReactiveMessagingLivenessCheck_Bean(Supplier injectProviderSupplier) {
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            this.injectProviderSupplier = injectProviderSupplier;
            Set<Type> typeSet = new HashSet<>();
            typeSet.add(Class.forName("io.smallrye.reactive.messaging.health.SmallRyeReactiveMessagingLivenessCheck", true, cl));
            typeSet.add(Class.forName("org.eclipse.microprofile.health.HealthCheck", true, cl));
            typeSet.add(Class.forName("java.lang.Object", true, cl));
            types = Collections.unmodifiableSet(typeSet);
            Set<Annotation> qualifierSet = new HashSet<>();
            qualifierSet.add(new Liveness_Shared_AnnotationLiteral());
            qualifierSet.add(Any.Literal.INSTANCE);
            qualifiers = Collections.unmodifiableSet(qualifierSet);
        } catch (ClassNotFoundException e) {
            // Writing throw before rethrow tells the compiler the constructor ends here, which
            // keeps the final fields definitely assigned. The checked ClassNotFoundException
            // reaches the caller unwrapped.
            throw rethrow(e);
        }
    }

    @Override
    public Object get() {
        return this;
    }

    @Override
    public String getIdentifier() {
        return "39aa2d28a3930e1c4c027cb5253814afff979fad";
    }

    /**
     * Builds a new instance with no constructor arguments, then sets the health field from the
     * provider. The child creational context links the dependency to this instance's creational
     * context. A runtime failure is wrapped with a message naming the injected field.
     */
    @Override
    public SmallRyeReactiveMessagingLivenessCheck create(CreationalContext<SmallRyeReactiveMessagingLivenessCheck> creationalContext) {
        SmallRyeReactiveMessagingLivenessCheck instance = new SmallRyeReactiveMessagingLivenessCheck();
        try {
            InjectableReferenceProvider<Object> injectProvider = injectProviderSupplier.get();
            CreationalContext<Object> childContext = CreationalContextImpl.child(injectProvider, creationalContext);
            instance.health = (HealthCenter) injectProvider.get(childContext);
        } catch (RuntimeException e) {
            throw new RuntimeException("Error injecting io.smallrye.reactive.messaging.extension.HealthCenter io.smallrye.reactive.messaging.health.SmallRyeReactiveMessagingLivenessCheck.health", e);
        }
        return instance;
    }

    /**
     * Returns the shared client proxy rather than a new instance; the creational context argument
     * is not used.
     */
    @Override
    public SmallRyeReactiveMessagingLivenessCheck get(CreationalContext<SmallRyeReactiveMessagingLivenessCheck> creationalContext) {
        return proxy();
    }

    @Override
    public Set<Type> getTypes() {
        return types;
    }

    @Override
    public Class<? extends Annotation> getScope() {
        return ApplicationScoped.class;
    }

    @Override
    public Set<Annotation> getQualifiers() {
        return qualifiers;
    }

    @Override
    public Class<?> getBeanClass() {
        return SmallRyeReactiveMessagingLivenessCheck.class;
    }

    @Override
    public boolean equals(Object obj) {
        // Beans are equal when they are the same object or report the same identifier.
        return Objects.referenceEquals(this, obj) || obj instanceof InjectableBean && getIdentifier().equals(((InjectableBean<?>) obj).getIdentifier());
    }

    @Override
    public int hashCode() {
        return getIdentifier().hashCode();
    }

    // Rethrows the given throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
