/*
 * Starts the HTTP server by calling VertxHttpRecorder.startServer with these arguments: the
 * supplier from proxykey28, the shutdown context, the build-time and runtime HTTP configuration,
 * NORMAL launch mode, two boolean flags, the supplier from proxykey35 and the string "graphql-ws".
 * Any Throwable is rethrown unchanged through sneakyThrow.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

import java.util.function.Supplier;

public class VertxHttpProcessor$openSocket_2064782366 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.openSocket");
        Object[] args = new Object[3];
        deploy_0(context, args);
    }

    public void deploy_0(StartupContext context, Object[] args) {
        try {
            args[1] = Config.HttpBuildTimeConfig;
            args[2] = Config.HttpConfiguration;
            args[0] = new VertxHttpRecorder();
            ((VertxHttpRecorder) args[0]).startServer(((Supplier) context.getValue("proxykey28")),
                    (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"),
                    ((HttpBuildTimeConfig) args[1]),
                    ((HttpConfiguration) args[2]),
                    LaunchMode.NORMAL,
                    false,
                    true,
                    ((Supplier) context.getValue("proxykey35")),
                    "graphql-ws");
        } catch (Throwable throwable) {
            // deploy declares no checked exceptions, and sneakyThrow lets a checked one escape
            // without wrapping; sneakyThrow never returns, so the throw keyword only marks this
            // line as ending the method.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings({ "unchecked" })
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable is thrown as
        // is.
        throw (T) throwable;
    }
}
