/*
 * Holds the GraphQL schema in a volatile field that setup builds from the base schema resource.
 * Each successful registerDomainModel rebuilds it from scratch: the base types plus every stored
 * domain SDL, wired to fetchers that query the data-index caches. Query fetchers map where,
 * orderBy and pagination through GraphQLQueryMapper. Subscriptions share one broadcast processor
 * per field name, fed by a storage listener. Domain objects, stored as JSON nodes, are converted
 * to Maps before GraphQL reads them.
 */
package org.kie.kogito.index.graphql;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import graphql.Scalars;
import graphql.schema.Coercing;
import graphql.schema.CoercingParseLiteralException;
import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLSchema;
import graphql.schema.GraphQLScalarType;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;
import graphql.schema.idl.TypeDefinitionRegistry;
import graphql.schema.idl.TypeRuntimeWiring;
import io.smallrye.mutiny.Multi;
import io.smallrye.mutiny.operators.multi.processors.BroadcastProcessor;
import io.smallrye.mutiny.operators.multi.processors.SerializedProcessor;
import org.kie.kogito.index.DataIndexStorageService;
import org.kie.kogito.index.model.ProcessInstance;
import org.kie.kogito.persistence.api.Storage;
import org.kie.kogito.persistence.api.query.AttributeFilter;
import org.kie.kogito.persistence.api.query.AttributeSort;
import org.kie.kogito.persistence.api.query.FilterCondition;
import org.kie.kogito.persistence.api.query.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static graphql.schema.idl.TypeRuntimeWiring.newTypeWiring;

/**
 * Holds the current GraphQL schema: the base schema resource plus the types, queries and subscriptions of every
 * registered domain model.
 */
@ApplicationScoped
public class GraphQLSchemaManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(GraphQLSchemaManager.class);
    private static final ObjectMapper MAPPER = new ObjectMapper();
    /**
     * A state's position in this list is the value the ProcessInstanceState enum is wired to, e.g.
     * ACTIVE maps to 1.
     */
    private static final List<String> STATES = Arrays.asList("PENDING", "ACTIVE", "COMPLETED", "ABORTED", "SUSPENDED", "ERROR");

    static final GraphQLScalarType JSON_SCALAR = GraphQLScalarType.newScalar()
            .name("JSON")
            .description("Any JSON value")
            .coercing(new Coercing<Object, Object>() {
                @Override
                public Object serialize(Object value) {
                    // JsonNode values become plain maps, lists and scalars that GraphQL can emit;
                    // anything else passes through as is.
                    return value instanceof JsonNode ? MAPPER.convertValue(value, Object.class) : value;
                }

                @Override
                public Object parseValue(Object input) {
                    return input;
                }

                @Override
                public Object parseLiteral(Object input) {
                    throw new CoercingParseLiteralException("JSON literals are not accepted as input");
                }
            })
            .build();

    @Inject
    DataIndexStorageService storage;

    @Inject
    GraphQLScalarType dateTimeScalar;

    private TypeDefinitionRegistry baseTypes;
    /**
     * Maps process id to model in insertion order. Registering the same process again replaces its
     * entry. Only the synchronized registerDomainModel changes it, and buildSchema reads it.
     */
    private final Map<String, DomainModel> domainModels = new LinkedHashMap<>();
    /**
     * Processors are keyed by subscription field name and outlive schema rebuilds, so each name
     * adds its storage listener at most once.
     */
    private final Map<String, SerializedProcessor<Object, Object>> publishers = new ConcurrentHashMap<>();
    /**
     * volatile lets executing threads see the newest schema without taking the lock.
     */
    private volatile GraphQLSchema schema;

    @PostConstruct
    void setup() {
        // The base schema resource is read and parsed once; later rebuilds merge the parsed
        // registry instead.
        try (Reader reader = new InputStreamReader(getClass().getResourceAsStream("/graphql/basic.schema.graphqls"), StandardCharsets.UTF_8)) {
            baseTypes = new SchemaParser().parse(reader);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read the GraphQL schema", e);
        }
        schema = buildSchema();
    }

    public GraphQLSchema getGraphQLSchema() {
        return schema;
    }

    /**
     * Adds (or replaces) a domain model: its SDL types, a query field named after its root type and the
     * `<Type>Added` / `<Type>Updated` subscriptions, all served by the domain cache of the process.
     */
    public synchronized void registerDomainModel(String processId, String rootType, String sdl) {
        // The model is stored before the build because buildSchema reads domainModels. If the
        // build fails, the old entry is restored, or the new one removed, so later rebuilds do not
        // keep failing on the bad SDL; the previous schema stays in use.
        DomainModel previous = domainModels.put(processId, new DomainModel(rootType, sdl));
        try {
            schema = buildSchema();
            LOGGER.info("GraphQL schema now serves domain type {} of process {}", rootType, processId);
        } catch (RuntimeException e) {
            if (previous == null) {
                domainModels.remove(processId);
            } else {
                domainModels.put(processId, previous);
            }
            LOGGER.error("Domain model {} of process {} not added to the GraphQL schema: {}", rootType, processId, e.getMessage());
        }
    }

    private GraphQLSchema buildSchema() {
        // A fresh registry for each build keeps baseTypes unchanged across rebuilds.
        TypeDefinitionRegistry types = new TypeDefinitionRegistry().merge(baseTypes);
        TypeRuntimeWiring.Builder query = newTypeWiring("Query")
                .dataFetcher("ProcessInstances", env -> query(storage.getProcessInstancesCache(), env))
                .dataFetcher("UserTaskInstances", env -> query(storage.getUserTaskInstancesCache(), env))
                .dataFetcher("Jobs", env -> query(storage.getJobsCache(), env));
        TypeRuntimeWiring.Builder subscription = newTypeWiring("Subscription")
                .dataFetcher("ProcessInstanceAdded", subscription("ProcessInstanceAdded", c -> storage.getProcessInstancesCache().addObjectCreatedListener(c::accept), Function.identity()))
                .dataFetcher("ProcessInstanceUpdated", subscription("ProcessInstanceUpdated", c -> storage.getProcessInstancesCache().addObjectUpdatedListener(c::accept), Function.identity()))
                .dataFetcher("UserTaskInstanceAdded", subscription("UserTaskInstanceAdded", c -> storage.getUserTaskInstancesCache().addObjectCreatedListener(c::accept), Function.identity()))
                .dataFetcher("UserTaskInstanceUpdated", subscription("UserTaskInstanceUpdated", c -> storage.getUserTaskInstancesCache().addObjectUpdatedListener(c::accept), Function.identity()))
                .dataFetcher("JobAdded", subscription("JobAdded", c -> storage.getJobsCache().addObjectCreatedListener(c::accept), Function.identity()))
                .dataFetcher("JobUpdated", subscription("JobUpdated", c -> storage.getJobsCache().addObjectUpdatedListener(c::accept), Function.identity()));
        domainModels.forEach((processId, model) -> {
            TypeDefinitionRegistry domainTypes = new SchemaParser().parse(model.sdl);
            domainTypes.types().values().forEach(types::add); // a type of that name already there is kept
            // The extensions carry each domain query field and its subscriptions, added onto the
            // base Query and Subscription types.
            domainTypes.objectTypeExtensions().values().forEach(list -> list.forEach(types::add));
            // Default property fetchers can read Map keys. Epoch-millis dates stay numbers here,
            // which the DateTime scalar's number branch formats.
            Function<Object, Object> toMap = node -> MAPPER.convertValue(node, Map.class);
            // Each query field reads its own process's cache through the captured processId; for
            // example, root Travels of process "travels" is served from "travels_domain".
            query.dataFetcher(model.rootType, env -> query(storage.getDomainModelCache(processId), env).stream().map(toMap).collect(Collectors.toList()));
            String added = model.rootType + "Added";
            String updated = model.rootType + "Updated";
            subscription.dataFetcher(added, subscription(added, c -> storage.getDomainModelCache(processId).addObjectCreatedListener(c::accept), toMap));
            subscription.dataFetcher(updated, subscription(updated, c -> storage.getDomainModelCache(processId).addObjectUpdatedListener(c::accept), toMap));
        });
        RuntimeWiring wiring = RuntimeWiring.newRuntimeWiring()
                .scalar(dateTimeScalar)
                .scalar(JSON_SCALAR)
                .scalar(Scalars.GraphQLLong)
                .type(query)
                .type(subscription)
                .type(newTypeWiring("ProcessInstanceState").enumValues(STATES::indexOf))
                .type(newTypeWiring("ProcessInstance")
                        .dataFetcher("parentProcessInstance", this::parentProcessInstance)
                        .dataFetcher("childProcessInstances", this::childProcessInstances))
                .build();
        // makeExecutableSchema throws on invalid or conflicting definitions. In
        // registerDomainModel that exception triggers the rollback; in setup it fails bean
        // creation.
        return new SchemaGenerator().makeExecutableSchema(types, wiring);
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Storage<String, T> cache, DataFetchingEnvironment env) {
        Query<T> query = cache.query();
        List<AttributeFilter<?>> filters = GraphQLQueryMapper.filters(env.getArgument("where"));
        // Empty filter or sort lists are not passed on, leaving the query unfiltered or unsorted.
        if (!filters.isEmpty()) {
            query.filter(filters);
        }
        List<AttributeSort> sorts = GraphQLQueryMapper.sorts(env.getArgument("orderBy"));
        if (!sorts.isEmpty()) {
            query.sort(sorts);
        }
        Map<String, Integer> pagination = env.getArgument("pagination");
        // A missing limit or offset key yields null, which is passed to the query as is.
        if (pagination != null) {
            query.limit(pagination.get("limit"));
            query.offset(pagination.get("offset"));
        }
        return query.execute();
    }

    private ProcessInstance parentProcessInstance(DataFetchingEnvironment env) {
        String parentId = ((ProcessInstance) env.getSource()).getParentProcessInstanceId();
        // A top-level instance has no parent id and gets null without a storage lookup.
        return parentId == null ? null : storage.getProcessInstancesCache().get(parentId);
    }

    private List<ProcessInstance> childProcessInstances(DataFetchingEnvironment env) {
        String id = ((ProcessInstance) env.getSource()).getId();
        // Children are found by querying for instances whose parentProcessInstanceId equals this
        // id, so each resolved instance costs one storage query.
        return storage.getProcessInstancesCache().query()
                .filter(List.of(new AttributeFilter<>("parentProcessInstanceId", FilterCondition.EQUAL, id)))
                .execute();
    }

    /**
     * A subscription's publisher: one storage listener per subscription field, registered on first use, broadcast to
     * every subscriber (each with its own buffer).
     */
    private <T> DataFetcher<Object> subscription(String name, Consumer<Consumer<T>> listener, Function<T, Object> mapper) {
        // The listener is registered inside computeIfAbsent, so concurrent first subscribers to a
        // field still add only one listener.
        return env -> Multi.createFrom().publisher(publishers.computeIfAbsent(name, key -> {
            // serialized() lets storage listener threads call onNext concurrently. A broadcast
            // processor delivers only items emitted after a subscriber joins, so earlier changes
            // are not replayed.
            SerializedProcessor<Object, Object> processor = BroadcastProcessor.create().serialized();
            listener.accept(value -> processor.onNext(mapper.apply(value)));
            return processor;
        })).onOverflow().buffer(256);
    }

    /**
     * Pairs a root type's simple name with its SDL; stored per process id and re-parsed on every
     * rebuild.
     */
    private static class DomainModel {
        final String rootType;
        final String sdl;

        DomainModel(String rootType, String sdl) {
            this.rootType = rootType;
            this.sdl = sdl;
        }
    }
}
