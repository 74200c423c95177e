/*
 * Hands an executor to the Mutiny runtime at startup. deploy names the step on the shared
 * StartupContext, then deploy_0 builds a MutinyInfrastructure and passes it the ExecutorService
 * that an earlier task stored under "proxykey32".
 */
package io.quarkus.deployment.steps;

import io.quarkus.mutiny.runtime.MutinyInfrastructure;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.concurrent.ExecutorService;

public class MutinyProcessor$initExecutor906198305 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("MutinyProcessor.initExecutor");
        deploy_0(startupContext, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        MutinyInfrastructure recorder = new MutinyInfrastructure();
        results[0] = recorder;
        // The cast requires an earlier task to have stored an ExecutorService under this key
        // before this task runs.
        ExecutorService executor = (ExecutorService) context.getValue("proxykey32");
        recorder.configureMutinyInfrastructure(executor);
    }
}
