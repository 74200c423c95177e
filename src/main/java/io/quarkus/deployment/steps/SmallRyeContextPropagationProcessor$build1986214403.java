/*
 * Configures context propagation at runtime. One SmallRyeContextPropagationRecorder receives the
 * ExecutorService stored under "proxykey32" twice: first through configureRuntime, then through
 * initializeManagedExecutor, whose result is published under "proxykey46". The Mutiny initExecutor
 * task reads the same key, so both tasks use one shared executor value.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;

import java.util.concurrent.ExecutorService;

public class SmallRyeContextPropagationProcessor$build1986214403 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.build");
        deploy_0(startupContext, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        SmallRyeContextPropagationRecorder recorder = new SmallRyeContextPropagationRecorder();
        results[0] = recorder;
        // configureRuntime runs before initializeManagedExecutor, and each call looks the executor
        // up again from the context.
        recorder.configureRuntime((ExecutorService) context.getValue("proxykey32"));
        context.putValue("proxykey46",
                recorder.initializeManagedExecutor((ExecutorService) context.getValue("proxykey32")));
    }
}
