/*
 * Carries a process instance event plus its kogitoAddons attribute. completeData copies the event
 * time and source onto the instance as lastUpdate and endpoint, and turns the comma-separated
 * addon list into a set.
 */
package org.kie.kogito.index.event;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.kie.kogito.index.model.ProcessInstance;

public class KogitoProcessCloudEvent extends KogitoCloudEvent<ProcessInstance> {

    private String kogitoAddons;

    public String getKogitoAddons() {
        return kogitoAddons;
    }

    public void setKogitoAddons(String kogitoAddons) {
        this.kogitoAddons = kogitoAddons;
    }

    @Override
    protected void completeData() {
        ProcessInstance pi = getData();
        pi.setLastUpdate(getTime());
        pi.setEndpoint(getSource());
        // For example, " jobs, ,prometheus,jobs" gives [jobs, prometheus] in first-seen order:
        // items are trimmed, empty ones are dropped and duplicates are merged. A null or blank
        // value leaves the instance's addons untouched.
        if (kogitoAddons != null && !kogitoAddons.isBlank()) {
            Set<String> addons = Arrays.stream(kogitoAddons.split(",")).map(String::trim)
                    .filter(s -> !s.isEmpty()).collect(Collectors.toCollection(LinkedHashSet::new));
            pi.setAddons(addons);
        }
    }
}
