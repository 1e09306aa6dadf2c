/*
 * Checks how entity classes are described into table and field metadata. It covers the library's
 * own annotations and the Jakarta Persistence ones, enums stored by value or by name, inherited
 * fields, and the errors for classes that cannot be mapped. Describers come from a helper that is
 * expected to cache one per class. Field metadata is looked up by field name through a small map
 * built from each describer.
 */
package plus.application.hbatis.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import plus.application.hbatis.User;
import plus.application.hbatis.core.annotation.Column;
import plus.application.hbatis.core.annotation.Id;
import plus.application.hbatis.core.annotation.Table;
import plus.application.hbatis.core.exception.UnknownJdbcTypeException;
import plus.application.hbatis.core.handler.EnumValueTypeHandler;
import plus.application.hbatis.core.meta.FieldMeta;
import plus.application.hbatis.core.meta.describer.EntityClassDescriber;
import plus.application.hbatis.core.meta.describer.EntityFieldDescriber;
import plus.application.hbatis.core.type.JdbcType;
import plus.application.hbatis.core.util.EntityClassDescriberHelper;
import plus.application.hbatis.core.util.EnumValueWrapper;

class EntityDescriberTest {

    /**
     * JPA-annotated entity; the unannotated field is expected to stay out of the column list.
     */
    @jakarta.persistence.Table(name = "jpa_item")
    static class JpaItem {
        @jakarta.persistence.Id
        @GeneratedValue(strategy = GenerationType.IDENTITY)
        Long id;
        @jakarta.persistence.Column(name = "item_name", updatable = false)
        String name;
        String unmapped;
    }

    /**
     * Its SEQUENCE key is expected to map to AUTO rather than to IDENTITY.
     */
    @jakarta.persistence.Table(name = "jpa_sequenced")
    static class JpaSequenced {
        @jakarta.persistence.Id
        @GeneratedValue(strategy = GenerationType.SEQUENCE)
        Long id;
    }

    @Table(name = "parent")
    static class Parent {
        @Id
        @Column
        Long id;
        @Column
        String createdBy;
    }

    @Table(name = "child")
    static class Child extends Parent {
        @Column(name = "child_id")
        Long id;
        @Column(jdbcType = JdbcType.OTHER)
        Object payload;
    }

    /**
     * A Thread field has no JDBC type, so describing this class must fail.
     */
    @Table(name = "broken")
    static class Broken {
        @Column
        Thread worker;
    }

    /**
     * Has no table annotation, so describing it is refused.
     */
    static class NoTable {
    }

    /**
     * Collectors.toMap throws on a duplicate key, so for Child this also checks that the shadowed
     * id appears only once.
     */
    private static Map<String, FieldMeta<?, ?>> metas(EntityClassDescriber<?> d) {
        return d.getFieldDescribers().stream().collect(Collectors.toMap(EntityFieldDescriber::getFieldName, EntityFieldDescriber::getFieldMeta));
    }

    @Test
    void describesOwnAnnotationsOnce() {
        EntityClassDescriber<User> d = EntityClassDescriberHelper.getEntityClassDescriber(User.class);
        // A second call returns the same instance, so describers are cached per class.
        assertSame(d, EntityClassDescriberHelper.getEntityClassDescriber(User.class));
        assertEquals("hb_user", d.getEntityMeta().getTableName());
        // Columns are backquoted, joined by commas in field declaration order, and camel case
        // becomes snake case.
        assertEquals("`id`,`user_name`,`age`,`email`,`active`,`status`,`level`,`note`", d.getTableColumns());
        assertEquals(List.of("id"), d.getPrimaryKeys().stream().map(EntityFieldDescriber::getFieldName).collect(Collectors.toList()));
        Map<String, FieldMeta<?, ?>> m = metas(d);
        assertEquals(IdStrategy.IDENTITY, m.get("id").getIdStrategy());
        assertEquals(JdbcType.BIGINT, m.get("id").getJdbcType());
        assertEquals(JdbcType.VARCHAR, m.get("userName").getJdbcType());
        // id carries no @Indexed annotation yet is expected to be indexed, alongside userName,
        // which has one.
        assertTrue(m.get("id").isIndexed() && m.get("userName").isIndexed());
        assertFalse(m.get("age").isIndexed());
        assertEquals("years", m.get("age").getComment());
        assertEquals(64, m.get("email").getLength());
        assertFalse(m.get("note").isInsertable() || m.get("note").isUpdatable());
        // Column attributes that are not set default to insertable, updatable and nullable.
        assertTrue(m.get("email").isInsertable() && m.get("email").isUpdatable() && m.get("email").isNullable());
    }

    @Test
    void describesJpaAnnotations() {
        EntityClassDescriber<JpaItem> d = EntityClassDescriberHelper.getEntityClassDescriber(JpaItem.class);
        assertEquals("jpa_item", d.getEntityMeta().getTableName());
        assertEquals("`id`,`item_name`", d.getTableColumns());
        FieldMeta<?, ?> id = d.getPrimaryKeys().get(0).getFieldMeta();
        assertEquals(IdStrategy.IDENTITY, id.getIdStrategy());
        assertFalse(metas(d).get("name").isUpdatable());
        // a sequence key is no generated string id
        assertEquals(IdStrategy.AUTO, EntityClassDescriberHelper.getEntityClassDescriber(JpaSequenced.class).getPrimaryKeys().get(0).getFieldMeta().getIdStrategy());
    }

    @Test
    void storesEnumsByTheirValueOrName() {
        Map<String, FieldMeta<?, ?>> m = metas(EntityClassDescriberHelper.getEntityClassDescriber(User.class));
        // A value-annotated enum takes the Java type of its value field, int here, together with
        // the enum value type handler. A plain enum is stored as a String.
        assertEquals(int.class, m.get("status").getFieldType());
        assertEquals(JdbcType.INTEGER, m.get("status").getJdbcType());
        assertInstanceOf(EnumValueTypeHandler.class, m.get("status").getTypeHandler());
        assertEquals(String.class, m.get("level").getFieldType());
        assertEquals(JdbcType.VARCHAR, m.get("level").getJdbcType());
        // Ordinary fields get no type handler of their own.
        assertNull(m.get("age").getTypeHandler());

        // The wrapper maps both ways: from constant to stored value, and from stored value back to
        // the constant.
        EnumValueWrapper status = EnumValueWrapper.of(User.Status.class);
        assertEquals(2, status.getValue(User.Status.LOCKED));
        assertSame(User.Status.LOCKED, status.getConstant(2));
        assertEquals("HIGH", EnumValueWrapper.of(User.Level.class).getValue(User.Level.HIGH));
        assertSame(User.Level.HIGH, EnumValueWrapper.of(User.Level.class).getConstant("HIGH"));
    }

    @Test
    void refusesWhatItCannotRead() {
        // The exception carries the Java type that could not be mapped and names it in its
        // message.
        UnknownJdbcTypeException e = assertThrows(UnknownJdbcTypeException.class, () -> EntityClassDescriberHelper.getEntityClassDescriber(Broken.class));
        assertEquals(Thread.class, e.getJdbcType());
        assertTrue(e.getMessage().contains("java.lang.Thread"));
        Exception refused = assertThrows(IllegalArgumentException.class, () -> EntityClassDescriberHelper.getEntityClassDescriber(NoTable.class));
        assertTrue(refused.getMessage().contains(NoTable.class.getName()));
    }

    @Test
    void namesColumnsAndMergesInheritedFields() {
        EntityClassDescriber<Child> d = EntityClassDescriberHelper.getEntityClassDescriber(Child.class);
        // the child's id shadows the parent's, and the parent's other fields follow
        assertEquals("`child_id`,`payload`,`created_by`", d.getTableColumns());
        // payload, declared with JdbcType.OTHER and so not a normal type, is absent from the base
        // columns.
        assertEquals("`child_id`,`created_by`", d.getTableBaseColumns());
        assertTrue(d.getPrimaryKeys().isEmpty());
        Function<String, FieldMeta<?, ?>> meta = metas(d)::get;
        assertEquals(JdbcType.OTHER, meta.apply("payload").getJdbcType());
        assertFalse(meta.apply("payload").isNormalType());
        // A FieldMeta built directly derives its column name from the camel-case property name, so
        // caseAssetsId becomes case_assets_id.
        assertEquals("case_assets_id", new FieldMeta<>(null, Long.class, "caseAssetsId", "").getColumnName());
    }
}
