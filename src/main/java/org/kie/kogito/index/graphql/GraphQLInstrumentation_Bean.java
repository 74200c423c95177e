/*
 * Registers GraphQLInstrumentation as an application-scoped bean that can be injected as itself,
 * SimpleInstrumentation, Instrumentation or Object. create builds a new GraphQLInstrumentation and
 * sets its manager field from the supplied provider. get returns a single, lazily made client
 * proxy that later asks the application context for the real instance.
 */
package org.kie.kogito.index.graphql;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.Objects;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.spi.CreationalContext;

public class GraphQLInstrumentation_Bean implements InjectableBean, Supplier {
  private final Set types;

  private volatile GraphQLInstrumentation_ClientProxy proxy;

  /**
   * Supplier of an InjectableReferenceProvider for the GraphQLSchemaManager; stored as given, with
   * no injection-point wrapping, and read only in create.
   */
  private final Supplier managerProvider;

  /**
   * Builds the proxy on the first call and caches it in the volatile field for later calls.
   */
  private GraphQLInstrumentation_ClientProxy proxy() {
    GraphQLInstrumentation_ClientProxy c = proxy;
    if (c == null) {
      c = new GraphQLInstrumentation_ClientProxy(this);
      proxy = c;
    }
    return c;
  }

  public GraphQLInstrumentation_Bean(Supplier managerProvider) {
    try {
      ClassLoader cl = Thread.currentThread().getContextClassLoader();
      this.managerProvider = managerProvider;
      Set types = new HashSet();
      types.add(Class.forName("org.kie.kogito.index.graphql.GraphQLInstrumentation", true, cl));
      types.add(Class.forName("graphql.execution.instrumentation.SimpleInstrumentation", true, cl));
      types.add(Class.forName("java.lang.Object", true, cl));
      types.add(Class.forName("graphql.execution.instrumentation.Instrumentation", true, cl));
      this.types = Collections.unmodifiableSet(types);
    }
    catch (Throwable e) {
      // Class.forName failures, such as a graphql class absent from the class loader, propagate
      // unchanged through rethrow.
      throw rethrow(e);
    }
  }

  @Override()
  public String getIdentifier() {
    return "a7e9042b40d02db6952572b45ca836c8cd36e30a";
  }

  @Override()
  public Object get() {
    return this;
  }

  @Override()
  public GraphQLInstrumentation create(CreationalContext ctx) {
    try {
      GraphQLInstrumentation instance = new GraphQLInstrumentation();
      try {
        // The manager comes through a child creational context of ctx, so objects created for it
        // are tied to this instance; a RuntimeException is wrapped with a message naming the
        // manager field.
        InjectableReferenceProvider provider = (InjectableReferenceProvider)managerProvider.get();
        CreationalContextImpl childCtx = CreationalContextImpl.child(provider, ctx);
        instance.manager = (GraphQLSchemaManager)provider.get(childCtx);
      }
      catch (RuntimeException e) {
        throw rethrow(new RuntimeException("Error injecting org.kie.kogito.index.graphql.GraphQLSchemaManager org.kie.kogito.index.graphql.GraphQLInstrumentation.manager", e));
      }
      return instance;
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override()
  public GraphQLInstrumentation get(CreationalContext ctx) {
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
    return GraphQLInstrumentation.class;
  }

  /**
   * Equality rests only on the fixed identifier, which matches hashCode.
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
    return "a7e9042b40d02db6952572b45ca836c8cd36e30a".equals(((InjectableBean)obj).getIdentifier());
  }

  @Override()
  public int hashCode() {
    return "a7e9042b40d02db6952572b45ca836c8cd36e30a".hashCode();
  }

  static private <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw((T)t);
  }
}
