/*
 * Registers MultiTenantResolver with the container as an application-scoped bean. The constructor
 * resolves the bean types and wraps the two String config providers with their injection-point
 * metadata. create builds a fresh MultiTenantResolver and fills graphUIPath and graphUITenantId
 * from those providers. get hands out one shared client proxy instead of the instance. That proxy,
 * built lazily by proxy(), asks the application context for the real instance, and the context
 * comes back here through create to make it.
 */
package org.kie.kogito.index.auth;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.CurrentInjectionPointProvider;
import io.quarkus.arc.impl.FixedValueSupplier;
import io.quarkus.arc.impl.Objects;
import io.quarkus.arc.impl.Reflections;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.inject.literal.InjectLiteral;

import org.eclipse.microprofile.config.inject.ConfigProperty_Shared_AnnotationLiteral;

public class MultiTenantResolver_Bean implements InjectableBean, Supplier {
  /**
   * Unmodifiable set of the three types this bean can be injected as; built once in the
   * constructor and returned by getTypes.
   */
  private final Set types;

  /**
   * Cached proxy; volatile so a proxy written by one thread is seen fully built by others.
   */
  private volatile MultiTenantResolver_ClientProxy proxy;

  private final Supplier graphUIPathProvider;

  private final Supplier graphUITenantIdProvider;

  /**
   * Creates the proxy on first use and stores it, so later calls reuse the cached one.
   */
  private MultiTenantResolver_ClientProxy proxy() {
    MultiTenantResolver_ClientProxy c = proxy;
    if (c == null) {
      c = new MultiTenantResolver_ClientProxy(this);
      proxy = c;
    }
    return c;
  }

  public MultiTenantResolver_Bean(Supplier graphUIPathProvider, Supplier graphUITenantIdProvider) {
    try {
      ClassLoader cl = Thread.currentThread().getContextClassLoader();
      // Each raw provider is wrapped so that, while producing its value, it also knows the
      // injection point: a String field of MultiTenantResolver with its qualifiers and
      // annotations. The type and field are looked up through the context class loader, and any
      // failure here goes to the catch below.
      this.graphUIPathProvider = new FixedValueSupplier(new CurrentInjectionPointProvider(this, graphUIPathProvider, Class.forName("java.lang.String", true, cl), graphUIPathQualifiers(cl) , graphUIPathAnnotations(cl) , Reflections.findField(MultiTenantResolver.class, "graphUIPath"), -1));
      this.graphUITenantIdProvider = new FixedValueSupplier(new CurrentInjectionPointProvider(this, graphUITenantIdProvider, Class.forName("java.lang.String", true, cl), graphUITenantIdQualifiers(cl) , graphUITenantIdAnnotations(cl) , Reflections.findField(MultiTenantResolver.class, "graphUITenantId"), -1));
      Set types = new HashSet();
      types.add(Class.forName("org.kie.kogito.index.auth.MultiTenantResolver", true, cl));
      types.add(Class.forName("io.quarkus.oidc.TenantResolver", true, cl));
      types.add(Class.forName("java.lang.Object", true, cl));
      this.types = Collections.unmodifiableSet(types);
    }
    catch (Throwable e) {
      // rethrow lets a checked exception from Class.forName leave the constructor without a throws
      // clause.
      throw rethrow(e);
    }
  }

  @Override()
  public String getIdentifier() {
    return "543e838a000e8bb3e70ed15e9e24843845719703";
  }

  @Override()
  public Object get() {
    return this;
  }

  /**
   * The two fields are filled in order, each through a child creational context of ctx, so objects
   * made for the field are tied to this instance. A RuntimeException in either step is wrapped
   * with a message naming the failing field, and the outer catch passes that and any other
   * Throwable on unchanged.
   */
  @Override()
  public MultiTenantResolver create(CreationalContext ctx) {
    try {
      MultiTenantResolver instance = new MultiTenantResolver();
      try {
        InjectableReferenceProvider provider = (InjectableReferenceProvider)graphUIPathProvider.get();
        CreationalContextImpl childCtx = CreationalContextImpl.child(provider, ctx);
        instance.graphUIPath = (String)provider.get(childCtx);
      }
      catch (RuntimeException e) {
        throw rethrow(new RuntimeException("Error injecting java.lang.String org.kie.kogito.index.auth.MultiTenantResolver.graphUIPath", e));
      }
      try {
        InjectableReferenceProvider provider1 = (InjectableReferenceProvider)graphUITenantIdProvider.get();
        CreationalContextImpl childCtx1 = CreationalContextImpl.child(provider1, ctx);
        instance.graphUITenantId = (String)provider1.get(childCtx1);
      }
      catch (RuntimeException e) {
        throw rethrow(new RuntimeException("Error injecting java.lang.String org.kie.kogito.index.auth.MultiTenantResolver.graphUITenantId", e));
      }
      return instance;
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Returns the proxy rather than a new instance; the real object is created only when the proxy
   * first needs it.
   */
  @Override()
  public MultiTenantResolver get(CreationalContext ctx) {
    return proxy();
  }

  @Override()
  public Set getTypes() {
    return types;
  }

  @Override()
  public Class getScope() {
    return ApplicationScoped.class;
  }

  @Override()
  public Class getBeanClass() {
    return MultiTenantResolver.class;
  }

  /**
   * Beans are equal when they report the same fixed identifier, whatever their class; hashCode
   * uses the same string, so equal beans hash alike.
   */
  @Override()
  public boolean equals(Object obj) {
    if (Objects.referenceEquals(this, obj)) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (!(obj instanceof InjectableBean)) {
      return false;
    }
    return "543e838a000e8bb3e70ed15e9e24843845719703".equals(((InjectableBean)obj).getIdentifier());
  }

  @Override()
  public int hashCode() {
    return "543e838a000e8bb3e70ed15e9e24843845719703".hashCode();
  }

  /**
   * The qualifier set for graphUIPath holds only the config property literal pairing the key
   * kogito.data-index.vertx-graphql.ui.path with /graphiql; the annotation set below also holds
   * the Inject literal.
   */
  private Set graphUIPathQualifiers(ClassLoader cl) {
    Set qualifiers = new HashSet();
    qualifiers.add(new ConfigProperty_Shared_AnnotationLiteral("/graphiql", "kogito.data-index.vertx-graphql.ui.path"));
    return qualifiers;
  }

  private Set graphUIPathAnnotations(ClassLoader cl) {
    Set annotations = new HashSet();
    annotations.add(InjectLiteral.INSTANCE);
    annotations.add(new ConfigProperty_Shared_AnnotationLiteral("/graphiql", "kogito.data-index.vertx-graphql.ui.path"));
    return annotations;
  }

  /**
   * Same layout as the graphUIPath sets, for the key kogito.data-index.vertx-graphql.ui.tenant
   * paired with web-app-tenant.
   */
  private Set graphUITenantIdQualifiers(ClassLoader cl) {
    Set qualifiers = new HashSet();
    qualifiers.add(new ConfigProperty_Shared_AnnotationLiteral("web-app-tenant", "kogito.data-index.vertx-graphql.ui.tenant"));
    return qualifiers;
  }

  private Set graphUITenantIdAnnotations(ClassLoader cl) {
    Set annotations = new HashSet();
    annotations.add(InjectLiteral.INSTANCE);
    annotations.add(new ConfigProperty_Shared_AnnotationLiteral("web-app-tenant", "kogito.data-index.vertx-graphql.ui.tenant"));
    return annotations;
  }

  /**
   * Casts to the type parameter and throws, so any Throwable, checked or not, escapes without a
   * throws clause. The RuntimeException return type only lets callers write throw rethrow(e); the
   * method never returns.
   */
  static private <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw((T)t);
  }
}
