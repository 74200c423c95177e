/*
 * Stands in for the JsonDataFormatMarshaller bean by subclassing it and forwarding each overridden
 * marshaller call to the instance held by the bean's scope context, looked up again on every call.
 * The constructor fixes the context once from the bean's scope, and delegate() either finds the
 * current instance there or asks the context to create one. Every forwarding method first checks
 * the bean field: it is null only while the superclass constructor runs, because this constructor
 * assigns it afterwards, so calls made during that phase run the inherited code on the proxy
 * object itself.
 */
package org.kie.kogito.persistence.infinispan.cache;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableContext;
import io.quarkus.arc.impl.CreationalContextImpl;

import java.io.IOException;
import java.io.InputStream;

import org.infinispan.commons.configuration.ClassWhiteList;
import org.infinispan.commons.dataconversion.MediaType;
import org.infinispan.commons.io.ByteBuffer;
import org.infinispan.commons.marshall.BufferSizePredictor;

public class JsonDataFormatMarshaller_ClientProxy extends org.kie.kogito.persistence.infinispan.cache.JsonDataFormatMarshaller
    implements ClientProxy {

  /**
   * Bean that describes the real marshaller; passed to the context as the lookup key and creation
   * recipe.
   */
  private final JsonDataFormatMarshaller_Bean bean;
  /**
   * Context for the bean's scope, resolved once here rather than per call.
   */
  private final InjectableContext context;

  public JsonDataFormatMarshaller_ClientProxy(JsonDataFormatMarshaller_Bean bean) {
    this.bean = bean;
    // Throws if bean is null, so a proxy built by this constructor always has a non-null bean
    // afterwards.
    this.context = Arc.container().getActiveContext(bean.getScope());
  }

  /**
   * Two-step lookup: context.get(bean) returns an existing instance or null, and only then is the
   * two-argument get called with a fresh creational context so the context can build and store
   * one.
   */
  private org.kie.kogito.persistence.infinispan.cache.JsonDataFormatMarshaller delegate() {
    // Copies the fields to locals before use.
    JsonDataFormatMarshaller_Bean bean = this.bean;
    InjectableContext context = this.context;
    Object instance = context.get(bean);
    if (instance == null) {
      CreationalContextImpl<org.kie.kogito.persistence.infinispan.cache.JsonDataFormatMarshaller> creationalContext = new CreationalContextImpl<>(bean);
      instance = context.get(bean, creationalContext);
    }
    return (org.kie.kogito.persistence.infinispan.cache.JsonDataFormatMarshaller) instance;
  }

  /**
   * Returns the real target instance, not this proxy, so callers can reach the underlying object.
   */
  public Object arc_contextualInstance() {
    return delegate();
  }

  /**
   * Exposes the bean metadata this proxy forwards for.
   */
  public InjectableBean arc_bean() {
    return bean;
  }

  public Object objectFromByteBuffer(byte[] bytes) throws IOException, ClassNotFoundException {
    // Null only during superclass construction; in that case the inherited method runs on this
    // proxy instead of forwarding.
    if (bean != null) {
      return delegate().objectFromByteBuffer(bytes);
    }
    // Reached only while the superclass constructor is still running.
    return super.objectFromByteBuffer(bytes);
  }

  public ByteBuffer objectToBuffer(Object obj, int estimatedSize) {
    if (bean != null) {
      return delegate().objectToBuffer(obj, estimatedSize);
    }
    return super.objectToBuffer(obj, estimatedSize);
  }

  public MediaType mediaType() {
    if (bean != null) {
      return delegate().mediaType();
    }
    return super.mediaType();
  }

  public BufferSizePredictor getBufferSizePredictor(Object obj) {
    if (bean != null) {
      return delegate().getBufferSizePredictor(obj);
    }
    return super.getBufferSizePredictor(obj);
  }

  public String toString() {
    if (bean != null) {
      return delegate().toString();
    }
    return super.toString();
  }

  public Object objectFromByteBuffer(byte[] bytes, int offset, int length) throws IOException {
    if (bean != null) {
      return delegate().objectFromByteBuffer(bytes, offset, length);
    }
    return super.objectFromByteBuffer(bytes, offset, length);
  }

  public byte[] objectToByteBuffer(Object obj) throws IOException, InterruptedException {
    if (bean != null) {
      return delegate().objectToByteBuffer(obj);
    }
    return super.objectToByteBuffer(obj);
  }

  public boolean isMarshallable(Object obj) {
    if (bean != null) {
      return delegate().isMarshallable(obj);
    }
    return super.isMarshallable(obj);
  }

  /**
   * Lifecycle call forwarded to the contextual instance; the early return keeps the inherited stop
   * from also running on the proxy.
   */
  public void stop() {
    if (bean != null) {
      delegate().stop();

      return;
    }
    super.stop();
  }

  public byte[] objectToByteBuffer(Object obj, int estimatedSize) throws IOException, InterruptedException {
    if (bean != null) {
      return delegate().objectToByteBuffer(obj, estimatedSize);
    }
    return super.objectToByteBuffer(obj, estimatedSize);
  }

  /**
   * Same pattern as stop: forward, then return so the inherited start is skipped.
   */
  public void start() {
    if (bean != null) {
      delegate().start();

      return;
    }
    super.start();
  }

  public ByteBuffer objectToBuffer(Object obj) throws IOException, InterruptedException {
    if (bean != null) {
      return delegate().objectToBuffer(obj);
    }
    return super.objectToBuffer(obj);
  }

  /**
   * Forwards the class allow-list to the real marshaller, so it configures the contextual instance
   * rather than this proxy.
   */
  public void initialize(ClassWhiteList classWhiteList) {
    if (bean != null) {
      delegate().initialize(classWhiteList);

      return;
    }
    super.initialize(classWhiteList);
  }

  /**
   * Reads from the stream through the real instance; exceptions from the delegate propagate
   * unchanged.
   */
  public Object objectFromInputStream(InputStream stream) throws IOException, ClassNotFoundException {
    if (bean != null) {
      return delegate().objectFromInputStream(stream);
    }
    return super.objectFromInputStream(stream);
  }
}
