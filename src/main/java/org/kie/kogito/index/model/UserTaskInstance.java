/*
 * A full user task: the summary fields it inherits plus inputs and outputs as JSON trees, process
 * ids, root ids and an endpoint. These process and root fields are declared here, not inherited
 * from ProcessInstanceMeta. indexUserTaskInstance stores the whole object by id and replaces any
 * earlier version without merging.
 */
package org.kie.kogito.index.model;

import com.fasterxml.jackson.databind.JsonNode;

public class UserTaskInstance extends UserTaskInstanceMeta {

    /**
     * Inputs and outputs are Jackson trees, so task data of any shape fits without a fixed Java
     * type.
     */
    private JsonNode inputs;
    private JsonNode outputs;
    /**
     * A plain string; nothing here checks that it matches the process of the task's process
     * instance.
     */
    private String processId;
    private String rootProcessId;
    private String rootProcessInstanceId;
    private String endpoint;

    public JsonNode getInputs() {
        return inputs;
    }

    public void setInputs(JsonNode inputs) {
        this.inputs = inputs;
    }

    public JsonNode getOutputs() {
        return outputs;
    }

    public void setOutputs(JsonNode outputs) {
        this.outputs = outputs;
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getRootProcessId() {
        return rootProcessId;
    }

    public void setRootProcessId(String rootProcessId) {
        this.rootProcessId = rootProcessId;
    }

    public String getRootProcessInstanceId() {
        return rootProcessInstanceId;
    }

    public void setRootProcessInstanceId(String rootProcessInstanceId) {
        this.rootProcessInstanceId = rootProcessInstanceId;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }
}
