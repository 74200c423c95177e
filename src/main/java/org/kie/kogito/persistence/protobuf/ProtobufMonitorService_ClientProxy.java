/*
 * Forwards ProtobufMonitorService calls, including starting the monitor and handling the shutdown
 * event, to the application-scoped instance held by the bean's context. delegate() looks up that
 * instance on every call and has the context create it when absent. While bean is still null,
 * which happens only during superclass construction, the inherited method runs on the proxy
 * itself.
 */
package org.kie.kogito.persistence.protobuf;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableContext;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.runtime.ShutdownEvent;

public class ProtobufMonitorService_ClientProxy extends org.kie.kogito.persistence.protobuf.ProtobufMonitorService
    implements ClientProxy {

  private final ProtobufMonitorService_Bean bean;
  private final InjectableContext context;

  public ProtobufMonitorService_ClientProxy(ProtobufMonitorService_Bean bean) {
    this.bean = bean;
    this.context = Arc.container().getActiveContext(bean.getScope());
  }

  /**
   * Reuses an existing instance; only when the context has none is one created with a new
   * creational context.
   */
  private org.kie.kogito.persistence.protobuf.ProtobufMonitorService delegate() {
    ProtobufMonitorService_Bean bean = this.bean;
    InjectableContext context = this.context;
    Object instance = context.get(bean);
    if (instance == null) {
      CreationalContextImpl<org.kie.kogito.persistence.protobuf.ProtobufMonitorService> creationalContext = new CreationalContextImpl<>(bean);
      instance = context.get(bean, creationalContext);
    }
    return (org.kie.kogito.persistence.protobuf.ProtobufMonitorService) instance;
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
   * Starts monitoring on the real instance, then returns so the inherited method does not also run
   * on the proxy.
   */
  public void startMonitoring() {
    if (bean != null) {
      delegate().startMonitoring();

      return;
    }
    super.startMonitoring();
  }

  /**
   * Forwards the shutdown event to the real instance, so it runs the stop logic, not the proxy.
   */
  public void onStop(ShutdownEvent event) {
    if (bean != null) {
      delegate().onStop(event);

      return;
    }
    super.onStop(event);
  }
}
