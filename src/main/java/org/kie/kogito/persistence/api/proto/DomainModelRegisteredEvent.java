/*
 * An immutable event that carries a process id, the descriptor of that process's main domain type,
 * and descriptors of the other types it uses.
 */
package org.kie.kogito.persistence.api.proto;

import java.util.List;

public class DomainModelRegisteredEvent {

    private final String processId;
    private final DomainDescriptor domainDescriptor;
    /**
     * Kept apart from the main descriptor, so consumers can tell the root type from the types it
     * refers to; the list is stored as given.
     */
    private final List<DomainDescriptor> additionalTypes;

    public DomainModelRegisteredEvent(String processId, DomainDescriptor domainDescriptor, List<DomainDescriptor> additionalTypes) {
        this.processId = processId;
        this.domainDescriptor = domainDescriptor;
        this.additionalTypes = additionalTypes;
    }

    public String getProcessId() {
        return processId;
    }

    public DomainDescriptor getDomainDescriptor() {
        return domainDescriptor;
    }

    public List<DomainDescriptor> getAdditionalTypes() {
        return additionalTypes;
    }
}
