/*
 * Builds a map from a configuration property name to the set of type names expected for it, and
 * passes the map to ConfigRecorder.validateConfigProperties. One property is registered, with
 * java.lang.String as its only type. Nothing is published back to the context.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ConfigRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class ConfigBuildStep$validateConfigProperties1249763973 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ConfigBuildStep.validateConfigProperties");
        deploy_0(context,
        		new Object[5]);
    }

    public void deploy_0(StartupContext context,
            Object[] locals) {
        Object temp0;
        locals[3] = new HashMap();
        locals[1] = new HashSet();
        temp0 = locals[1];
        ((Collection) temp0).add("java.lang.String");
        locals[2] = temp0;
        temp0 = locals[3];
        ((Map) temp0).put("kogito.persistence.type", locals[2]);
        locals[4] = temp0;
        locals[0] = new ConfigRecorder();
        temp0 = locals[4];
        ((ConfigRecorder) locals[0]).validateConfigProperties((Map) temp0);
    }
}
