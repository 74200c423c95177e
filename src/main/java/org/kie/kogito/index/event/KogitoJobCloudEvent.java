package org.kie.kogito.index.event;

import org.kie.kogito.index.model.Job;

/**
 * Event time and source are not copied into a job; its data is used as read.
 */
public class KogitoJobCloudEvent extends KogitoCloudEvent<Job> {

    @Override
    protected void completeData() {
        // a job event carries all its fields in its data
    }
}
