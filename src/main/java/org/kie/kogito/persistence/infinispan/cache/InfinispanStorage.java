/*
 * Wraps one Hot Rod remote cache as a Storage and, for JSON caches, keeps a second, protobuf-read
 * view of the same cache for queries. Hot Rod events for creation and update carry the key, so
 * fetch reads the value back asynchronously before handing it to the consumer, while removal
 * events pass the key straight on. put tags JSON objects with the root type, and writeCache
 * decides whether writes return the previous value.
 */
package org.kie.kogito.persistence.infinispan.cache;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import org.infinispan.client.hotrod.Flag;
import org.infinispan.client.hotrod.RemoteCache;
import org.infinispan.client.hotrod.annotation.ClientCacheEntryCreated;
import org.infinispan.client.hotrod.annotation.ClientCacheEntryModified;
import org.infinispan.client.hotrod.annotation.ClientCacheEntryRemoved;
import org.infinispan.client.hotrod.annotation.ClientListener;
import org.infinispan.client.hotrod.event.ClientCacheEntryCreatedEvent;
import org.infinispan.client.hotrod.event.ClientCacheEntryModifiedEvent;
import org.infinispan.client.hotrod.event.ClientCacheEntryRemovedEvent;
import org.kie.kogito.persistence.api.Storage;
import org.kie.kogito.persistence.api.query.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** A Storage over a Hot Rod remote cache; rootType is the protobuf message its values are stored as */
public class InfinispanStorage<V> implements Storage<String, V> {

    static final String TYPE_PROPERTY = "_type";
    private static final Logger LOGGER = LoggerFactory.getLogger(InfinispanStorage.class);

    private final RemoteCache<String, V> cache;
    private final String rootType;
    private final RemoteCache<String, ?> protobufCache;

    /** protobufCache: for a cache read as JSON, the same cache read as protobuf, for queries; else null */
    public InfinispanStorage(RemoteCache<String, V> cache, String rootType, RemoteCache<String, ?> protobufCache) {
        this.cache = cache;
        this.rootType = rootType;
        this.protobufCache = protobufCache;
    }

    @Override
    public void addObjectCreatedListener(Consumer<V> consumer) {
        // Each call registers a new listener on the server; the cache handed in is the one fetch
        // reads from, so JSON storages deliver Jackson trees.
        cache.addClientListener(new CreatedListener<>(cache, consumer));
    }

    @Override
    public void addObjectUpdatedListener(Consumer<V> consumer) {
        cache.addClientListener(new UpdatedListener<>(cache, consumer));
    }

    @Override
    public void addObjectRemovedListener(Consumer<String> consumer) {
        // Removal needs no read: the entry is gone, so only the key is passed on.
        cache.addClientListener(new RemovedListener(consumer));
    }

    @Override
    public Query<V> query() {
        // A JSON storage queries the protobuf view and reads the results back through this JSON
        // cache, so query results have the same form as get.
        return protobufCache == null ? new InfinispanQuery<>(cache, rootType, null) : new InfinispanQuery<>(protobufCache, rootType, cache);
    }

    @Override
    public V get(String key) {
        return cache.get(key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public V put(String key, V value) {
        if (value instanceof ObjectNode) {
            // the server reads JSON into protobuf by the _type field, which must come first
            ObjectNode typed = JsonNodeFactory.instance.objectNode().put(TYPE_PROPERTY, rootType);
            // A new node is built, so the caller's node is unchanged; setAll copies the caller's
            // fields after _type, and a _type the caller already set replaces rootType while
            // keeping the first position.
            value = (V) typed.setAll((ObjectNode) value);
        }
        // For JSON storages no return flag is set, so Hot Rod returns null here rather than the
        // previous value.
        return writeCache().put(key, value);
    }

    @Override
    public V remove(String key) {
        return writeCache().remove(key);
    }

    // the 11.0 client reads a returned previous value with the protobuf marshaller, which JSON caches can't
    private RemoteCache<String, V> writeCache() {
        return protobufCache == null ? cache.withFlags(Flag.FORCE_RETURN_VALUE) : cache;
    }

    @Override
    public boolean containsKey(String key) {
        return cache.containsKey(key);
    }

    @Override
    public Map<String, V> entries() {
        // Copies every entry into a local map, reading the whole cache from the server; later
        // changes don't show in the copy.
        return new HashMap<>(cache);
    }

    @Override
    public String getRootType() {
        return rootType;
    }

    /**
     * Reads the current value after an event, which may be newer than the one the event was about;
     * a null read, as when the entry was removed in between, skips the consumer. Read errors and
     * exceptions thrown by the consumer both complete the chained future exceptionally and are
     * only logged.
     */
    static <V> void fetch(RemoteCache<String, V> cache, String key, Consumer<V> consumer) {
        // The asynchronous read keeps the event thread from blocking on a server round trip.
        cache.getAsync(key).thenAccept(value -> {
            if (value != null) {
                consumer.accept(value);
            }
        }).exceptionally(e -> {
            LOGGER.error("Listener of cache {} failed on entry {}", cache.getName(), key, e);
            return null;
        });
    }

    @ClientListener
    public static class CreatedListener<V> {

        private final RemoteCache<String, V> cache;
        private final Consumer<V> consumer;

        CreatedListener(RemoteCache<String, V> cache, Consumer<V> consumer) {
            this.cache = cache;
            this.consumer = consumer;
        }

        @ClientCacheEntryCreated
        public void handle(ClientCacheEntryCreatedEvent<String> event) {
            fetch(cache, event.getKey(), consumer);
        }
    }

    @ClientListener
    public static class UpdatedListener<V> {

        private final RemoteCache<String, V> cache;
        private final Consumer<V> consumer;

        UpdatedListener(RemoteCache<String, V> cache, Consumer<V> consumer) {
            this.cache = cache;
            this.consumer = consumer;
        }

        @ClientCacheEntryModified
        public void handle(ClientCacheEntryModifiedEvent<String> event) {
            // Fires for each later write to an existing key; since fetch reads the current value,
            // two quick updates can both deliver the newest value.
            fetch(cache, event.getKey(), consumer);
        }
    }

    @ClientListener
    public static class RemovedListener {

        private final Consumer<String> consumer;

        RemovedListener(Consumer<String> consumer) {
            this.consumer = consumer;
        }

        @ClientCacheEntryRemoved
        public void handle(ClientCacheEntryRemovedEvent<String> event) {
            // Consumers get the removed key, never the old value.
            consumer.accept(event.getKey());
        }
    }
}
