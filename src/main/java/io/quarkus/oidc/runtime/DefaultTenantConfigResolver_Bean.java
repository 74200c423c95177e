/*
 * Describes an application-scoped DefaultTenantConfigResolver bean to the container and builds its
 * instances. The constructor turns the two Instance injection points into InstanceProviders held
 * in fixed-value suppliers; the tenantConfigBean provider comes in from outside. create() injects
 * tenantConfigBean, tenantConfigResolver and tenantResolver in that order, each under a child
 * creational context, and then calls verifyResolvers(). get(CreationalContext) returns a lazily
 * built shared client proxy, and equality depends only on the identifier string.
 */
package io.quarkus.oidc.runtime;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.FixedValueSupplier;
import io.quarkus.arc.impl.InstanceProvider;
import io.quarkus.arc.impl.Objects;
import io.quarkus.arc.impl.ParameterizedTypeImpl;
import io.quarkus.arc.impl.Qualifiers;
import io.quarkus.arc.impl.Reflections;

import java.lang.reflect.Member;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.inject.Instance;
import javax.enterprise.inject.literal.InjectLiteral;

public class DefaultTenantConfigResolver_Bean implements InjectableBean, Supplier {
   private final Set types;

   /**
    * Created on first call to proxy(); volatile so that a proxy written by one thread is seen by
    * other threads.
    */
   private volatile DefaultTenantConfigResolver_ClientProxy proxy;

   /**
    * The check-then-set is not locked, so concurrent first calls may each build a proxy, and the
    * last write is kept.
    */
   private DefaultTenantConfigResolver_ClientProxy proxy() {
      DefaultTenantConfigResolver_ClientProxy proxy = this.proxy;
      if (proxy == null) {
         proxy = new DefaultTenantConfigResolver_ClientProxy(this);
         this.proxy = proxy;
      }
      return proxy;
   }

   /**
    * Built in the constructor, and it always returns the same InstanceProvider for the
    * tenantResolver field.
    */
   private final Supplier tenantResolverSupplier;

   private final Supplier tenantConfigResolverSupplier;

   /**
    * Passed in by the caller; it supplies the reference provider for the tenantConfigBean field.
    */
   private final Supplier tenantConfigBeanSupplier;

   public DefaultTenantConfigResolver_Bean(Supplier tenantConfigBeanSupplier) {
      try {
         ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
         this.tenantConfigBeanSupplier = tenantConfigBeanSupplier;
         // The required type is Instance<TenantConfigResolver>, paired with the shared default
         // injection-point qualifiers.
         Set qualifiers = Qualifiers.IP_DEFAULT_QUALIFIERS;
         Type[] args = new Type[] {Class.forName("io.quarkus.oidc.TenantConfigResolver", true,
            Thread.currentThread().getContextClassLoader())};
         Class type = Class.forName("javax.enterprise.inject.Instance", true, Thread.currentThread().getContextClassLoader());
         // ParameterizedTypeImpl carries the type argument, so resolution sees
         // Instance<TenantConfigResolver> and not a raw Instance.
         Type type0 = new ParameterizedTypeImpl(type, args);
         HashSet annotations = new HashSet();
         InjectLiteral literal = InjectLiteral.INSTANCE;
         annotations.add(literal);
         // The reflected field and the @Inject literal describe this injection point to the
         // provider.
         Member javaMember = Reflections
            .findField(DefaultTenantConfigResolver.class, "tenantConfigResolver");
         // The position is -1 because this injection point is a field, not a parameter.
         InstanceProvider tenantConfigResolverProvider = new InstanceProvider(type0, qualifiers, this, annotations, javaMember, -1);
         // FixedValueSupplier returns this same provider on every get(), so every create() call
         // reuses it.
         this.tenantConfigResolverSupplier = new FixedValueSupplier(tenantConfigResolverProvider);
         Set qualifiers0 = Qualifiers.IP_DEFAULT_QUALIFIERS;
         // The same construction is repeated for the tenantResolver field with the element type
         // TenantResolver.
         Type[] args0 = new Type[] {Class.forName("io.quarkus.oidc.TenantResolver", true,
            Thread.currentThread().getContextClassLoader())};
         Class type1 = Class.forName("javax.enterprise.inject.Instance", true,
            Thread.currentThread().getContextClassLoader());
         Type type01 = new ParameterizedTypeImpl(type1, args0);
         HashSet annotations0 = new HashSet();
         InjectLiteral literal0 = InjectLiteral.INSTANCE;
         annotations0.add(literal0);
         Member javaMember1 = Reflections
            .findField(DefaultTenantConfigResolver.class, "tenantResolver");
         InstanceProvider tenantResolverProvider = new InstanceProvider(type01, qualifiers0, this, annotations0, javaMember1,
            -1);
         this.tenantResolverSupplier = new FixedValueSupplier(tenantResolverProvider);
         // Only DefaultTenantConfigResolver and Object are registered as bean types, so the bean
         // can be resolved by those two types alone.
         HashSet types = new HashSet();
         Class type2 = Class.forName("io.quarkus.oidc.runtime.DefaultTenantConfigResolver", true, classLoader);
         types.add(type2);
         Class type3 = Class.forName("java.lang.Object", true, classLoader);
         types.add(type3);
         this.types = Collections.unmodifiableSet(types);
      } catch (Throwable e) {
         // Any class-loading or field lookup failure is rethrown unchanged, so construction fails.
         throw rethrow(e);
      }
   }

   @Override
   public String getIdentifier() {
      return "ad4deb107bee08c9e03b4590711c2fb08198ddc3";
   }

   public Object get() {
      return this;
   }

   /**
    * Fields are injected in a fixed order, and verifyResolvers() runs only after all three are
    * set.
    */
   public DefaultTenantConfigResolver create(CreationalContext creationalContext) {
      try {
         DefaultTenantConfigResolver instance = new DefaultTenantConfigResolver();
         try {
            Object reference = this.tenantConfigBeanSupplier.get();
            // A child context makes the injected object's dependents belong to this creation, so
            // they are released with it.
            CreationalContextImpl childCreationalContext = CreationalContextImpl.child((InjectableReferenceProvider) reference,
               creationalContext);
            instance.tenantConfigBean = (TenantConfigBean) ((InjectableReferenceProvider) reference)
               .get(childCreationalContext);
         } catch (RuntimeException e) {
            // The wrapping message names the field that could not be injected; the cause keeps the
            // original exception.
            throw rethrow(
               new RuntimeException(
                  "Error injecting io.quarkus.oidc.runtime.TenantConfigBean io.quarkus.oidc.runtime.DefaultTenantConfigResolver.tenantConfigBean",
                  e));
         }
         try {
            Object reference0 = this.tenantConfigResolverSupplier.get();
            CreationalContextImpl childCreationalContext0 = CreationalContextImpl.child((InjectableReferenceProvider) reference0,
               creationalContext);
            // Receives an Instance handle from the provider; how the resolvers behind it are
            // resolved is decided by that handle.
            instance.tenantConfigResolver = (Instance) ((InjectableReferenceProvider) reference0)
               .get(childCreationalContext0);
         } catch (RuntimeException e0) {
            throw rethrow(
               new RuntimeException(
                  "Error injecting javax.enterprise.inject.Instance<io.quarkus.oidc.TenantConfigResolver> io.quarkus.oidc.runtime.DefaultTenantConfigResolver.tenantConfigResolver",
                  e0));
         }
         try {
            Object reference1 = this.tenantResolverSupplier.get();
            CreationalContextImpl childCreationalContext1 = CreationalContextImpl.child((InjectableReferenceProvider) reference1,
               creationalContext);
            instance.tenantResolver = (Instance) ((InjectableReferenceProvider) reference1)
               .get(childCreationalContext1);
         } catch (RuntimeException e1) {
            throw rethrow(
               new RuntimeException(
                  "Error injecting javax.enterprise.inject.Instance<io.quarkus.oidc.TenantResolver> io.quarkus.oidc.runtime.DefaultTenantConfigResolver.tenantResolver",
                  e1));
         }
         // Runs only after all three injections succeed; any exception it throws passes through
         // the outer catch unchanged.
         instance.verifyResolvers();
         return instance;
      } catch (Throwable e2) {
         throw rethrow(e2);
      }
   }

   public DefaultTenantConfigResolver get(CreationalContext creationalContext) {
      // The creational context is ignored, and every caller receives the same proxy.
      return proxy();
   }

   public Set getTypes() {
      return this.types;
   }

   public Class getScope() {
      return ApplicationScoped.class;
   }

   public Class getBeanClass() {
      return DefaultTenantConfigResolver.class;
   }

   /**
    * Another InjectableBean with the same identifier is equal even if it is a different object;
    * null and non-beans are never equal.
    */
   public boolean equals(Object obj) {
      return Objects.referenceEquals(this, obj)
         ? true
         : (obj != null
            ? obj instanceof InjectableBean
               ? "ad4deb107bee08c9e03b4590711c2fb08198ddc3".equals(((InjectableBean) obj).getIdentifier())
               : false
            : false);
   }

   public int hashCode() {
      return "ad4deb107bee08c9e03b4590711c2fb08198ddc3".hashCode();
   }

   /**
    * Throws t unchanged, checked or not; the return type only lets callers write "throw
    * rethrow(e)", and the method never returns normally.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
      throw (T) t;
   }
}
