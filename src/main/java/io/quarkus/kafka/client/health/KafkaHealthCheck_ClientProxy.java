/*
 * Stands in for KafkaHealthCheck at injection points and forwards each call to the current
 * contextual instance. The context for the bean's scope is looked up once, in the constructor, and
 * kept. Each forwarded call first asks that context for an existing instance and creates one only
 * if none exists.
 */
package io.quarkus.kafka.client.health;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableContext;
import io.quarkus.arc.impl.CreationalContextImpl;

import org.eclipse.microprofile.health.HealthCheckResponse;

public class KafkaHealthCheck_ClientProxy extends KafkaHealthCheck implements ClientProxy {
   private final KafkaHealthCheck_Bean bean;

   private final InjectableContext context;

   public KafkaHealthCheck_ClientProxy(KafkaHealthCheck_Bean bean) {
      this.bean = bean;
      this.context = Arc.container().getActiveContext(bean.getScope());
   }

   /**
    * Asks context.get(bean) first; only on null does it make a fresh CreationalContextImpl and
    * call get(bean, context), which builds the instance through the bean's create().
    */
   private KafkaHealthCheck arc$delegate() {
      KafkaHealthCheck_Bean bean = this.bean;
      InjectableContext context = this.context;
      Object instance = context.get(bean);
      if (instance == null) {
         CreationalContextImpl creationalContext = new CreationalContextImpl(bean);
         instance = context.get(bean, creationalContext);
      }
      return (KafkaHealthCheck) instance;
   }

   public Object arc_contextualInstance() {
      return this.arc$delegate();
   }

   public InjectableBean arc_bean() {
      return this.bean;
   }

   public HealthCheckResponse call() {
      // The bean field is null while the superclass constructor runs, so calls made then fall back
      // to the superclass code instead of forwarding.
      return this.bean != null ? this.arc$delegate().call() : super.call();
   }

   public String toString() {
      return this.bean != null ? this.arc$delegate().toString() : super.toString();
   }

   /**
    * create() already ran init() on the real instance, so calling init() here runs it again on
    * that same instance.
    */
   public void init() {
      if (this.bean != null) {
         this.arc$delegate().init();
      } else {
         super.init();
      }
   }

   public void stop() {
      if (this.bean != null) {
         this.arc$delegate().stop();
      } else {
         super.stop();
      }
   }
}
