/*
 * Runs the application under the keycloak configuration profile and checks both sides of OIDC
 * protection. The GraphQL endpoint refuses an anonymous query with 401. It accepts the same query
 * with a bearer token obtained from the configured authorization server through the
 * client-credentials grant. The GraphiQL UI sends a browser without a session to that server's
 * authorization endpoint. The server URL, client id and secret are read from the active
 * MicroProfile config, so the test follows whatever the profile sets.
 */
package org.kie.kogito.index.auth;

import io.quarkus.test.junit.QuarkusTest;
import io.quarkus.test.junit.QuarkusTestProfile;
import io.quarkus.test.junit.TestProfile;
import org.eclipse.microprofile.config.Config;
import org.eclipse.microprofile.config.ConfigProvider;
import org.junit.jupiter.api.Test;

import static io.restassured.RestAssured.given;
import static org.hamcrest.Matchers.startsWith;

// Needs the OIDC stand-in (stubs/oidc-server, started by stubs/servers.sh) on kogito.auth.server-url.
@QuarkusTest
@TestProfile(KeycloakProfileTest.Keycloak.class)
class KeycloakProfileTest {

    public static class Keycloak implements QuarkusTestProfile {
        @Override
        public String getConfigProfile() {
            return "keycloak";
        }
    }

    /**
     * The query needs no stored data, so the status code alone shows whether the request got past
     * authentication.
     */
    static final String QUERY = "{\"query\":\"{ __typename }\"}";

    @Test
    void apiNeedsBearerTokenAndUiSignsIn() {
        Config config = ConfigProvider.getConfig();
        String server = config.getValue("kogito.auth.server-url", String.class);
        given().contentType("application/json").body(QUERY).post("/graphql").then().statusCode(401);

        String token = given().auth().preemptive().basic(config.getValue("kogito.auth.client-id", String.class),
                        config.getValue("kogito.auth.client-secret", String.class))
                .formParam("grant_type", "client_credentials")
                .post(server + "/protocol/openid-connect/token")
                .then().statusCode(200).extract().path("access_token");
        given().auth().oauth2(token).contentType("application/json").body(QUERY).post("/graphql")
                .then().statusCode(200);

        // Redirects are not followed, so the 302 and its Location header can be asserted instead
        // of the sign-in page.
        given().redirects().follow(false).get("/graphiql/")
                .then().statusCode(302).header("Location", startsWith(server + "/protocol/openid-connect/auth?"));
    }
}
