package org.kie.kogito.index.vertx;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.event.Observes;
import javax.inject.Inject;

import graphql.GraphQL;
import io.quarkus.oidc.AccessTokenCredential;
import io.quarkus.vertx.http.runtime.security.QuarkusHttpUser;
import io.vertx.core.MultiMap;
import io.vertx.ext.web.Router;
import io.vertx.ext.web.handler.BodyHandler;
import io.vertx.ext.web.handler.graphql.ApolloWSHandler;
import io.vertx.ext.web.handler.graphql.GraphQLHandler;
import io.vertx.ext.web.handler.graphql.GraphiQLHandler;
import io.vertx.ext.web.handler.graphql.GraphiQLHandlerOptions;
import org.eclipse.microprofile.config.inject.ConfigProperty;

/** GraphQL over HTTP and WebSocket (graphql-ws) on /graphql, GraphiQL under the UI path, / redirected to the UI. */
@ApplicationScoped
public class VertxRouterSetup {

    @Inject
    @ConfigProperty(name = "quarkus.oidc.enabled", defaultValue = "false")
    Boolean authEnabled;

    @Inject
    GraphQL graphQL;

    @Inject
    @ConfigProperty(name = "kogito.data-index.vertx-graphql.ui.path", defaultValue = "/graphiql")
    String graphUIPath;

    public void setupRouter(@Observes Router router) {
        GraphiQLHandler graphiQLHandler = GraphiQLHandler.create(new GraphiQLHandlerOptions().setEnabled(true).setGraphQLUri("/graphql"));
        addGraphiqlRequestHeader(graphiQLHandler);
        router.route("/").handler(ctx -> ctx.response().putHeader("Location", graphUIPath + "/").setStatusCode(302).end());
        router.route(graphUIPath + "/*").handler(graphiQLHandler);
        router.route("/graphql").handler(ApolloWSHandler.create(graphQL));
        router.route("/graphql").handler(BodyHandler.create());
        router.route("/graphql").handler(GraphQLHandler.create(graphQL));
    }

    /** With OIDC on, GraphiQL's requests carry the signed-in user's access token. */
    public void addGraphiqlRequestHeader(GraphiQLHandler graphiQLHandler) {
        if (Boolean.TRUE.equals(authEnabled)) {
            graphiQLHandler.graphiQLRequestHeaders(ctx -> {
                MultiMap headers = MultiMap.caseInsensitiveMultiMap();
                if (ctx.user() instanceof QuarkusHttpUser) {
                    AccessTokenCredential token = ((QuarkusHttpUser) ctx.user()).getSecurityIdentity().getCredential(AccessTokenCredential.class);
                    if (token != null) {
                        headers.add("Authorization", "Bearer " + token.getToken());
                    }
                }
                return headers;
            });
        }
    }
}
