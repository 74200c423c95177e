/*
 * Creates the HTTP router and registers blocking routes on it. initializeRouter receives the
 * supplier stored under proxykey28, and its result is stored under proxykey83 before any addRoute
 * call, because every addRoute reads the router back from the context by that key; the
 * finalize-router step reads it there too. Two routes come from route functions and handlers
 * already in the context: proxykey24 with proxykey37, and proxykey33 with proxykey49. Four more
 * are built here for /health, /health/live, /health/ready and /health/group, each paired with a
 * new SmallRye health handler, and every route uses HandlerType.BLOCKING.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthGroupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeLivenessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeReadinessHandler;
import io.quarkus.vertx.http.runtime.BasicRoute;
import io.quarkus.vertx.http.runtime.HandlerType;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.vertx.core.Handler;

import java.util.function.Function;
import java.util.function.Supplier;

public class VertxHttpProcessor$initializeRouter304369008 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.initializeRouter");
        // Seventeen slots: index 0 holds the recorder, and each health route then uses four
        // (route, alias, handler, alias), so /health/group takes indices 13 to 16.
        Object[] args = new Object[17];
        deploy_0(context, args);
    }

    public void deploy_0(StartupContext context, Object[] args) {
        args[0] = new VertxHttpRecorder();
        context.putValue("proxykey83",
                ((VertxHttpRecorder) args[0]).initializeRouter(((Supplier) context.getValue("proxykey28"))));
        ((VertxHttpRecorder) args[0]).addRoute(((RuntimeValue) context.getValue("proxykey83")),
                ((Function) context.getValue("proxykey24")),
                ((Handler) context.getValue("proxykey37")), HandlerType.BLOCKING);
        ((VertxHttpRecorder) args[0]).addRoute(((RuntimeValue) context.getValue("proxykey83")),
                ((Function) context.getValue("proxykey33")),
                ((Handler) context.getValue("proxykey49")), HandlerType.BLOCKING);
        // A BasicRoute with only a path set goes into the Function slot of addRoute, the same slot
        // the context values proxykey24 and proxykey33 fill.
        args[1] = new BasicRoute();
        ((BasicRoute) args[1]).setPath("/health");
        args[2] = args[1];
        args[3] = new SmallRyeHealthHandler();
        args[4] = args[3];
        ((VertxHttpRecorder) args[0]).addRoute(((RuntimeValue) context.getValue("proxykey83")),
                                               ((Function) args[2]),
                                               ((Handler) args[4]), HandlerType.BLOCKING);
        args[5] = new BasicRoute();
        ((BasicRoute) args[5]).setPath("/health/live");
        args[6] = args[5];
        args[7] = new SmallRyeLivenessHandler();
        args[8] = args[7];
        ((VertxHttpRecorder) args[0]).addRoute(((RuntimeValue) context.getValue("proxykey83")),
                                               ((Function) args[6]),
                                               ((Handler) args[8]), HandlerType.BLOCKING);
        args[9] = new BasicRoute();
        ((BasicRoute) args[9]).setPath("/health/ready");
        args[10] = args[9];
        args[11] = new SmallRyeReadinessHandler();
        args[12] = args[11];
        ((VertxHttpRecorder) args[0]).addRoute(((RuntimeValue) context.getValue("proxykey83")),
                                               ((Function) args[10]),
                                               ((Handler) args[12]), HandlerType.BLOCKING);
        // This is the last route; the addRoute calls register routes in the order they appear in
        // this method.
        args[13] = new BasicRoute();
        ((BasicRoute) args[13]).setPath("/health/group");
        args[14] = args[13];
        args[15] = new SmallRyeHealthGroupHandler();
        args[16] = args[15];
        ((VertxHttpRecorder) args[0]).addRoute(((RuntimeValue) context.getValue("proxykey83")),
                                               ((Function) args[14]),
                                               ((Handler) args[16]), HandlerType.BLOCKING);
    }
}
