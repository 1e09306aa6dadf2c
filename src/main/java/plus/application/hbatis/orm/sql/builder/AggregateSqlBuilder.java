/*
 * Renders a grouped select from the AggregationStatement under the "st" parameter and returns each
 * row as a Map. Clauses follow SQL order: select list, from, where, group by, having, order by,
 * limit. All bound values share one map, so placeholder numbers follow that same order.
 */
package plus.application.hbatis.orm.sql.builder;

import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.ibatis.builder.SqlSourceBuilder;
import org.apache.ibatis.mapping.SqlCommandType;

import plus.application.hbatis.orm.criteria.statement.AggregationStatement;
import plus.application.hbatis.orm.sql.AbstractStatementSqlBuilder;

public class AggregateSqlBuilder extends AbstractStatementSqlBuilder {

	public AggregateSqlBuilder(SqlSourceBuilder sqlSourceBuilder, Class<?> clazz) {
		super(sqlSourceBuilder, clazz);
	}

	/**
	 * Selects the group-by columns and the aggregations; one row a group.
	 */
	@Override
	protected String buildSql(Map<String, Object> parameter, Map<String, Object> values) {
		AggregationStatement<?> st = (AggregationStatement<?>) parameter.get("st");
		StringBuilder sql = new StringBuilder("select ");
		// The group-by columns come first, then each aggregation item as it is written.
		sql.append(Stream.concat(st.getGroupBys().stream().map(f -> f.getSqlColumn()), st.aggregation().getItems().stream()).collect(Collectors.joining(", ")));
		sql.append(" from ").append(getSqlTable()).append(where(st.restrictions(), values));
		if (!st.getGroupBys().isEmpty()) {
			sql.append(st.getGroupBys().stream().map(f -> f.getSqlColumn()).collect(Collectors.joining(", ", " group by ", "")));
		}
		if (!st.having().getHavings().isEmpty()) {
			// A having compares the back-quoted alias rather than a column, so the alias has to
			// match one declared by the aggregation items. Having values are bound without a jdbc
			// type.
			sql.append(st.having().getHavings().stream().map(h -> "`" + h.alias() + "` " + h.opts().getSql() + " " + bind(h.value(), null, values))
					.collect(Collectors.joining(" and ", " having ", "")));
		}
		return sql.append(orderBy(st.getOrders())).append(limit(st.getPageRange(), values)).toString();
	}

	@Override
	public SqlCommandType getSqlCommandType() {
		return SqlCommandType.SELECT;
	}

	@Override
	public Class<?> getResultType() {
		return Map.class;
	}
}
