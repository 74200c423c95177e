/*
 * Startup task that builds an HTTP request-body handler from the runtime HTTP configuration and
 * stores it in the startup context under key proxykey26; deploy names the step before deploy_0
 * does the work.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

public class VertxHttpProcessor$bodyHandler1204734842 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.bodyHandler");
        // Two slots: index 1 holds the configuration and index 0 the recorder, and deploy_0 writes
        // both.
        Object[] args = new Object[2];
        deploy_0(context, args);
    }

    public void deploy_0(StartupContext context, Object[] args) {
        args[1] = Config.HttpConfiguration;
        args[0] = new VertxHttpRecorder();
        context.putValue("proxykey26",
                ((VertxHttpRecorder) args[0]).createBodyHandler(((HttpConfiguration) args[1])));
    }
}
