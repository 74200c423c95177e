/*
 * Event payload fired by ProtobufService after a .proto file is accepted, pairing the schema with
 * its type, which ProtobufService sets to proto.
 */
package org.kie.kogito.persistence.api.schema;

public class SchemaRegisteredEvent {

    private final SchemaDescriptor schemaDescriptor;
    private final SchemaType schemaType;

    public SchemaRegisteredEvent(SchemaDescriptor schemaDescriptor, SchemaType schemaType) {
        this.schemaDescriptor = schemaDescriptor;
        this.schemaType = schemaType;
    }

    public SchemaDescriptor getSchemaDescriptor() {
        return schemaDescriptor;
    }

    public SchemaType getSchemaType() {
        return schemaType;
    }
}
