package org.kie.kogito.persistence.api.schema;

/**
 * ProtobufService builds this from the file options kogito_id and kogito_model.
 */
public class ProcessDescriptor {

    private final String processId;
    private final String processType;

    public ProcessDescriptor(String processId, String processType) {
        this.processId = processId;
        this.processType = processType;
    }

    public String getProcessId() {
        return processId;
    }

    /** The full name of the root message of the process's domain model */
    public String getProcessType() {
        return processType;
    }
}
