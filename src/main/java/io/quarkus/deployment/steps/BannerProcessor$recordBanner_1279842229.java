/*
 * Provides the startup banner. deploy_0 passes a fixed multi-line banner text and the runtime
 * banner configuration to BannerRecorder.provideBannerSupplier, then publishes the returned
 * supplier under "proxykey51" for later tasks.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.BannerRecorder;
import io.quarkus.runtime.BannerRuntimeConfig;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

public class BannerProcessor$recordBanner_1279842229 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("BannerProcessor.recordBanner");
        deploy_0(context,
        		new Object[2]);
    }

    public void deploy_0(StartupContext context,
            Object[] locals) {
        Object temp0;
        // Slot 1 takes the banner configuration from a static field of the Config class rather
        // than from the StartupContext.
        locals[1] = Config.BannerRuntimeConfig;
        locals[0] = new BannerRecorder();
        temp0 = locals[1];
        // The text is four concatenated pieces, and each one ends in \n, so the recorder receives
        // four complete newline-terminated lines.
        context.putValue("proxykey51", ((BannerRecorder) locals[0]).provideBannerSupplier("__  ____  __  _____   ___  __ ____  ______ \n" +
        		" --/ __ \\/ / / / _ | / _ \\/ //_/ / / / __/ \n" +
        		" -/ /_/ / /_/ / __ |/ , _/ ,< / /_/ /\\ \\   \n" +
        		"--\\___\\_\\____/_/ |_/_/|_/_/|_|\\____/___/   \n", (BannerRuntimeConfig) temp0));
    }
}
