package org.kie.kogito.index.service;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import org.kie.kogito.index.DataIndexStorageService;
import org.kie.kogito.index.model.Job;
import org.kie.kogito.index.model.Milestone;
import org.kie.kogito.index.model.NodeInstance;
import org.kie.kogito.index.model.ProcessInstance;
import org.kie.kogito.index.model.UserTaskInstance;
import org.kie.kogito.persistence.api.Storage;

import static org.kie.kogito.index.event.DomainEventMapper.ID;
import static org.kie.kogito.index.event.DomainEventMapper.METADATA;
import static org.kie.kogito.index.event.DomainEventMapper.PROCESS_ID;

/** Keeps the latest state of what the events tell */
@ApplicationScoped
public class IndexingService {

    public static final String TYPE = "_type";

    @Inject
    DataIndexStorageService manager;

    /** Fields replaced; node instances and milestones merged by id with those stored */
    public void indexProcessInstance(ProcessInstance pi) {
        Storage<String, ProcessInstance> cache = manager.getProcessInstancesCache();
        ProcessInstance previous = cache.get(pi.getId());
        if (previous != null) {
            pi.setNodes(mergeById(previous.getNodes(), pi.getNodes(), NodeInstance::getId));
            pi.setMilestones(mergeById(previous.getMilestones(), pi.getMilestones(), Milestone::getId));
        }
        cache.put(pi.getId(), pi);
    }

    public void indexUserTaskInstance(UserTaskInstance ut) {
        manager.getUserTaskInstancesCache().put(ut.getId(), ut);
    }

    public void indexJob(Job job) {
        manager.getJobsCache().put(job.getId(), job);
    }

    /**
     * Merges a domain event's JSON into the stored object of its process's root type: fields replaced,
     * metadata lists merged by id.
     */
    public synchronized void indexModel(ObjectNode json) {
        String processId = json.remove(PROCESS_ID).asText();
        String type = manager.getProcessIdModelCache().get(processId);
        if (type == null) {
            throw new IllegalStateException("No domain model registered for process " + processId);
        }
        String id = json.get(ID).asText();
        Storage<String, ObjectNode> cache = manager.getDomainModelCache(processId);
        ObjectNode stored = cache.get(id);
        ObjectNode merged = stored == null ? json : merge(stored, json);
        merged.remove(TYPE);
        // the server reads the type of a JSON document from its first field
        cache.put(id, json.objectNode().put(TYPE, type).setAll(merged));
    }

    private static ObjectNode merge(ObjectNode stored, ObjectNode json) {
        ObjectNode metadata = (ObjectNode) json.remove(METADATA);
        stored.setAll(json);
        if (metadata != null) {
            JsonNode storedMetadata = stored.get(METADATA);
            if (storedMetadata instanceof ObjectNode) {
                metadata.fields().forEachRemaining(e -> {
                    JsonNode old = storedMetadata.get(e.getKey());
                    if (e.getValue().isArray() && old != null && old.isArray()) {
                        ((ObjectNode) storedMetadata).set(e.getKey(), mergeArraysById((ArrayNode) old, (ArrayNode) e.getValue()));
                    } else {
                        ((ObjectNode) storedMetadata).set(e.getKey(), e.getValue());
                    }
                });
            } else {
                stored.set(METADATA, metadata);
            }
        }
        return stored;
    }

    private static ArrayNode mergeArraysById(ArrayNode stored, ArrayNode updates) {
        Map<String, JsonNode> byId = new LinkedHashMap<>();
        stored.forEach(n -> byId.put(n.path(ID).asText(), n));
        updates.forEach(n -> byId.put(n.path(ID).asText(), n));
        ArrayNode merged = stored.arrayNode();
        merged.addAll(byId.values());
        return merged;
    }

    private static <T> List<T> mergeById(List<T> stored, List<T> updates, Function<T, String> id) {
        if (stored == null || updates == null) {
            return updates == null ? stored : updates;
        }
        Map<String, T> byId = new LinkedHashMap<>();
        stored.forEach(o -> byId.put(id.apply(o), o));
        updates.forEach(o -> byId.put(id.apply(o), o));
        return new ArrayList<>(byId.values());
    }
}
