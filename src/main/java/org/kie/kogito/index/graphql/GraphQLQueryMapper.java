/*
 * Walks the GraphQL argument maps recursively, building a dotted attribute path from nested keys
 * until it reaches a map holding condition names. Each non-null condition in that map becomes one
 * AttributeFilter. Top-level and/or lists become AND/OR filters whose value is the list of their
 * terms' filters. orderBy maps are flattened the same way into AttributeSorts.
 */
package org.kie.kogito.index.graphql;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.kie.kogito.persistence.api.query.AttributeFilter;
import org.kie.kogito.persistence.api.query.AttributeSort;
import org.kie.kogito.persistence.api.query.FilterCondition;
import org.kie.kogito.persistence.api.query.SortDirection;

/**
 * Maps the GraphQL `where` and `orderBy` arguments to storage filters and sorts.
 * Nested attribute arguments become dotted attribute names (e.g. traveller.firstName).
 */
public final class GraphQLQueryMapper {

    private static final Map<String, FilterCondition> CONDITIONS = Map.of(
            "equal", FilterCondition.EQUAL,
            "in", FilterCondition.IN,
            "like", FilterCondition.LIKE,
            "isNull", FilterCondition.IS_NULL,
            "greaterThan", FilterCondition.GT,
            "greaterThanEqual", FilterCondition.GTE,
            "lessThan", FilterCondition.LT,
            "lessThanEqual", FilterCondition.LTE);

    private GraphQLQueryMapper() {
    }

    /** The filters of a `where` argument; the storage query ANDs them. */
    public static List<AttributeFilter<?>> filters(Map<String, Object> where) {
        List<AttributeFilter<?>> filters = new ArrayList<>();
        if (where != null) {
            addFilters(filters, "", where);
        }
        return filters;
    }

    public static List<AttributeSort> sorts(Map<String, Object> orderBy) {
        List<AttributeSort> sorts = new ArrayList<>();
        if (orderBy != null) {
            addSorts(sorts, "", orderBy);
        }
        return sorts;
    }

    @SuppressWarnings("unchecked")
    private static void addFilters(List<AttributeFilter<?>> filters, String prefix, Map<String, Object> where) {
        for (Map.Entry<String, Object> entry : where.entrySet()) {
            String key = entry.getKey();
            // An attribute given as null is skipped rather than filtered on.
            if (entry.getValue() == null) {
                continue;
            }
            // and/or act as junctions only at the top level of a where map; deeper down, such a
            // key is read as an attribute name. Each term is processed as a top-level map of its
            // own, because addJunction calls filters on it.
            if (prefix.isEmpty() && ("and".equals(key) || "or".equals(key))) {
                addJunction(filters, "and".equals(key), (List<Map<String, Object>>) entry.getValue());
                continue;
            }
            Map<String, Object> argument = (Map<String, Object>) entry.getValue();
            // A map with no known condition key is read as a nested attribute: {traveller:
            // {firstName: {equal: "Ann"}}} gives traveller.firstName EQUAL "Ann".
            if (argument.keySet().stream().noneMatch(CONDITIONS::containsKey)) {
                addFilters(filters, prefix + key + ".", argument);
                continue;
            }
            argument.forEach((name, value) -> {
                FilterCondition condition = CONDITIONS.get(name);
                if (condition == FilterCondition.IS_NULL) {
                    // isNull: true gives IS_NULL; any other value, false or null, gives NOT_NULL,
                    // both with a null value.
                    filters.add(new AttributeFilter<>(prefix + key, Boolean.TRUE.equals(value) ? condition : FilterCondition.NOT_NULL, null));
                } else if (value != null) {
                    filters.add(new AttributeFilter<>(prefix + key, condition, value));
                }
            });
        }
    }

    private static void addJunction(List<AttributeFilter<?>> filters, boolean and, List<Map<String, Object>> terms) {
        List<AttributeFilter<?>> values = new ArrayList<>();
        for (Map<String, Object> term : terms) {
            List<AttributeFilter<?>> termFilters = filters(term);
            // An AND junction flattens its terms' filters into one list. In an OR, a term with
            // several filters is wrapped in AND so it stays one alternative: or: [{a: {equal: 1},
            // b: {equal: 2}}, {c: {equal: 3}}] gives OR(AND(a, b), c).
            if (and || termFilters.size() == 1) {
                values.addAll(termFilters);
            } else if (!termFilters.isEmpty()) {
                values.add(new AttributeFilter<>(null, FilterCondition.AND, termFilters));
            }
        }
        // A junction whose terms all produce no filters adds nothing.
        if (!values.isEmpty()) {
            filters.add(new AttributeFilter<>(null, and ? FilterCondition.AND : FilterCondition.OR, values));
        }
    }

    @SuppressWarnings("unchecked")
    private static void addSorts(List<AttributeSort> sorts, String prefix, Map<String, Object> orderBy) {
        for (Map.Entry<String, Object> entry : orderBy.entrySet()) {
            String attribute = prefix + entry.getKey();
            if (entry.getValue() instanceof Map) {
                addSorts(sorts, attribute + ".", (Map<String, Object>) entry.getValue());
            } else if (entry.getValue() != null) {
                // The value's text must be the exact name of a SortDirection constant; any other
                // text makes valueOf throw IllegalArgumentException.
                sorts.add(new AttributeSort(attribute, SortDirection.valueOf(entry.getValue().toString())));
            }
        }
    }
}
