/*
 * Summary fields shared by process instances: ids, process name, numeric state, business key,
 * endpoint, roles, start and end times, links to the root and parent instances, and a last-update
 * time. ProcessInstance extends it with the detailed data. Each setter stores the value as given,
 * with no checks, and each field may be null.
 */
package org.kie.kogito.index.model;

import java.time.ZonedDateTime;
import java.util.Set;

public class ProcessInstanceMeta {

    /**
     * The key under which indexProcessInstance reads the previous version and then writes the new
     * one, so it must be set before indexing.
     */
    private String id;
    private String processId;
    private String processName;
    /**
     * A boxed Integer, so the state can be absent; unboxing a null state throws
     * NullPointerException.
     */
    private Integer state;
    private String businessKey;
    private String endpoint;
    /**
     * A Set, so a role given twice is held once; the setter keeps the caller's set itself.
     */
    private Set<String> roles;
    private ZonedDateTime start;
    /**
     * Unlike start, this can stay null while nothing sets it; the class never checks that start
     * comes before end.
     */
    private ZonedDateTime end;
    /**
     * The root and parent ids are plain strings; nothing here checks that they name stored
     * instances.
     */
    private String rootProcessInstanceId;
    private String rootProcessId;
    private String parentProcessInstanceId;
    /**
     * Kept apart from any timestamp in KogitoMetadata; the two are set on their own.
     */
    private ZonedDateTime lastUpdate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public Set<String> getRoles() {
        return roles;
    }

    public void setRoles(Set<String> roles) {
        this.roles = roles;
    }

    public ZonedDateTime getStart() {
        return start;
    }

    public void setStart(ZonedDateTime start) {
        this.start = start;
    }

    public ZonedDateTime getEnd() {
        return end;
    }

    public void setEnd(ZonedDateTime end) {
        this.end = end;
    }

    public String getRootProcessInstanceId() {
        return rootProcessInstanceId;
    }

    public void setRootProcessInstanceId(String rootProcessInstanceId) {
        this.rootProcessInstanceId = rootProcessInstanceId;
    }

    public String getRootProcessId() {
        return rootProcessId;
    }

    public void setRootProcessId(String rootProcessId) {
        this.rootProcessId = rootProcessId;
    }

    public String getParentProcessInstanceId() {
        return parentProcessInstanceId;
    }

    public void setParentProcessInstanceId(String parentProcessInstanceId) {
        this.parentProcessInstanceId = parentProcessInstanceId;
    }

    public ZonedDateTime getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(ZonedDateTime lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
