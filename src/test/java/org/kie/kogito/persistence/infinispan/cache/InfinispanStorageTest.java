/*
 * Against the running cache, registers the travels schema in the protobuf metadata cache and opens
 * a cache whose entries are read and written as Jackson ObjectNode through the Travels message
 * type. It then checks put and get, a filtered and sorted query, and created-entry notifications.
 * Ids start with a random UUID per run and the query filters on that prefix, so entries from
 * earlier runs are never counted.
 */
package org.kie.kogito.persistence.infinispan.cache;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.inject.Inject;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import io.quarkus.test.junit.QuarkusTest;
import org.junit.jupiter.api.Test;
import org.kie.kogito.persistence.api.Storage;
import org.kie.kogito.persistence.api.StorageService;
import org.kie.kogito.persistence.api.query.AttributeFilter;
import org.kie.kogito.persistence.api.query.AttributeSort;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.kie.kogito.persistence.api.query.FilterCondition.EQUAL;
import static org.kie.kogito.persistence.api.query.FilterCondition.LIKE;
import static org.kie.kogito.persistence.api.query.SortDirection.DESC;

@QuarkusTest
class InfinispanStorageTest {

    @Inject
    StorageService storageService;

    @Inject
    ProtobufCacheService protobufCacheService;

    @Inject
    ObjectMapper mapper;

    @Test
    void storesQueriesAndNotifies() throws Exception {
        // Registered first so that the Travels message type named on the next line is known.
        protobufCacheService.getProtobufCache().put("travels.proto", Files.readString(Path.of("target/test-classes/protos/travels.proto")));
        Storage<String, ObjectNode> cache = storageService.getCacheWithDataFormat("travels", ObjectNode.class, "org.acme.travels.travels.Travels");
        BlockingQueue<ObjectNode> created = new LinkedBlockingQueue<>();
        // Added before any put so all three creations are caught. Notifications may come on
        // another thread, hence the blocking queue.
        cache.addObjectCreatedListener(created::add);
        String run = UUID.randomUUID().toString();
        for (String name : List.of("Ann", "Bob", "Cid")) {
            ObjectNode travel = mapper.createObjectNode().put("id", run + name);
            travel.putObject("traveller").put("firstName", name);
            // visaRequired is true for all but the middle entry, so the query should return two of
            // the three.
            travel.putObject("trip").put("city", "Paris").put("visaRequired", !name.equals("Bob"));
            cache.put(run + name, travel);
        }
        assertEquals("Bob", cache.get(run + "Bob").get("traveller").get("firstName").asText());
        List<ObjectNode> found = cache.query()
                .filter(List.of(new AttributeFilter<>("id", LIKE, run + "*"), new AttributeFilter<>("trip.visaRequired", EQUAL, true)))
                .sort(List.of(new AttributeSort("traveller.firstName", DESC))).execute();
        // The LIKE prefix keeps this run's entries and EQUAL drops the one without visa. DESC by
        // first name then reverses the insertion order of the two left.
        assertEquals(List.of("Cid", "Ann"), found.stream().map(t -> t.get("traveller").get("firstName").asText()).collect(Collectors.toList()));
        Set<String> createdIds = new HashSet<>(); // notified in no set order: each one fetches its entry
        for (int i = 0; i < 3; i++) {
            createdIds.add(created.poll(10, TimeUnit.SECONDS).get("id").asText());
        }
        assertEquals(Set.of(run + "Ann", run + "Bob", run + "Cid"), createdIds);
    }
}
