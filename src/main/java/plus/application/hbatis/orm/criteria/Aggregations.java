/*
 * Collects aggregate select items for one entity as rendered SQL strings in call order; each
 * function method appends one item and returns this, so calls can be chained.
 */
package plus.application.hbatis.orm.criteria;

import java.util.ArrayList;
import java.util.List;

import plus.application.hbatis.core.EntityNode;
import plus.application.hbatis.core.FieldNode;

/**
 * The aggregate columns of an aggregation, each of a field under an alias.
 */
public class Aggregations<T> extends EntityOpt<T> {

    /**
     * Rendered items, such as "count(`id`) as `total`".
     */
    private final List<String> items = new ArrayList<>();

    public Aggregations(EntityNode<T> entityNode) {
        super(entityNode);
    }

    private Aggregations<T> add(String function, FieldNode<T, ?> fn, String alias) {
        // sum on the pages node with alias total appends "sum(`pages`) as `total`"; the alias is
        // wrapped in backticks as given.
        items.add(function + "(" + fn.getSqlColumn() + ") as `" + alias + "`");
        return this;
    }

    public Aggregations<T> count(FieldNode<T, ?> fn, String alias) {
        return add("count", fn, alias);
    }

    public Aggregations<T> sum(FieldNode<T, ?> fn, String alias) {
        return add("sum", fn, alias);
    }

    public Aggregations<T> avg(FieldNode<T, ?> fn, String alias) {
        return add("avg", fn, alias);
    }

    public Aggregations<T> max(FieldNode<T, ?> fn, String alias) {
        return add("max", fn, alias);
    }

    public Aggregations<T> min(FieldNode<T, ?> fn, String alias) {
        return add("min", fn, alias);
    }

    /**
     * Returns the list itself, so items added to it become part of the aggregation.
     */
    public List<String> getItems() {
        return items;
    }
}
