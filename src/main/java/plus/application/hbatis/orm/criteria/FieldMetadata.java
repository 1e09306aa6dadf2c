/*
 * Describes one assignment to a field, whose right side is a bound value, another field or a raw
 * expression. Each constructor sets one side and leaves the others null, and setValueExpression
 * sets the third, so whichever of value, valueMeta and valueExpression is non-null tells the kinds
 * apart.
 */
package plus.application.hbatis.orm.criteria;

import plus.application.hbatis.core.meta.FieldMeta;

/**
 * One field assignment: a value (bound), another field (its column), or an expression (written as
 * given).
 */
public class FieldMetadata<T, V> {

    private FieldMeta<T, V> fieldMeta;
    private Object value;
    private FieldMeta<T, ?> valueMeta;
    private String valueExpression;

    /**
     * Leaves every part null; value has no setter, so a value assignment needs the two-argument
     * constructor.
     */
    public FieldMetadata() {
    }

    /**
     * A literal null as the second argument selects the FieldMeta constructor below, because Java
     * picks the most specific overload; cast it to Object to bind a null value.
     */
    public FieldMetadata(FieldMeta<T, V> fieldMeta, Object value) {
        this.fieldMeta = fieldMeta;
        this.value = value;
    }

    public FieldMetadata(FieldMeta<T, V> fieldMeta, FieldMeta<T, ?> valueMeta) {
        this.fieldMeta = fieldMeta;
        this.valueMeta = valueMeta;
    }

    public FieldMeta<T, V> getFieldMeta() {
        return fieldMeta;
    }

    public void setFieldMeta(FieldMeta<T, V> fieldMeta) {
        this.fieldMeta = fieldMeta;
    }

    public Object getValue() {
        return value;
    }

    public FieldMeta<T, ?> getValueMeta() {
        return valueMeta;
    }

    public void setValueMeta(FieldMeta<T, ?> valueMeta) {
        this.valueMeta = valueMeta;
    }

    public String getValueExpression() {
        return valueExpression;
    }

    public void setValueExpression(String valueExpression) {
        this.valueExpression = valueExpression;
    }
}
