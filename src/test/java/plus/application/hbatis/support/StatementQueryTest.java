/*
 * Runs the query and statement helpers against a user table seeded with four rows: ann 30, bob 40,
 * cid 30 and dan 20. The session factory is built once. Each test gets a new auto-commit session
 * and mapper, and close() releases them afterwards. The tests cover paging, ordering, projection,
 * empty results, field-based inserts and updates, deletes by restriction, and grouped aggregates
 * filtered on their aliases.
 */
package plus.application.hbatis.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.ibatis.exceptions.TooManyResultsException;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import plus.application.hbatis.Db;
import plus.application.hbatis.User;
import plus.application.hbatis.core.AbstractEntityNode;
import plus.application.hbatis.core.EntityNode;
import plus.application.hbatis.orm.criteria.Orders;
import plus.application.hbatis.orm.criteria.statement.InsertStatement;
import plus.application.hbatis.orm.criteria.statement.UpdateStatement;

class StatementQueryTest {

    static SqlSessionFactory factory;
    SqlSession session;
    User.Mapper users;
    /**
     * Entity node shared by the insert and update tests to build statements.
     */
    final EntityNode<User> u = AbstractEntityNode.of(User.class);

    @BeforeAll
    static void register() {
        factory = Db.factory(User.Mapper.class);
    }

    @BeforeEach
    void open() {
        // The tests expect the seeded rows to take keys 1 to 4 in insertion order, which is why
        // the inserted row is read back as key 5.
        Db.createUserTable();
        // Passing true enables auto-commit, so writes take effect without a commit call.
        session = factory.openSession(true);
        users = session.getMapper(User.Mapper.class);
        users.batchInsert(List.of(new User("ann", 30, "a@x"), new User("bob", 40, null), new User("cid", 30, null), new User("dan", 20, null)));
    }

    @AfterEach
    void close() {
        session.close();
    }

    static List<String> names(List<User> users) {
        return users.stream().map(User::getUserName).collect(Collectors.toList());
    }

    @Test
    void entityQuery() {
        EntityQuery<User> q = EntityQuery.create(users, User.class);
        q.getRestrictions().and(q.field(User::getAge).ge(25));
        q.orderBy().desc(q.field("age")).asc(q.field("id"));
        // Age at least 25 drops dan. Sorting by age descending puts bob first, and id ascending
        // breaks the tie between ann (1) and cid (3).
        assertEquals(List.of("bob", "ann", "cid"), names(q.fetch()));
        // count ignores paging and always reports the whole filtered set.
        assertEquals(3, q.count());
        // Skips one row and takes one, leaving only ann.
        q.limit(1, 1);
        assertEquals("ann", q.fetchOne().getUserName());
        // A single-argument limit returns to the first page with a size of 2, so fetchOne throws
        // on two rows.
        q.limit(2);
        assertThrows(TooManyResultsException.class, q::fetchOne);
        assertEquals("bob", q.fetchFirst().getUserName());
        q.nextPage();
        assertEquals(List.of("cid"), names(q.fetch()));
        // fetchLast reads the last row of the current page only.
        assertEquals("cid", q.fetchLast().getUserName());
        assertEquals(3, q.count());
        q.orderBy(Orders.fromString(q.getEntityNode(), "userName desc"));
        q.limit(10);
        // Sorting by name descending gives cid, bob, ann, so the last row is ann.
        assertEquals("ann", q.fetchLast().getUserName());

        // Only the selected columns are filled in; every other property stays null.
        q.select("userName");
        User selected = q.fetchFirst();
        assertEquals("cid", selected.getUserName());
        assertNull(selected.getAge());
        assertEquals(30, q.select(User::getAge).fetchFirst().getAge());
        assertNull(q.select(q.field("id")).fetchFirst().getAge());
        assertNull(q.select(List.of(q.field("email"), q.field("age"))).fetchFirst().getUserName());

        q.getRestrictions().and(q.field("userName").eq("nobody"));
        // When no row matches, each fetch variant returns null instead of throwing.
        assertNull(q.fetchOne());
        assertNull(q.fetchFirst());
        assertNull(q.fetchLast());
    }

    @Test
    void insertByStatement() {
        InsertStatement<User> st = InsertStatement.newInstance(u);
        // A field can be named by a string, a getter reference or a field node.
        st.setField("userName", "eve").setField(User::getAge, 22).setField(u.getFieldNode("status"), User.Status.LOCKED);
        assertEquals(1, users.insertByStatement(st));
        User eve = users.selectByPK(5L);
        assertEquals(22, eve.getAge());
        assertEquals(User.Status.LOCKED, eve.status);
    }

    @Test
    void updateByStatement() {
        UpdateStatement<User> st = UpdateStatement.newInstance(u);
        // userName copies the email column, email gets a literal, and age gets raw SQL. ann's
        // userName ends up as the old email "a@x".
        st.setFieldNodeValue("userName", "email").setField("email", "same@x").setFieldExpression("age", "`age` + 1");
        st.restrictions().and(u.getFieldNode("age").eq(30));
        // Only ann and cid are 30.
        assertEquals(2, users.updateByStatement(st));
        User ann = users.selectByPK(1L);
        assertEquals("a@x", ann.getUserName());
        assertEquals("same@x", ann.getEmail());
        assertEquals(31, ann.getAge());
        // bob fails the restriction and keeps his age.
        assertEquals(40, users.selectByPK(2L).getAge());
    }

    @Test
    void deleteByRestrictions() {
        EntityQuery<User> q = EntityQuery.create(users, User.class);
        q.getRestrictions().and(c -> c.in("userName", List.of("ann", "dan")));
        assertEquals(2, users.deleteByRestrictions(q.getRestrictions()));
        // An empty example entity matches every row left.
        assertEquals(List.of("bob", "cid"), names(users.selectSelective(new User())));
    }

    @Test
    void aggregationQuery() {
        AggregationQuery<User> q = AggregationQuery.create(users, User.class);
        q.groupBy(q.field("age"));
        q.aggregation().count(q.field("id"), "total").sum(q.field("age"), "ages").avg(q.field("age"), "mean").max(q.field("userName"), "last")
                .min(q.field("userName"), "first");
        // The age 40 group fails the where clause. The age 20 group has a mean of 20, so only the
        // age 30 group remains: total 2, ages 60, mean 30.
        q.having().ge("total", 1).ne("ages", 0).gt("mean", 0).lt("total", 9).le("total", 9).eq("mean", 30);
        q.getRestrictions().and(q.field("age").le(35));
        q.getOrders().desc(q.field("age"));
        List<Map> rows = q.fetch();
        assertEquals(1, rows.size());
        // Copying both sides into HashMaps compares only the entries. count comes back as a Long.
        Map<String, Object> expected = new HashMap<>(Map.of("age", 30, "total", 2L, "last", "cid", "first", "ann"));
        Map row = rows.get(0);
        assertEquals(expected, new HashMap<>(Map.of("age", row.get("age"), "total", row.get("total"), "last", row.get("last"), "first", row.get("first"))));
        // compareTo ignores scale, so a sum such as 60.00 still matches 60.
        assertEquals(0, new BigDecimal("60").compareTo((BigDecimal) row.get("ages")));

        AggregationQuery<User> all = AggregationQuery.create(users, User.class);
        all.groupBy(all.field("age"));
        all.aggregation().count(all.field("id"), "total");
        all.getOrders().asc(all.field("age"));
        all.limit(2);
        // The groups are 20, 30 and 40. A page of two holds the first two, and the next page holds
        // 40.
        assertEquals(List.of(20, 30), all.fetch().stream().map(r -> r.get("age")).collect(Collectors.toList()));
        all.nextPage();
        assertEquals(List.of(40), all.fetch().stream().map(r -> r.get("age")).collect(Collectors.toList()));
        all.limit(0, 0);
        // nextPage rejects a page size of zero.
        assertThrows(IllegalArgumentException.class, all::nextPage);
    }
}
