/*
 * Declares a fluent collector of field assignments for entity T, as used for update or insert
 * values. A field can get a plain value, another field's value (setFieldNodeValue) or an
 * expression string. Fields are named by String, FieldNode or SFunction, and each setter returns
 * the collector for chaining. getFields exposes the assignments as FieldMetadata entries.
 */
package plus.application.hbatis.orm.criteria.opt;

import java.util.List;

import plus.application.hbatis.core.FieldNode;
import plus.application.hbatis.core.lambda.SFunction;
import plus.application.hbatis.orm.criteria.FieldMetadata;

public interface IFieldValueOpt<T> {

    IFieldValueOpt<T> setField(String field, Object value);

    <K> IFieldValueOpt<T> setField(FieldNode<T, K> field, Object value);

    IFieldValueOpt<T> setFieldNodeValue(String field, String fieldValue);

    IFieldValueOpt<T> setFieldNodeValue(FieldNode<T, ?> field, FieldNode<T, ?> fieldValue);

    IFieldValueOpt<T> setFieldExpression(String field, String expression);

    IFieldValueOpt<T> setFieldExpression(FieldNode<T, ?> field, String expression);

    IFieldValueOpt<T> setField(SFunction<? super T, ?> field, Object value);

    IFieldValueOpt<T> setFieldExpression(SFunction<? super T, ?> field, String expression);

    IFieldValueOpt<T> setFieldNodeValue(SFunction<? super T, ?> field, SFunction<? super T, ?> fieldValue);

    /**
     * Removal is declared only for FieldNode-named fields.
     */
    IFieldValueOpt<T> removeField(FieldNode<T, ?> field);

    List<FieldMetadata<T, ?>> getFields();

}
