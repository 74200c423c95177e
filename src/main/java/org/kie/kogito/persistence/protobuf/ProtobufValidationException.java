package org.kie.kogito.persistence.protobuf;

/** A domain model file was refused; the message gives the reason */
public class ProtobufValidationException extends Exception {

    /**
     * Checked, so every caller must handle or declare a refused file.
     */
    public ProtobufValidationException(String message) {
        super(message);
    }
}
