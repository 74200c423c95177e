/*
 * Configures Vert.x through VertxRecorder.configureVertx, passing the supplier from proxykey28,
 * two new empty maps, NORMAL launch mode and the shutdown context. It then calls forceStart on the
 * same recorder with that supplier and stores the result under proxykey80.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.runtime.VertxRecorder;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class VertxProcessor$build_626852132 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxProcessor.build");
        Object[] args = new Object[5];
        deploy_0(context, args);
    }

    public void deploy_0(StartupContext context, Object[] args) {
        // Each map is a new HashMap and so arrives empty; args[2] and args[4] refer to these same
        // two maps.
        args[1] = new HashMap();
        args[2] = args[1];
        args[3] = new HashMap();
        args[4] = args[3];
        args[0] = new VertxRecorder();
        ((VertxRecorder) args[0]).configureVertx(((Supplier) context.getValue("proxykey28")),
                ((Map) args[2]),
                LaunchMode.NORMAL,
                (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"),
                ((Map) args[4]));
        context.putValue("proxykey80",
                ((VertxRecorder) args[0]).forceStart(((Supplier) context.getValue("proxykey28"))));
    }
}
