/*
 * Runs the generic mapper operations against the real test database. It covers inserts, lookups,
 * updates and deletes by key for User, and a composite-key entity whose own type serves as its
 * key. It also covers enum storage and a meta-object handler that fills values before insert. One
 * session factory is registered once for all tests. Before each test both tables are recreated and
 * an auto-commit session is opened, and rows are checked through raw SQL on that session's
 * connection.
 */
package plus.application.hbatis.orm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import plus.application.hbatis.Db;
import plus.application.hbatis.User;
import plus.application.hbatis.core.annotation.Column;
import plus.application.hbatis.core.annotation.Id;
import plus.application.hbatis.core.annotation.Table;
import plus.application.hbatis.orm.mapper.HbatisMapper;

class MapperTest {

    @Table(name = "hb_order_line")
    public static class OrderLine {
        @Id
        @Column
        Long orderId;
        @Id
        @Column
        Integer lineNo;
        @Column
        String item;

        public OrderLine() {
        }

        OrderLine(long orderId, int lineNo, String item) {
            this.orderId = orderId;
            this.lineNo = lineNo;
            this.item = item;
        }
    }

    /**
     * The entity class is also the key type, so lookups by key take an OrderLine with only its key
     * fields set.
     */
    public interface OrderLineMapper extends HbatisMapper<OrderLine, OrderLine> {
    }

    static SqlSessionFactory factory;
    SqlSession session;
    User.Mapper users;
    OrderLineMapper lines;

    @BeforeAll
    static void register() {
        factory = Db.factory(User.Mapper.class, OrderLineMapper.class);
        // a second registration changes nothing
        HbatisStatementBuilder.getInstance(factory.getConfiguration()).addMapper(User.Mapper.class);
        // The handler fills a missing item on each OrderLine it is given and returns the entity;
        // metaObjectHandlerSeesTheParameterFirst relies on it.
        HBatisConfiguration.registerMetaObjectHandler(OrderLine.class, (entity, describer) -> {
            if (entity instanceof OrderLine && ((OrderLine) entity).item == null) {
                ((OrderLine) entity).item = "filled";
            }
            return entity;
        });
    }

    @BeforeEach
    void open() {
        Db.createUserTable();
        Db.execute("drop table if exists hb_order_line", "create table hb_order_line (order_id bigint, line_no int, item varchar(16), primary key (order_id, line_no))");
        // Auto-commit makes each mapper call visible to the raw queries that column() runs on the
        // same connection.
        session = factory.openSession(true);
        users = session.getMapper(User.Mapper.class);
        lines = session.getMapper(OrderLineMapper.class);
    }

    @AfterEach
    void close() {
        session.close();
    }

    /**
     * Joins the first column of every row, each followed by a semicolon; no rows give an empty
     * string.
     */
    String column(String sql) throws SQLException {
        try (Statement s = session.getConnection().createStatement(); ResultSet rs = s.executeQuery(sql)) {
            StringBuilder sb = new StringBuilder();
            while (rs.next()) {
                sb.append(rs.getString(1)).append(";");
            }
            return sb.toString();
        }
    }

    void insertUsers() {
        // The table is fresh, so these rows take ids 1, 2 and 3 in order.
        users.batchInsert(List.of(new User("ann", 30, "a@x"), new User("bob", 40, null), new User("cid", 30, null)));
    }

    @Test
    void insertsRows() throws SQLException {
        User ann = new User("ann", null, null);
        // note is not insertable, so this value is never written and the table default is read
        // back.
        ann.note = "ignored";
        assertEquals(1, users.insert(ann));
        // insertSelective leaves null columns out, so age takes its default of 18, while insert
        // wrote null for ann.
        assertEquals(1, users.insertSelective(new User("bob", null, "b@x")));
        assertEquals(2, users.batchInsert(List.of(new User("cid", 1, null), new User("dan", 2, null))));
        assertEquals("ann,null,null,n/a;bob,18,b@x,n/a;cid,1,null,n/a;dan,2,null,n/a;",
                column("select concat_ws(',', user_name, ifnull(age, 'null'), ifnull(email, 'null'), note) from hb_user order by id"));
    }

    @Test
    void selectsByKeys() {
        insertUsers();
        User bob = users.selectByPK(2L);
        assertEquals("bob", bob.getUserName());
        assertEquals(40, bob.getAge());
        assertEquals("n/a", bob.note);
        assertNull(users.selectByPK(99L));
        // The unknown key 99 is skipped, not returned as a null element.
        assertEquals(List.of("ann", "cid"), names(users.selectByPKS(List.of(1L, 3L, 99L))));
        assertEquals("cid", users.selectForUpdate(3L).getUserName());
    }

    @Test
    void updatesRows() throws SQLException {
        insertUsers();
        User ann = users.selectByPK(1L);
        ann.age = 31;
        // update writes every updatable column, so the null email is stored. The updateSelective
        // below changes only the non-null userName and leaves bob's age at 40.
        ann.email = null;
        assertEquals(1, users.update(ann));
        User bob = new User("bobby", null, null);
        bob.id = 2L;
        assertEquals(1, users.updateSelective(bob));
        User cid = users.selectByPK(3L);
        cid.age = 50;
        User none = new User("none", 0, null);
        none.id = 99L;
        // The row with id 99 matches nothing and the batch still applies cid's new age.
        users.batchUpdate(List.of(cid, none));
        assertEquals("ann,31,null;bobby,40,null;cid,50,null;", column("select concat_ws(',', user_name, age, ifnull(email, 'null')) from hb_user order by id"));
    }

    @Test
    void deletesByKeys() throws SQLException {
        insertUsers();
        assertEquals(1, users.deleteByPK(2L));
        // Deleting a row that is already gone reports 0 rather than failing.
        assertEquals(0, users.deleteByPK(2L));
        assertEquals(2, users.deleteByPKS(List.of(1L, 3L)));
        assertEquals("", column("select id from hb_user"));
    }

    @Test
    void matchesTheExamplesProperties() {
        insertUsers();
        // An example with no properties set matches every row. Set properties are combined, so age
        // 30 with email a@x matches only ann.
        assertEquals(3, users.countSelective(new User()));
        assertEquals(2, users.countSelective(new User(null, 30, null)));
        assertEquals(List.of("ann"), names(users.selectSelective(new User(null, 30, "a@x"))));
        assertEquals(3, users.selectSelective(new User()).size());
    }

    @Test
    void compositeKeys() {
        lines.batchInsert(List.of(new OrderLine(1, 1, "a"), new OrderLine(1, 2, "b"), new OrderLine(2, 1, "c")));
        // A lookup by composite key uses both key fields; item is left null.
        assertEquals("b", lines.selectByPK(new OrderLine(1, 2, null)).item);
        assertEquals(List.of("a", "c"), lines.selectByPKS(List.of(new OrderLine(1, 1, null), new OrderLine(2, 1, null)))
                .stream().map(l -> l.item).sorted().collect(Collectors.toList()));
        assertEquals(1, lines.deleteByPK(new OrderLine(1, 1, null)));
        assertNull(lines.selectByPK(new OrderLine(1, 1, null)));
    }

    @Test
    void enumsAreStoredByValue() throws SQLException {
        User ann = new User("ann", 1, null);
        ann.status = User.Status.LOCKED;
        ann.level = User.Level.HIGH;
        users.insert(ann);
        // Status is written as its value 2, and Level as its name.
        assertEquals("2,HIGH;", column("select concat_ws(',', status, level) from hb_user"));
        User read = users.selectByPK(1L);
        assertEquals(User.Status.LOCKED, read.status);
        assertEquals(User.Level.HIGH, read.level);
        read.status = User.Status.ACTIVE;
        users.batchUpdate(List.of(read));
        User example = new User();
        example.status = User.Status.ACTIVE;
        // After batchUpdate stores ACTIVE, a selective count on that enum value finds the one row.
        assertEquals(1, users.countSelective(example));
    }

    @Test
    void metaObjectHandlerSeesTheParameterFirst() {
        // item is null on insert, so the value set by the registered handler is what is stored and
        // read back.
        lines.insert(new OrderLine(5, 1, null));
        assertEquals("filled", lines.selectByPK(new OrderLine(5, 1, null)).item);
    }

    static List<String> names(List<User> users) {
        return users.stream().map(User::getUserName).collect(Collectors.toList());
    }
}
