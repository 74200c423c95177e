package org.kie.kogito.index.event;

import java.time.ZonedDateTime;

/** A CloudEvent as Kogito runtimes emit it, whose data is an index model object */
public abstract class KogitoCloudEvent<T> {

    private String id;
    private String specversion;
    private String source;
    private String type;
    /**
     * Null when the event has no time attribute; subclasses copy it into the data as is.
     */
    private ZonedDateTime time;
    /**
     * Null when the record carries no data. The deserializer drops such records before
     * completeData runs, so implementations may dereference it.
     */
    private T data;

    /** Copies the envelope attributes the index keeps (event time, source...) into the data */
    protected abstract void completeData();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSpecversion() {
        return specversion;
    }

    public void setSpecversion(String specversion) {
        this.specversion = specversion;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ZonedDateTime getTime() {
        return time;
    }

    public void setTime(ZonedDateTime time) {
        this.time = time;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
