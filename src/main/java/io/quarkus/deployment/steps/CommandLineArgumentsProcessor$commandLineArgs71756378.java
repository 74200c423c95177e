/*
 * Takes the raw command-line arguments supplier from the StartupContext and passes it to
 * ArcRecorder.initCommandLineArgs. The result is stored under "proxykey39", which the ArcProcessor
 * generateResources task reads as the first element of its list.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.function.Supplier;

public class CommandLineArgumentsProcessor$commandLineArgs71756378 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("CommandLineArgumentsProcessor.commandLineArgs");
        deploy_0(context,
        		new Object[1]);
    }

    public void deploy_0(StartupContext context,
            Object[] locals) {
        Object temp0;
        locals[0] = new ArcRecorder();
        // The cast to Supplier fails with ClassCastException if this key holds another type.
        temp0 = context.getValue(
                "io.quarkus.runtime.StartupContext.raw-command-line-args");
        context.putValue("proxykey39",
                ((ArcRecorder) locals[0]).initCommandLineArgs(
                        (Supplier) temp0));
    }
}
