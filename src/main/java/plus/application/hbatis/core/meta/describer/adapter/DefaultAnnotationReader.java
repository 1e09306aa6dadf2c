/*
 * Builds an EntityClassDescriber from the framework's own Table, Column, Id and Indexed
 * annotations. read requires Table, creates one EntityMeta, then walks the declared fields of the
 * class and of each superclass below Object, turning each Column-annotated field into a describer
 * with its FieldMeta. Enum fields get a stored type and an enum type handler, and the JDBC type
 * comes from the annotation or from a default registry. Subclass fields come first and hide
 * superclass fields with the same property name.
 */
package plus.application.hbatis.core.meta.describer.adapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import plus.application.hbatis.core.annotation.Column;
import plus.application.hbatis.core.annotation.Id;
import plus.application.hbatis.core.annotation.Indexed;
import plus.application.hbatis.core.annotation.Table;
import plus.application.hbatis.core.exception.UnknownJdbcTypeException;
import plus.application.hbatis.core.handler.EnumValueTypeHandler;
import plus.application.hbatis.core.meta.EntityMeta;
import plus.application.hbatis.core.meta.FieldMeta;
import plus.application.hbatis.core.meta.describer.EntityClassDescriber;
import plus.application.hbatis.core.meta.describer.EntityFieldDescriber;
import plus.application.hbatis.core.meta.describer.IEntityClassReader;
import plus.application.hbatis.core.type.JdbcType;
import plus.application.hbatis.core.util.DefaultJdbcTypeRegistry;
import plus.application.hbatis.core.util.EnumValueWrapper;

public class DefaultAnnotationReader implements IEntityClassReader {

    @Override
    public <E> boolean canRead(Class<E> entityClass) {
        // Only the class-level annotation is checked; fields are not inspected.
        return entityClass.isAnnotationPresent(Table.class);
    }

    @Override
    public <E> EntityClassDescriber<E> read(Class<E> entityClass) {
        EntityClassDescriber<E> d = new EntityClassDescriber<>(entityClass);
        // read repeats the check, so a caller that skips canRead gets an IllegalArgumentException
        // rather than a describer without metadata.
        Table table = entityClass.getAnnotation(Table.class);
        if (table == null) {
            throw new IllegalArgumentException("Class do's not have table annotation.class:" + entityClass);
        }
        // This one EntityMeta is passed to every FieldMeta built below, so all fields share its
        // table name.
        EntityMeta<E> m = new EntityMeta<>(entityClass, table.name());
        d.setEntityMeta(m);
        List<EntityFieldDescriber> fieldDescribers = getFieldDescribers(m, entityClass);
        d.setFieldDescribers(fieldDescribers);

        return d;
    }

    public static List<EntityFieldDescriber> getFieldDescribers(EntityMeta<?> entityMeta, Class<?> entityClass) {
        List<EntityFieldDescriber> result = new ArrayList<>();

        // getDeclaredFields returns this class's own fields, private ones included, but none
        // inherited; superclasses are covered by the recursion below.
        Field[] fields = entityClass.getDeclaredFields();

        for (Field f : fields) {
            EntityFieldDescriber fd = readField(entityMeta, f);

            if (fd != null) {
                result.add(fd);
            }
        }

        // Recursion stops once the superclass is Object. Example: Order declares id and total, and
        // its superclass Base declares id and createdAt; the result holds Order's id and total,
        // then Base's createdAt, with Base's id dropped as a duplicate.
        if (!entityClass.getSuperclass().equals(Object.class)) {
            List<EntityFieldDescriber> superFields = getFieldDescribers(entityMeta, entityClass.getSuperclass());
            List<EntityFieldDescriber> filtedFields = superFields.stream().filter(f -> !isExists(result, f)).collect(Collectors.toList());

            result.addAll(filtedFields);
        }

        return result;
    }

    /**
     * Compares property names only; column names and types play no part in the match.
     */
    private static boolean isExists(List<EntityFieldDescriber> rs, EntityFieldDescriber d) {
        return rs.stream().filter(r -> r.getFieldMeta().getPropertyName().equals(d.getFieldMeta().getPropertyName())).findAny().isPresent();
    }

    private static EntityFieldDescriber readField(EntityMeta<?> entityMeta, Field f) {
        Column col = f.getAnnotation(Column.class);

        //没有Column注解不识别
        if (col == null) return null;

        EntityFieldDescriber fd = new EntityFieldDescriber();
        fd.setField(f);

        Class<?> fieldType = f.getType();
        Class<?> rawFieldType = fieldType;

        EnumValueTypeHandler handler = null;
        // For an enum, the wrapper's property type becomes the stored type, or String when it has
        // none; the enum class itself is left to EnumValueTypeHandler. Non-enum fields keep their
        // own type and a null handler.
        if (fieldType.isEnum()) {
            EnumValueWrapper wrapper = EnumValueWrapper.of(fieldType);
            Class propType = wrapper.getPropertyType();
            if (propType != null) {
                rawFieldType = propType;
            } else {
                rawFieldType = String.class;
            }
            handler = new EnumValueTypeHandler<>(fieldType);
        }

        //初始jdbcType
        JdbcType jdbcType = col.jdbcType();
        // NULL in the annotation means no type was chosen, so the default is looked up for the
        // stored type, which for enums is the property type or String, not the enum class.
        if (jdbcType == null || JdbcType.NULL.equals(jdbcType)) {
            jdbcType = DefaultJdbcTypeRegistry.getDefaultJdbcType(rawFieldType);
        }

        // A type with no registry mapping fails the whole read, and the message names the field's
        // declared type.
        if (jdbcType == null) {
            throw new UnknownJdbcTypeException(fieldType, "jdbc type not found:" + fieldType);
        }

        //初始化fieldMeta
        FieldMeta fieldMeta = new FieldMeta<>(entityMeta, rawFieldType, f.getName(), col.name());
        fieldMeta.setJdbcType(jdbcType);
        fieldMeta.setTypeHandler(handler);

        Id id = f.getAnnotation(Id.class);

        // Only Id fields become primary keys, and they take the generation strategy and strategy
        // class straight from the annotation.
        if (id != null) {
            fieldMeta.setPrimaryKey(true);
            fieldMeta.setIdStrategy(id.strategy());
            fieldMeta.setIdStrategyClass(id.strategyClass());
        } else {
            fieldMeta.setPrimaryKey(false);
        }

        fieldMeta.setUpdatable(col.updatable());
        fieldMeta.setInsertable(col.insertable());
        fieldMeta.setLength(col.length());
        fieldMeta.setNullable(col.nullable());
        fieldMeta.setComment(col.comment());

        // A primary key counts as indexed even without the Indexed annotation.
        boolean isIndexed = fieldMeta.isPrimaryKey();

        if (!isIndexed) {
            Indexed indexed = f.getAnnotation(Indexed.class);
            isIndexed = (indexed != null);
        }
        fieldMeta.setIndexed(isIndexed);

        fd.setFieldName(f.getName());
        fd.setFieldMeta(fieldMeta);

        return fd;
    }
}
