/*
 * Builds SQL on each call from a statement object held in the mapper's parameter map. getBoundSql
 * passes the parameter to a subclass's buildSql, which returns the SQL text and puts every value
 * it binds into a fresh map under generated names. MyBatis parses the placeholders against that
 * map, and the same map's entries are then set as additional parameters on the bound SQL. The
 * static helpers render the where, order by, limit and assignment parts that the subclasses share.
 */
package plus.application.hbatis.orm.sql;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.ibatis.builder.SqlSourceBuilder;
import org.apache.ibatis.mapping.BoundSql;

import plus.application.hbatis.core.Criterion;
import plus.application.hbatis.core.meta.FieldMeta;
import plus.application.hbatis.core.util.EnumValueWrapper;
import plus.application.hbatis.orm.criteria.FieldMetadata;
import plus.application.hbatis.orm.criteria.Orders;
import plus.application.hbatis.orm.criteria.Restrictions;
import plus.application.hbatis.support.PageParams;

/**
 * Renders its SQL from the statement in the parameter on every call, every value bound as a
 * parameter.
 */
public abstract class AbstractStatementSqlBuilder extends AbstractSqlBuilder {

    public AbstractStatementSqlBuilder(SqlSourceBuilder sqlSourceBuilder, Class<?> clazz) {
        super(sqlSourceBuilder, clazz);
    }

    @SuppressWarnings("unchecked")
    @Override
    public BoundSql getBoundSql(Object parameter) {
        parameter = preProcessParameter(parameter);
        Map<String, Object> values = new HashMap<>();
        String sql = buildSql((Map<String, Object>) parameter, values);
        BoundSql boundSql = sqlSourceBuilder.parse(sql, Object.class, values).getBoundSql(parameter);
        // The placeholder names _v0, _v1 and so on are not keys of the mapper parameter, so each
        // value is set as an additional parameter where MyBatis can find it when setting statement
        // parameters.
        values.forEach(boundSql::setAdditionalParameter);
        return boundSql;
    }

    /**
     * The SQL of the mapper method's named parameters; each value it binds goes into values.
     */
    protected abstract String buildSql(Map<String, Object> parameter, Map<String, Object> values);

    /**
     * A placeholder for the value, an enum constant bound as its stored value.
     */
    protected static String bind(Object value, FieldMeta<?, ?> fm, Map<String, Object> values) {
        // The name comes from the map's current size, so each call takes the next index: with _v0
        // and _v1 already bound, this binds _v2.
        String name = "_v" + values.size();
        values.put(name, value instanceof Enum ? EnumValueWrapper.of(((Enum<?>) value).getDeclaringClass()).getValue(value) : value);
        return "#{" + name + (fm == null ? "" : ",jdbcType=" + fm.getJdbcType()) + "}";
    }

    protected static String criterion(Criterion<?, ?> c, Map<String, Object> values) {
        String column = c.getFieldNode().getSqlColumn();
        FieldMeta<?, ?> fm = c.getFieldNode().getFieldMeta();
        // op is the column followed by the operator's SQL, for example "age >=", and it is null
        // when the criterion has no operator.
        String op = c.getOpts() == null ? null : column + " " + c.getOpts().getSql();
        if (c.getSql() != null) {
            // Given SQL is written as given.
            return op == null ? c.getSql() : op + " " + c.getSql();
        }
        return switch (c.getOpts()) {
            case IS_NULL, IS_NOT_NULL -> op;
            // Binds the two bounds in order, so a range of 18 to 30 puts 18 under _vN and 30 under
            // _vN+1.
            case BETWEEN, NOT_BETWEEN -> op + " " + bind(c.getValue(), fm, values) + " and " + bind(c.getSecondValue(), fm, values);
            // Binds each element of the collection as its own placeholder inside parentheses, so
            // three elements give " (#{_v0},#{_v1},#{_v2})" after op.
            case IN, NOT_IN -> op + ((Collection<?>) c.getValue()).stream().map(v -> bind(v, fm, values)).collect(Collectors.joining(",", " (", ")"));
            default -> op + " " + bind(c.getValue(), fm, values);
        };
    }

    /**
     * " where (G1) rel2 (G2) ...", each group's criteria joined by its criterionRelation; empty
     * groups are left out, and no groups give "".
     */
    protected static String where(Restrictions<?> restrictions, Map<String, Object> values) {
        StringBuilder sb = new StringBuilder();
        for (Restrictions.Restriction<?> r : restrictions.getRestrictionList()) {
            if (r.getCriterions().isEmpty()) {
                continue;
            }
            // Only the first non-empty group opens the clause, and each later group is joined by
            // its own relation, so skipping an empty group never leaves a dangling relation.
            sb.append(sb.length() == 0 ? " where " : " " + r.getRelation() + " ");
            // Parentheses around each group keep its inner relation apart from the relation
            // between groups.
            sb.append(r.getCriterions().stream().map(c -> criterion(c, values)).collect(Collectors.joining(" " + r.getCriterionRelation() + " ", "(", ")")));
        }
        return sb.toString();
    }

    protected static String orderBy(Orders<?> orders) {
        if (orders == null || orders.size() == 0) {
            return "";
        }
        return orders.getSortOrders().stream().map(o -> o.getSortField().getSqlColumn() + " " + o.getSortType()).collect(Collectors.joining(", ", " order by ", ""));
    }

    protected static String limit(PageParams pageRange, Map<String, Object> values) {
        // Start and limit are both bound, start first: start 20 and limit 10 render " limit
        // #{_vN}, #{_vN+1}" bound to 20 and 10.
        return pageRange == null ? "" : " limit " + bind(pageRange.getStart(), null, values) + ", " + bind(pageRange.getLimit(), null, values);
    }

    /**
     * The value of a field assignment: an expression as given, another field's column, or a
     * bound value.
     */
    protected static String value(FieldMetadata<?, ?> f, Map<String, Object> values) {
        if (f.getValueExpression() != null) {
            return f.getValueExpression();
        }
        // A value meta names another field, so that field's column is written in place of a
        // placeholder.
        return f.getValueMeta() != null ? column(f.getValueMeta()) : bind(f.getValue(), f.getFieldMeta(), values);
    }
}
