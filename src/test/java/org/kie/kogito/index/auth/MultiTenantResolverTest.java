/*
 * Checks MultiTenantResolver's path-to-tenant mapping without the container, with both config
 * fields set by hand.
 */
package org.kie.kogito.index.auth;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

public class MultiTenantResolverTest {

    @Test
    void theUiPathsUseTheUiTenantAndTheRestTheDefault() {
        MultiTenantResolver resolver = new MultiTenantResolver();
        resolver.graphUIPath = "/graphiql";
        resolver.graphUITenantId = "web-app-tenant";
        // The root and every path under the UI path map to the UI tenant. A path that only shares
        // the prefix, such as /graphiqlx, gets no tenant.
        for (String path : new String[] { "/", "/graphiql", "/graphiql/", "/graphiql/static/js/main.js" }) {
            assertEquals("web-app-tenant", resolver.tenantOf(path), path);
        }
        for (String path : new String[] { "/graphql", "/graphiqlx", "/health" }) {
            assertNull(resolver.tenantOf(path), path);
        }
    }
}
