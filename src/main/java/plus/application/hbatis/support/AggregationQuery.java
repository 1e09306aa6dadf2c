/*
 * Builds an aggregation query over one entity. Grouping, aggregate expressions, having clauses,
 * restrictions, orders and a page range all accumulate in a single AggregationStatement created in
 * the constructor. fetch hands that statement to the mapper and returns each result row as a map.
 * The builder methods return this so calls can be chained. Because the statement is mutable and
 * kept between calls, every fetch runs whatever state it holds at that moment, and nextPage moves
 * it forward in place.
 */
package plus.application.hbatis.support;

import java.util.List;
import java.util.Map;

import org.springframework.util.Assert;

import plus.application.hbatis.core.AbstractEntityNode;
import plus.application.hbatis.core.EntityNode;
import plus.application.hbatis.core.FieldNode;
import plus.application.hbatis.orm.criteria.Aggregations;
import plus.application.hbatis.orm.criteria.Havings;
import plus.application.hbatis.orm.criteria.Orders;
import plus.application.hbatis.orm.criteria.Restrictions;
import plus.application.hbatis.orm.criteria.statement.AggregationStatement;
import plus.application.hbatis.orm.mapper.HbatisStatementMapper;

public class AggregationQuery<T> extends AbstractOrderedEntityQuery<T> {
    /**
     * Mapper that executes the accumulated statement in fetch.
     */
    private HbatisStatementMapper<T> mapper;

    /**
     * Holds every clause added through this query, including restrictions and orders exposed to
     * the superclass.
     */
    AggregationStatement<T> st;

    public AggregationQuery(HbatisStatementMapper<T> mapper, EntityNode<T> n) {
        super(n);
        this.mapper = mapper;
        this.st = AggregationStatement.newInstance(n);
    }

    /**
     * limit(n) means the first n rows: start offset 0, row count n.
     */
    public AggregationQuery<T> limit(int limit) {
        st.setPageRange(0, limit);
        return this;
    }

    public AggregationQuery<T> limit(int start, int limit) {
        this.st.setPageRange(start, limit);
        return this;
    }

    public AggregationQuery<T> groupBy(FieldNode... field) {
        st.groupBy(field);
        return this;
    }

    /**
     * Adds the fields one at a time in list order, giving the same grouping as the varargs
     * overload.
     */
    public AggregationQuery<T> groupBy(List<FieldNode> fields) {
        for (FieldNode fn : fields) {
            st.groupBy(fn);
        }
        return this;
    }

    public Aggregations<T> aggregation() {
        return st.aggregation();
    }

    public Havings<T> having() {
        return st.having();
    }

    public List<Map> fetch() {
        return mapper.aggregate(st);
    }

    public static <T> AggregationQuery<T> create(HbatisStatementMapper<T> repo, EntityNode<T> n) {
        return new AggregationQuery<>(repo, n);
    }

    public static <T> AggregationQuery<T> create(HbatisStatementMapper<T> repo, Class<T> clazz) {
        // Derives the entity node from the class, then builds the query as the other factory does.
        return new AggregationQuery<>(repo, AbstractEntityNode.of(clazz));
    }

    @Override
    public Restrictions<T> getRestrictions() {
        return st.restrictions();
    }


    @Override
    public Orders<T> getOrders() {
        return st.getOrders();
    }

    /**
     * Shifts the offset forward by one page. For example, start 0 and limit 10 becomes start 10.
     * Spring's Assert throws IllegalArgumentException when no page range was set through limit, or
     * when the limit is not positive.
     */
    public void nextPage() {
        Assert.notNull(st.getPageRange(), "Page params not setted");
        Assert.isTrue(st.getPageRange().getLimit() > 0, "Limit of page params should greater then 0");
        this.st.getPageRange().setStart(st.getPageRange().getStart() + st.getPageRange().getLimit());
    }
}
