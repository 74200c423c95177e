/*
 * Performs the static-init setup of context propagation. deploy_0 builds two single-element lists,
 * one holding an ArcContextProvider and one holding a MutinyContextManagerExtension. It passes
 * both lists to configureStaticInit on a fresh SmallRyeContextPropagationRecorder.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.context.ArcContextProvider;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;
import io.smallrye.mutiny.context.MutinyContextManagerExtension;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SmallRyeContextPropagationProcessor$buildStatic_850855720 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.buildStatic");
        // Nine slots: 0 holds the recorder, 1 to 4 hold the provider list and its parts, and 5 to
        // 8 hold the extension list and its parts.
        deploy_0(startupContext, new Object[9]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[3] = new ArrayList<>();
        results[1] = new ArcContextProvider();
        // Slots 2 and 4 are aliases of slots 1 and 3, so the add below fills the very list that is
        // later read from slot 4 as the first argument.
        results[2] = results[1];
        ((Collection) results[3]).add(results[2]);
        results[4] = results[3];
        results[7] = new ArrayList<>();
        results[5] = new MutinyContextManagerExtension();
        // Same aliasing: slot 8 ends up holding the slot 7 list with its one extension, which
        // becomes the second argument.
        results[6] = results[5];
        ((Collection) results[7]).add(results[6]);
        results[8] = results[7];
        SmallRyeContextPropagationRecorder recorder = new SmallRyeContextPropagationRecorder();
        results[0] = recorder;
        // Argument order matters: providers come first and extensions second, and each list holds
        // exactly one element.
        recorder.configureStaticInit((List) results[4], (List) results[8]);
    }
}
