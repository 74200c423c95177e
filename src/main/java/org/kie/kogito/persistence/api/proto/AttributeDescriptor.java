package org.kie.kogito.persistence.api.proto;

public class AttributeDescriptor {

    private final String name;
    private final String typeName;
    private final boolean repeated;

    /**
     * Describes a single value, not a list.
     */
    public AttributeDescriptor(String name, String typeName) {
        this(name, typeName, false);
    }

    /**
     * All fields are final, so a descriptor never changes after construction.
     */
    public AttributeDescriptor(String name, String typeName, boolean repeated) {
        this.name = name;
        this.typeName = typeName;
        this.repeated = repeated;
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

    /** True for a list of values (a repeated protobuf field) */
    public boolean isRepeated() {
        return repeated;
    }
}
