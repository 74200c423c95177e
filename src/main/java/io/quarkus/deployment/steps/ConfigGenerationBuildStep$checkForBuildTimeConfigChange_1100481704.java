/*
 * Passes ConfigChangeRecorder.handleConfigChange a fixed map of configuration property names to
 * the values recorded in this method. deploy names the step and calls deploy_0. deploy_0 fills a
 * single HashMap with property keys and values, then hands that map over as the only argument;
 * nothing is published back to the StartupContext. Every value is either a string or null.
 * Booleans appear as the text "true" or "false", durations as ISO-8601 text such as "PT30M" for
 * thirty minutes, and counts as decimal text such as "0".
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.ConfigChangeRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Like the other startup tasks, it has no fields. Each call to deploy builds a fresh map, so
 * calling it twice hands the recorder two separate but equal maps.
 */
public class ConfigGenerationBuildStep$checkForBuildTimeConfigChange_1100481704 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        // Set before deploy_0 runs, so the context names this step as current while the map is
        // built and handed over.
        context.setCurrentBuildStepName("ConfigGenerationBuildStep.checkForBuildTimeConfigChange");
        // Three slots cover indices 0 to 2, the highest used below. A smaller array would throw
        // ArrayIndexOutOfBoundsException.
        deploy_0(context,
        		new Object[3]);
    }

    /**
     * Unlike the generateResources task, this method has no catch. Any exception from building the
     * map or from handleConfigChange propagates directly to the caller of deploy.
     */
    public void deploy_0(StartupContext context,
            Object[] locals) {
        Object temp0;
        // HashMap accepts null values, which many entries below use. A key put with null is still
        // present: containsKey returns true for it while get returns null, the same result get
        // gives for a key never added. HashMap keeps no insertion order, so the order of the puts
        // does not affect iteration. A key put twice keeps only the later value.
        locals[1] = new HashMap();
        // Values are stored as literal text. An entry holding
        // "${user.language:en}-${user.country:}" keeps the braces and names exactly as written;
        // this method performs no expansion.
        temp0 = locals[1];
        ((Map) temp0).put("quarkus.package.manifest.add-implementation-entries", "true");
        ((Map) temp0).put("quarkus.package.output-directory", null);
        ((Map) temp0).put("quarkus.kafka.health.enabled", "true");
        ((Map) temp0).put("quarkus.native.container-runtime-options", null);
        ((Map) temp0).put("quarkus.http.ssl.client-auth", "NONE");
        ((Map) temp0).put("quarkus.log.metrics.enabled", "false");
        ((Map) temp0).put("quarkus.oidc.enabled", "true");
        ((Map) temp0).put("quarkus.native.enable-vm-inspection", "false");
        ((Map) temp0).put("quarkus.smallrye-metrics.micrometer.compatibility",
        		"false");
        ((Map) temp0).put("quarkus.live-reload.watched-resources", null);
        ((Map) temp0).put("quarkus.health.extensions.enabled", "true");
        ((Map) temp0).put("quarkus.arc.auto-inject-fields", "true");
        ((Map) temp0).put("quarkus.arc.auto-producer-methods", "true");
        ((Map) temp0).put("quarkus.security.security-providers", null);
        ((Map) temp0).put("quarkus.http.auth.realm", "Quarkus");
        ((Map) temp0).put("quarkus.banner.path", "default_banner.txt");
        ((Map) temp0).put("quarkus.package.create-appcds", "false");
        ((Map) temp0).put("quarkus.http.auth.form.landing-page", "/index.html");
        ((Map) temp0).put("quarkus.http.auth.proactive", "true");
        ((Map) temp0).put("quarkus.package.runner-suffix", "-runner");
        ((Map) temp0).put("quarkus.test.native-image-profile", "prod");
        ((Map) temp0).put("quarkus.native.report-exception-stack-traces", "true");
        ((Map) temp0).put("quarkus.test.profile", "test");
        ((Map) temp0).put("quarkus.ssl.native", null);
        ((Map) temp0).put("quarkus.native.resources.includes", null);
        ((Map) temp0).put("quarkus.native.add-all-charsets", "false");
        ((Map) temp0).put("quarkus.live-reload.url", null);
        ((Map) temp0).put("quarkus.native.enable-isolates", "true");
        ((Map) temp0).put("quarkus.application.name",
        		"data-index-service-infinispan");
        ((Map) temp0).put("quarkus.native.enable-http-url-handler", "true");
        ((Map) temp0).put("quarkus.jni.library-paths", null);
        ((Map) temp0).put("quarkus.package.output-name", null);
        ((Map) temp0).put("quarkus.http.auth.form.cookie-name",
        		"quarkus-credential");
        ((Map) temp0).put("quarkus.vertx-graphql.ui.always-include",
        		"false");
        ((Map) temp0).put("quarkus.reactive-messaging.metrics.enabled",
        		"true");
        ((Map) temp0).put("quarkus.smallrye-metrics.path", "/metrics");
        ((Map) temp0).put("quarkus.smallrye-metrics.extensions.enabled",
        		"true");
        ((Map) temp0).put("quarkus.native.enable-fallback-images", "false");
        ((Map) temp0).put("quarkus.native.java-home", "/opt/tools/jdk-11.0.2");
        ((Map) temp0).put("quarkus.infinispan-client.near-cache-max-entries",
        		"0");
        ((Map) temp0).put(
        		"quarkus.native.publish-debug-build-process-port", "true");
        ((Map) temp0).put("quarkus.http.auth.form.login-page", "/login.html");
        ((Map) temp0).put("quarkus.debug.generated-classes-dir", null);
        ((Map) temp0).put("quarkus.test.native-image-wait-time", "PT5M");
        ((Map) temp0).put("quarkus.arc.exclude-types", null);
        ((Map) temp0).put("quarkus.vertx-graphql.ui.path", "/graphql-ui");
        ((Map) temp0).put("quarkus.native.container-runtime", null);
        ((Map) temp0).put("quarkus.application.version", "0.17.0");
        ((Map) temp0).put("quarkus.native.builder-image",
        		"quay.io/quarkus/ubi-quarkus-native-image:20.2.0-java11");
        ((Map) temp0).put("quarkus.arc.selected-alternatives", null);
        ((Map) temp0).put("quarkus.native.native-image-xmx", null);
        ((Map) temp0).put("quarkus.http.auth.form.timeout", "PT30M");
        ((Map) temp0).put("quarkus.native.full-stack-traces", "true");
        ((Map) temp0).put("quarkus.platform.version", "999-SNAPSHOT");
        ((Map) temp0).put("quarkus.live-reload.password", null);
        ((Map) temp0).put("quarkus.http.auth.basic", "false");
        ((Map) temp0).put("quarkus.platform.artifact-id",
        		"quarkus-universe-bom");
        ((Map) temp0).put("quarkus.native.debug-build-process", "false");
        ((Map) temp0).put("quarkus.smallrye-health.readiness-path", "/ready");
        ((Map) temp0).put("quarkus.native.dump-proxies", "false");
        ((Map) temp0).put("quarkus.package.main-class", null);
        ((Map) temp0).put("quarkus.http.virtual", "false");
        ((Map) temp0).put("quarkus.smallrye-health.liveness-path", "/live");
        ((Map) temp0).put("quarkus.native.enable-server", "false");
        ((Map) temp0).put("quarkus.http.auth.form.redirect-after-login",
        		"true");
        ((Map) temp0).put("quarkus.smallrye-health.ui.root-path",
        		"/health-ui");
        ((Map) temp0).put("quarkus.native.auto-service-loader-registration",
        		"false");
        ((Map) temp0).put("quarkus.arc.remove-unused-beans", "all");
        ((Map) temp0).put("quarkus.smallrye-health.ui.always-include",
        		"false");
        ((Map) temp0).put("quarkus.debug.reflection", "false");
        ((Map) temp0).put("quarkus.native.enable-https-url-handler", "false");
        ((Map) temp0).put("quarkus.package.type", "jar");
        ((Map) temp0).put("quarkus.arc.unremovable-types", null);
        ((Map) temp0).put("quarkus.native.enable-all-security-services",
        		"false");
        ((Map) temp0).put("quarkus.http.auth.form.enabled", "false");
        ((Map) temp0).put("quarkus.native.report-errors-at-runtime", "false");
        ((Map) temp0).put("quarkus.package.uber-jar", "true");
        ((Map) temp0).put("quarkus.native.enable-reports", "false");
        ((Map) temp0).put("quarkus.package.user-configured-ignored-entries",
        		null);
        ((Map) temp0).put("quarkus.smallrye-health.group-path", "/group");
        ((Map) temp0).put("quarkus.native.container-build", "false");
        ((Map) temp0).put("quarkus.native.cleanup-server", "false");
        ((Map) temp0).put("quarkus..default-locale",
        		"${user.language:en}-${user.country:}");
        ((Map) temp0).put("quarkus.smallrye-health.ui.enable", "true");
        ((Map) temp0).put("quarkus.smallrye-health.root-path", "/health");
        ((Map) temp0).put("quarkus.jni.enable", "true");
        ((Map) temp0).put("quarkus.package.user-providers-directory", null);
        ((Map) temp0).put("quarkus.reactive-messaging.health.enabled",
        		"true");
        ((Map) temp0).put("quarkus.http.root-path", "/");
        ((Map) temp0).put("quarkus.native.graalvm-home", "/opt/tools/graalvm");
        ((Map) temp0).put("quarkus.http.auth.form.error-page", "/error.html");
        ((Map) temp0).put("quarkus.native.debug.enabled", "false");
        ((Map) temp0).put("quarkus.native.additional-build-args", null);
        ((Map) temp0).put("quarkus.security.deny-unannotated-members",
        		"false");
        ((Map) temp0).put("quarkus.http.auth.form.new-cookie-interval",
        		"PT1M");
        ((Map) temp0).put("quarkus.http.console-path", "/quarkus");
        ((Map) temp0).put("quarkus..locales",
        		"${user.language:en}-${user.country:}");
        ((Map) temp0).put("quarkus.arc.transform-unproxyable-classes",
        		"true");
        ((Map) temp0).put(
        		"quarkus.arc.config-properties-default-naming-strategy",
        		"kebab-case");
        ((Map) temp0).put("quarkus.native.enable-jni", "true");
        ((Map) temp0).put("quarkus.platform.group-id", "io.quarkus");
        // The filled map reaches handleConfigChange through slot 2. Slots 1 and 2 hold the same
        // map object, not a copy.
        locals[2] = temp0;
        // The recorder is created only after the map is complete. The map is then passed as is,
        // including its entries with null values.
        locals[0] = new ConfigChangeRecorder();
        temp0 = locals[2];
        ((ConfigChangeRecorder) locals[0]).handleConfigChange((Map) temp0);
    }
}
