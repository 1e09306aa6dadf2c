/*
 * Builds and runs a select over one entity. Selected fields, restrictions, orders and a page range
 * accumulate in a SelectStatement built at construction, and each fetch method passes that
 * statement to the mapper. The single-row helpers run the full select and then pick from the
 * returned list, so the orders and page range set beforehand decide which row comes first or last.
 * count sends only the restrictions, so paging and ordering do not affect the number it returns.
 */
package plus.application.hbatis.support;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.ibatis.exceptions.TooManyResultsException;
import org.springframework.util.Assert;

import plus.application.hbatis.core.AbstractEntityNode;
import plus.application.hbatis.core.EntityNode;
import plus.application.hbatis.core.FieldNode;
import plus.application.hbatis.core.lambda.SFunction;
import plus.application.hbatis.orm.criteria.Orders;
import plus.application.hbatis.orm.criteria.Restrictions;
import plus.application.hbatis.orm.criteria.statement.SelectStatement;
import plus.application.hbatis.orm.mapper.HbatisStatementMapper;

/**
 * orm Query
 */
public class EntityQuery<T> extends AbstractOrderedEntityQuery<T> {

    /**
     * Mapper that executes the select and the count.
     */
    private HbatisStatementMapper<T> mapper;

    /**
     * Statement shared by the builder methods and all fetch variants; it is mutated in place.
     */
    SelectStatement<T> st;

    public EntityQuery(HbatisStatementMapper<T> mapper, EntityNode<T> n) {
        super(n);
        this.mapper = mapper;
        st = StatementBuilder.buildSelect(n);
    }


    /**
     * Each select overload passes a whole new field list to setFields, so the last select call
     * decides the columns.
     */
    public final EntityQuery<T> select(FieldNode... field) {
        st.setFields(Arrays.asList(field));
        return this;
    }

    public final EntityQuery<T> select(List<FieldNode<T, ?>> fields) {
        st.setFields(fields);
        return this;
    }

    /**
     * Resolves each getter reference to a property name with prop, then to a field node with
     * field, keeping the argument order.
     */
    @SafeVarargs
    public final EntityQuery<T> select(SFunction<T, ?>... func) {
        List<FieldNode<T, ?>> selectFields = new ArrayList<>(func.length);
        for (SFunction<T, ?> tmp : func) {
            String prop = prop(tmp);
            FieldNode<T, ?> fn = field(prop);
            selectFields.add(fn);
        }
        st.setFields(selectFields);
        return this;
    }

    /**
     * Looks up each property name through field, in argument order.
     */
    public final EntityQuery<T> select(String... prop) {
        List<FieldNode<T, ?>> selectFields = new ArrayList<>();
        for (String tmp : prop) {
            FieldNode fn = this.field(tmp);
            selectFields.add(fn);
        }
        st.setFields(selectFields);
        return this;
    }


    /**
     * Sets start offset 0 with the given row count, so fetch returns at most the first limit rows.
     */
    public EntityQuery<T> limit(int limit) {
        st.setPageRange(0, limit);
        return this;
    }

    public EntityQuery<T> limit(int start, int limit) {
        st.setPageRange(start, limit);
        return this;
    }

    /**
     * Advances by one page. For example, start 20 and limit 10 becomes start 30. It requires limit
     * to have been called with a positive count, otherwise Assert throws IllegalArgumentException.
     */
    public void nextPage() {
        Assert.notNull(st.getPageRange(), "Page params not setted");
        Assert.isTrue(st.getPageRange().getLimit() > 0, "Limit of page params should greater then 0");
        this.st.getPageRange().setStart(st.getPageRange().getStart() + st.getPageRange().getLimit());
    }

    public List<T> fetch() {
        return mapper.selectByStatement(st);
    }

    /**
     * Returns null for a null or empty result. It throws TooManyResultsException when more than
     * one row comes back; two rows give "Expect fetch 1,but fetch 2". No limit is added, so every
     * matching row in the current page range is loaded.
     */
    public T fetchOne() {
        List<T> tmp = mapper.selectByStatement(st);
        if (tmp == null || tmp.isEmpty()) {
            return null;
        }
        if (tmp.size() > 1) {
            throw new TooManyResultsException("Expect fetch 1,but fetch " + tmp.size());
        } else {
            return tmp.get(0);
        }
    }

    /**
     * Takes element 0 of the full result list; the query is not narrowed to one row first.
     */
    public T fetchFirst() {
        List<T> tmp = mapper.selectByStatement(st);
        if (tmp == null || tmp.isEmpty()) {
            return null;
        }
        return tmp.get(0);
    }

    /**
     * Returns the last row of the current result, which depends on the orders and page range in
     * effect.
     */
    public T fetchLast() {
        List<T> tmp = mapper.selectByStatement(st);
        if (tmp == null || tmp.isEmpty()) {
            return null;
        }
        return tmp.get(tmp.size() - 1);
    }

    /**
     * Counts only rows matching the restrictions and ignores the selected fields, orders and
     * paging.
     */
    public long count() {
        return mapper.countByRestrictions(st.restrictions());
    }

    @Override
    public Restrictions<T> getRestrictions() {
        return st.restrictions();
    }


    @Override
    public Orders<T> getOrders() {
        return st.orderby();
    }

    public static <T> EntityQuery<T> create(HbatisStatementMapper<T> repo, EntityNode<T> n) {
        return new EntityQuery<>(repo, n);
    }

    public static <T> EntityQuery<T> create(HbatisStatementMapper<T> repo, Class<T> clazz) {
        return create(repo, AbstractEntityNode.of(clazz));
    }

    /**
     * Hands the given orders to the statement and returns the statement's orders afterwards, so
     * further asc or desc calls act on what the statement holds.
     */
    public Orders<T> orderBy(Orders<T> orders) {
        st.orderby(orders);
        return st.orderby();
    }

    public Orders<T> orderBy() {
        return st.orderby();
    }


}
