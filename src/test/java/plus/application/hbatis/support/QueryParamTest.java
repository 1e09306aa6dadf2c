/*
 * Checks how a query parameter collects conditions. Sources include maps of property names to
 * values, single put and add calls, like conversion for chosen keys, and ordering and paging. One
 * test then runs the collected conditions through EntityQuery against the database. A fresh
 * parameter is made for each test.
 */
package plus.application.hbatis.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.ibatis.session.SqlSession;
import org.junit.jupiter.api.Test;

import plus.application.hbatis.Db;
import plus.application.hbatis.User;
import plus.application.hbatis.core.Criterion;
import plus.application.hbatis.support.query.AbstractQueryParam;
import plus.application.hbatis.support.query.StringFieldConditionConversion;

class QueryParamTest {

    static class UserQuery extends AbstractQueryParam<User> {
        UserQuery() {
            super(User.class);
        }
    }

    final UserQuery param = new UserQuery();

    /**
     * Prints each condition as property, operator and value, joined by commas in the parameter's
     * own order.
     */
    String conditions() {
        return param.getConditions().stream().map(c -> c.getFieldNode().getPropertyName() + " " + c.getOpts() + " " + c.getValue())
                .collect(Collectors.joining(", "));
    }

    /**
     * Keys and values alternate, and a LinkedHashMap keeps their order, which the expected strings
     * depend on.
     */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    void conditionsFromAMap() {
        // With optimization off, conditions keep the map's order; conditionRules keeps it on and
        // gets key and indexed fields first.
        param.setOptimize(false);
        // A list becomes IN, while the empty string, the null value and the unknown key nope give
        // no condition.
        param.putConditions(map("userName", "ann", "age", 30, "id", List.of(1L, 2L), "email", "", "active", null, "nope", "x"));
        assertEquals("userName EQ ann, age EQ 30, id IN [1, 2]", conditions());
        // putConditions replaces the conditions of the keys it names and keeps the others; an
        // array is read as IN too.
        param.putConditions(map("age", 31, "id", new long[] { 3L }));
        assertEquals("userName EQ ann, age EQ 31, id IN [3]", conditions());
        // setConditions drops every existing condition first.
        param.setConditions(map("email", "e@x"));
        assertEquals("email EQ e@x", conditions());
    }

    @Test
    void likeKeysGiveEscapedContains() {
        // Like keys match property names ignoring case, so USERNAME covers userName. age is listed
        // as well but still gives EQ.
        param.setConditionConversion(new StringFieldConditionConversion(new String[] { "USERNAME", "age" }));
        param.putConditions(map("userName", "a_b%\\", "email", "e@x", "age", "7"));
        // The value is wrapped in % and its _, % and backslash are each escaped with a backslash.
        assertEquals("userName LIKE %a\\_b\\%\\\\%, email EQ e@x, age EQ 7", conditions());
    }

    @Test
    void queryParamFetchesThroughEntityQuery() {
        Db.createUserTable();
        try (SqlSession session = Db.factory(User.Mapper.class).openSession(true)) {
            User.Mapper users = session.getMapper(User.Mapper.class);
            // Only a_b, a_b2 and a_b3 contain the literal a_b with age 30; axb would match only if
            // the underscore were left unescaped.
            users.batchInsert(List.of(new User("a_b", 30, null), new User("axb", 30, null), new User("a_b2", 30, null), new User("a_b3", 30, null),
                    new User("a_b4", 40, null)));
            param.setConditionConversion(new StringFieldConditionConversion(new String[] { "userName" }));
            param.putConditions(map("userName", "a_b", "age", 30));
            // The three matches sorted descending are a_b3, a_b2, a_b. With pages of 2, nextPage
            // moves the start to 2, which leaves only a_b.
            param.setOrderBys("userName desc");
            param.setPagination(0, 2);
            param.nextPage();

            EntityQuery<User> q = EntityQuery.create(users, User.class);
            // The parameter's conditions, orders and page range become the query's own.
            q.getRestrictions().and(param.getConditions().toArray(new Criterion[0]));
            q.orderBy(param.orders());
            q.limit(param.getStart(), param.getLimit());
            assertEquals(List.of("a_b"), q.fetch().stream().map(User::getUserName).collect(Collectors.toList()));
            // The count ignores the limit and sees all three matches.
            assertEquals(3, q.count());
        }
    }

    @Test
    void conditionRules() {
        // putCondition replaces a condition on the same field and operator, so age GE 2 gives way
        // to GE 3. addCondition keeps both userName values and both id values.
        param.putCondition("age", 1);
        param.putCondition(param.field("age").ge(2));
        param.putCondition(param.field("age").ge(3));
        param.addCondition("userName", "ann");
        param.addCondition("userName", "bob");
        param.putCondition("id", 9L);
        param.addCondition("id", 8L);
        // containsValueField tells whether any condition is on the named field.
        assertTrue(param.containsValueField("userName"));
        assertFalse(param.containsValueField("email"));
        // keys first, then indexed fields, the rest in the order they came
        assertEquals("id EQ 9, id EQ 8, userName EQ ann, userName EQ bob, age EQ 1, age GE 3", conditions());
        param.removeConditions(new String[] { "userName" });
        assertEquals("id EQ 9, id EQ 8, age EQ 1, age GE 3", conditions());
        // Conditions can be removed by property names or by field node.
        param.removeConditions(param.field("age"));
        assertEquals("id EQ 9, id EQ 8", conditions());
        assertFalse(param.containsValueField("userName"));
        // With no orders the string is empty, not null.
        assertEquals("", param.getOrderBys());
        param.orderDesc(param.field("age")).orderAsc(param.field("id"));
        assertEquals("age desc,id asc", param.getOrderBys());
    }

    @Test
    void pagesAndPagination() {
        PageParams.DefaultPageParams page = new PageParams.DefaultPageParams();
        page.setPageSize(10);
        // Start is (pageNo - 1) × pageSize, so page 3 of 10 starts at 20, and page 0 gives 0.
        page.setPageNo(3);
        assertEquals(20, page.getStart());
        assertEquals(3, page.getPageNo());
        page.setNextPage();
        assertEquals(4, page.getPageNo());
        page.setPageNo(0);
        assertEquals(0, page.getStart());
        // With a limit of 0 the page number reads -1 and setNextPage throws.
        page.setLimit(0);
        assertEquals(-1, page.getPageNo());
        assertThrows(IllegalArgumentException.class, page::setNextPage);

        Pagination<String> pagination = new Pagination<>(0, 10);
        // With a count of 0 the data supplier is never called and the data stays null; with a
        // nonzero count both data and total are taken.
        pagination.data(() -> {
            throw new AssertionError("no data is read for no rows");
        }, () -> 0L);
        assertNull(pagination.getData());
        pagination.data(() -> Arrays.asList("a", "b"), () -> 2L);
        assertEquals(List.of("a", "b"), pagination.getData());
        assertEquals(2, pagination.getTotal());
    }
}
