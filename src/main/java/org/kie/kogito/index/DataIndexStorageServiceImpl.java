/*
 * Resolves each index cache by a fixed name through the injected StorageService. Domain caches
 * take two steps: the root message name is read from the process-id model cache, then the
 * "<processId>_domain" cache is opened with that name as its data format. For example, process
 * "travels" is served from cache "travels_domain".
 */
package org.kie.kogito.index;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

import com.fasterxml.jackson.databind.node.ObjectNode;
import org.kie.kogito.index.model.Job;
import org.kie.kogito.index.model.ProcessInstance;
import org.kie.kogito.index.model.UserTaskInstance;
import org.kie.kogito.persistence.api.Storage;
import org.kie.kogito.persistence.api.StorageService;

@ApplicationScoped
public class DataIndexStorageServiceImpl implements DataIndexStorageService {

    public static final String PROCESS_INSTANCES_CACHE = "processinstances";
    public static final String USER_TASK_INSTANCES_CACHE = "usertaskinstances";
    public static final String JOBS_CACHE = "jobs";
    public static final String PROCESS_ID_MODEL_CACHE = "processidmodel";
    public static final String DOMAIN_CACHE_SUFFIX = "_domain";

    @Inject
    StorageService storageService;

    @Override
    public Storage<String, ProcessInstance> getProcessInstancesCache() {
        return storageService.getCache(PROCESS_INSTANCES_CACHE, ProcessInstance.class);
    }

    @Override
    public Storage<String, UserTaskInstance> getUserTaskInstancesCache() {
        return storageService.getCache(USER_TASK_INSTANCES_CACHE, UserTaskInstance.class);
    }

    @Override
    public Storage<String, Job> getJobsCache() {
        return storageService.getCache(JOBS_CACHE, Job.class);
    }

    @Override
    public Storage<String, ObjectNode> getDomainModelCache(String processId) {
        // The data format comes from an entry written to the process-id model cache for this
        // process, so that entry has to exist before the domain cache is opened with the right
        // format.
        String rootType = getProcessIdModelCache().get(processId);
        return storageService.getCacheWithDataFormat(processId + DOMAIN_CACHE_SUFFIX, ObjectNode.class, rootType);
    }

    @Override
    public Storage<String, String> getProcessIdModelCache() {
        return storageService.getCache(PROCESS_ID_MODEL_CACHE);
    }
}
