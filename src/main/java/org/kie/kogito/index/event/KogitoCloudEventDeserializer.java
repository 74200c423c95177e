package org.kie.kogito.index.event;

import java.io.IOException;
import java.time.ZonedDateTime;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.apache.kafka.common.serialization.Deserializer;
import org.kie.kogito.index.json.ObjectMapperProducer;
import org.kie.kogito.index.model.NodeInstance;
import org.kie.kogito.index.model.ProcessInstance;
import org.kie.kogito.index.model.ProcessInstanceError;
import org.kie.kogito.index.model.ProcessInstanceMeta;
import org.kie.kogito.index.model.UserTaskInstanceMeta;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads a Kafka record value as a Kogito CloudEvent. A record that is not valid JSON or has no data
 * is logged and read as null, so the consumer skips it.
 */
public abstract class KogitoCloudEventDeserializer<T extends KogitoCloudEvent<?>> implements Deserializer<T> {

    private static final Logger LOGGER = LoggerFactory.getLogger(KogitoCloudEventDeserializer.class);

    /** The runtimes' event field names that differ from the index model's */
    static final ObjectMapper MAPPER = new ObjectMapperProducer().objectMapper()
            .addMixIn(ProcessInstanceMeta.class, ProcessInstanceMetaMixin.class)
            .addMixIn(NodeInstance.class, NodeInstanceMixin.class)
            .addMixIn(ProcessInstanceError.class, ProcessInstanceErrorMixin.class)
            .addMixIn(UserTaskInstanceMeta.class, UserTaskInstanceMetaMixin.class)
            .addMixIn(ProcessInstance.class, ProcessInstanceMixin.class);

    private final Class<T> type;

    /**
     * type is the concrete event class Jackson reads the record into.
     */
    protected KogitoCloudEventDeserializer(Class<T> type) {
        this.type = type;
    }

    @Override
    public T deserialize(String topic, byte[] data) {
        // A null value, such as a tombstone record, is returned as null without logging.
        if (data == null) {
            return null;
        }
        try {
            // readValue returns null for a JSON null literal, which is why event itself is
            // checked.
            T event = MAPPER.readValue(data, type);
            if (event == null || event.getData() == null) {
                // The whole record is logged, decoded with the platform default charset.
                LOGGER.error("Skipping a record of topic {} without data: {}", topic, new String(data));
                return null;
            }
            // Reached only for events with data, so subclasses can rely on getData.
            event.completeData();
            return event;
        } catch (IOException e) {
            // Only the parser message is logged. The record is dropped instead of failing the
            // consumer.
            LOGGER.error("Skipping a record of topic {} that is not a valid {}: {}", topic, type.getSimpleName(), e.getMessage());
            return null;
        }
    }

    /**
     * A mixin method applies only while its signature matches a model setter. If a setter is
     * renamed without its mixin, that field silently stops being read.
     */
    abstract static class ProcessInstanceMetaMixin {
        @JsonProperty("parentInstanceId")
        abstract void setParentProcessInstanceId(String id);

        @JsonProperty("rootInstanceId")
        abstract void setRootProcessInstanceId(String id);

        @JsonProperty("startDate")
        abstract void setStart(ZonedDateTime date);

        @JsonProperty("endDate")
        abstract void setEnd(ZonedDateTime date);
    }

    abstract static class ProcessInstanceMixin {
        @JsonProperty("nodeInstances")
        abstract void setNodes(List<NodeInstance> nodes);
    }

    abstract static class NodeInstanceMixin {
        @JsonProperty("nodeName")
        abstract void setName(String name);

        @JsonProperty("nodeType")
        abstract void setType(String type);

        @JsonProperty("triggerTime")
        abstract void setEnter(ZonedDateTime date);

        @JsonProperty("leaveTime")
        abstract void setExit(ZonedDateTime date);

        @JsonProperty("nodeDefinitionId")
        abstract void setDefinitionId(String id);
    }

    abstract static class ProcessInstanceErrorMixin {
        @JsonProperty("errorMessage")
        abstract void setMessage(String message);
    }

    abstract static class UserTaskInstanceMetaMixin {
        @JsonProperty("taskName")
        abstract void setName(String name);

        @JsonProperty("taskDescription")
        abstract void setDescription(String description);

        @JsonProperty("taskPriority")
        abstract void setPriority(String priority);

        /**
         * Task metadata reads startDate into setStarted, while process metadata reads it into
         * setStart.
         */
        @JsonProperty("startDate")
        abstract void setStarted(ZonedDateTime date);

        @JsonProperty("completeDate")
        abstract void setCompleted(ZonedDateTime date);
    }
}
