/*
 * Builds the ObjectNode stored for a domain object from a process or user-task event. Process
 * variables are copied in first (process events only), then id and processId are set to those of
 * the root instance. A metadata object then receives the event time and a one-element array
 * holding a summary of the instance. Each summary is made by writing the model object through its
 * narrower meta type and reading the bytes back as a tree.
 */
package org.kie.kogito.index.event;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.ZonedDateTime;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.ObjectNode;
import org.kie.kogito.index.json.ObjectMapperProducer;
import org.kie.kogito.index.model.ProcessInstance;
import org.kie.kogito.index.model.ProcessInstanceMeta;
import org.kie.kogito.index.model.UserTaskInstance;
import org.kie.kogito.index.model.UserTaskInstanceMeta;

/**
 * Maps events to the JSON of a domain object: id and processId of the root process instance, the
 * process variables, and metadata with the instance summaries. Dates are epoch millis, as stored.
 */
public final class DomainEventMapper {

    public static final String ID = "id";
    public static final String PROCESS_ID = "processId";
    public static final String METADATA = "metadata";
    public static final String PROCESS_INSTANCES = "processInstances";
    public static final String USER_TASKS = "userTasks";
    public static final String LAST_UPDATE = "lastUpdate";

    /**
     * Dates are written as numeric millisecond timestamps and null fields are dropped, so
     * summaries hold epoch millis and leave out unset attributes.
     */
    private static final ObjectMapper MAPPER = new ObjectMapperProducer().objectMapper()
            .enable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
            .disable(SerializationFeature.WRITE_DATE_TIMESTAMPS_AS_NANOSECONDS)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL);

    private DomainEventMapper() {
    }

    public static ObjectNode toDomainJson(KogitoProcessCloudEvent event) {
        ProcessInstance pi = event.getData();
        ObjectNode json = MAPPER.createObjectNode();
        if (pi.getVariables() instanceof ObjectNode) {
            // Variables go in first, so the id, processId and metadata keys written afterwards
            // overwrite any variable with the same name.
            json.setAll((ObjectNode) pi.getVariables());
        }
        root(json, pi.getRootProcessInstanceId(), pi.getId(), pi.getRootProcessId(), pi.getProcessId());
        metadata(json, event.getTime()).putArray(PROCESS_INSTANCES).add(toTree(pi, ProcessInstanceMeta.class));
        return json;
    }

    public static ObjectNode toDomainJson(KogitoUserTaskCloudEvent event) {
        UserTaskInstance ut = event.getData();
        ObjectNode json = MAPPER.createObjectNode();
        // A user task falls back to its process instance id, not its own id, so a task event lands
        // on the same domain object as the process that owns it.
        root(json, ut.getRootProcessInstanceId(), ut.getProcessInstanceId(), ut.getRootProcessId(), ut.getProcessId());
        metadata(json, event.getTime()).putArray(USER_TASKS).add(toTree(ut, UserTaskInstanceMeta.class));
        return json;
    }

    private static void root(ObjectNode json, String rootId, String id, String rootProcessId, String processId) {
        // A subprocess event is indexed under its root: rootId "r1" with id "c7" gives id "r1",
        // while a top-level instance with no root id keeps its own id.
        json.put(ID, rootId == null ? id : rootId);
        json.put(PROCESS_ID, rootProcessId == null ? processId : rootProcessId);
    }

    private static ObjectNode metadata(ObjectNode json, ZonedDateTime time) {
        ObjectNode metadata = json.putObject(METADATA);
        if (time != null) {
            metadata.put(LAST_UPDATE, time.toInstant().toEpochMilli());
        }
        return metadata;
    }

    /** The summary fields only: the value written as its supertype */
    private static JsonNode toTree(Object value, Class<?> summaryType) {
        try {
            // The byte round trip applies MAPPER's date and null settings and yields a JsonNode;
            // an IOException is rethrown as UncheckedIOException.
            return MAPPER.readTree(MAPPER.writerFor(summaryType).writeValueAsBytes(value));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
