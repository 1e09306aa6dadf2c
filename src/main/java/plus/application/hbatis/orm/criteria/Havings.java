/*
 * Collects having conditions as records of an alias, an operator and a value, kept in the order
 * they were added. Each comparison method appends one record and returns the same object, so calls
 * can be chained. The aggregate builder reads the list back through getHavings when it writes the
 * having clause.
 */
package plus.application.hbatis.orm.criteria;

import java.util.ArrayList;
import java.util.List;

import plus.application.hbatis.core.CriterionOpts;

/**
 * Conditions on the aliases of an aggregation, joined by and; their values are bound.
 */
public class Havings<T> {

    /**
     * One condition: the alias it compares, the operator whose SQL goes between the alias and the
     * placeholder, and the value that is bound.
     */
    public record Having(String alias, CriterionOpts opts, Object value) {
    }

    private final List<Having> havings = new ArrayList<>();

    private Havings<T> add(String alias, CriterionOpts opts, Object value) {
        havings.add(new Having(alias, opts, value));
        return this;
    }

    public Havings<T> eq(String alias, Object value) {
        return add(alias, CriterionOpts.EQ, value);
    }

    public Havings<T> ne(String alias, Object value) {
        return add(alias, CriterionOpts.NE, value);
    }

    public Havings<T> gt(String alias, Object value) {
        return add(alias, CriterionOpts.GT, value);
    }

    public Havings<T> ge(String alias, Object value) {
        return add(alias, CriterionOpts.GE, value);
    }

    public Havings<T> lt(String alias, Object value) {
        return add(alias, CriterionOpts.LT, value);
    }

    public Havings<T> le(String alias, Object value) {
        return add(alias, CriterionOpts.LE, value);
    }

    /**
     * Returns the live list, so adding to it changes this object's conditions.
     */
    public List<Having> getHavings() {
        return havings;
    }
}
