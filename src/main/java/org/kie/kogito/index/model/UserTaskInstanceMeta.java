/*
 * Summary fields of a user task: identity, description, priority, owning process instance, state,
 * owner, the user and group sets for admins, potential owners and exclusions, start and completion
 * times, a reference name and a last-update time. UserTaskInstance extends it with the task data.
 * Each setter stores the value as given, with no checks.
 */
package org.kie.kogito.index.model;

import java.time.ZonedDateTime;
import java.util.Set;

public class UserTaskInstanceMeta {

    /**
     * The key indexUserTaskInstance writes under; a second task with the same id replaces the
     * first.
     */
    private String id;
    private String description;
    private String name;
    /**
     * Kept as free text, so any ordering of priorities depends on the strings themselves.
     */
    private String priority;
    /**
     * A plain string; nothing here ensures it matches a stored ProcessInstanceMeta id.
     */
    private String processInstanceId;
    /**
     * A string here, unlike the Integer state of ProcessInstanceMeta, so the two state kinds
     * cannot be compared directly.
     */
    private String state;
    private String actualOwner;
    /**
     * Each group or user collection is a Set, so duplicate names collapse to one; the setters keep
     * the caller's set reference.
     */
    private Set<String> adminGroups;
    private Set<String> adminUsers;
    /**
     * Completed and started are independent, and nothing checks their order or that a completed
     * task has a start time.
     */
    private ZonedDateTime completed;
    private ZonedDateTime started;
    private Set<String> excludedUsers;
    private Set<String> potentialGroups;
    private Set<String> potentialUsers;
    private String referenceName;
    /**
     * Set on its own, separate from completed and started.
     */
    private ZonedDateTime lastUpdate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public void setProcessInstanceId(String processInstanceId) {
        this.processInstanceId = processInstanceId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getActualOwner() {
        return actualOwner;
    }

    public void setActualOwner(String actualOwner) {
        this.actualOwner = actualOwner;
    }

    public Set<String> getAdminGroups() {
        return adminGroups;
    }

    public void setAdminGroups(Set<String> adminGroups) {
        this.adminGroups = adminGroups;
    }

    public Set<String> getAdminUsers() {
        return adminUsers;
    }

    public void setAdminUsers(Set<String> adminUsers) {
        this.adminUsers = adminUsers;
    }

    public ZonedDateTime getCompleted() {
        return completed;
    }

    public void setCompleted(ZonedDateTime completed) {
        this.completed = completed;
    }

    public ZonedDateTime getStarted() {
        return started;
    }

    public void setStarted(ZonedDateTime started) {
        this.started = started;
    }

    public Set<String> getExcludedUsers() {
        return excludedUsers;
    }

    public void setExcludedUsers(Set<String> excludedUsers) {
        this.excludedUsers = excludedUsers;
    }

    public Set<String> getPotentialGroups() {
        return potentialGroups;
    }

    public void setPotentialGroups(Set<String> potentialGroups) {
        this.potentialGroups = potentialGroups;
    }

    public Set<String> getPotentialUsers() {
        return potentialUsers;
    }

    public void setPotentialUsers(Set<String> potentialUsers) {
        this.potentialUsers = potentialUsers;
    }

    public String getReferenceName() {
        return referenceName;
    }

    public void setReferenceName(String referenceName) {
        this.referenceName = referenceName;
    }

    public ZonedDateTime getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(ZonedDateTime lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
