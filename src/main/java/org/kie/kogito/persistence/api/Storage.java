/*
 * A key-value store for one kind of object: get, put, remove and containsKey by key, a view of all
 * entries, a query builder, and listeners for created, updated and removed objects. Removal
 * listeners receive the key, the others the value. getRootType names the type whose format the
 * store uses.
 */
package org.kie.kogito.persistence.api;

import java.util.Map;
import java.util.function.Consumer;

import org.kie.kogito.persistence.api.query.Query;

public interface Storage<K, V> {

    void addObjectCreatedListener(Consumer<V> consumer);

    void addObjectUpdatedListener(Consumer<V> consumer);

    void addObjectRemovedListener(Consumer<K> consumer);

    Query<V> query();

    V get(K key);

    V put(K key, V value);

    V remove(K key);

    boolean containsKey(K key);

    Map<K, V> entries();

    String getRootType();
}
