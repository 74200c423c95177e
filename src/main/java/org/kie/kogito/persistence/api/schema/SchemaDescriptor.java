/*
 * Carries one registered schema: its file name, its full text and the process it describes.
 * ProtobufService builds one for each accepted .proto file and sends it inside a
 * SchemaRegisteredEvent.
 */
package org.kie.kogito.persistence.api.schema;

public class SchemaDescriptor {

    private final String name;
    private final String schemaContent;
    private final ProcessDescriptor processDescriptor;

    public SchemaDescriptor(String name, String schemaContent, ProcessDescriptor processDescriptor) {
        this.name = name;
        this.schemaContent = schemaContent;
        this.processDescriptor = processDescriptor;
    }

    public String getName() {
        return name;
    }

    public String getSchemaContent() {
        return schemaContent;
    }

    public ProcessDescriptor getProcessDescriptor() {
        return processDescriptor;
    }
}
