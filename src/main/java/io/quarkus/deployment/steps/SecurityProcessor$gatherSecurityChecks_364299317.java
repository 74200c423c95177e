/*
 * Builds the table of security checks at startup with one SecurityCheckRecorder. deploy_0 first
 * creates eight checks, two each from rolesAllowed, permitAll, authenticated and denyAll, and
 * stores each under its own key. It then opens a builder under "proxykey77" and uses addMethod to
 * bind each check to a class, a method name and a parameter-type list. Finally it calls create on
 * that builder. Each check is put into the context before addMethod reads it back, so the put
 * calls must stay ahead of the addMethod calls that fetch them.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.security.runtime.SecurityCheckRecorder;
import io.quarkus.security.runtime.interceptor.check.SecurityCheck;

public class SecurityProcessor$gatherSecurityChecks_364299317 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SecurityProcessor.gatherSecurityChecks");
        // Eleven slots: index 0 holds the recorder and indexes 1 to 10 hold the role and parameter
        // arrays built below.
        deploy_0(startupContext, new Object[11]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        // Each rolesAllowed call gets its own freshly built array, kept in a separate slot.
        results[1] = new String[] { "" };
        SecurityCheckRecorder recorder = new SecurityCheckRecorder();
        results[0] = recorder;
        context.putValue("proxykey68", recorder.rolesAllowed((String[]) results[1]));
        results[2] = new String[] { "" };
        context.putValue("proxykey69", recorder.rolesAllowed((String[]) results[2]));
        context.putValue("proxykey70", recorder.permitAll());
        context.putValue("proxykey71", recorder.permitAll());
        context.putValue("proxykey72", recorder.authenticated());
        context.putValue("proxykey73", recorder.authenticated());
        context.putValue("proxykey74", recorder.denyAll());
        context.putValue("proxykey75", recorder.denyAll());
        // Every addMethod call and the final create read this same builder back from the context
        // by key.
        context.putValue("proxykey77", recorder.newBuilder());
        // An empty parameter array paired with "<init>" names a no-argument constructor, while the
        // arrays holding one InvocationContext entry name the one-argument intercept methods.
        results[3] = new String[] {};
        // Each of the eight class and method pairs gets a distinct check. For example,
        // RolesAllowedInterceptor's constructor receives proxykey68, while its intercept method
        // receives proxykey69.
        recorder.addMethod((RuntimeValue) context.getValue("proxykey77"), "io.quarkus.security.runtime.interceptor.PermitAllInterceptor", "<init>", (String[]) results[3],
                (SecurityCheck) context.getValue("proxykey70"));
        results[4] = new String[] { "javax.interceptor.InvocationContext" };
        recorder.addMethod((RuntimeValue) context.getValue("proxykey77"), "io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor", "intercept",
                (String[]) results[4], (SecurityCheck) context.getValue("proxykey69"));
        results[5] = new String[] {};
        recorder.addMethod((RuntimeValue) context.getValue("proxykey77"), "io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor", "<init>", (String[]) results[5],
                (SecurityCheck) context.getValue("proxykey72"));
        results[6] = new String[] {};
        recorder.addMethod((RuntimeValue) context.getValue("proxykey77"), "io.quarkus.security.runtime.interceptor.DenyAllInterceptor", "<init>", (String[]) results[6],
                (SecurityCheck) context.getValue("proxykey74"));
        results[7] = new String[] { "javax.interceptor.InvocationContext" };
        recorder.addMethod((RuntimeValue) context.getValue("proxykey77"), "io.quarkus.security.runtime.interceptor.PermitAllInterceptor", "intercept", (String[]) results[7],
                (SecurityCheck) context.getValue("proxykey71"));
        results[8] = new String[] {};
        recorder.addMethod((RuntimeValue) context.getValue("proxykey77"), "io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor", "<init>", (String[]) results[8],
                (SecurityCheck) context.getValue("proxykey68"));
        results[9] = new String[] { "javax.interceptor.InvocationContext" };
        recorder.addMethod((RuntimeValue) context.getValue("proxykey77"), "io.quarkus.security.runtime.interceptor.DenyAllInterceptor", "intercept", (String[]) results[9],
                (SecurityCheck) context.getValue("proxykey75"));
        results[10] = new String[] { "javax.interceptor.InvocationContext" };
        recorder.addMethod((RuntimeValue) context.getValue("proxykey77"), "io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor", "intercept",
                (String[]) results[10], (SecurityCheck) context.getValue("proxykey73"));
        // Called last, so the builder holds all eight method entries when create receives it.
        recorder.create((RuntimeValue) context.getValue("proxykey77"));
    }
}
