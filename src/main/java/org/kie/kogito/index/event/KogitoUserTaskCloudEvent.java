/*
 * Copies the event time and source onto the user task instance as its lastUpdate and endpoint.
 */
package org.kie.kogito.index.event;

import org.kie.kogito.index.model.UserTaskInstance;

public class KogitoUserTaskCloudEvent extends KogitoCloudEvent<UserTaskInstance> {

    @Override
    protected void completeData() {
        getData().setLastUpdate(getTime());
        getData().setEndpoint(getSource());
    }
}
