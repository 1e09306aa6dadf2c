/*
 * Collects field assignments for an entity as FieldMetadata entries, each pairing a target field's
 * metadata with a literal value, another field's metadata, or an expression string. Targets can be
 * given by name, field node or getter lambda, and names and lambdas are first resolved to field
 * nodes through the inherited lookup. Entries keep call order, and removeField deletes only the
 * first entry for a field.
 */
package plus.application.hbatis.orm.criteria.opt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import plus.application.hbatis.core.EntityNode;
import plus.application.hbatis.core.FieldNode;
import plus.application.hbatis.core.lambda.SFunction;
import plus.application.hbatis.orm.criteria.EntityOpt;
import plus.application.hbatis.orm.criteria.FieldMetadata;

public class DefaultFieldValueOpt<T> extends EntityOpt<T> implements IFieldValueOpt<T> {

    /**
     * Assignments in call order; setting the same field twice adds two entries.
     */
    private List<FieldMetadata<T,?>> fields = new ArrayList<>();

    public DefaultFieldValueOpt(EntityNode<T>  entityNode) {
        super(entityNode);
    }

    @Override
    public DefaultFieldValueOpt<T> setField(String field, Object val) {
        FieldNode fn = this.field(field);
        // The two-argument constructor stores val as a literal value.
        FieldMetadata m = new FieldMetadata<>(fn.getFieldMeta(),val);
        fields.add(m);
        return this;
    }

    @Override
    public DefaultFieldValueOpt<T> setField(FieldNode fn, Object val) {
        FieldMetadata m = new FieldMetadata<>(fn.getFieldMeta(),val);
        fields.add(m);
        return this;
    }

    @Override
    public DefaultFieldValueOpt<T> setFieldNodeValue(String field, String field2) {
        FieldNode fn = this.field(field);
        FieldNode fn2 = this.field(field2);
        // Pairs the metadata of field with the metadata of field2 instead of a literal value.
        FieldMetadata m = new FieldMetadata<>();
        m.setFieldMeta(fn.getFieldMeta());
        m.setValueMeta(fn2.getFieldMeta());
        fields.add(m);
        return this;
    }

    @Override
    public DefaultFieldValueOpt<T> setFieldNodeValue(FieldNode fn, FieldNode val) {
        FieldMetadata m = new FieldMetadata<>();
        m.setFieldMeta(fn.getFieldMeta());
        m.setValueMeta(val.getFieldMeta());
        fields.add(m);
        return this;
    }

    @Override
    public DefaultFieldValueOpt<T> setFieldExpression(String field, String expression) {
        FieldNode fn = this.field(field);
        FieldMetadata m = new FieldMetadata<>();
        m.setFieldMeta(fn.getFieldMeta());
        // The expression text is stored as given; it is not parsed here.
        m.setValueExpression(expression);
        fields.add(m);
        return this;
    }

    @Override
    public DefaultFieldValueOpt<T> setFieldExpression(FieldNode fn, String expression) {
        FieldMetadata m = new FieldMetadata<>();
        m.setFieldMeta(fn.getFieldMeta());
        m.setValueExpression(expression);
        fields.add(m);
        return this;
    }

    @Override
    public DefaultFieldValueOpt<T> setField(SFunction<? super T, ?> fieldFunc, Object value) {
        String prop = prop(fieldFunc);
        FieldNode<T,?> fn = this.field(prop);
        FieldMetadata m = new FieldMetadata<>(fn.getFieldMeta(),value);
        fields.add(m);
        return this;
    }

    @Override
    public DefaultFieldValueOpt<T> setFieldExpression(SFunction<? super T, ?> fieldFunc, String express) {
        String prop = prop(fieldFunc);
        FieldNode<T,?> fn = this.field(prop);
        FieldMetadata m = new FieldMetadata<>();
        m.setFieldMeta(fn.getFieldMeta());
        m.setValueExpression(express);
        fields.add(m);
        return this;
    }


    @Override
    public DefaultFieldValueOpt<T> setFieldNodeValue(SFunction<? super T, ?> fieldFunc, SFunction<? super T, ?> valueFunc) {
        String prop = prop(fieldFunc);
        String value = prop(valueFunc);
        FieldNode<T,?> fieldNode = this.field(prop);
        FieldNode<T,?> valueNode = this.field(value);
        // Uses the two-metadata constructor, where the other node-value overloads set both parts
        // through setters.
        FieldMetadata m = new FieldMetadata<>(fieldNode.getFieldMeta(),valueNode.getFieldMeta());
        fields.add(m);
        return this;
    }



    /**
     * Matches by equality of field metadata and stops after the first hit; a field with no entry
     * leaves the list unchanged.
     */
    @Override
    public DefaultFieldValueOpt<T>  removeField(FieldNode<T,?> fieldNode) {
        Iterator<FieldMetadata<T,?>> it = fields.iterator();
        while(it.hasNext()){
            FieldMetadata<T,?> f = it.next();
            if(f.getFieldMeta().equals(fieldNode.getFieldMeta())){
                it.remove();
                break;
            }
        }

        return this;
    }

    @Override
    public List<FieldMetadata<T,?>> getFields() {
        // Live list; callers see later additions and removals.
        return this.fields;
    }
}
