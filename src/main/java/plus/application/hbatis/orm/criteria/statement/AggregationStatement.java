/*
 * Adds group-by fields, aggregation items and having conditions to a select statement, each held
 * as a mutable collection that the caller fills through the accessors. Restrictions, orders and
 * the page range come from the parent. The aggregate builder reads all of them to render one
 * grouped select.
 */
package plus.application.hbatis.orm.criteria.statement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import plus.application.hbatis.core.EntityNode;
import plus.application.hbatis.core.FieldNode;
import plus.application.hbatis.orm.criteria.Aggregations;
import plus.application.hbatis.orm.criteria.Havings;
import plus.application.hbatis.orm.criteria.Orders;

/**
 * A select of group-by fields and aggregations, with havings on the aggregations' aliases.
 */
public class AggregationStatement<T> extends SelectStatement<T> {

    private final List<FieldNode<T, ?>> groupBys = new ArrayList<>();
    private final Aggregations<T> aggregations;
    private final Havings<T> havings = new Havings<>();

    private AggregationStatement(EntityNode<T> entityNode) {
        super(entityNode);
        this.aggregations = new Aggregations<>(entityNode);
    }

    public static <T> AggregationStatement<T> newInstance(EntityNode<T> entityNode) {
        return new AggregationStatement<>(entityNode);
    }

    @SuppressWarnings("unchecked")
    public AggregationStatement<T> groupBy(FieldNode... fields) {
        // Adds the fields in the given order after any added before; passing no fields leaves the
        // grouping unchanged.
        groupBys.addAll((List) Arrays.asList(fields));
        return this;
    }

    public List<FieldNode<T, ?>> getGroupBys() {
        return groupBys;
    }

    public Aggregations<T> aggregation() {
        return aggregations;
    }

    public Havings<T> having() {
        return havings;
    }

    /**
     * Returns the same object as orderby(), under the getter name the aggregate builder calls.
     */
    public Orders<T> getOrders() {
        return orderby();
    }
}
