/*
 * Forwards calls on ProtobufCacheService to the application-scoped instance held by the bean's
 * context, looked up on each call through delegate(). If bean is still null, which happens only
 * while the superclass constructor runs, the inherited method runs on the proxy itself.
 */
package org.kie.kogito.persistence.infinispan.cache;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableContext;
import io.quarkus.arc.impl.CreationalContextImpl;

import org.kie.kogito.persistence.api.Storage;

public class ProtobufCacheService_ClientProxy extends org.kie.kogito.persistence.infinispan.cache.ProtobufCacheService
    implements ClientProxy {

  private final ProtobufCacheService_Bean bean;
  private final InjectableContext context;

  public ProtobufCacheService_ClientProxy(ProtobufCacheService_Bean bean) {
    this.bean = bean;
    this.context = Arc.container().getActiveContext(bean.getScope());
  }

  /**
   * Looks up the current instance first and only creates one, with a new creational context, when
   * the context has none.
   */
  private org.kie.kogito.persistence.infinispan.cache.ProtobufCacheService delegate() {
    ProtobufCacheService_Bean bean = this.bean;
    InjectableContext context = this.context;
    Object instance = context.get(bean);
    if (instance == null) {
      CreationalContextImpl<org.kie.kogito.persistence.infinispan.cache.ProtobufCacheService> creationalContext = new CreationalContextImpl<>(bean);
      instance = context.get(bean, creationalContext);
    }
    return (org.kie.kogito.persistence.infinispan.cache.ProtobufCacheService) instance;
  }

  public Object arc_contextualInstance() {
    return delegate();
  }

  public InjectableBean arc_bean() {
    return bean;
  }

  public String toString() {
    if (bean != null) {
      return delegate().toString();
    }
    return super.toString();
  }

  /**
   * Returns whatever the real instance's getProtobufCache gives, so each call goes to the live
   * service.
   */
  public Storage getProtobufCache() {
    if (bean != null) {
      return delegate().getProtobufCache();
    }
    return super.getProtobufCache();
  }
}
