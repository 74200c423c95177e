/*
 * Produces one GraphQL engine for the application, built on the schema current at creation and
 * tied to the instrumentation that swaps in the manager's latest schema for each execution.
 */
package org.kie.kogito.index.graphql;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.Produces;
import javax.inject.Inject;
import javax.inject.Singleton;

import graphql.GraphQL;

@ApplicationScoped
public class GraphQLProducer {

    @Inject
    GraphQLInstrumentation instrumentation;

    @Inject
    GraphQLSchemaManager manager;

    @Produces
    @Singleton
    public GraphQL createGraphQL() {
        return GraphQL.newGraphQL(manager.getGraphQLSchema()).instrumentation(instrumentation).build();
    }
}
