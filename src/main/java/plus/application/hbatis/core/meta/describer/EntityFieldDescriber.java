/*
 * Pairs a reflected Java field with its name and the FieldMeta read for it. AbstractEntityNode
 * keys its field nodes by fieldName and builds each one from fieldMeta; all three properties start
 * null and are filled in through the setters.
 */
package plus.application.hbatis.core.meta.describer;

import java.lang.reflect.Field;

import plus.application.hbatis.core.meta.FieldMeta;

/**
 * One mapped field of an entity: the Java field, its name and what was read of it.
 */
public class EntityFieldDescriber {

    private Field field;
    private String fieldName;
    /**
     * Uses wildcards because one describer holds fields of many types; FieldNode casts them back.
     */
    private FieldMeta<?, ?> fieldMeta;

    public Field getField() {
        return field;
    }

    public void setField(Field field) {
        this.field = field;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public FieldMeta<?, ?> getFieldMeta() {
        return fieldMeta;
    }

    public void setFieldMeta(FieldMeta<?, ?> fieldMeta) {
        this.fieldMeta = fieldMeta;
    }
}
