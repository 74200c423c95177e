/*
 * Builds and initializes the application's bean container as one startup task. deploy names the
 * step on the StartupContext and hands off to deploy_0. deploy_0 gets a container from
 * ArcRecorder, using the ShutdownContext already held in the context, and publishes it under
 * "proxykey85". It then gathers three earlier results and a set of class names, passes all of them
 * to initBeanContainer, and publishes the result under "proxykey87". The StartupContext is the
 * shared store between tasks, keyed by string. This task must therefore run after the tasks that
 * put "proxykey39", "proxykey61" and "proxykey64", and before any task that reads "proxykey85" or
 * "proxykey87".
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.ArcContainer;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Implements StartupTask so the startup sequence can call deploy with the shared context. The
 * class has no fields, so all working state lives in the locals array passed to deploy_0 and in
 * the context itself.
 */
public class ArcProcessor$generateResources1649676420 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        // Set before deploy_0 runs, so the context names this step as current for all of the work
        // below.
        context.setCurrentBuildStepName("ArcProcessor.generateResources");
        // The array must cover every slot deploy_0 writes. Slots 0 to 4 are used, so an array
        // shorter than 5 would throw ArrayIndexOutOfBoundsException at the first out-of-range
        // store.
        deploy_0(context, new Object[5]);
    }

    public void deploy_0(StartupContext context, Object[] locals) {
        try {
            // Slot 0 keeps this one recorder, so the same instance serves both getContainer here
            // and initBeanContainer at the end.
            locals[0] = new ArcRecorder();
            // The ShutdownContext is looked up under its fully qualified interface name. The cast
            // on the next line throws ClassCastException if that key holds another type.
            Object temp0 = context.getValue("io.quarkus.runtime.ShutdownContext");
            Object temp1 = locals[0];
            Object temp2 = ((ArcRecorder) temp1).getContainer((ShutdownContext) temp0);
            // Published before the container is initialized, so other readers of this key get the
            // same object that initBeanContainer receives below.
            context.putValue("proxykey85", temp2);
            // Slots 1 and 2 end up referring to this same list. The order of the adds fixes the
            // list order handed to initBeanContainer: proxykey39, then proxykey61, then
            // proxykey64.
            locals[1] = new ArrayList();
            Object temp3 = locals[1];
            // proxykey39 is the value the CommandLineArgumentsProcessor commandLineArgs task
            // stores from initCommandLineArgs, so that task has to have run first.
            Object temp4 = context.getValue("proxykey39");
            ((Collection) temp3).add(temp4);
            temp4 = context.getValue("proxykey61");
            ((Collection) temp3).add(temp4);
            temp4 = context.getValue("proxykey64");
            ((Collection) temp3).add(temp4);
            temp4 = temp3;
            locals[2] = temp4;
            // Holds fully qualified class names as plain strings, so no class is loaded while the
            // set is built. Being a HashSet, it keeps no order, and adding a name twice leaves a
            // single entry.
            locals[3] = new HashSet();
            temp4 = locals[3];
            ((Collection) temp4).add("java.lang.Float");
            ((Collection) temp4).add("io.quarkus.runtime.shutdown.ShutdownConfig");
            ((Collection) temp4).add("org.eclipse.microprofile.metrics.Histogram");
            ((Collection) temp4).add("io.quarkus.oidc.runtime.OidcConfig");
            ((Collection) temp4).add("org.eclipse.microprofile.reactive.streams.operators.ConsumingOperators");
            ((Collection) temp4).add("io.quarkus.security.runtime.SecurityBuildTimeConfig");
            ((Collection) temp4).add("io.smallrye.metrics.MetricProducer");
            ((Collection) temp4).add("io.quarkus.vertx.core.runtime.config.VertxConfiguration");
            ((Collection) temp4).add("org.eclipse.microprofile.metrics.Meter");
            ((Collection) temp4).add("javax.json.JsonValue");
            ((Collection) temp4).add("org.eclipse.microprofile.metrics.ConcurrentGauge");
            ((Collection) temp4).add("javax.json.JsonStructure");
            ((Collection) temp4).add("javax.json.JsonNumber");
            ((Collection) temp4).add("java.lang.Character");
            ((Collection) temp4).add("java.lang.Enum");
            ((Collection) temp4).add("java.lang.Long");
            ((Collection) temp4).add("java.lang.Short");
            ((Collection) temp4).add("java.util.Map");
            ((Collection) temp4).add("io.quarkus.arc.impl.InjectableRequestContextController");
            ((Collection) temp4).add("java.lang.Byte");
            ((Collection) temp4).add("javax.json.JsonObject");
            ((Collection) temp4).add("io.smallrye.jwt.auth.cdi.JsonValueProducer");
            ((Collection) temp4).add("io.quarkus.runtime.ApplicationConfig");
            ((Collection) temp4).add("java.lang.CharSequence");
            ((Collection) temp4).add("java.util.Collection");
            ((Collection) temp4).add("java.util.Set");
            ((Collection) temp4).add("io.smallrye.config.ConfigValue");
            ((Collection) temp4).add("java.io.Serializable");
            ((Collection) temp4).add("org.eclipse.microprofile.metrics.Timer");
            ((Collection) temp4).add("io.quarkus.infinispan.client.runtime.InfinispanClientBuildTimeConfig");
            ((Collection) temp4).add("java.util.List");
            ((Collection) temp4).add("java.util.Optional");
            ((Collection) temp4).add("io.quarkus.runtime.logging.LogConfig");
            ((Collection) temp4).add("io.quarkus.runtime.LocalesBuildTimeConfig");
            ((Collection) temp4).add("io.quarkus.runtime.LiveReloadConfig");
            ((Collection) temp4).add("org.eclipse.microprofile.metrics.MetricRegistry");
            ((Collection) temp4).add("org.eclipse.microprofile.reactive.messaging.Emitter");
            ((Collection) temp4).add("org.eclipse.microprofile.reactive.streams.operators.PublisherBuilder");
            ((Collection) temp4).add("org.eclipse.microprofile.metrics.Gauge");
            ((Collection) temp4).add("io.quarkus.runtime.logging.LogBuildTimeConfig");
            ((Collection) temp4).add("java.lang.Double");
            ((Collection) temp4).add("org.eclipse.microprofile.reactive.streams.operators.ErrorHandlingOperators");
            ((Collection) temp4).add("io.smallrye.reactive.messaging.extension.ChannelProducer");
            ((Collection) temp4).add("org.eclipse.microprofile.metrics.Metric");
            ((Collection) temp4).add("java.util.OptionalDouble");
            ((Collection) temp4).add("io.quarkus.runtime.LaunchMode");
            ((Collection) temp4).add("java.util.OptionalInt");
            ((Collection) temp4).add("java.util.function.Supplier");
            ((Collection) temp4).add("java.lang.Iterable");
            ((Collection) temp4).add("io.smallrye.mutiny.Multi");
            ((Collection) temp4).add("org.eclipse.microprofile.reactive.streams.operators.TransformingOperators");
            ((Collection) temp4).add("java.util.OptionalLong");
            ((Collection) temp4).add("io.quarkus.vertx.http.runtime.HttpConfiguration");
            ((Collection) temp4).add("org.eclipse.microprofile.reactive.streams.operators.FilteringOperators");
            ((Collection) temp4).add("org.eclipse.microprofile.metrics.SimpleTimer");
            ((Collection) temp4).add("io.reactivex.Flowable");
            ((Collection) temp4).add("org.eclipse.microprofile.metrics.Counter");
            ((Collection) temp4).add("io.quarkus.runtime.BannerRuntimeConfig");
            ((Collection) temp4).add("java.lang.Boolean");
            ((Collection) temp4).add("io.quarkus.vertx.http.runtime.HttpBuildTimeConfig");
            ((Collection) temp4).add("java.lang.String");
            ((Collection) temp4).add("org.eclipse.microprofile.reactive.streams.operators.ConnectingOperators");
            ((Collection) temp4).add("java.lang.Number");
            ((Collection) temp4).add("io.quarkus.runtime.ThreadPoolConfig");
            ((Collection) temp4).add("javax.enterprise.context.control.RequestContextController");
            ((Collection) temp4).add("org.eclipse.microprofile.metrics.Counting");
            ((Collection) temp4).add("io.quarkus.runtime.CommandLineRuntimeConfig");
            ((Collection) temp4).add("org.reactivestreams.Publisher");
            ((Collection) temp4).add("javax.json.JsonArray");
            ((Collection) temp4).add("org.eclipse.microprofile.metrics.Metered");
            ((Collection) temp4).add("org.eclipse.microprofile.reactive.streams.operators.PeekingOperators");
            ((Collection) temp4).add("org.eclipse.microprofile.metrics.Sampling");
            ((Collection) temp4).add("io.quarkus.smallrye.reactivemessaging.runtime.ReactiveMessagingConfiguration");
            ((Collection) temp4).add("javax.json.JsonString");
            ((Collection) temp4).add("io.smallrye.reactive.messaging.annotations.Emitter");
            ((Collection) temp4).add("io.smallrye.jwt.auth.cdi.RawClaimTypeProducer");
            ((Collection) temp4).add("java.lang.Object");
            ((Collection) temp4).add("java.lang.Comparable");
            ((Collection) temp4).add("io.quarkus.runtime.TopLevelRootConfig");
            ((Collection) temp4).add("io.quarkus.arc.runtime.LaunchModeProducer");
            // temp2 is reused to carry the finished name set into slot 4. From here on temp2 no
            // longer holds the container, which is why the container is read back from the
            // context.
            temp2 = temp4;
            locals[4] = temp2;
            // Reading back the value just put under proxykey85 yields the object getContainer
            // returned. This keeps what initBeanContainer receives identical to what other tasks
            // see under that key.
            temp1 = context.getValue("proxykey85");
            temp3 = locals[2];
            temp4 = locals[4];
            // Arguments are passed in this order: the container, the three-element list, then the
            // class name set. The cast to ArcContainer fails if proxykey85 holds another type.
            temp0 = ((ArcRecorder) locals[0]).initBeanContainer((ArcContainer) temp1, (List) temp3, (Collection) temp4);
            // The initialization result becomes available to later tasks under proxykey87.
            context.putValue("proxykey87", temp0);
            return;
        } catch (Throwable throwable) {
            // Any failure, including checked exceptions and errors, leaves deploy_0 as the same
            // object, with no wrapping. The throw keyword only satisfies the compiler's flow
            // analysis, since rethrow never returns normally.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // Because T is erased, this cast performs no runtime check. At the call site T is inferred
        // as RuntimeException, so the compiler lets a checked exception pass through without a
        // throws clause on deploy_0.
        throw (T) t;
    }
}
