/*
 * Creates the metric registries at startup by handing a SmallRyeMetricsRecorder the BeanContainer
 * stored under "proxykey87".
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.metrics.runtime.SmallRyeMetricsRecorder;

public class SmallRyeMetricsProcessor$build1733216629 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SmallRyeMetricsProcessor.build");
        deploy_0(startupContext, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        SmallRyeMetricsRecorder recorder = new SmallRyeMetricsRecorder();
        results[0] = recorder;
        // The cast requires an earlier task to have put a BeanContainer under this key before this
        // task runs.
        BeanContainer arg = (BeanContainer) context.getValue("proxykey87");
        recorder.createRegistries(arg);
    }
}
