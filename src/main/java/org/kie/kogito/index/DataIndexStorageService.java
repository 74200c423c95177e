package org.kie.kogito.index;

import com.fasterxml.jackson.databind.node.ObjectNode;
import org.kie.kogito.index.model.Job;
import org.kie.kogito.index.model.ProcessInstance;
import org.kie.kogito.index.model.UserTaskInstance;
import org.kie.kogito.persistence.api.Storage;

/**
 * Typed access to the index caches, each keyed by a String id. There is one domain cache per
 * process; the other caches are shared by all processes.
 */
public interface DataIndexStorageService {

    Storage<String, ProcessInstance> getProcessInstancesCache();

    Storage<String, UserTaskInstance> getUserTaskInstancesCache();

    Storage<String, Job> getJobsCache();

    /** The domain objects of a process, as JSON, in the cache named after the process id */
    Storage<String, ObjectNode> getDomainModelCache(String processId);

    /** process id to the full name of its domain model's root message */
    Storage<String, String> getProcessIdModelCache();
}
