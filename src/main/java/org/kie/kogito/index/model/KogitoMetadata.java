/*
 * A mutable bean that pairs one timestamp with a list of process-instance summaries and a list of
 * user-task summaries. Each setter stores the reference it is given, so the caller and this object
 * share the same list.
 */
package org.kie.kogito.index.model;

import java.time.ZonedDateTime;
import java.util.List;

public class KogitoMetadata {

    /**
     * A ZonedDateTime keeps its zone, so two values for the same instant but different zones are
     * not equal under equals.
     */
    private ZonedDateTime lastUpdate;
    private List<ProcessInstanceMeta> processInstances;
    private List<UserTaskInstanceMeta> userTasks;

    public ZonedDateTime getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(ZonedDateTime lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public List<ProcessInstanceMeta> getProcessInstances() {
        return processInstances;
    }

    public void setProcessInstances(List<ProcessInstanceMeta> processInstances) {
        this.processInstances = processInstances;
    }

    public List<UserTaskInstanceMeta> getUserTasks() {
        return userTasks;
    }

    public void setUserTasks(List<UserTaskInstanceMeta> userTasks) {
        this.userTasks = userTasks;
    }
}
