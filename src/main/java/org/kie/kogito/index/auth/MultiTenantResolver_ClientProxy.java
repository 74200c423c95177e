/*
 * Stands in for MultiTenantResolver wherever it is injected. It forwards resolve and toString to
 * the real instance, which it looks up in the application context on each call, so that instance
 * is created only when first used.
 */
package org.kie.kogito.index.auth;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableContext;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.vertx.ext.web.RoutingContext;

public class MultiTenantResolver_ClientProxy extends MultiTenantResolver implements ClientProxy {
  private final MultiTenantResolver_Bean bean;

  /**
   * Active context for the bean's scope, captured once at construction.
   */
  private final InjectableContext context;

  public MultiTenantResolver_ClientProxy(MultiTenantResolver_Bean bean) {
    this.bean = bean;
    this.context = Arc.container().getActiveContext(bean.getScope());
  }

  /**
   * Asks the context for an existing instance; if there is none yet, it passes a new creational
   * context so the context creates one through the bean's create.
   */
  private MultiTenantResolver arc$delegate() {
    MultiTenantResolver_Bean bean = this.bean;
    InjectableContext context = this.context;
    MultiTenantResolver result = (MultiTenantResolver)context.get(bean);
    if (result == null) {
      CreationalContextImpl creationalContext = new CreationalContextImpl(bean);
      result = (MultiTenantResolver)context.get(bean, creationalContext);
    }
    return result;
  }

  @Override()
  public Object arc_contextualInstance() {
    return arc$delegate();
  }

  @Override()
  public InjectableBean arc_bean() {
    return bean;
  }

  @Override()
  public String toString() {
    if (bean != null) {
      return arc$delegate().toString();
    }
    return super.toString();
  }

  @Override()
  public String resolve(RoutingContext context) {
    // bean is null only while the superclass constructor is still running, before this class's
    // fields are set; the call then falls back to the inherited code.
    if (bean != null) {
      return arc$delegate().resolve(context);
    }
    return super.resolve(context);
  }
}
