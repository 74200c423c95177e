/*
 * Produces one protostream FileDescriptorSource for CDI with two schema files, the index schema
 * and the shared types schema, read from META-INF on the classpath. Each file is added under its
 * bare file name, and any IOException becomes an UncheckedIOException, so a read failure surfaces
 * at injection time.
 */
package org.kie.kogito.index.protobuf;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.Produces;

import org.infinispan.protostream.FileDescriptorSource;

@ApplicationScoped
public class ProtostreamProducer {

    /**
     * These names serve both as the classpath file names under META-INF and as the names under
     * which the files are registered.
     */
    public static final String KOGITO_INDEX_PROTO = "kogito-index.proto";
    public static final String KOGITO_TYPES_PROTO = "kogito-types.proto";

    /** The index model and the kogito types, which domain models import, named as the imports name them */
    @Produces
    FileDescriptorSource kogitoTypesDescriptor() {
        FileDescriptorSource source = new FileDescriptorSource();
        // Both files go into the same source, so the same registration resolves an import of
        // either one by its name.
        for (String name : new String[] { KOGITO_INDEX_PROTO, KOGITO_TYPES_PROTO }) {
            // try-with-resources closes each stream after addProtoFile has read it.
            try (InputStream content = getClass().getClassLoader().getResourceAsStream("META-INF/" + name)) {
                source.addProtoFile(name, content);
            } catch (IOException e) {
                // Unchecked so the producer method can keep a signature without throws; the CDI
                // lookup then fails with this exception.
                throw new UncheckedIOException(e);
            }
        }
        return source;
    }
}
