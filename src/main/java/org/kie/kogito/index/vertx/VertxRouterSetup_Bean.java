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

    private VertxRouterSetup_ClientProxy proxy() {
        VertxRouterSetup_ClientProxy proxy = this.proxy;
        if (proxy == null) {
            proxy = new VertxRouterSetup_ClientProxy(this);
            this.proxy = proxy;
        }
        return proxy;
    }

    private final Set types;
    private final Supplier injectProviderSupplier1;
    private final Supplier injectProviderSupplier2;
    private final Supplier injectProviderSupplier3;
    public VertxRouterSetup_Bean(Supplier injectProviderSupplier1, Supplier injectProviderSupplier2, Supplier injectProviderSupplier3) {
        try {
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            Set qualifiers1 = new HashSet();
            ConfigProperty_Shared_AnnotationLiteral configProperty_Shared_AnnotationLiteral_qualifier1_0 = new ConfigProperty_Shared_AnnotationLiteral("false","quarkus.oidc.enabled");
            qualifiers1.add(configProperty_Shared_AnnotationLiteral_qualifier1_0);

            Set annotations1 = new HashSet();
            InjectLiteral injectLiteral_annotation1_0 = InjectLiteral.INSTANCE;
            annotations1.add(injectLiteral_annotation1_0);
            ConfigProperty_Shared_AnnotationLiteral configProperty_Shared_AnnotationLiteral_annotation1_1 = new ConfigProperty_Shared_AnnotationLiteral("false","quarkus.oidc.enabled");
            annotations1.add(configProperty_Shared_AnnotationLiteral_annotation1_1);
            Field field1 = Reflections.findField(org.kie.kogito.index.vertx.VertxRouterSetup.class, "authEnabled");
            java.lang.Class rawType1 = Class.forName("java.lang.Boolean", true, classLoader);
            CurrentInjectionPointProvider injectionPoint1 = new CurrentInjectionPointProvider(VertxRouterSetup_Bean.this, injectProviderSupplier1, rawType1, qualifiers1, annotations1, field1, -1);

            this.injectProviderSupplier1 = new FixedValueSupplier(injectionPoint1);
            this.injectProviderSupplier2 = injectProviderSupplier2;
            Set qualifiers2 = new HashSet();
            ConfigProperty_Shared_AnnotationLiteral configProperty_Shared_AnnotationLiteral_qualifier2_0 = new ConfigProperty_Shared_AnnotationLiteral("/graphiql","kogito.data-index.vertx-graphql.ui.path");
            qualifiers2.add(configProperty_Shared_AnnotationLiteral_qualifier2_0);

            Set annotations2 = new HashSet();
            InjectLiteral injectLiteral_annotation2_0 = InjectLiteral.INSTANCE;
            annotations2.add(injectLiteral_annotation2_0);
            ConfigProperty_Shared_AnnotationLiteral configProperty_Shared_AnnotationLiteral_annotation2_1 = new ConfigProperty_Shared_AnnotationLiteral("/graphiql","kogito.data-index.vertx-graphql.ui.path");
            annotations2.add(configProperty_Shared_AnnotationLiteral_annotation2_1);
            Field field2 = Reflections.findField(org.kie.kogito.index.vertx.VertxRouterSetup.class, "graphUIPath");
            java.lang.Class rawType2 = Class.forName("java.lang.String", true, classLoader);
            CurrentInjectionPointProvider injectionPoint2 = new CurrentInjectionPointProvider(VertxRouterSetup_Bean.this, injectProviderSupplier3, rawType2, qualifiers2, annotations2, field2, -1);

            this.injectProviderSupplier3 = new FixedValueSupplier(injectionPoint2);
            HashSet types = new HashSet();
            types.add(Class.forName("org.kie.kogito.index.vertx.VertxRouterSetup", true, classLoader));
            types.add(Class.forName("java.lang.Object", true, classLoader));
            this.types = Collections.unmodifiableSet(types);
        } catch (Throwable cause) {
            throw rethrow(cause);
        }
    }

    public String getIdentifier() {
        return "c22e7f7f125d608ab9c6c737ba9fe019f1f6fdac";
    }

    public Object get() {
        return this;
    }

    public org.kie.kogito.index.vertx.VertxRouterSetup create(CreationalContext creationalContext) {
        try {
            org.kie.kogito.index.vertx.VertxRouterSetup provider = new org.kie.kogito.index.vertx.VertxRouterSetup();
            try {
                Object referenceProvider = this.injectProviderSupplier1.get();
                CreationalContextImpl creationalContextImpl = CreationalContextImpl.child((InjectableReferenceProvider)referenceProvider, creationalContext);
                Object value = ((InjectableReferenceProvider)referenceProvider).get(creationalContextImpl);
                provider.authEnabled = ((Boolean) value);
            } catch (RuntimeException e) {
                throw rethrow(new RuntimeException("Error injecting java.lang.Boolean org.kie.kogito.index.vertx.VertxRouterSetup.authEnabled", e));
            }
            try {
                Object referenceProvider = this.injectProviderSupplier2.get();
                CreationalContextImpl creationalContextImpl = CreationalContextImpl.child(((InjectableReferenceProvider)referenceProvider), creationalContext);
                Object value = ((InjectableReferenceProvider)referenceProvider).get(creationalContextImpl);
                provider.graphQL = ((GraphQL) value);
            } catch (RuntimeException e) {
                throw rethrow(new RuntimeException("Error injecting graphql.GraphQL org.kie.kogito.index.vertx.VertxRouterSetup.graphQL", e));
            }
            try {
                Object referenceProvider = this.injectProviderSupplier3.get();
                CreationalContextImpl creationalContextImpl = CreationalContextImpl.child(((InjectableReferenceProvider)referenceProvider), creationalContext);
                Object value = ((InjectableReferenceProvider)referenceProvider).get(creationalContextImpl);
                provider.graphUIPath = ((String) value);
            } catch (RuntimeException e) {
                throw rethrow(new RuntimeException("Error injecting java.lang.String org.kie.kogito.index.vertx.VertxRouterSetup.graphUIPath", e));
            }
            return provider;
        } catch (Throwable cause) {
            throw rethrow(cause);
        }
    }

    public org.kie.kogito.index.vertx.VertxRouterSetup get(CreationalContext creationalContext) {
        return (org.kie.kogito.index.vertx.VertxRouterSetup) proxy();
    }

    public Set getTypes() {
        return types;
    }

    public java.lang.Class getScope() {
        return ApplicationScoped.class;
    }

    public java.lang.Class getBeanClass() {
        return org.kie.kogito.index.vertx.VertxRouterSetup.class;
    }

    public boolean equals(Object other) {
        if (Objects.referenceEquals(this, other)) {
            return true;
        }
        return other == null ? false : other instanceof InjectableBean ? "c22e7f7f125d608ab9c6c737ba9fe019f1f6fdac".equals(((InjectableBean)other).getIdentifier()) : false;
    }

    public int hashCode() {
        return "c22e7f7f125d608ab9c6c737ba9fe019f1f6fdac".hashCode();
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }

}
