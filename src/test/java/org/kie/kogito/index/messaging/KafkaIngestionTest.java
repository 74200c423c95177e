/*
 * Each test publishes JSON samples from /events resources to the Kafka topics through its own
 * producer. Because ingestion is asynchronous, it then polls the injected DataIndexStorageService
 * until the consumed data shows up. The fixed ids in the samples are rewritten to random
 * per-instance ones, so each test sees only its own records. The tests cover three cases: merging
 * a second process-instance event into the stored one, feeding the travels domain document from
 * process and user-task events, and storing task and job events.
 */
package org.kie.kogito.index.messaging;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.inject.Inject;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import io.quarkus.test.junit.QuarkusTest;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.kie.kogito.index.DataIndexStorageService;
import org.kie.kogito.index.model.Job;
import org.kie.kogito.index.model.NodeInstance;
import org.kie.kogito.index.model.ProcessInstance;
import org.kie.kogito.index.model.UserTaskInstance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

/** Sample events published to the real Kafka broker end up in Infinispan */
@QuarkusTest
class KafkaIngestionTest {

    /**
     * Ids as written in the sample files. sample() and the job test replace them with per-test
     * values.
     */
    static final String SAMPLE_PI = "c2fa6ba0-4c7a-4e4b-9dd5-6b2cd2b2e3f1";
    static final String SAMPLE_TASK = "7e3f0b6a-2d4c-4a8e-b1f9-0c5d6e7f8a91";
    static final String SAMPLE_JOB = "job-1-c2fa6ba0";
    static final ObjectMapper MAPPER = new ObjectMapper();
    /**
     * Shared by all tests, opened once before them and closed after them by the static JUnit
     * hooks.
     */
    static KafkaProducer<String, String> producer;

    @Inject
    DataIndexStorageService storage;

    @Inject
    ReactiveMessagingEventConsumer consumer;

    final String pi = UUID.randomUUID().toString();
    final String task = UUID.randomUUID().toString();

    @BeforeAll
    static void connect() {
        // A plain client against a broker on the local default Kafka port, with string keys and
        // values.
        producer = new KafkaProducer<>(Map.of(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, "127.0.0.1:9092"),
                new StringSerializer(), new StringSerializer());
    }

    @AfterAll
    static void disconnect() {
        producer.close();
    }

    @Test
    void processInstanceEventsMergeAndFeedDomainData() throws Exception {
        send("kogito-processinstances-events", "not json"); // skipped, the channel goes on
        ObjectNode event = sample("process-instance-event.json");
        send("kogito-processinstances-events", event.toString());
        // The first event creates the instance, so this waits only for its presence.
        ProcessInstance stored = await(() -> storage.getProcessInstancesCache().get(pi), p -> p != null);
        assertEquals("http://localhost:8080/travels", stored.getEndpoint());
        assertTrue(stored.getAddons().contains("jobs-management"));
        assertEquals("Start", stored.getNodes().get(0).getName());
        assertEquals("Ada", stored.getVariables().at("/traveller/firstName").asText());

        // the user task node is left and a new one entered, the milestone completed
        ObjectNode data = (ObjectNode) event.get("data");
        ArrayNode nodes = (ArrayNode) data.get("nodeInstances");
        // The second event reuses the same JSON with the first node dropped. The stored instance
        // is still expected to hold three nodes: the dropped one, the updated one and the new End.
        // The nodes are therefore merged with those already stored.
        nodes.remove(0);
        ((ObjectNode) nodes.get(0)).put("leaveTime", "2026-12-01T10:16:00.000+01:00");
        nodes.addObject().put("id", "node-3").put("nodeName", "End").put("triggerTime", "2026-12-01T10:16:00.000+01:00");
        ((ObjectNode) data.get("milestones").get(0)).put("status", "COMPLETED");
        data.put("state", 2);
        send("kogito-processinstances-events", event.toString());
        // The instance already exists, so this waits on the new state rather than on presence.
        stored = await(() -> storage.getProcessInstancesCache().get(pi), p -> p.getState() == 2);
        assertEquals(3, stored.getNodes().size());
        NodeInstance left = stored.getNodes().get(1);
        // leaveTime 10:16 at +01:00 is 09:16 UTC, compared as epoch milliseconds.
        assertEquals(1796116560000L, left.getExit().toInstant().toEpochMilli());
        assertEquals("COMPLETED", stored.getMilestones().get(0).getStatus());

        send("kogito-usertaskinstances-events", sample("user-task-instance-event.json").toString());
        // Waits until both the task and the process state 2 have reached the domain document,
        // since they arrive through different events.
        ObjectNode travel = await(() -> storage.getDomainModelCache("travels").get(pi),
                t -> t != null && t.at("/metadata/userTasks").size() == 1 && t.at("/metadata/processInstances/0/state").asInt() == 2);
        assertEquals("Ada", travel.at("/traveller/firstName").asText());
        // Two process events still leave one processInstances entry, so the second updates the
        // entry instead of adding another.
        assertEquals(1, travel.at("/metadata/processInstances").size());
        assertEquals(task, travel.at("/metadata/userTasks/0/id").asText());
    }

    @Test
    void userTaskAndJobEventsAreStored() throws Exception {
        send("kogito-usertaskinstances-events", sample("user-task-instance-event.json").toString());
        String job = pi + "-job";
        // sample() rewrites only the instance and task ids, so the job id is made unique here by
        // replacement on the raw JSON.
        send("kogito-jobs-events", sample("job-event.json").toString().replace(SAMPLE_JOB, job));
        UserTaskInstance ut = await(() -> storage.getUserTaskInstancesCache().get(task), t -> t != null);
        assertEquals("ConfirmTravel", ut.getName());
        assertEquals(pi, ut.getProcessInstanceId());
        assertEquals("jdoe", ut.getPotentialUsers().iterator().next());
        Job stored = await(() -> storage.getJobsCache().get(job), j -> j != null);
        assertEquals("SCHEDULED", stored.getStatus());
        assertEquals(pi, stored.getProcessInstanceId());
    }

    @Test
    void domainDataOfAnUnknownProcessIsSkipped() throws Exception {
        ObjectNode json = MAPPER.createObjectNode().put("id", pi).put("processId", "unknown-" + pi);
        // The future completing within 10 s without an exception is the whole check. A document
        // whose processId has no domain model must not fail the consumer.
        consumer.sendMessage(json).get(10, TimeUnit.SECONDS);
    }

    ObjectNode sample(String name) throws IOException {
        try (InputStream in = getClass().getResourceAsStream("/events/" + name)) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The fixed ids are replaced in the text before parsing, so every occurrence in the
            // sample, however nested, is rewritten.
            return (ObjectNode) MAPPER.readTree(json.replace(SAMPLE_PI, pi).replace(SAMPLE_TASK, task));
        }
    }

    static void send(String topic, String value) throws Exception {
        // Blocks until the broker acknowledges the record or 10 s pass, so a failed send fails the
        // test.
        producer.send(new ProducerRecord<>(topic, value)).get(10, TimeUnit.SECONDS);
    }

    /**
     * Polls every 100 ms, up to 300 times, about 30 s in all. read may return null, so done must
     * accept null. On timeout, fail throws and nothing is returned.
     */
    static <T> T await(Supplier<T> read, Predicate<T> done) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            T value = read.get();
            if (done.test(value)) {
                return value;
            }
            Thread.sleep(100);
        }
        return fail("not indexed in time");
    }
}
