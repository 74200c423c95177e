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
        deploy_0(startupContext, new Object[11]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[1] = new String[] { "" };
        SecurityCheckRecorder recorder = new SecurityCheckRecorder();
        results[0] = recorder;
        String[] arg = (String[]) results[1];
        context.putValue("proxykey68", recorder.rolesAllowed(arg));
        results[2] = new String[] { "" };
        String[] arg2 = (String[]) results[2];
        context.putValue("proxykey69", recorder.rolesAllowed(arg2));
        context.putValue("proxykey70", recorder.permitAll());
        context.putValue("proxykey71", recorder.permitAll());
        context.putValue("proxykey72", recorder.authenticated());
        context.putValue("proxykey73", recorder.authenticated());
        context.putValue("proxykey74", recorder.denyAll());
        context.putValue("proxykey75", recorder.denyAll());
        context.putValue("proxykey77", recorder.newBuilder());
        results[3] = new String[] {};
        RuntimeValue arg3 = (RuntimeValue) context.getValue("proxykey77");
        String[] arg4 = (String[]) results[3];
        recorder.addMethod(arg3, "io.quarkus.security.runtime.interceptor.PermitAllInterceptor", "<init>", arg4,
                (SecurityCheck) context.getValue("proxykey70"));
        results[4] = new String[] { "javax.interceptor.InvocationContext" };
        RuntimeValue arg5 = (RuntimeValue) context.getValue("proxykey77");
        String[] arg6 = (String[]) results[4];
        recorder.addMethod(arg5, "io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor", "intercept",
                arg6, (SecurityCheck) context.getValue("proxykey69"));
        results[5] = new String[] {};
        RuntimeValue arg7 = (RuntimeValue) context.getValue("proxykey77");
        String[] arg8 = (String[]) results[5];
        recorder.addMethod(arg7, "io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor", "<init>", arg8,
                (SecurityCheck) context.getValue("proxykey72"));
        results[6] = new String[] {};
        RuntimeValue arg9 = (RuntimeValue) context.getValue("proxykey77");
        String[] arg10 = (String[]) results[6];
        recorder.addMethod(arg9, "io.quarkus.security.runtime.interceptor.DenyAllInterceptor", "<init>", arg10,
                (SecurityCheck) context.getValue("proxykey74"));
        results[7] = new String[] { "javax.interceptor.InvocationContext" };
        RuntimeValue arg11 = (RuntimeValue) context.getValue("proxykey77");
        String[] arg12 = (String[]) results[7];
        recorder.addMethod(arg11, "io.quarkus.security.runtime.interceptor.PermitAllInterceptor", "intercept", arg12,
                (SecurityCheck) context.getValue("proxykey71"));
        results[8] = new String[] {};
        RuntimeValue arg13 = (RuntimeValue) context.getValue("proxykey77");
        String[] arg14 = (String[]) results[8];
        recorder.addMethod(arg13, "io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor", "<init>", arg14,
                (SecurityCheck) context.getValue("proxykey68"));
        results[9] = new String[] { "javax.interceptor.InvocationContext" };
        RuntimeValue arg15 = (RuntimeValue) context.getValue("proxykey77");
        String[] arg16 = (String[]) results[9];
        recorder.addMethod(arg15, "io.quarkus.security.runtime.interceptor.DenyAllInterceptor", "intercept", arg16,
                (SecurityCheck) context.getValue("proxykey75"));
        results[10] = new String[] { "javax.interceptor.InvocationContext" };
        RuntimeValue arg17 = (RuntimeValue) context.getValue("proxykey77");
        String[] arg18 = (String[]) results[10];
        recorder.addMethod(arg17, "io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor", "intercept",
                arg18, (SecurityCheck) context.getValue("proxykey73"));
        RuntimeValue arg19 = (RuntimeValue) context.getValue("proxykey77");
        recorder.create(arg19);
    }
}
