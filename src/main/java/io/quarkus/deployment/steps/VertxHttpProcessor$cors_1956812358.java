/*
 * Startup task that creates a CORS handler from the runtime HTTP configuration and stores it under
 * context key proxykey48, where the router-finalizing step reads it as its priority-300 filter.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.cors.CORSRecorder;

public class VertxHttpProcessor$cors_1956812358 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.cors");
        Object[] args = new Object[2];
        deploy_0(context, args);
    }

    public void deploy_0(StartupContext context, Object[] args) {
        args[1] = Config.HttpConfiguration;
        args[0] = new CORSRecorder();
        // The key string must match the one the finalize step reads, or that lookup finds nothing.
        context.putValue("proxykey48",
                ((CORSRecorder) args[0]).corsHandler(((HttpConfiguration) args[1])));
    }
}
