/*
 * A full process instance: the summary fields it inherits plus variables, nodes, milestones, an
 * error and a set of addons. IndexingService stores the whole object by id on each update, but
 * merges the node and milestone lists with the stored ones by id.
 */
package org.kie.kogito.index.model;

import java.util.List;
import java.util.Set;

import com.fasterxml.jackson.databind.JsonNode;

public class ProcessInstance extends ProcessInstanceMeta {

    /**
     * Held as a Jackson tree, so variables of any shape fit without a fixed Java type.
     */
    private JsonNode variables;
    /**
     * When an update carries null here, indexProcessInstance keeps the list that is already
     * stored.
     */
    private List<NodeInstance> nodes;
    private List<Milestone> milestones;
    private ProcessInstanceError error;
    /**
     * A Set, so an addon name given twice is kept once.
     */
    private Set<String> addons;

    public JsonNode getVariables() {
        return variables;
    }

    public void setVariables(JsonNode variables) {
        this.variables = variables;
    }

    public List<NodeInstance> getNodes() {
        return nodes;
    }

    public void setNodes(List<NodeInstance> nodes) {
        this.nodes = nodes;
    }

    public List<Milestone> getMilestones() {
        return milestones;
    }

    public void setMilestones(List<Milestone> milestones) {
        this.milestones = milestones;
    }

    public ProcessInstanceError getError() {
        return error;
    }

    public void setError(ProcessInstanceError error) {
        this.error = error;
    }

    public Set<String> getAddons() {
        return addons;
    }

    public void setAddons(Set<String> addons) {
        this.addons = addons;
    }
}
