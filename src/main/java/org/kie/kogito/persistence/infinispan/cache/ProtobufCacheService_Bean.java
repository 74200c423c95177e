/*
 * Registers ProtobufCacheService with the dependency-injection container: the types it can be
 * injected as, its application scope, a fixed identity, and how to build it. create() makes a new
 * service and fills its storageService field from the provider handed to the constructor.
 * get(CreationalContext) never returns that instance; it returns one lazily made client proxy,
 * which in turn asks the scope context for the instance, and the context calls create() when none
 * exists yet.
 */
package org.kie.kogito.persistence.infinispan.cache;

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

import org.kie.kogito.persistence.api.StorageService;

public class ProtobufCacheService_Bean implements InjectableBean<ProtobufCacheService>, Supplier {

  /**
   * Unmodifiable set of the types this bean satisfies: Object and ProtobufCacheService.
   */
  private final Set types;

  /**
   * Supplier whose get() yields the reference provider for the StorageService dependency.
   */
  private final Supplier storageServiceProvider;

  /**
   * Volatile so a proxy written by one thread is seen fully by others.
   */
  private volatile ProtobufCacheService_ClientProxy proxy;

  /**
   * No lock: concurrent first calls may each build a proxy, and the field keeps the last one
   * written.
   */
  private ProtobufCacheService_ClientProxy proxy() {
    ProtobufCacheService_ClientProxy proxy = this.proxy;
    if (proxy == null) {
      proxy = new ProtobufCacheService_ClientProxy(this);
      this.proxy = proxy;
    }
    return proxy;
  }

  public ProtobufCacheService_Bean(
      Supplier storageServiceProvider) {
    try {
      // Types are loaded through the thread's context class loader; a failed lookup is rethrown
      // unchanged by the catch below.
      ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
      this.storageServiceProvider = storageServiceProvider;

      Set types = new HashSet();
      types.add(Class.forName("java.lang.Object", true, classLoader));
      types.add(Class.forName("org.kie.kogito.persistence.infinispan.cache.ProtobufCacheService", true, classLoader));
      this.types = Collections.unmodifiableSet(types);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Fixed identifier that equals and hashCode rely on.
   */
  public String getIdentifier() {
    return "d71b32a81beb166304cc3e4c708e2b44297e559d";
  }

  /**
   * Returns the bean itself, so using it as a Supplier gives this bean rather than an instance.
   */
  public Object get() {
    return this;
  }

  public ProtobufCacheService create(CreationalContext creationalContext) {
    try {
      ProtobufCacheService instance = new ProtobufCacheService();
      try {
        Object reference = storageServiceProvider.get();
        // A child creational context ties the dependency's lifecycle to the one that builds this
        // service.
        CreationalContextImpl<?> childContext = CreationalContextImpl
            .child((InjectableReferenceProvider<?>) reference, creationalContext);
        instance.storageService = (StorageService) ((InjectableReferenceProvider<?>) reference)
            .get((CreationalContext) childContext);
      } catch (RuntimeException e) {
        // Wraps the failure with the field being injected so the error names it.
        throw new RuntimeException(
            "Error injecting org.kie.kogito.persistence.api.StorageService org.kie.kogito.persistence.infinispan.cache.ProtobufCacheService.storageService",
            e);
      }

      return instance;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Ignores the creational context and returns the shared proxy; the real instance comes from the
   * scope context.
   */
  public ProtobufCacheService get(CreationalContext creationalContext) {
    return proxy();
  }

  public Set getTypes() {
    return types;
  }

  public Class getScope() {
    return ApplicationScoped.class;
  }

  public Class getBeanClass() {
    return ProtobufCacheService.class;
  }

  public boolean equals(Object obj) {
    if (Objects.referenceEquals(this, obj)) {
      return true;
    }

    if (obj == null) {
      return false;
    }

    // Any bean whose identifier matches is treated as equal, even a different object.
    if (obj instanceof InjectableBean) {
      return "d71b32a81beb166304cc3e4c708e2b44297e559d".equals(((InjectableBean<?>) obj).getIdentifier());
    }
    return false;
  }

  /**
   * Hashes the same identifier equals compares, keeping the two consistent.
   */
  public int hashCode() {
    return "d71b32a81beb166304cc3e4c708e2b44297e559d".hashCode();
  }

  // Rethrows any throwable, checked ones included, without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
