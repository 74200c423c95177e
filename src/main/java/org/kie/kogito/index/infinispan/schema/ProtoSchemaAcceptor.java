/*
 * Decides whether a registered schema is loaded here: only a schema of type proto, and only when
 * the configured persistence type is infinispan.
 */
package org.kie.kogito.index.infinispan.schema;

import javax.enterprise.context.ApplicationScoped;

import org.eclipse.microprofile.config.inject.ConfigProperty;
import org.kie.kogito.persistence.api.schema.SchemaType;

/** Accepts protobuf schemas when the storage is Infinispan */
@ApplicationScoped
public class ProtoSchemaAcceptor {

    public static final String PROTO_SCHEMA_TYPE = "proto";

    @ConfigProperty(name = "kogito.persistence.type")
    String storageType;

    public boolean accept(SchemaType type) {
        // A null type is refused, and both string comparisons are case-sensitive.
        return "infinispan".equals(storageType) && type != null && PROTO_SCHEMA_TYPE.equals(type.getType());
    }
}
