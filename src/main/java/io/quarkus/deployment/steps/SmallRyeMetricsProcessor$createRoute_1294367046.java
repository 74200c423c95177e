/*
 * Publishes the metrics HTTP wiring at startup. deploy_0 asks one SmallRyeMetricsRecorder for two
 * routes and two handlers and stores each result under its own key. It reads no input from the
 * context.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.metrics.runtime.SmallRyeMetricsRecorder;

public class SmallRyeMetricsProcessor$createRoute_1294367046 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SmallRyeMetricsProcessor.createRoute");
        deploy_0(startupContext, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        SmallRyeMetricsRecorder recorder = new SmallRyeMetricsRecorder();
        results[0] = recorder;
        context.putValue("proxykey24", recorder.route("/metrics/*"));
        context.putValue("proxykey33", recorder.route("/metrics"));
        // handler is called twice with the same "/metrics" argument, and the two results are
        // stored under different keys.
        context.putValue("proxykey37", recorder.handler("/metrics"));
        context.putValue("proxykey49", recorder.handler("/metrics"));
    }
}
