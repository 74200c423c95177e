/*
 * Collects paging, filter and sort settings through chained setters and turns them at execute time
 * into one Ickle string with named parameters. toIckle walks the filter tree, with condition and
 * join recursing through AND and OR, while parameter numbers each value p0, p1 and so on in a
 * shared map. run applies the parameters, offset and limit to a query made from the cache's query
 * factory.
 */
package org.kie.kogito.persistence.infinispan.cache;

import java.time.ZonedDateTime;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.infinispan.client.hotrod.RemoteCache;
import org.infinispan.client.hotrod.Search;
import org.kie.kogito.persistence.api.query.AttributeFilter;
import org.kie.kogito.persistence.api.query.AttributeSort;
import org.kie.kogito.persistence.api.query.Query;

/**
 * Runs a query as an Ickle query on the cache's root type; every value goes in as a named parameter.
 * For a cache read as JSON (valueCache set) the query selects the ids, which are then read through valueCache:
 * Infinispan 11.0 servers cannot read the named parameters of queries sent as JSON.
 */
public class InfinispanQuery<T> implements Query<T> {

    private final RemoteCache<String, ?> cache;
    private final String rootType;
    private final RemoteCache<String, T> valueCache;
    /**
     * Null offset or limit means none is applied.
     */
    private Integer limit;
    private Integer offset;
    /**
     * Empty by default, and filter and sort turn null into empty, so toIckle never sees null.
     */
    private List<AttributeFilter<?>> filters = List.of();
    private List<AttributeSort> sortBy = List.of();

    public InfinispanQuery(RemoteCache<String, ?> cache, String rootType, RemoteCache<String, T> valueCache) {
        this.cache = cache;
        this.rootType = rootType;
        this.valueCache = valueCache;
    }

    @Override
    public Query<T> limit(Integer limit) {
        this.limit = limit;
        return this;
    }

    @Override
    public Query<T> offset(Integer offset) {
        this.offset = offset;
        return this;
    }

    @Override
    public Query<T> filter(List<AttributeFilter<?>> filters) {
        this.filters = filters == null ? List.of() : filters;
        return this;
    }

    @Override
    public Query<T> sort(List<AttributeSort> sortBy) {
        this.sortBy = sortBy == null ? List.of() : sortBy;
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<T> execute() {
        // One map is filled while the string is built, so each :pN name in the Ickle matches its
        // value.
        Map<String, Object> parameters = new HashMap<>();
        String ickle = toIckle(parameters);
        if (valueCache == null) {
            // Without a value cache the query selects whole objects, which are the values
            // themselves.
            return (List<T>) run(ickle, parameters);
        }
        // Projection rows come back as Object arrays with the id at index 0.
        List<String> ids = run("select o.id " + ickle, parameters).stream().map(row -> (String) ((Object[]) row)[0])
                .collect(Collectors.toList());
        // One bulk read for all ids; the set drops duplicates.
        Map<String, T> values = valueCache.getAll(new HashSet<>(ids));
        // getAll returns a map, so the id list restores the query's order; ids whose entry has
        // gone since the query are dropped, so the result can be shorter than the limit.
        return ids.stream().map(values::get).filter(Objects::nonNull).collect(Collectors.toList());
    }

    private List<?> run(String ickle, Map<String, Object> parameters) {
        org.infinispan.query.dsl.Query<?> query = Search.getQueryFactory(cache).create(ickle);
        parameters.forEach(query::setParameter);
        // The server applies offset and limit to the matched rows in sort order; on the id path
        // they page ids.
        if (offset != null) {
            query.startOffset(offset);
        }
        if (limit != null) {
            query.maxResults(limit);
        }
        return query.execute().list();
    }

    /**
     * Fills parameters as a side effect; for example, EQUAL on name with value a plus a sort on
     * start DESC gives from R o where o.name = :p0 order by o.start desc, with p0 mapped to a.
     */
    String toIckle(Map<String, Object> parameters) {
        StringBuilder ickle = new StringBuilder("from ").append(rootType).append(" o");
        if (!filters.isEmpty()) {
            // Top-level filters are joined with and.
            ickle.append(" where ").append(join(filters, " and ", parameters));
        }
        if (!sortBy.isEmpty()) {
            // Attribute names are written into the text as given; only values become parameters.
            ickle.append(" order by ").append(sortBy.stream()
                    .map(s -> "o." + s.getAttribute() + " " + s.getSort().name().toLowerCase())
                    .collect(Collectors.joining(", ")));
        }
        return ickle.toString();
    }

    private String join(List<AttributeFilter<?>> filters, String operator, Map<String, Object> parameters) {
        return filters.stream().map(f -> condition(f, parameters)).collect(Collectors.joining(operator));
    }

    @SuppressWarnings("unchecked")
    private String condition(AttributeFilter<?> filter, Map<String, Object> parameters) {
        // For AND and OR the attribute is unused, and the value must be a List of AttributeFilter
        // or the cast throws ClassCastException.
        String attribute = "o." + filter.getAttribute();
        Object value = filter.getValue();
        switch (filter.getCondition()) {
            case AND:
                // Groups are parenthesised so that mixed operators keep their meaning: filters
                // [EQUAL a 1, OR [EQUAL b 2, EQUAL c 3]] become o.a = :p0 and (o.b = :p1 or o.c =
                // :p2).
                return "(" + join((List<AttributeFilter<?>>) value, " and ", parameters) + ")";
            case OR:
                return "(" + join((List<AttributeFilter<?>>) value, " or ", parameters) + ")";
            case IN:
                // Each element gets its own parameter: IN on state with [1, 2] becomes o.state in
                // (:p0, :p1).
                return attribute + " in (" + ((Collection<?>) value).stream().map(v -> parameter(v, parameters))
                        .collect(Collectors.joining(", ")) + ")";
            case LIKE:
                // Stars are the caller's wildcard and become %, so *abc* is sent as %abc%; a null
                // value throws NullPointerException here.
                return attribute + " like " + parameter(value.toString().replace('*', '%'), parameters);
            case IS_NULL:
                // Null checks take no value and add no parameter.
                return attribute + " is null";
            case NOT_NULL:
                return attribute + " is not null";
            case GT:
                return attribute + " > " + parameter(value, parameters);
            case GTE:
                return attribute + " >= " + parameter(value, parameters);
            case LT:
                return attribute + " < " + parameter(value, parameters);
            case LTE:
                return attribute + " <= " + parameter(value, parameters);
            default:
                // Among the current conditions only EQUAL reaches this branch.
                return attribute + " = " + parameter(value, parameters);
        }
    }

    private static String parameter(Object value, Map<String, Object> parameters) {
        // Names come from the map's size, so they run p0, p1 and onward in the order the
        // conditions are written; this holds because execute passes a fresh map and only this
        // method adds to it.
        String name = "p" + parameters.size();
        // Dates go as epoch milliseconds, the form ProtoDomainModelProducer describes for int64
        // fields marked @DateTime; a ZonedDateTime one second after the epoch becomes 1000.
        parameters.put(name, value instanceof ZonedDateTime ? ((ZonedDateTime) value).toInstant().toEpochMilli() : value);
        return ":" + name;
    }
}
