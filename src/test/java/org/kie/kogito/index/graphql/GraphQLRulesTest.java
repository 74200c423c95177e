/*
 * Checks the mapping from GraphQL arguments to storage queries without starting the application.
 * GraphQLQueryMapper turns nested where maps into AttributeFilter lists and orderBy maps into
 * AttributeSort lists. The DateTime scalar's Coercing parses and prints ISO-8601 text and refuses
 * anything else.
 */
package org.kie.kogito.index.graphql;

import java.time.ZonedDateTime;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import graphql.language.IntValue;
import graphql.language.StringValue;
import graphql.schema.Coercing;
import graphql.schema.CoercingParseLiteralException;
import graphql.schema.CoercingParseValueException;
import org.junit.jupiter.api.Test;
import org.kie.kogito.persistence.api.query.AttributeFilter;
import org.kie.kogito.persistence.api.query.AttributeSort;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

public class GraphQLRulesTest {

    @Test
    void whereMapsToFilters() {
        ZonedDateTime date = ZonedDateTime.parse("2026-12-01T10:00:00Z");
        List<AttributeFilter<?>> filters = GraphQLQueryMapper.filters(Map.of(
                "start", Map.of("greaterThanEqual", date),
                "traveller", Map.of("firstName", Map.of("isNull", false)),
                "or", List.of(Map.of("state", Map.of("in", List.of(1, 2))),
                        Map.of("id", Map.of("like", "a%"), "end", Map.of("isNull", true)))));
        // Nested objects become dotted paths, and isNull false becomes NOT_NULL. An or list
        // becomes a single filter with a null attribute and condition OR, holding one entry per
        // element. An element with one condition is kept as that filter, as with state IN. An
        // element with two conditions is wrapped in an AND filter with a null attribute, as with
        // end and id.
        assertEquals("null OR [null AND [end IS_NULL null, id LIKE a%], state IN [1, 2]], start GTE " + date
                + ", traveller.firstName NOT_NULL null", describe(filters));
    }

    @Test
    void orderByMapsToSorts() {
        // A nested orderBy also becomes a dotted path, and the direction string maps to the
        // SortDirection of that name.
        List<AttributeSort> sorts = GraphQLQueryMapper.sorts(Map.of("traveller", Map.of("lastName", "DESC")));
        assertEquals("traveller.lastName", sorts.get(0).getAttribute());
        assertEquals("DESC", sorts.get(0).getSort().name());
    }

    @Test
    void dateTimeParsesIso8601AndRejectsTheRest() {
        Coercing<?, ?> coercing = new GraphQLScalarTypeProducer().dateTimeScalar().getCoercing();
        Object date = coercing.parseLiteral(new StringValue("2026-12-01T10:15:30.5+01:00"));
        // The fraction and the offset survive the round trip: serialize prints the same text, not
        // a UTC-normalised one.
        assertEquals("2026-12-01T10:15:30.5+01:00", coercing.serialize(date));
        assertThrows(CoercingParseValueException.class, () -> coercing.parseValue("yesterday"));
        // Month 13 is not a valid date, and an integer literal is refused as well.
        assertThrows(CoercingParseLiteralException.class, () -> coercing.parseLiteral(new StringValue("2026-13-01")));
        assertThrows(CoercingParseLiteralException.class, () -> coercing.parseLiteral(new IntValue(java.math.BigInteger.ONE)));
    }

    /** The filters as text, sorted, as the order of a map's entries is not kept. */
    @SuppressWarnings("unchecked")
    private static String describe(List<AttributeFilter<?>> filters) {
        // Group filters have a null attribute and hold their members as the value, so they
        // recurse. Sorting at each level makes the text independent of map order.
        return filters.stream().map(f -> f.getAttribute() + " " + f.getCondition() + " " + (f.getAttribute() == null
                ? "[" + describe((List<AttributeFilter<?>>) f.getValue()) + "]"
                : f.getValue())).sorted().collect(Collectors.joining(", "));
    }
}
