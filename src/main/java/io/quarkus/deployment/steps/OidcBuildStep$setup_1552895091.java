/*
 * Sets up OIDC at startup. deploy_0 reads the OidcConfig held in Config and builds an
 * OidcRecorder. It calls setup with that config and with a Supplier stored earlier under
 * "proxykey28", then publishes the returned value under "proxykey55" for later tasks to read.
 */
package io.quarkus.deployment.steps;

import io.quarkus.oidc.runtime.OidcConfig;
import io.quarkus.oidc.runtime.OidcRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

import java.util.function.Supplier;

public class OidcBuildStep$setup_1552895091 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("OidcBuildStep.setup");
        // Two slots: index 1 holds the config and index 0 holds the recorder.
        deploy_0(startupContext, new Object[2]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        // The config is placed in results[1] first and read back from that slot by cast a few
        // lines below.
        results[1] = Config.OidcConfig;
        OidcRecorder recorder = new OidcRecorder();
        results[0] = recorder;
        OidcConfig arg = (OidcConfig) results[1];
        Supplier supplier = (Supplier) context.getValue("proxykey28");
        context.putValue("proxykey55", recorder.setup(arg, supplier));
    }
}
