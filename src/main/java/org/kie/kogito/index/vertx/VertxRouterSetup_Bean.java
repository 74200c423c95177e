/*
 * Describes the application-scoped VertxRouterSetup bean to the container and builds its
 * instances. The constructor wraps the two config-backed suppliers in injection-point providers
 * that carry their qualifiers, annotations and reflected field, and keeps the GraphQL supplier as
 * given. create builds a VertxRouterSetup and fills authEnabled, graphQL and graphUIPath in that
 * order, naming the field in any injection error. get hands out a lazily built client proxy rather
 * than an instance, and equality and hash code rest only on the fixed identifier string.
 */
package org.kie.kogito.index.vertx;

import graphql.GraphQL;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.CurrentInjectionPointProvider;
import io.quarkus.arc.impl.FixedValueSupplier;
import io.quarkus.arc.impl.Objects;
import io.quarkus.arc.impl.Reflections;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.inject.literal.InjectLiteral;

import org.eclipse.microprofile.config.inject.ConfigProperty_Shared_AnnotationLiteral;

public class VertxRouterSetup_Bean implements InjectableBean,Supplier {
    
    private volatile VertxRouterSetup_ClientProxy proxy;

    /**
     * Without a lock, concurrent first calls can each build a proxy; volatile makes the stored one
     * visible to later readers, and every proxy resolves through the same scope context.
     */
    private VertxRouterSetup_ClientProxy proxy() {
        VertxRouterSetup_ClientProxy proxy = this.proxy;
        if (proxy == null) {
            proxy = new VertxRouterSetup_ClientProxy(this);
            this.proxy = proxy;
        }
        return proxy;
    }

    private final Set types;
    private final Supplier authEnabledProviderSupplier;
    private final Supplier graphQLProviderSupplier;
    private final Supplier graphUIPathProviderSupplier;
    public VertxRouterSetup_Bean(Supplier authEnabledProviderSupplier, Supplier graphQLProviderSupplier, Supplier graphUIPathProviderSupplier) {
        try {
            // The thread's context class loader is used for every Class.forName below, so the
            // classes resolve in the application's loader.
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            Set qualifiers1 = new HashSet();
            // Qualifier set for the authEnabled point, holding only the ConfigProperty literal for
            // quarkus.oidc.enabled with "false" as its default.
            qualifiers1.add(new ConfigProperty_Shared_AnnotationLiteral("false","quarkus.oidc.enabled"));

            // The annotation set adds Inject to the same literal, describing everything on the
            // field, while the qualifier set above holds only what selects the value.
            Set annotations1 = new HashSet();
            annotations1.add(InjectLiteral.INSTANCE);
            annotations1.add(new ConfigProperty_Shared_AnnotationLiteral("false","quarkus.oidc.enabled"));
            // The reflected field lets the injection point report which member it fills.
            Field field1 = Reflections.findField(VertxRouterSetup.class, "authEnabled");
            Class rawType1 = Class.forName("java.lang.Boolean", true, classLoader);
            CurrentInjectionPointProvider injectionPoint1 = new CurrentInjectionPointProvider(this, authEnabledProviderSupplier, rawType1, qualifiers1, annotations1, field1, -1);

            // FixedValueSupplier returns the same provider on each get, so every create call
            // reuses one provider for authEnabled.
            this.authEnabledProviderSupplier = new FixedValueSupplier(injectionPoint1);
            // The GraphQL supplier is stored unwrapped, with no injection-point metadata attached.
            this.graphQLProviderSupplier = graphQLProviderSupplier;
            Set qualifiers2 = new HashSet();
            // Same pattern for graphUIPath, read from kogito.data-index.vertx-graphql.ui.path with
            // "/graphiql" as its default.
            qualifiers2.add(new ConfigProperty_Shared_AnnotationLiteral("/graphiql","kogito.data-index.vertx-graphql.ui.path"));

            Set annotations2 = new HashSet();
            annotations2.add(InjectLiteral.INSTANCE);
            annotations2.add(new ConfigProperty_Shared_AnnotationLiteral("/graphiql","kogito.data-index.vertx-graphql.ui.path"));
            Field field2 = Reflections.findField(VertxRouterSetup.class, "graphUIPath");
            Class rawType2 = Class.forName("java.lang.String", true, classLoader);
            CurrentInjectionPointProvider injectionPoint2 = new CurrentInjectionPointProvider(this, graphUIPathProviderSupplier, rawType2, qualifiers2, annotations2, field2, -1);

            this.graphUIPathProviderSupplier = new FixedValueSupplier(injectionPoint2);
            HashSet types = new HashSet();
            types.add(Class.forName("org.kie.kogito.index.vertx.VertxRouterSetup", true, classLoader));
            types.add(Class.forName("java.lang.Object", true, classLoader));
            // The bean's types are VertxRouterSetup and Object; the set cannot be modified after
            // construction.
            this.types = Collections.unmodifiableSet(types);
        } catch (Throwable cause) {
            // Class.forName can throw the checked ClassNotFoundException; rethrow passes it on
            // unchanged instead of wrapping it.
            throw rethrow(cause);
        }
    }

    public String getIdentifier() {
        // Fixed identifier that equals and hashCode rely on.
        return "c22e7f7f125d608ab9c6c737ba9fe019f1f6fdac";
    }

    /**
     * Returns the bean itself, so it can be handed out wherever a Supplier of the bean is
     * expected.
     */
    public Object get() {
        return this;
    }

    /**
     * Fields are injected one at a time; the first failing injection stops creation and leaves
     * later fields unset.
     */
    public VertxRouterSetup create(CreationalContext creationalContext) {
        try {
            VertxRouterSetup instance = new VertxRouterSetup();
            try {
                Object referenceProvider = this.authEnabledProviderSupplier.get();
                // A child creational context ties anything created for this value to the
                // instance's own context, so they are released together.
                CreationalContextImpl creationalContextImpl = CreationalContextImpl.child((InjectableReferenceProvider)referenceProvider, creationalContext);
                Object value = ((InjectableReferenceProvider)referenceProvider).get(creationalContextImpl);
                instance.authEnabled = ((Boolean) value);
            } catch (RuntimeException e) {
                // Wraps the failure with the field's type and name so the cause points at the
                // exact member.
                throw rethrow(new RuntimeException("Error injecting java.lang.Boolean org.kie.kogito.index.vertx.VertxRouterSetup.authEnabled", e));
            }
            try {
                Object referenceProvider = this.graphQLProviderSupplier.get();
                CreationalContextImpl creationalContextImpl = CreationalContextImpl.child(((InjectableReferenceProvider)referenceProvider), creationalContext);
                Object value = ((InjectableReferenceProvider)referenceProvider).get(creationalContextImpl);
                instance.graphQL = ((GraphQL) value);
            } catch (RuntimeException e) {
                throw rethrow(new RuntimeException("Error injecting graphql.GraphQL org.kie.kogito.index.vertx.VertxRouterSetup.graphQL", e));
            }
            try {
                Object referenceProvider = this.graphUIPathProviderSupplier.get();
                CreationalContextImpl creationalContextImpl = CreationalContextImpl.child(((InjectableReferenceProvider)referenceProvider), creationalContext);
                Object value = ((InjectableReferenceProvider)referenceProvider).get(creationalContextImpl);
                instance.graphUIPath = ((String) value);
            } catch (RuntimeException e) {
                throw rethrow(new RuntimeException("Error injecting java.lang.String org.kie.kogito.index.vertx.VertxRouterSetup.graphUIPath", e));
            }
            return instance;
        } catch (Throwable cause) {
            throw rethrow(cause);
        }
    }

    /**
     * Always returns the proxy and ignores the creational context; the real instance is created
     * through create when the scope context first needs it.
     */
    public VertxRouterSetup get(CreationalContext creationalContext) {
        return proxy();
    }

    public Set getTypes() {
        return types;
    }

    public Class getScope() {
        return ApplicationScoped.class;
    }

    public Class getBeanClass() {
        return VertxRouterSetup.class;
    }

    /**
     * Any InjectableBean reporting the same identifier counts as equal, whatever its class.
     */
    public boolean equals(Object other) {
        if (Objects.referenceEquals(this, other)) {
            return true;
        }
        return other == null ? false : other instanceof InjectableBean ? "c22e7f7f125d608ab9c6c737ba9fe019f1f6fdac".equals(((InjectableBean)other).getIdentifier()) : false;
    }

    public int hashCode() {
        return "c22e7f7f125d608ab9c6c737ba9fe019f1f6fdac".hashCode();
    }

    /**
     * The unchecked cast lets x be thrown as is, checked or not; the RuntimeException return type
     * lets callers write "throw rethrow(...)" so the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }

}
