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
import java.util.Set;
import java.util.function.Supplier;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.inject.literal.InjectLiteral;

import org.eclipse.microprofile.config.inject.ConfigProperty_Shared_AnnotationLiteral;

public class ProtobufMonitorService_Bean implements InjectableBean<ProtobufMonitorService>, Supplier {

  private final Set types;

  private final Supplier protobufServiceProvider;

  private volatile ProtobufMonitorService_ClientProxy proxy;

  private final Supplier monitorProvider;

  private final Supplier protoFilesProvider;

  private ProtobufMonitorService_ClientProxy proxy() {
    ProtobufMonitorService_ClientProxy proxy = this.proxy;
    if (proxy == null) {
      proxy = new ProtobufMonitorService_ClientProxy(this);
      this.proxy = proxy;
    }
    return proxy;
  }

  public ProtobufMonitorService_Bean(
      Supplier argMonitorProvider,
      Supplier argProtoFilesProvider,
      Supplier argProtobufServiceProvider) {
    try {
      ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
      Set qualifiers0 = new HashSet();
      ConfigProperty_Shared_AnnotationLiteral qualifiers0_annValue0 = new ConfigProperty_Shared_AnnotationLiteral("false", "kogito.protobuf.watch");
      qualifiers0.add(qualifiers0_annValue0);
      Set qualifiers1 = new HashSet();
      InjectLiteral qualifiers1_annValue0 = InjectLiteral.INSTANCE;
      qualifiers1.add(qualifiers1_annValue0);
      ConfigProperty_Shared_AnnotationLiteral qualifiers1_annValue1 = new ConfigProperty_Shared_AnnotationLiteral("false", "kogito.protobuf.watch");
      qualifiers1.add(qualifiers1_annValue1);
      Field field0 = Reflections.findField(ProtobufMonitorService.class, "monitor");
      Class cls0 = Class.forName("java.lang.Boolean", true, classLoader);
      CurrentInjectionPointProvider monitorProvider0 = new CurrentInjectionPointProvider(this, argMonitorProvider, cls0, qualifiers0, qualifiers1, field0, -1);
      this.monitorProvider = new FixedValueSupplier(monitorProvider0);

      Set qualifiers2 = new HashSet();
      ConfigProperty_Shared_AnnotationLiteral qualifiers2_annValue0 = new ConfigProperty_Shared_AnnotationLiteral("org.eclipse.microprofile.config.configproperty.unconfigureddvalue", "kogito.protobuf.folder");
      qualifiers2.add(qualifiers2_annValue0);
      Set qualifiers3 = new HashSet();
      InjectLiteral qualifiers3_annValue0 = InjectLiteral.INSTANCE;
      qualifiers3.add(qualifiers3_annValue0);
      ConfigProperty_Shared_AnnotationLiteral qualifiers3_annValue1 = new ConfigProperty_Shared_AnnotationLiteral("org.eclipse.microprofile.config.configproperty.unconfigureddvalue",
          "kogito.protobuf.folder");
      qualifiers3.add(qualifiers3_annValue1);
      Field field1 = Reflections.findField(ProtobufMonitorService.class, "protoFiles");
      Class cls1_0 = Class.forName("java.lang.String", true, classLoader);
      ParameterizedTypeImpl cls1 = new ParameterizedTypeImpl(Class.forName("java.util.Optional", true, classLoader), cls1_0);
      CurrentInjectionPointProvider protoFilesProvider0 = new CurrentInjectionPointProvider(this, argProtoFilesProvider, cls1, qualifiers2, qualifiers3, field1, -1);
      this.protoFilesProvider = new FixedValueSupplier(protoFilesProvider0);
      this.protobufServiceProvider = argProtobufServiceProvider;

      Set types0 = new HashSet();
      Class cls2 = Class.forName("java.lang.Object", true, classLoader);
      types0.add(cls2);
      Class cls3 = Class.forName("org.kie.kogito.persistence.protobuf.ProtobufMonitorService", true, classLoader);
      types0.add(cls3);
      types = Collections.unmodifiableSet(types0);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public java.lang.String getIdentifier() {
    return "199e1ef672227e3191325cca858144fc2a0575c0";
  }

  public Object get() {
    return this;
  }

  public ProtobufMonitorService create(CreationalContext creationalContext) {
    try {
      ProtobufMonitorService instance = new ProtobufMonitorService();
      try {
        Object this_packagePrivate_monitor = monitorProvider.get();
        CreationalContextImpl<?> this_packagePrivate_monitor_ctx = CreationalContextImpl
            .child((InjectableReferenceProvider<?>) this_packagePrivate_monitor, creationalContext);
        java.lang.Boolean this_packagePrivate_monitor_result = (java.lang.Boolean) ((InjectableReferenceProvider<?>) this_packagePrivate_monitor)
            .get((CreationalContext) this_packagePrivate_monitor_ctx);
        instance.monitor = this_packagePrivate_monitor_result;
      } catch (RuntimeException e) {
        throw new RuntimeException("Error injecting java.lang.Boolean org.kie.kogito.persistence.protobuf.ProtobufMonitorService.monitor", e);
      }

      try {
        Object this_packagePrivate_protoFiles = protoFilesProvider.get();
        CreationalContextImpl<?> this_packagePrivate_protoFiles_ctx = CreationalContextImpl
            .child((InjectableReferenceProvider<?>) this_packagePrivate_protoFiles, creationalContext);
        java.util.Optional this_packagePrivate_protoFiles_result = (java.util.Optional) ((InjectableReferenceProvider<?>) this_packagePrivate_protoFiles)
            .get((CreationalContext) this_packagePrivate_protoFiles_ctx);
        instance.protoFiles = this_packagePrivate_protoFiles_result;
      } catch (RuntimeException e) {
        throw new RuntimeException("Error injecting java.util.Optional<java.lang.String> org.kie.kogito.persistence.protobuf.ProtobufMonitorService.protoFiles", e);
      }

      try {
        Object this_packagePrivate_protobufService = protobufServiceProvider.get();
        CreationalContextImpl<?> this_packagePrivate_protobufService_ctx = CreationalContextImpl
            .child((InjectableReferenceProvider<?>) this_packagePrivate_protobufService, creationalContext);
        org.kie.kogito.persistence.protobuf.ProtobufService this_packagePrivate_protobufService_result = (org.kie.kogito.persistence.protobuf.ProtobufService) ((InjectableReferenceProvider<?>) this_packagePrivate_protobufService)
            .get((CreationalContext) this_packagePrivate_protobufService_ctx);
        instance.protobufService = this_packagePrivate_protobufService_result;
      } catch (RuntimeException e) {
        throw new RuntimeException(
            "Error injecting org.kie.kogito.persistence.protobuf.ProtobufService org.kie.kogito.persistence.protobuf.ProtobufMonitorService.protobufService", e);
      }

      return instance;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public ProtobufMonitorService get(CreationalContext creationalContext) {
    return (ProtobufMonitorService) proxy();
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
