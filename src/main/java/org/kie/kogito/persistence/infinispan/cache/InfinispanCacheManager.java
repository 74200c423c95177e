/*
 * Serves the infinispan StorageService: each getCache variant wraps a Hot Rod remote cache in an
 * InfinispanStorage and creates the cache on the server when it is absent. Plain caches read
 * values with the client's own marshallers. getCacheWithDataFormat instead reads values as JSON
 * through JsonDataFormatMarshaller and hands the plain cache along for queries. destroy stops the
 * one shared RemoteCacheManager.
 */
package org.kie.kogito.persistence.infinispan.cache;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

import org.eclipse.microprofile.config.inject.ConfigProperty;
import org.infinispan.client.hotrod.DataFormat;
import org.infinispan.client.hotrod.RemoteCache;
import org.infinispan.client.hotrod.RemoteCacheManager;
import org.infinispan.client.hotrod.marshall.MarshallerUtil;
import org.infinispan.commons.configuration.XMLStringConfiguration;
import org.infinispan.commons.dataconversion.MediaType;
import org.kie.kogito.persistence.api.Storage;
import org.kie.kogito.persistence.api.StorageService;
import org.kie.kogito.persistence.api.factory.StorageQualifier;

@ApplicationScoped
@StorageQualifier(InfinispanCacheManager.INFINISPAN_STORAGE)
public class InfinispanCacheManager implements StorageService {

    public static final String INFINISPAN_STORAGE = "infinispan";
    /**
     * Infinispan XML for a local cache holding protostream-encoded values; %s takes the cache
     * name.
     */
    private static final String LOCAL_CACHE = "<infinispan><cache-container><local-cache name=\"%s\">"
            + "<encoding media-type=\"application/x-protostream\"/></local-cache></cache-container></infinispan>";

    /** A cache template of the server that new caches are made from; blank: a local cache with protostream encoding */
    @Inject
    @ConfigProperty(name = "kogito.cache-template-name", defaultValue = " ")
    String cacheTemplateName;

    @Inject
    RemoteCacheManager manager;

    @Inject
    JsonDataFormatMarshaller marshaller;

    @Override
    public Storage<String, String> getCache(String name) {
        // String values: the root type is the Java String class name, and no protobuf cache is
        // given, so queries run on this cache directly.
        return new InfinispanStorage<>(cache(name), String.class.getName(), null);
    }

    @Override
    public <T> Storage<String, T> getCache(String name, Class<T> type) {
        String rootType = MarshallerUtil.getSerializationContext(manager).getMarshaller(type).getTypeName();
        return new InfinispanStorage<>(cache(name), rootType, null);
    }

    @Override
    public <T> Storage<String, T> getCacheWithDataFormat(String name, Class<T> type, String rootType) {
        // Values are read and written as Jackson trees through the JSON marshaller; the raw cache
        // goes along as protobufCache, which InfinispanStorage uses for queries and to choose how
        // writes return.
        DataFormat json = DataFormat.builder().valueType(MediaType.APPLICATION_JSON).valueMarshaller(marshaller).build();
        RemoteCache<String, T> cache = cache(name);
        return new InfinispanStorage<>(cache.withDataFormat(json), rootType, cache);
    }

    public void destroy() {
        manager.stop();
    }

    <V> RemoteCache<String, V> cache(String name) {
        // A null from getCache means the server has no cache by that name, so one is created
        // below.
        RemoteCache<String, V> cache = manager.getCache(name);
        if (cache != null) {
            return cache;
        }
        // The property defaults to a single space, so when it is unset this branch builds the
        // local-cache XML for the name.
        if (cacheTemplateName.isBlank()) {
            return manager.administration().getOrCreateCache(name, new XMLStringConfiguration(String.format(LOCAL_CACHE, name)));
        }
        // trim drops spaces around a configured template name; getOrCreateCache keeps a cache that
        // another client created in the meantime.
        return manager.administration().getOrCreateCache(name, cacheTemplateName.trim());
    }
}
