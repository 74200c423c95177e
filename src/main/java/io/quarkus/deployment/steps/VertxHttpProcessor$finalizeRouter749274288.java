/*
 * Finishes HTTP router setup by wrapping three handlers from the startup context into prioritized
 * filters and passing them, with the router and several configs, to
 * VertxHttpRecorder.finalizeRouter. It reads the router stored under proxykey83 by the
 * initialize-router step and the CORS handler stored under proxykey48 by the CORS step, so both
 * steps must run first. The values under proxykey57, proxykey59, proxykey87, proxykey92,
 * proxykey28 and proxykey32 must likewise be stored earlier. The graceful-shutdown handler is
 * stored under proxykey94 at the start of deploy_0 and read back in the final call, so that order
 * inside the method matters.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.filters.Filters;
import io.quarkus.vertx.http.runtime.filters.GracefulShutdownFilter;
import io.vertx.core.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class VertxHttpProcessor$finalizeRouter749274288 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.finalizeRouter");
        // Twelve slots match indices 0 through 11; aliases such as args[2] = args[1] refer to the
        // same object.
        Object[] args = new Object[12];
        deploy_0(context, args);
    }

    public void deploy_0(StartupContext context, Object[] args) {
        args[0] = new VertxHttpRecorder();
        context.putValue("proxykey94",
                ((VertxHttpRecorder) args[0]).createGracefulShutdownHandler());
        args[7] = new ArrayList();
        // Each SimpleFilter pairs a context handler with a priority: 300 for the CORS handler, 200
        // for the proxykey57 handler and 100 for the proxykey59 handler.
        args[1] = new Filters.SimpleFilter();
        ((Filters.SimpleFilter) args[1]).setHandler(
                (Handler) context.getValue("proxykey48"));
        ((Filters.SimpleFilter) args[1]).setPriority(
                300);
        args[2] = args[1];
        args[3] = new Filters.SimpleFilter();
        ((Filters.SimpleFilter) args[3]).setHandler(
                (Handler) context.getValue("proxykey57"));
        ((Filters.SimpleFilter) args[3]).setPriority(
                200);
        args[4] = args[3];
        args[5] = new Filters.SimpleFilter();
        ((Filters.SimpleFilter) args[5]).setHandler(
                (Handler) context.getValue("proxykey59"));
        ((Filters.SimpleFilter) args[5]).setPriority(
                100);
        // The filters are added to the list in the order 300, 200, 100.
        args[6] = args[5];
        ((Collection) args[7]).add(
                args[2]);
        ((Collection) args[7]).add(
                args[4]);
        ((Collection) args[7]).add(
                args[6]);
        args[8] = args[7];
        args[9] = Config.LiveReloadConfig;
        args[10] = Config.HttpConfiguration;
        // Alongside these configs, the call below passes "/", LaunchMode.NORMAL, false and null as
        // fixed arguments.
        args[11] = Config.ShutdownConfig;
        ((VertxHttpRecorder) args[0]).finalizeRouter(((BeanContainer) context.getValue("proxykey87")),
                ((Consumer) context.getValue("proxykey92")),
                ((List) args[8]),
                ((Supplier) context.getValue("proxykey28")),
                ((LiveReloadConfig) args[9]),
                ((RuntimeValue) context.getValue("proxykey83")),
                "/",
                LaunchMode.NORMAL,
                false,
                null,
                ((HttpConfiguration) args[10]),
                ((GracefulShutdownFilter) context.getValue("proxykey94")),
                ((ShutdownConfig) args[11]),
                ((Executor) context.getValue("proxykey32")));
    }
}
