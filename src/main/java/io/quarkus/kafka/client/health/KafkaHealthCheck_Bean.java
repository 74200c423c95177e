/*
 * Describes an application-scoped KafkaHealthCheck bean to the container and runs its lifecycle.
 * The constructor resolves the bean types and qualifiers once. create() builds the check, injects
 * its config map through the supplied reference provider and then calls init(). destroy() calls
 * stop() and then releases the creational context. get(CreationalContext) returns a shared client
 * proxy rather than the instance, and equality depends only on the fixed identifier string.
 */
package io.quarkus.kafka.client.health;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.Objects;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.inject.Any;

import org.eclipse.microprofile.health.Readiness_Shared_AnnotationLiteral;

public class KafkaHealthCheck_Bean implements InjectableBean, Supplier {
   private final Set types;

   private final Set qualifiers;

   /**
    * Built lazily by proxy(); volatile so that a proxy written by one thread is seen by other
    * threads.
    */
   private volatile KafkaHealthCheck_ClientProxy proxy;

   /**
    * The check-then-set is not locked, so two racing threads may each build a proxy, and later
    * calls see whichever write happened last.
    */
   private KafkaHealthCheck_ClientProxy proxy() {
      KafkaHealthCheck_ClientProxy proxy = this.proxy;
      if (proxy == null) {
         proxy = new KafkaHealthCheck_ClientProxy(this);
         this.proxy = proxy;
      }
      return proxy;
   }

   /**
    * Yields the reference provider for the config map; it is only read inside create().
    */
   private final Supplier configProviderSupplier;

   public KafkaHealthCheck_Bean(Supplier configProviderSupplier) {
      try {
         // Each class is loaded and initialized through the thread context class loader; any
         // failure, such as ClassNotFoundException, is rethrown unchanged by rethrow.
         ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
         this.configProviderSupplier = configProviderSupplier;
         HashSet types = new HashSet();
         Class type0 = Class.forName("org.eclipse.microprofile.health.HealthCheck", true, classLoader);
         types.add(type0);
         Class type1 = Class.forName("java.lang.Object", true, classLoader);
         types.add(type1);
         Class type2 = Class.forName("io.quarkus.kafka.client.health.KafkaHealthCheck", true, classLoader);
         types.add(type2);
         this.types = Collections.unmodifiableSet(types);
         HashSet qualifiers = new HashSet();
         // The qualifier set holds the Readiness literal plus Any, and both sets are wrapped
         // unmodifiable so callers cannot change the bean's metadata.
         Readiness_Shared_AnnotationLiteral literal0 = new Readiness_Shared_AnnotationLiteral();
         qualifiers.add(literal0);
         Any.Literal literal1 = Any.Literal.INSTANCE;
         qualifiers.add(literal1);
         this.qualifiers = Collections.unmodifiableSet(qualifiers);
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   @Override
   public String getIdentifier() {
      return "1dd4917f71c0d3ceec8c8529628e401d2a2f6f14";
   }

   public Object get() {
      return this;
   }

   /**
    * stop() runs on the instance before release(), so the check shuts down before the objects
    * created along with it are destroyed.
    */
   public void destroy(KafkaHealthCheck instance, CreationalContext creationalContext) {
      instance.stop();
      creationalContext.release();
   }

   public void destroy(Object instance, CreationalContext creationalContext) {
      // A non-KafkaHealthCheck instance fails here with ClassCastException.
      destroy((KafkaHealthCheck) instance, creationalContext);
   }

   public KafkaHealthCheck create(CreationalContext creationalContext) {
      try {
         KafkaHealthCheck instance = new KafkaHealthCheck();
         try {
            Object reference = this.configProviderSupplier.get();
            // A child context ties the injected map's dependents to this creation, so they are
            // released together with the check.
            CreationalContextImpl childCreationalContext = CreationalContextImpl.child((InjectableReferenceProvider) reference,
               creationalContext);
            instance.config = (Map) ((InjectableReferenceProvider) reference)
               .get(childCreationalContext);
         } catch (RuntimeException e) {
            // Injection failures are wrapped with a message that names the target field; init() is
            // reached only if injection succeeded.
            throw rethrow(
               new RuntimeException(
                  "Error injecting java.util.Map<java.lang.String, java.lang.Object> io.quarkus.kafka.client.health.KafkaHealthCheck.config",
                  e));
         }
         instance.init();
         return instance;
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   public KafkaHealthCheck get(CreationalContext creationalContext) {
      // The creational context is ignored because every caller receives the same proxy.
      return proxy();
   }

   public Set getTypes() {
      return this.types;
   }

   public Class getScope() {
      return ApplicationScoped.class;
   }

   public Set getQualifiers() {
      return this.qualifiers;
   }

   public Class getBeanClass() {
      return KafkaHealthCheck.class;
   }

   /**
    * Any InjectableBean whose getIdentifier() returns the same string counts as equal, even if it
    * is a different object.
    */
   public boolean equals(Object obj) {
      return Objects.referenceEquals(this, obj)
         ? true
         : (obj != null
            ? obj instanceof InjectableBean
               ? "1dd4917f71c0d3ceec8c8529628e401d2a2f6f14".equals(((InjectableBean) obj).getIdentifier())
               : false
            : false);
   }

   public int hashCode() {
      return "1dd4917f71c0d3ceec8c8529628e401d2a2f6f14".hashCode();
   }

   /**
    * Throws t unchanged, checked or not; the RuntimeException return type only lets callers write
    * "throw rethrow(e)", and the method never returns normally.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
      throw (T) t;
   }
}
