/*
 * Presents a producer method's config map as a Map that can be injected and shared. Every Map
 * method, including equals, hashCode and toString, resolves the current contextual map through
 * arc$delegate and forwards the call unchanged. Writes through the proxy therefore land in the
 * same contextual instance that other holders of the proxy read. The context is fetched once, from
 * the bean's scope, when the proxy is constructed.
 */
package io.quarkus.kafka.client.runtime;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableContext;
import io.quarkus.arc.impl.CreationalContextImpl;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

public class KafkaRuntimeConfigProducer_ProducerMethod_createKafkaRuntimeConfig_a41e84eb561a7ef6e6a9dc4dd24b6a5910ca2e7f_ClientProxy
   implements ClientProxy, Map {
   /**
    * Source of the scope and of the contextual instance; the proxy itself holds no map data.
    */
   private final KafkaRuntimeConfigProducer_ProducerMethod_createKafkaRuntimeConfig_a41e84eb561a7ef6e6a9dc4dd24b6a5910ca2e7f_Bean bean;

   private final InjectableContext context;

   public KafkaRuntimeConfigProducer_ProducerMethod_createKafkaRuntimeConfig_a41e84eb561a7ef6e6a9dc4dd24b6a5910ca2e7f_ClientProxy(
      KafkaRuntimeConfigProducer_ProducerMethod_createKafkaRuntimeConfig_a41e84eb561a7ef6e6a9dc4dd24b6a5910ca2e7f_Bean bean) {
      this.bean = bean;
      // The scope's context is resolved once here, not on each call.
      this.context = Arc.container().getActiveContext(bean.getScope());
   }

   /**
    * Reuses an existing contextual map; only when context.get(bean) returns null does it create
    * one, with a fresh CreationalContextImpl, through get(bean, context).
    */
   private Map arc$delegate() {
      KafkaRuntimeConfigProducer_ProducerMethod_createKafkaRuntimeConfig_a41e84eb561a7ef6e6a9dc4dd24b6a5910ca2e7f_Bean bean = this.bean;
      InjectableContext context = this.context;
      Object instance = context.get(bean);
      if (instance == null) {
         CreationalContextImpl creationalContext = new CreationalContextImpl(bean);
         instance = context.get(bean, creationalContext);
      }
      return (Map) instance;
   }

   public Object arc_contextualInstance() {
      return this.arc$delegate();
   }

   public InjectableBean arc_bean() {
      return this.bean;
   }

   /**
    * Mutating calls such as this one change the shared contextual map, so every holder of the
    * proxy sees the result.
    */
   public void putAll(Map map) {
      this.arc$delegate().putAll(map);
   }

   public Object get(Object key) {
      return this.arc$delegate().get(key);
   }

   public void clear() {
      this.arc$delegate().clear();
   }

   /**
    * Returns whatever the delegate returns, e.g. the previous value for the key or null if there
    * was none.
    */
   public Object put(Object key, Object value) {
      return this.arc$delegate().put(key, value);
   }

   public void forEach(BiConsumer action) {
      this.arc$delegate().forEach(action);
   }

   public Object remove(Object key) {
      return this.arc$delegate().remove(key);
   }

   /**
    * Compute-style methods run the given function against the delegate, so their semantics are
    * those of the delegate map.
    */
   public Object merge(Object key, Object value, BiFunction remappingFunction) {
      return this.arc$delegate().merge(key, value, remappingFunction);
   }

   public Object computeIfPresent(Object key, BiFunction remappingFunction) {
      return this.arc$delegate().computeIfPresent(key, remappingFunction);
   }

   /**
    * The two-argument remove deletes the entry only if the key is currently mapped to the given
    * value.
    */
   public boolean remove(Object key, Object value) {
      return this.arc$delegate().remove(key, value);
   }

   /**
    * View collections come from the delegate at call time; a caller holding one keeps using that
    * map and does not go back through arc$delegate.
    */
   public Set entrySet() {
      return this.arc$delegate().entrySet();
   }

   /**
    * The hash is computed from the delegate's content, so it can change as entries are added or
    * removed.
    */
   public int hashCode() {
      return this.arc$delegate().hashCode();
   }

   public Object computeIfAbsent(Object key, Function mappingFunction) {
      return this.arc$delegate().computeIfAbsent(key, mappingFunction);
   }

   public boolean isEmpty() {
      return this.arc$delegate().isEmpty();
   }

   /**
    * Compares the delegate with other, so this proxy equals any map holding the same entries.
    */
   public boolean equals(Object other) {
      return this.arc$delegate().equals(other);
   }

   /**
    * Prints the delegate's content, which also creates the contextual map if none exists yet.
    */
   public String toString() {
      return this.arc$delegate().toString();
   }

   public boolean replace(Object key, Object oldValue, Object newValue) {
      return this.arc$delegate().replace(key, oldValue, newValue);
   }

   public void replaceAll(BiFunction function) {
      this.arc$delegate().replaceAll(function);
   }

   public Object replace(Object key, Object value) {
      return this.arc$delegate().replace(key, value);
   }

   public int size() {
      return this.arc$delegate().size();
   }

   public Object compute(Object key, BiFunction remappingFunction) {
      return this.arc$delegate().compute(key, remappingFunction);
   }

   public Collection values() {
      return this.arc$delegate().values();
   }

   public boolean containsValue(Object value) {
      return this.arc$delegate().containsValue(value);
   }

   public boolean containsKey(Object key) {
      return this.arc$delegate().containsKey(key);
   }

   public Object getOrDefault(Object key, Object defaultValue) {
      return this.arc$delegate().getOrDefault(key, defaultValue);
   }

   public Object putIfAbsent(Object key, Object value) {
      return this.arc$delegate().putIfAbsent(key, value);
   }

   public Set keySet() {
      return this.arc$delegate().keySet();
   }
}
