/*
 * Holds one condition built by a FieldNode: the field, its operator, and either up to two values
 * or a given SQL fragment. Each public constructor fills one form and, through the private
 * constructor, leaves the other form's fields null.
 */
package plus.application.hbatis.core;

/**
 * One condition on one field: an operator with its values, or given SQL.
 *
 * @param <E> the entity
 * @param <T> the field's type
 */
public class Criterion<E, T> {

    private final FieldNode<E, T> fieldNode;
    private final CriterionOpts opts;
    /**
     * The value, the collection of in and notIn, or the lower bound of between.
     */
    private final Object value;
    /**
     * The upper bound of between and notBetween; null for every other operator.
     */
    private final Object secondValue;
    /**
     * The given SQL of {@link Restriction#sql}, null for every other criterion.
     */
    private final String sql;

    public Criterion(FieldNode<E, T> fieldNode, CriterionOpts opts, Object value, Object secondValue) {
        this(fieldNode, opts, value, secondValue, null);
    }

    public Criterion(FieldNode<E, T> fieldNode, CriterionOpts opts, String sql) {
        this(fieldNode, opts, null, null, sql);
    }

    private Criterion(FieldNode<E, T> fieldNode, CriterionOpts opts, Object value, Object secondValue, String sql) {
        this.fieldNode = fieldNode;
        this.opts = opts;
        this.value = value;
        this.secondValue = secondValue;
        this.sql = sql;
    }

    public FieldNode<E, T> getFieldNode() {
        return fieldNode;
    }

    /**
     * Equal for criteria of the same operator; given SQL has keys of its own.
     */
    public String getOpKey() {
        // EQ gives "EQ"; a given-SQL criterion with GT gives "SQL GT", and one with no operator
        // gives "SQL null", since string concatenation writes null as null.
        return sql == null ? opts.name() : "SQL " + opts;
    }

    public CriterionOpts getOpts() {
        return opts;
    }

    public Object getValue() {
        return value;
    }

    public Object getSecondValue() {
        return secondValue;
    }

    public String getSql() {
        return sql;
    }
}
