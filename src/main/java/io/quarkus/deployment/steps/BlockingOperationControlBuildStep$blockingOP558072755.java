/*
 * Passes a one-element list, holding the value stored under "proxykey30", to
 * BlockingOperationRecorder.control. Nothing is published back to the StartupContext.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.BlockingOperationRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BlockingOperationControlBuildStep$blockingOP558072755 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("BlockingOperationControlBuildStep.blockingOP");
        deploy_0(context,
        		new Object[3]);
    }

    public void deploy_0(StartupContext context,
            Object[] locals) {
        Object temp0;
        // Slots 1 and 2 refer to this same ArrayList, so the list handed to control is exactly the
        // one filled here, with one entry.
        locals[1] = new ArrayList();
        temp0 = locals[1];
        ((Collection) temp0).add(context.getValue("proxykey30"));
        locals[2] = temp0;
        locals[0] = new BlockingOperationRecorder();
        temp0 = locals[2];
        ((BlockingOperationRecorder) locals[0]).control((List) temp0);
    }
}
