/*
 * Wraps one FieldMeta of an entity node and turns each Restriction call into a Criterion that
 * points back at this node. Single-value operators store their argument as the value, between and
 * notBetween store both bounds, in and notIn store the collection itself, and the null checks
 * store nothing. No value is checked or converted here; the criterion carries it as given.
 */
package plus.application.hbatis.core;

import java.util.Collection;

import plus.application.hbatis.core.meta.FieldMeta;

/**
 * A mapped field of an entity node; each method of {@link Restriction} gives a criterion on it.
 */
public class FieldNode<T, V> implements Restriction<T, V> {

    private final EntityNode<T> entityPath;
    private final FieldMeta<T, V> fieldMeta;

    /**
     * Takes FieldMeta<?, ?> because describers hold field metas without type arguments; the
     * unchecked cast means a mismatched V fails only when a value is used.
     */
    @SuppressWarnings("unchecked")
    public FieldNode(EntityNode<T> entityPath, FieldMeta<?, ?> fieldMeta) {
        this.entityPath = entityPath;
        this.fieldMeta = (FieldMeta<T, V>) fieldMeta;
    }

    public FieldMeta<T, V> getFieldMeta() {
        return fieldMeta;
    }

    public String getPropertyName() {
        return fieldMeta.getPropertyName();
    }

    public EntityNode<T> getEntityPath() {
        return entityPath;
    }

    /**
     * The backtick-quoted column: "`user_name`".
     */
    public String getSqlColumn() {
        return "`" + fieldMeta.getColumnName() + "`";
    }

    /**
     * Every value operator goes through here, so every criterion this node makes names this node
     * as its field.
     */
    private Criterion<T, V> criterion(CriterionOpts opts, Object value, Object secondValue) {
        return new Criterion<>(this, opts, value, secondValue);
    }

    @Override
    public Criterion<T, V> eq(V v) {
        return criterion(CriterionOpts.EQ, v, null);
    }

    @Override
    public Criterion<T, V> ne(V v) {
        return criterion(CriterionOpts.NE, v, null);
    }

    @Override
    public Criterion<T, V> gt(V v) {
        return criterion(CriterionOpts.GT, v, null);
    }

    @Override
    public Criterion<T, V> ge(V v) {
        return criterion(CriterionOpts.GE, v, null);
    }

    @Override
    public Criterion<T, V> lt(V v) {
        return criterion(CriterionOpts.LT, v, null);
    }

    @Override
    public Criterion<T, V> le(V v) {
        return criterion(CriterionOpts.LE, v, null);
    }

    @Override
    public Criterion<T, V> isNull() {
        // The value is null because the operator takes none; eq(null) still gives an EQ criterion
        // with a null value, which is a different criterion.
        return criterion(CriterionOpts.IS_NULL, null, null);
    }

    @Override
    public Criterion<T, V> isNotNull() {
        return criterion(CriterionOpts.IS_NOT_NULL, null, null);
    }

    @Override
    public Criterion<T, V> between(V v1, V v2) {
        return criterion(CriterionOpts.BETWEEN, v1, v2);
    }

    @Override
    public Criterion<T, V> notBetween(V v1, V v2) {
        return criterion(CriterionOpts.NOT_BETWEEN, v1, v2);
    }

    @Override
    public Criterion<T, V> in(Collection<V> vs) {
        // The collection itself is stored, so an empty one stays empty in the criterion.
        return criterion(CriterionOpts.IN, vs, null);
    }

    @Override
    public Criterion<T, V> notIn(Collection<V> vs) {
        return criterion(CriterionOpts.NOT_IN, vs, null);
    }

    @Override
    public Criterion<T, V> like(V v) {
        return criterion(CriterionOpts.LIKE, v, null);
    }

    @Override
    public Criterion<T, V> notLike(V v) {
        return criterion(CriterionOpts.NOT_LIKE, v, null);
    }

    @Override
    public Criterion<T, V> regexp(V v) {
        return criterion(CriterionOpts.REGEXP, v, null);
    }

    /**
     * Renders as "column operator sql", or as the SQL alone when opts is null.
     */
    @Override
    public Criterion<T, V> sql(CriterionOpts opts, String sql) {
        // Neither value is set, and getOpKey keys this criterion under "SQL " plus the operator.
        return new Criterion<>(this, opts, sql);
    }
}
