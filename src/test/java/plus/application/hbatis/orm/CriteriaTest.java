/*
 * Renders criteria built on the User entity node into SQL without a database. A select or update
 * statement is filled with restrictions, orders, page ranges or field values. It is passed to the
 * matching SQL builder under the key st, and the bound SQL is printed with its parameter values.
 * Restrictions accumulate on the statement, so each test gets fresh statement and field nodes.
 */
package plus.application.hbatis.orm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.ibatis.builder.SqlSourceBuilder;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.session.Configuration;
import org.junit.jupiter.api.Test;

import plus.application.hbatis.User;
import plus.application.hbatis.core.AbstractEntityNode;
import plus.application.hbatis.core.CriterionOpts;
import plus.application.hbatis.core.EntityNode;
import plus.application.hbatis.core.FieldNode;
import plus.application.hbatis.orm.criteria.Orders;
import plus.application.hbatis.orm.criteria.Restrictions;
import plus.application.hbatis.orm.criteria.statement.SelectStatement;
import plus.application.hbatis.orm.criteria.statement.UpdateStatement;
import plus.application.hbatis.orm.sql.builder.SelectByStatementSqlBuilder;
import plus.application.hbatis.orm.sql.builder.UpdateByStatementSqlBuilder;

class CriteriaTest {

    /**
     * One shared source builder over an empty MyBatis configuration is enough, since only SQL text
     * and bindings are inspected.
     */
    static final SqlSourceBuilder SOURCES = new SqlSourceBuilder(new Configuration());
    final EntityNode<User> u = AbstractEntityNode.of(User.class);
    final SelectStatement<User> st = SelectStatement.newInstance(u);
    final FieldNode<User, String> name = u.getFieldNode("userName");
    final FieldNode<User, Integer> age = u.getFieldNode("age");

    /**
     * Reads each bound value from the additional parameters by property name, in placeholder
     * order, so the printed list lines up with the question marks.
     */
    static String render(BoundSql b) {
        List<Object> values = b.getParameterMappings().stream().map(p -> b.getAdditionalParameter(p.getProperty())).collect(Collectors.toList());
        return b.getSql() + " " + values;
    }

    /**
     * What follows the selected columns, with the bound values.
     */
    String select() {
        // Cut at " from " so the expected strings do not depend on the selected column list.
        String sql = render(new SelectByStatementSqlBuilder(SOURCES, User.class).getBoundSql(Map.of("st", st)));
        return sql.substring(sql.indexOf(" from "));
    }

    @Test
    void fieldNodeGivesEachRestriction() {
        assertSame(name, u.getFieldNode("userName"));
        assertNull(u.getFieldNode("missing"));
        assertEquals("`user_name`", name.getSqlColumn());
        // Every restriction kind is joined by and. is null and is not null bind nothing, in binds
        // one value per element, and sql() inserts its text raw; with a null operator only the
        // text is written.
        st.restrictions().and(name.eq("a"), name.ne("b"), name.gt("c"), name.ge("d"), name.lt("e"), name.le("f"), name.isNull(), name.isNotNull(),
                name.between("g", "h"), name.notBetween("i", "j"), name.in(List.of("k", "l")), name.notIn(List.of("m")), name.like("%n%"),
                name.notLike("o"), name.regexp("^p"), name.sql(CriterionOpts.GT, "upper('q')"), name.sql(null, "1 = 1"));
        assertEquals(" from `hb_user` where (`user_name` = ? and `user_name` <> ? and `user_name` > ? and `user_name` >= ? and `user_name` < ?"
                + " and `user_name` <= ? and `user_name` is null and `user_name` is not null and `user_name` between ? and ?"
                + " and `user_name` not between ? and ? and `user_name` in (?,?) and `user_name` not in (?) and `user_name` like ?"
                + " and `user_name` not like ? and `user_name` regexp ? and `user_name` > upper('q') and 1 = 1) [a, b, c, d, e, f, g, h, i, j, k, l, m, %n%, o, ^p]",
                select());
        // The op key depends on the operator, not the value, so two ge criteria share one key.
        assertEquals(name.ge("x").getOpKey(), name.ge("y").getOpKey());
        assertNotEquals(name.ge("x").getOpKey(), name.le("x").getOpKey());
    }

    @Test
    void criteriaByPropertyNameAndGetter() {
        // Fields can be named by property string or by getter reference. The enum binds its stored
        // value 2, not LOCKED.
        st.restrictions().and(c -> c.eq("userName", "ann").ge(User::getAge, 18).isNull(User::getEmail).eq(User::isActive, true).eq("status", User.Status.LOCKED));
        assertEquals(" from `hb_user` where (`user_name` = ? and `age` >= ? and `email` is null and `active` = ? and `status` = ?) [ann, 18, true, 2]", select());
    }

    @Test
    void groupsJoinByTheirRelations() {
        Restrictions<User> r = st.restrictions();
        // Each call adds a group joined by its own relation. Consecutive and calls merge into one
        // parenthesised group, and andSome with an empty list adds nothing.
        r.andAny(List.of(name.eq("a"), name.eq("b"))).and(age.gt(1)).and(age.lt(9)).or(name.isNull()).andSome(List.of()).orAny(List.of(age.eq(3), age.eq(4)));
        r.or(c -> c.ne("age", 5));
        assertEquals(" from `hb_user` where (`user_name` = ? or `user_name` = ?) and (`age` > ? and `age` < ?) or (`user_name` is null)"
                + " or (`age` = ? or `age` = ?) or (`age` <> ?) [a, b, 1, 9, 3, 4, 5]", select());
        // After reset, an empty lambda group adds nothing, so no where clause is written at all.
        r.reset();
        r.and(c -> {
        });
        assertEquals(" from `hb_user` []", select());
    }

    @Test
    void ordersRoundTrip() {
        // Parsing trims, lowercases directions, drops unknown properties such as nope, and
        // defaults to asc.
        Orders<User> orders = Orders.fromString(u, " userName DESC, nope asc,id,age Asc ");
        assertEquals("userName desc,id asc,age asc", orders.toString());
        assertEquals(orders.toString(), Orders.fromString(u, orders.toString()).toString());
        // Blank and null strings both give no orders.
        assertEquals(0, Orders.fromString(u, " ").size());
        assertEquals(0, Orders.fromString(u, null).size());
        st.orderby(Orders.newInstance(u).desc(name).asc(u.getFieldNode("id")));
        // Offset 40 and row count 20 are bound as limit parameters rather than written into the
        // SQL.
        st.setPageRange(40, 20);
        assertEquals(" from `hb_user` order by `user_name` desc, `id` asc limit ?, ? [40, 20]", select());
    }

    @Test
    void fieldValuesAreBoundColumnsOrExpressions() {
        UpdateStatement<User> update = UpdateStatement.newInstance(u);
        // setFieldNodeValue copies another column and setFieldExpression writes raw SQL, so
        // neither binds a value. The enum binds its stored value, which leaves three bound values
        // with the key.
        update.setField("userName", "ann").setFieldNodeValue("age", "id").setFieldExpression(User::getEmail, "concat(`user_name`, '@x')")
                .setField(u.getFieldNode("status"), User.Status.ACTIVE);
        update.restrictions().and(u.getFieldNode("id").eq(7L));
        BoundSql b = new UpdateByStatementSqlBuilder(SOURCES, User.class).getBoundSql(Map.of("st", update));
        assertEquals("update `hb_user` set `user_name`=?,`age`=`id`,`email`=concat(`user_name`, '@x'),`status`=? where (`id` = ?) [ann, 1, 7]", render(b));
        // Each binding carries the column's JDBC type, INTEGER for the value-stored enum.
        assertEquals(Arrays.asList("VARCHAR", "INTEGER", "BIGINT"),
                b.getParameterMappings().stream().map(p -> p.getJdbcType().name()).collect(Collectors.toList()));
    }
}
