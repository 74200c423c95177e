/*
 * Names a schema's format; ProtobufService uses the string proto.
 */
package org.kie.kogito.persistence.api.schema;

public class SchemaType {

    private final String type;

    public SchemaType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
