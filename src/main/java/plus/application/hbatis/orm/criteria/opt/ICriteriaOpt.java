/*
 * Declares a fluent builder of WHERE conditions for entity type T: each operator call returns an
 * ICriteriaOpt<T>, so calls can be chained. Every operator comes in up to three overload families
 * that differ only in how the field is named: a typed FieldNode, a plain String field name, or an
 * SFunction property reference. getCriterions returns the conditions as a list of Criterion
 * entries.
 */
package plus.application.hbatis.orm.criteria.opt;

import java.util.List;

import plus.application.hbatis.core.Criterion;
import plus.application.hbatis.core.CriterionOpts;
import plus.application.hbatis.core.FieldNode;
import plus.application.hbatis.core.lambda.SFunction;

public interface ICriteriaOpt<T> {

    <V> ICriteriaOpt<T> eq(FieldNode<T, V> field, V value);

    <V> ICriteriaOpt<T> ne(FieldNode<T, V> field, V value);

    <V> ICriteriaOpt<T> in(FieldNode<T, V> field, List<V> values);

    <V> ICriteriaOpt<T> notIn(FieldNode<T, V> field, List<V> values);

    /**
     * The field must be a FieldNode<T, String>, so pattern operators accept only string-typed
     * fields at compile time in the FieldNode family.
     */
    ICriteriaOpt<T> like(FieldNode<T, String> field, String value);

    ICriteriaOpt<T> notLike(FieldNode<T, String> field, String value);

    <V> ICriteriaOpt<T> between(FieldNode<T, V> field, V start, V end);

    <V> ICriteriaOpt<T> notBetween(FieldNode<T, V> field, V start, V end);

    <V> ICriteriaOpt<T> isNotNull(FieldNode<T, V> field, String value);

    <V> ICriteriaOpt<T> isNull(FieldNode<T, V> field);

    <V> ICriteriaOpt<T> lt(FieldNode<T, V> field, V value);

    <V> ICriteriaOpt<T> gt(FieldNode<T, V> field, V value);

    <V> ICriteriaOpt<T> le(FieldNode<T, V> field, V value);

    <V> ICriteriaOpt<T> ge(FieldNode<T, V> field, V value);

    <V> ICriteriaOpt<T> sql(FieldNode<T, V> field, CriterionOpts opts, String value);


    /**
     * The String-name family takes values as Object (or an untyped List<V>), so nothing checks at
     * compile time that a value matches the named field's type.
     */
    ICriteriaOpt<T> eq(String field, Object value);

    ICriteriaOpt<T> ne(String field, Object value);

    <V> ICriteriaOpt<T> in(String field, List<V> values);

    <V> ICriteriaOpt<T> notIn(String field, List<V> values);

    ICriteriaOpt<T> like(String field, String value);

    ICriteriaOpt<T> notLike(String field, String value);

    /**
     * Both bounds are passed separately, start first then end.
     */
    ICriteriaOpt<T> between(String field, Object start, Object end);

    ICriteriaOpt<T> notBetween(String field, Object start, Object end);

    /**
     * The null checks in the String and SFunction families take only the field and no value.
     */
    ICriteriaOpt<T> isNotNull(String field);

    ICriteriaOpt<T> isNull(String field);

    ICriteriaOpt<T> lt(String field, Object value);

    ICriteriaOpt<T> gt(String field, Object value);

    ICriteriaOpt<T> le(String field, Object value);

    ICriteriaOpt<T> ge(String field, Object value);

    /**
     * The SFunction family names the field through a serializable function over T or a supertype,
     * such as a getter method reference; values are still typed Object.
     */
    ICriteriaOpt<T> eq(SFunction<? super T, ?> field, Object value);

    ICriteriaOpt<T> ne(SFunction<? super T, ?> field, Object value);

    <V> ICriteriaOpt<T> in(SFunction<? super T, ?> field, List<V> values);

    <V> ICriteriaOpt<T> notIn(SFunction<? super T, ?> field, List<V> values);

    ICriteriaOpt<T> like(SFunction<? super T, ?> field, String value);

    ICriteriaOpt<T> notLike(SFunction<? super T, ?> field, String value);

    ICriteriaOpt<T> between(SFunction<? super T, ?> field, Object start, Object end);

    ICriteriaOpt<T> notBetween(SFunction<? super T, ?> field, Object start, Object end);

    ICriteriaOpt<T> isNotNull(SFunction<? super T, ?> field);

    ICriteriaOpt<T> isNull(SFunction<? super T, ?> field);

    ICriteriaOpt<T> lt(SFunction<? super T, ?> field, Object value);

    ICriteriaOpt<T> gt(SFunction<? super T, ?> field, Object value);

    ICriteriaOpt<T> le(SFunction<? super T, ?> field, Object value);

    ICriteriaOpt<T> ge(SFunction<? super T, ?> field, Object value);

    /**
     * Unlike the fixed operators above, sql takes the operator explicitly as a CriterionOpts
     * together with a String value, in all three field families.
     */
    ICriteriaOpt<T> sql(String field, CriterionOpts opts, String value);

    ICriteriaOpt<T> sql(SFunction<? super T, ?> field, CriterionOpts opts, String value);


    /**
     * Conditions are typed by entity T, with any value type per entry.
     */
    List<Criterion<T, ? extends Object>> getCriterions();
}
