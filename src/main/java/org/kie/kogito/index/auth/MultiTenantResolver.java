package org.kie.kogito.index.auth;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

import io.quarkus.oidc.TenantResolver;
import io.vertx.ext.web.RoutingContext;
import org.eclipse.microprofile.config.inject.ConfigProperty;

/** The UI (`/` and the GraphiQL path) signs users in with the web-app tenant; the API uses the default tenant. */
@ApplicationScoped
public class MultiTenantResolver implements TenantResolver {

    @Inject
    @ConfigProperty(name = "kogito.data-index.vertx-graphql.ui.path", defaultValue = "/graphiql")
    String graphUIPath;

    @Inject
    @ConfigProperty(name = "kogito.data-index.vertx-graphql.ui.tenant", defaultValue = "web-app-tenant")
    String graphUITenantId;

    @Override
    public String resolve(RoutingContext context) {
        return tenantOf(context.request().path());
    }

    String tenantOf(String path) {
        // Matches the root, the UI path itself and anything under it. The added slash keeps a
        // sibling path such as /graphiqlx out.
        boolean ui = "/".equals(path) || path.equals(graphUIPath) || path.startsWith(graphUIPath + "/");
        // A null tenant leaves the request on the default tenant.
        return ui ? graphUITenantId : null;
    }
}
