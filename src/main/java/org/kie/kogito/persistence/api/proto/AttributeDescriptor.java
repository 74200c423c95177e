package org.kie.kogito.persistence.api.proto;

public class AttributeDescriptor {

    private final String name;
    private final String typeName;

    public AttributeDescriptor(String name, String typeName) {
        this.name = name;
        this.typeName = typeName;
    }

    public String getName() {
        return name;
    }

    /**
     * java.lang.String, java.lang.Integer, java.lang.Long, java.lang.Boolean, java.lang.Double, java.util.Date
     * for scalars, else the full name of another message.
     */
    public String getTypeName() {
        return typeName;
    }
}
