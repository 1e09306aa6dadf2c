/*
 * Describes one select. Its restrictions and orders are created with the statement for the same
 * entity node, while the selected fields and the page range are set later. The select builder
 * reads fields, restrictions, orders and page range, in that order, to render the SQL.
 */
package plus.application.hbatis.orm.criteria.statement;

import java.util.ArrayList;
import java.util.List;

import plus.application.hbatis.core.EntityNode;
import plus.application.hbatis.core.FieldNode;
import plus.application.hbatis.orm.criteria.Orders;
import plus.application.hbatis.orm.criteria.Restrictions;
import plus.application.hbatis.orm.criteria.SqlSegment;
import plus.application.hbatis.support.PageParams;

/**
 * The fields, restrictions, orders and page range of a select. No fields selects every column.
 */
public class SelectStatement<T> extends SqlSegment<T> {

    private final Restrictions<T> restrictions;
    private Orders<T> orders;
    /**
     * An empty list makes the select builder use the entity's base columns.
     */
    private List<FieldNode<T, ?>> fields = new ArrayList<>();
    /**
     * Null until a page range is set: no limit.
     */
    private PageParams pageRange;

    protected SelectStatement(EntityNode<T> entityNode) {
        super(entityNode);
        this.restrictions = Restrictions.newInstance(entityNode);
        this.orders = Orders.newInstance(entityNode);
    }

    public static <T> SelectStatement<T> newInstance(EntityNode<T> entityNode) {
        return new SelectStatement<>(entityNode);
    }

    public Restrictions<T> restrictions() {
        return restrictions;
    }

    public Orders<T> orderby() {
        return orders;
    }

    /**
     * Replaces the whole orders object, so an Orders obtained earlier from orderby() no longer
     * affects this statement.
     */
    public void orderby(Orders<T> orders) {
        this.orders = orders;
    }

    public List<FieldNode<T, ?>> getFields() {
        return fields;
    }

    @SuppressWarnings("unchecked")
    public void setFields(List<? extends FieldNode> fields) {
        // Keeps the given list itself; the list is not copied.
        this.fields = (List<FieldNode<T, ?>>) fields;
    }

    public PageParams getPageRange() {
        return pageRange;
    }

    public void setPageRange(int start, int limit) {
        this.pageRange = new PageParams.DefaultPageParams(start, limit);
    }
}
