/*
 * Checks, with no running cache, how InfinispanQuery renders filters and sorts as an Ickle query
 * string, moving values into named parameters instead of inlining them.
 */
package org.kie.kogito.persistence.infinispan.cache;

import java.time.ZonedDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.kie.kogito.persistence.api.query.AttributeFilter;
import org.kie.kogito.persistence.api.query.AttributeSort;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.kie.kogito.persistence.api.query.FilterCondition.AND;
import static org.kie.kogito.persistence.api.query.FilterCondition.EQUAL;
import static org.kie.kogito.persistence.api.query.FilterCondition.GTE;
import static org.kie.kogito.persistence.api.query.FilterCondition.IN;
import static org.kie.kogito.persistence.api.query.FilterCondition.IS_NULL;
import static org.kie.kogito.persistence.api.query.FilterCondition.LIKE;
import static org.kie.kogito.persistence.api.query.FilterCondition.LT;
import static org.kie.kogito.persistence.api.query.FilterCondition.NOT_NULL;
import static org.kie.kogito.persistence.api.query.FilterCondition.OR;
import static org.kie.kogito.persistence.api.query.SortDirection.ASC;
import static org.kie.kogito.persistence.api.query.SortDirection.DESC;

class InfinispanQueryTest {

    @Test
    void translatesToIckleWithNamedParameters() {
        ZonedDateTime from = ZonedDateTime.parse("2020-01-01T10:00:00+01:00");
        // toIckle works with the null arguments here, needing only the type name used in the from
        // clause.
        InfinispanQuery<Object> query = new InfinispanQuery<>(null, "org.kie.kogito.index.model.ProcessInstance", null);
        query.filter(List.of(
                new AttributeFilter<>("state", IN, List.of(1, 2)),
                new AttributeFilter<>(null, OR, List.of(
                        new AttributeFilter<>("businessKey", LIKE, "*a'b*"),
                        new AttributeFilter<>("end", IS_NULL, null))),
                new AttributeFilter<>(null, AND, List.of(
                        new AttributeFilter<>("start", GTE, from),
                        new AttributeFilter<>("nodes.exit", LT, 5L))),
                new AttributeFilter<>("rootProcessId", NOT_NULL, null),
                new AttributeFilter<>("processId", EQUAL, "travels")))
                .sort(List.of(new AttributeSort("start", DESC), new AttributeSort("processId", ASC)));
        // toIckle fills this map, numbering parameters p0, p1, ... in filter order. IN takes one
        // parameter per element.
        Map<String, Object> parameters = new HashMap<>();

        // Top-level filters are joined with and, each OR or AND group is parenthesised, null
        // checks take no parameter, and sorts keep their given order.
        assertEquals("from org.kie.kogito.index.model.ProcessInstance o where o.state in (:p0, :p1)"
                + " and (o.businessKey like :p2 or o.end is null) and (o.start >= :p3 and o.nodes.exit < :p4)"
                + " and o.rootProcessId is not null and o.processId = :p5 order by o.start desc, o.processId asc",
                query.toIckle(parameters));
        // The * wildcards of LIKE become %, and the quote stays as it is because it travels as a
        // parameter. The ZonedDateTime becomes epoch milliseconds: 10:00 at +01:00 is 09:00 UTC,
        // which gives 1577869200000. The Long passes unchanged.
        assertEquals(Map.of("p0", 1, "p1", 2, "p2", "%a'b%", "p3", 1577869200000L, "p4", 5L, "p5", "travels"), parameters);
    }
}
