/*
 * Registers a password provider at startup by giving an ElytronCommonRecorder the ShutdownContext
 * that the StartupContext holds under that type's name.
 */
package io.quarkus.deployment.steps;

import io.quarkus.elytron.security.common.runtime.ElytronCommonRecorder;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class QuarkusSecurityCommonProcessor$registerPasswordProvider_152082477 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("QuarkusSecurityCommonProcessor.registerPasswordProvider");
        deploy_0(startupContext, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        ElytronCommonRecorder recorder = new ElytronCommonRecorder();
        results[0] = recorder;
        // Unlike the other keys in this document, this key is the fully qualified ShutdownContext
        // type name, so the lookup works only if the context stores the shutdown context under
        // exactly that string.
        ShutdownContext arg = (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext");
        recorder.registerPasswordProvider(arg);
    }
}
