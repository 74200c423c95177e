/*
 * Hands the ExecutorService stored under "proxykey32" in the StartupContext to
 * ArcRecorder.initExecutor. A task that ran earlier has to have stored it, and the cast fails with
 * ClassCastException if another type is there.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.concurrent.ExecutorService;

public class ArcProcessor$setupExecutor_1831044820 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ArcProcessor.setupExecutor");
        deploy_0(context,
        		new Object[1]);
    }

    public void deploy_0(StartupContext context,
            Object[] locals) {
        locals[0] = new ArcRecorder();
        Object temp0 = context.getValue("proxykey32");
        ((ArcRecorder) locals[0]).initExecutor((ExecutorService) temp0);
    }
}
