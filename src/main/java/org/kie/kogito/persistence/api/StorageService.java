package org.kie.kogito.persistence.api;

/**
 * Hands out Storage instances by cache name: as raw strings, as a given Java type, or as a type
 * stored in the format of a named root type.
 */
public interface StorageService {

    Storage<String, String> getCache(String name);

    <T> Storage<String, T> getCache(String name, Class<T> type);

    <T> Storage<String, T> getCacheWithDataFormat(String name, Class<T> type, String rootType);
}
