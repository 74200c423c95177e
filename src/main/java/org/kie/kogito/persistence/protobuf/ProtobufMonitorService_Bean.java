/*
 * Registers ProtobufMonitorService with the dependency-injection container and builds it with
 * three injected fields. The constructor wraps the two configuration providers with
 * injection-point metadata for the monitor and protoFiles fields, while the ProtobufService
 * provider is kept as given. create() fills the fields in the order monitor, protoFiles,
 * protobufService, so a failure stops injection before the later fields. get(CreationalContext)
 * returns a single lazily made client proxy that resolves the real instance through the
 * application scope context, which calls create() on first use.
 */
package org.kie.kogito.persistence.protobuf;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.CurrentInjectionPointProvider;
import io.quarkus.arc.impl.FixedValueSupplier;
import io.quarkus.arc.impl.Objects;
import io.quarkus.arc.impl.ParameterizedTypeImpl;
import io.quarkus.arc.impl.Reflections;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.inject.literal.InjectLiteral;

import org.eclipse.microprofile.config.inject.ConfigProperty;
import org.eclipse.microprofile.config.inject.ConfigProperty_Shared_AnnotationLiteral;

public class ProtobufMonitorService_Bean implements InjectableBean<ProtobufMonitorService>, Supplier {

  /**
   * Unmodifiable set of the types this bean satisfies: Object and ProtobufMonitorService.
   */
  private final Set types;

  /**
   * Supplier for the ProtobufService dependency, used as given.
   */
  private final Supplier protobufServiceProvider;

  /**
   * Volatile so the lazily written proxy is visible across threads.
   */
  private volatile ProtobufMonitorService_ClientProxy proxy;

  /**
   * Wrapped supplier for the Boolean config value of the monitor field.
   */
  private final Supplier monitorProvider;

  /**
   * Wrapped supplier for the Optional<String> config value of the protoFiles field.
   */
  private final Supplier protoFilesProvider;

  /**
   * No lock: concurrent first calls may each build a proxy, and the field keeps the last one
   * written.
   */
  private ProtobufMonitorService_ClientProxy proxy() {
    ProtobufMonitorService_ClientProxy proxy = this.proxy;
    if (proxy == null) {
      proxy = new ProtobufMonitorService_ClientProxy(this);
      this.proxy = proxy;
    }
    return proxy;
  }

  public ProtobufMonitorService_Bean(
      Supplier monitorProvider,
      Supplier protoFilesProvider,
      Supplier protobufServiceProvider) {
    try {
      ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
      Set monitorQualifiers = new HashSet();
      // Qualifier naming the config key kogito.protobuf.watch with default "false", so the flag
      // reads false when the key is not set.
      monitorQualifiers.add(new ConfigProperty_Shared_AnnotationLiteral("false", "kogito.protobuf.watch"));
      Set monitorAnnotations = new HashSet();
      monitorAnnotations.add(InjectLiteral.INSTANCE);
      // Annotation set repeats the qualifier alongside the injection marker, describing the field
      // as declared.
      monitorAnnotations.add(new ConfigProperty_Shared_AnnotationLiteral("false", "kogito.protobuf.watch"));
      // Reflective handle on the target field, carried as part of the injection point description.
      Field monitorField = Reflections.findField(ProtobufMonitorService.class, "monitor");
      Class monitorType = Class.forName("java.lang.Boolean", true, classLoader);
      // CurrentInjectionPointProvider gives the config provider the field's type, qualifiers and
      // annotations when it resolves; FixedValueSupplier hands back that same wrapper on every
      // get().
      this.monitorProvider = new FixedValueSupplier(new CurrentInjectionPointProvider(this, monitorProvider, monitorType, monitorQualifiers, monitorAnnotations, monitorField, -1));

      Set protoFilesQualifiers = new HashSet();
      // Uses the annotation's unconfigured marker as default, so no default value is supplied for
      // kogito.protobuf.folder.
      protoFilesQualifiers.add(new ConfigProperty_Shared_AnnotationLiteral(ConfigProperty.UNCONFIGURED_VALUE, "kogito.protobuf.folder"));
      Set protoFilesAnnotations = new HashSet();
      protoFilesAnnotations.add(InjectLiteral.INSTANCE);
      protoFilesAnnotations.add(new ConfigProperty_Shared_AnnotationLiteral(ConfigProperty.UNCONFIGURED_VALUE, "kogito.protobuf.folder"));
      Field protoFilesField = Reflections.findField(ProtobufMonitorService.class, "protoFiles");
      // Full generic type Optional<String> is passed so the config lookup knows the field's
      // element type.
      ParameterizedTypeImpl protoFilesType = new ParameterizedTypeImpl(Class.forName("java.util.Optional", true, classLoader), Class.forName("java.lang.String", true, classLoader));
      this.protoFilesProvider = new FixedValueSupplier(new CurrentInjectionPointProvider(this, protoFilesProvider, protoFilesType, protoFilesQualifiers, protoFilesAnnotations, protoFilesField, -1));
      // No wrapping here: the ProtobufService dependency needs no injection-point metadata.
      this.protobufServiceProvider = protobufServiceProvider;

      Set types = new HashSet();
      types.add(Class.forName("java.lang.Object", true, classLoader));
      types.add(Class.forName("org.kie.kogito.persistence.protobuf.ProtobufMonitorService", true, classLoader));
      this.types = Collections.unmodifiableSet(types);
    } catch (Throwable throwable) {
      // Rethrows a failed class or field lookup unchanged.
      throw rethrow(throwable);
    }
  }

  /**
   * Fixed identifier that equals and hashCode rely on.
   */
  public String getIdentifier() {
    return "199e1ef672227e3191325cca858144fc2a0575c0";
  }

  /**
   * Returns the bean itself, so using it as a Supplier gives this bean.
   */
  public Object get() {
    return this;
  }

  public ProtobufMonitorService create(CreationalContext creationalContext) {
    try {
      ProtobufMonitorService instance = new ProtobufMonitorService();
      try {
        // Each dependency is resolved under a child creational context of the one building this
        // service.
        Object reference = monitorProvider.get();
        CreationalContextImpl<?> childContext = CreationalContextImpl
            .child((InjectableReferenceProvider<?>) reference, creationalContext);
        instance.monitor = (Boolean) ((InjectableReferenceProvider<?>) reference)
            .get((CreationalContext) childContext);
      } catch (RuntimeException e) {
        // Wraps the failure with the field's description; the protoFiles and protobufService
        // fields are then never set.
        throw new RuntimeException("Error injecting java.lang.Boolean org.kie.kogito.persistence.protobuf.ProtobufMonitorService.monitor", e);
      }

      try {
        Object reference = protoFilesProvider.get();
        CreationalContextImpl<?> childContext = CreationalContextImpl
            .child((InjectableReferenceProvider<?>) reference, creationalContext);
        instance.protoFiles = (Optional) ((InjectableReferenceProvider<?>) reference)
            .get((CreationalContext) childContext);
      } catch (RuntimeException e) {
        throw new RuntimeException("Error injecting java.util.Optional<java.lang.String> org.kie.kogito.persistence.protobuf.ProtobufMonitorService.protoFiles", e);
      }

      try {
        Object reference = protobufServiceProvider.get();
        CreationalContextImpl<?> childContext = CreationalContextImpl
            .child((InjectableReferenceProvider<?>) reference, creationalContext);
        instance.protobufService = (ProtobufService) ((InjectableReferenceProvider<?>) reference)
            .get((CreationalContext) childContext);
      } catch (RuntimeException e) {
        throw new RuntimeException(
            "Error injecting org.kie.kogito.persistence.protobuf.ProtobufService org.kie.kogito.persistence.protobuf.ProtobufMonitorService.protobufService", e);
      }

      // Returned with all three fields set; any wrapped failure leaves the method before this
      // point.
      return instance;
    } catch (Throwable throwable) {
      // Rethrows any throwable, checked or not, without wrapping.
      throw rethrow(throwable);
    }
  }

  /**
   * Ignores the creational context and returns the shared proxy.
   */
  public ProtobufMonitorService get(CreationalContext creationalContext) {
    return proxy();
  }

  public Set getTypes() {
    return types;
  }

  public Class getScope() {
    return ApplicationScoped.class;
  }

  public Class getBeanClass() {
    return ProtobufMonitorService.class;
  }

  public boolean equals(Object obj) {
    if (Objects.referenceEquals(this, obj)) {
      return true;
    }

    if (obj == null) {
      return false;
    }

    // Any bean whose identifier matches counts as equal, even a different object.
    if (obj instanceof InjectableBean) {
      return "199e1ef672227e3191325cca858144fc2a0575c0".equals(((InjectableBean<?>) obj).getIdentifier());
    }
    return false;
  }

  public int hashCode() {
    return "199e1ef672227e3191325cca858144fc2a0575c0".hashCode();
  }

  // Rethrows any throwable, checked ones included, without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
