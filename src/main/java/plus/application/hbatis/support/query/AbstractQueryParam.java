/*
 * Collects the parts of a dynamic query against one entity: a criterion list, lazily created
 * orders, page params defaulting to offset 0 and LIMIT rows, a free-form parameter map and a
 * pluggable condition processor. Conditions arrive one at a time or from a map routed through
 * FieldConditionMapping with that processor. The put methods replace an existing condition on the
 * same column with the same operator, while the add methods simply append. With optimize on,
 * reading the conditions sorts the shared list in place: primary-key conditions first, then
 * indexed fields.
 */
package plus.application.hbatis.support.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import plus.application.hbatis.core.AbstractEntityNode;
import plus.application.hbatis.core.Criterion;
import plus.application.hbatis.core.EntityNode;
import plus.application.hbatis.core.FieldNode;
import plus.application.hbatis.core.meta.FieldMeta;
import plus.application.hbatis.orm.criteria.Orders;
import plus.application.hbatis.support.PageParams;

/**
 * Builds queries dynamically from conditions, orders and page params,
 * e.g. via {@link #removeConditions(String[])} and {@link #putConditions(Map)}.
 */
public abstract class AbstractQueryParam<T> {
    /**
     * Default page size, also used as the fallback limit in PageParams.getLimit.
     */
    public final static int LIMIT = 20;
    private Orders<T> orders;
    /**
     * getConditions returns this same list, so callers and the in-place sort both act on it
     * directly.
     */
    private List<Criterion<T, ?>> conditions = new ArrayList<>();
    /**
     * Null until setConditionConversion is called; it is passed to FieldConditionMapping as it
     * stands.
     */
    private FieldConditionProcessor conditionProcessor;
    private Map<String, Object> param = new HashMap<>();
    private boolean optimize = true;
    /**
     * A new query starts at offset 0 with LIMIT rows.
     */
    private PageParams pageParams = new PageParams.DefaultPageParams(0, LIMIT);

    private EntityNode<T> entityNode;

    public Map<String, Object> getParam() {
        return param;
    }

    public void setParam(Map<String, Object> param) {
        this.param = param;
    }

    public PageParams getPageParams() {
        return pageParams;
    }

    public void setPageParams(PageParams pageParams) {
        this.pageParams = pageParams;
    }

    public void setPagination(int start, int limit) {
        pageParams.setStart(start);
        pageParams.setLimit(limit);
    }

    /**
     * Adds limit to start with no check; start 0 and limit 20 becomes 20, and a limit of 0 leaves
     * start unchanged.
     */
    public AbstractQueryParam<T> nextPage() {
        pageParams.setStart(pageParams.getStart() + pageParams.getLimit());
        return this;
    }

    public void setOptimize(boolean optimize) {
        this.optimize = optimize;
    }

    /**
     * Checks the field directly, so unlike orders() it never creates an empty Orders.
     */
    public boolean hasOrders() {
        if (orders != null && orders.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Created on first use for this entity node; getOrderBys and the order helpers all go through
     * here.
     */
    public Orders<T> orders() {
        if (orders == null) {
            orders = Orders.newInstance(entityNode);
        }
        return orders;
    }

    public AbstractQueryParam<T> orderDesc(FieldNode<T, ?> fn) {
        orders().desc(fn);
        return this;
    }

    public AbstractQueryParam<T> orderAsc(FieldNode<T, ?> fn) {
        orders().asc(fn);
        return this;
    }

    public List<Criterion<T, ?>> getConditions() {
        // With optimize off, conditions keep their insertion order.
        if (!optimize) {
            return conditions;
        }
        // primary key first, then indexed fields
        conditions.sort((a, b) -> {
            FieldMeta aMeta = a.getFieldNode().getFieldMeta();
            FieldMeta bMeta = b.getFieldNode().getFieldMeta();
            // A primary-key condition always sorts before a condition on any other field.
            if (aMeta.isPrimaryKey() != bMeta.isPrimaryKey()) {
                return aMeta.isPrimaryKey() ? -1 : 1;
            }
            // The XOR is true only when exactly one side is indexed, and the indexed one sorts
            // first. List.sort is stable, so ties keep insertion order. For example, [name
            // (indexed), id (key), age] becomes [id, name, age].
            return aMeta.isIndexed() ^ bMeta.isIndexed() ? (aMeta.isIndexed() ? -1 : 1) : 0;
        });
        return conditions;
    }

    /**
     * Resolves map keys against this query's own entity node.
     */
    public void putConditions(Map map) {
        FieldConditionMapping.process(map, this, conditionProcessor, entityNode);
    }

    /**
     * Same as above, but resolves the keys against the given node instead.
     */
    public void putConditions(Map map, EntityNode node) {
        FieldConditionMapping.process(map, this, conditionProcessor, node);
    }

    public void setConditions(Map map) {
        // Clearing first makes the map replace every earlier condition, not merge with them.
        conditions.clear();
        this.putConditions(map);
    }

    public void setConditionConversion(FieldConditionProcessor conditionConversion) {
        this.conditionProcessor = conditionConversion;
    }

    /**
     * Builds an equality condition only; other operators have to be passed as a ready Criterion.
     */
    private Criterion createCondition(EntityNode node, String fieldName, Object value) {
        FieldNode fieldNode = node.getFieldNode(fieldName);
        return fieldNode.eq(value);
    }

    /**
     * Appends without replacing, so the same field can end up with several equality conditions.
     */
    public void addCondition(EntityNode node, String fieldName, Object value) {
        Criterion c = createCondition(node, fieldName, value);
        addCondition(c);
    }

    public void addCondition(String fieldName, Object value) {
        Criterion cnd = createCondition(entityNode, fieldName, value);
        conditions.add(cnd);
    }

    /**
     * Builds an equality condition and replaces any existing one on the same column with the same
     * operator.
     */
    public void putCondition(EntityNode node, String fieldName, Object value) {
        Criterion c = node.getFieldNode(fieldName).eq(value);
        putCondition(c);
    }

    public void putCondition(String fieldName, Object value) {
        putCondition(entityNode, fieldName, value);
    }

    /**
     * Remove the conditions. If conditions are not found, do nothing.
     *
     * @param fieldNames property names of this entity
     */
    public void removeConditions(String[] fieldNames) {
        // A condition is removed only when its field belongs to this query's entity node and its
        // property name is listed. Conditions with the same property on another node stay.
        Iterator<Criterion<T, ?>> it = conditions.iterator();
        List<String> props = Arrays.asList(fieldNames);

        while (it.hasNext()) {
            Criterion tmp = it.next();
            String propName = tmp.getFieldNode().getPropertyName();
            if (tmp.getFieldNode().getEntityPath().equals(entityNode) && props.contains(propName)) {
                it.remove();
            }
        }
    }


    /**
     * Matches by FieldNode equality, so field nodes from any entity can be removed.
     */
    public void removeConditions(FieldNode... node) {
        Iterator<Criterion<T, ?>> it = conditions.iterator();
        List<FieldNode> nodes = Arrays.asList(node);

        while (it.hasNext()) {
            Criterion tmp = it.next();
            if (nodes.contains(tmp.getFieldNode())) {
                it.remove();
            }
        }
    }

    public void removeAllConditions() {
        conditions.clear();
    }

    /**
     * Put the condition. If the Condition already exists, then replace existing condition.
     *
     * @param c the condition
     */
    public void putCondition(Criterion c) {
        // Removes every existing condition whose SQL column and operator key both match, then
        // appends the new one. For example, status = 2 replaces status = 1, but status > 0 is
        // kept.
        Iterator<Criterion<T, ?>> it = conditions.iterator();
        while (it.hasNext()) {
            Criterion tmp = it.next();
            if (tmp.getFieldNode().getSqlColumn().equals(
                    c.getFieldNode().getSqlColumn())
                    && tmp.getOpKey().equals(c.getOpKey())) {
                it.remove();
            }
        }
        conditions.add(c);
    }

    public void addCondition(Criterion c) {
        conditions.add(c);
    }

    /**
     * Replaces any existing orders with the ones parsed from the string by Orders.fromString.
     */
    public void setOrderBys(String str) {
        orders = Orders.fromString(entityNode, str);
    }

    public String getOrderBys() {
        return orders().toString();
    }

    @Deprecated
    public String getSortBys() {
        return orders().toString();
    }

    @Deprecated
    public void setSortBys(String str) {
        orders = Orders.fromString(entityNode, str);
    }

    /**
     * Returns the property names of the fields that the conditions are on.
     */
    public Set<String> getValueFields() {
        // Collected into a set, so several conditions on one property count once; fields from
        // other entity nodes are included too.
        return conditions.stream().map(c -> c.getFieldNode().getPropertyName()).collect(Collectors.toSet());
    }

    public boolean containsValueField(String field) {
        Set<String> valueFields = getValueFields();
        return valueFields.contains(field);
    }

    /**
     * Looks up the field on this query's entity node.
     */
    public <V> FieldNode<T, V> field(String field) {
        return entityNode.getFieldNode(field);
    }

    public EntityNode<T> getEntityNode() {
        return entityNode;
    }


    /**
     * These accessors delegate to pageParams, so a replaced PageParams instance decides the
     * values.
     */
    public void setStart(int start) {
        pageParams.setStart(start);
    }

    public void setLimit(int limit) {
        pageParams.setLimit(limit);
    }

    public int getStart() {
        return pageParams.getStart();
    }

    public int getLimit() {
        return pageParams.getLimit();
    }


    public AbstractQueryParam(Class<T> clazz) {
        entityNode = AbstractEntityNode.of(clazz);
    }

    public AbstractQueryParam(EntityNode<T> node) {
        entityNode = node;
    }


}
