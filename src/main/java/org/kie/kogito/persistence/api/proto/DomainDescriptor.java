/*
 * An immutable pair of a protobuf message name and its list of attribute descriptors.
 */
package org.kie.kogito.persistence.api.proto;

import java.util.List;

public class DomainDescriptor {

    private final String typeName;
    private final List<AttributeDescriptor> attributes;

    public DomainDescriptor(String typeName, List<AttributeDescriptor> attributes) {
        this.typeName = typeName;
        // The list is stored by reference, so changes made to it by the caller show through
        // getAttributes.
        this.attributes = attributes;
    }

    /** The full protobuf message name, e.g. org.acme.travels.travels.Travels */
    public String getTypeName() {
        return typeName;
    }

    public List<AttributeDescriptor> getAttributes() {
        return attributes;
    }
}
