/*
 * Builds an EntityClassDescriber from jakarta.persistence annotations, following the same path as
 * the default reader: Table on the class, then declared fields of the class and its superclasses,
 * with subclass fields hiding superclass fields of the same property name. A field is mapped when
 * it has Column or Id, and the framework's Indexed annotation still marks extra indexes. The JDBC
 * type always comes from the default registry, and GeneratedValue strategies are translated into
 * the framework's IdStrategy.
 */
package plus.application.hbatis.core.meta.describer.adapter;

import jakarta.persistence.Column;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import plus.application.hbatis.core.IdStrategy;
import plus.application.hbatis.core.annotation.Indexed;
import plus.application.hbatis.core.handler.EnumValueTypeHandler;
import plus.application.hbatis.core.meta.EntityMeta;
import plus.application.hbatis.core.meta.FieldMeta;
import plus.application.hbatis.core.meta.describer.EntityClassDescriber;
import plus.application.hbatis.core.meta.describer.EntityFieldDescriber;
import plus.application.hbatis.core.meta.describer.IEntityClassReader;
import plus.application.hbatis.core.type.JdbcType;
import plus.application.hbatis.core.util.DefaultJdbcTypeRegistry;
import plus.application.hbatis.core.util.EnumValueWrapper;

public class JpaAnnotationReader implements IEntityClassReader {
    @Override
    public <E> EntityClassDescriber<E> read(Class<E> entityClass) {
        EntityClassDescriber<E> d = new EntityClassDescriber<>(entityClass);
        // Throws when Table is absent, so callers that skip canRead get an
        // IllegalArgumentException.
        Table table = entityClass.getAnnotation(Table.class);
        if (table == null) {
            throw new IllegalArgumentException("Class do's not have table annotation.class:" + entityClass);
        }
        EntityMeta<E> m = new EntityMeta<>(entityClass, table.name());
        d.setEntityMeta(m);
        List<EntityFieldDescriber> fieldDescribers = getFieldDescribers(m, entityClass);
        d.setFieldDescribers(fieldDescribers);
        return d;
    }

    /**
     * Same walk as in the default reader: fields whose readField result is null are skipped,
     * recursion continues until the superclass is Object, and superclass fields whose property
     * name is already present are dropped.
     */
    private List<EntityFieldDescriber> getFieldDescribers(EntityMeta<?> entityMeta, Class<?> entityClass) {
        List<EntityFieldDescriber> result = new ArrayList<>();

        Field[] fields = entityClass.getDeclaredFields();
        for (Field f : fields) {
            EntityFieldDescriber fd = readField(entityMeta, f);

            if (fd != null) {
                result.add(fd);
            }
        }

        if (!entityClass.getSuperclass().equals(Object.class)) {
            List<EntityFieldDescriber> superFields = getFieldDescribers(entityMeta, entityClass.getSuperclass());
            List<EntityFieldDescriber> filtedFields = superFields.stream().filter(f -> !isExists(result, f)).collect(Collectors.toList());
            result.addAll(filtedFields);
        }
        return result;
    }

    private boolean isExists(List<EntityFieldDescriber> rs, EntityFieldDescriber d) {
        return rs.stream().filter(r -> r.getFieldMeta().getPropertyName().equals(d.getFieldMeta().getPropertyName())).findAny().isPresent();
    }


    private EntityFieldDescriber readField(EntityMeta<?> entityMeta, Field f) {
        Column col = f.getAnnotation(Column.class);
        Id id = f.getAnnotation(Id.class);

        // A field with Id but no Column is still mapped, so keys need no Column annotation.
        if (col == null && id == null) return null;

        EntityFieldDescriber fd = new EntityFieldDescriber();
        fd.setField(f);

        Class<?> fieldType = f.getType();
        Class<?> rawFieldType = fieldType;

        EnumValueTypeHandler handler = null;
        // Enums are stored as the wrapper's property type, or String when it has none, and
        // conversion goes through EnumValueTypeHandler; other fields get no handler.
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

        // No per-field JDBC type is read here; the registry is consulted with the stored type
        // alone, and no exception is raised at this point for an unmapped type.
        JdbcType jdbcType = DefaultJdbcTypeRegistry.getDefaultJdbcType(rawFieldType);
        // Example: an Id field named id with no Column maps to column id; adding Column with name
        // order_id maps it to order_id.
        String colName = (col == null) ? f.getName() : col.name();
        FieldMeta fieldMeta = new FieldMeta<>(entityMeta, rawFieldType, f.getName(), colName);
        fieldMeta.setJdbcType(jdbcType);
        fieldMeta.setTypeHandler(handler);

        // Each GenerationType is tested by its own if. Any other strategy, or an Id without
        // GeneratedValue, leaves setIdStrategy uncalled.
        if (id != null) {
            fieldMeta.setPrimaryKey(true);
            GeneratedValue genValue = f.getAnnotation(GeneratedValue.class);
            if (genValue != null) {
                if (GenerationType.IDENTITY.equals(genValue.strategy())) {
                    fieldMeta.setIdStrategy(IdStrategy.IDENTITY);
                }
                if (GenerationType.AUTO.equals(genValue.strategy())) {
                    fieldMeta.setIdStrategy(IdStrategy.AUTO);
                }
                if (GenerationType.SEQUENCE.equals(genValue.strategy())) {
                    // There is no sequence strategy, so hbatis chooses, as for AUTO.
                    fieldMeta.setIdStrategy(IdStrategy.AUTO);
                }
            }
        } else {
            fieldMeta.setPrimaryKey(false);
        }

        //TODO: jpa 非法处理
        if (col != null) {
            // Column attributes are copied as given, but the comment is always set empty whatever
            // the annotation holds.
            fieldMeta.setUpdatable(col.updatable());
            fieldMeta.setInsertable(col.insertable());
            fieldMeta.setLength(col.length());
            fieldMeta.setNullable(col.nullable());
            fieldMeta.setComment("");
        } else {
            // Reached only by Id fields without Column: not updatable, insertable, not nullable,
            // commented Key, with no length set.
            fieldMeta.setUpdatable(false);
            fieldMeta.setInsertable(true);
            fieldMeta.setNullable(false);
            fieldMeta.setComment("Key");
        }

        // Primary keys count as indexed, and other fields count only if they carry the framework's
        // Indexed annotation.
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


    @Override
    public <E> boolean canRead(Class<E> entityClass) {
        // Looks for the jakarta.persistence Table annotation, not the framework's own.
        return entityClass.isAnnotationPresent(Table.class);
    }
}
