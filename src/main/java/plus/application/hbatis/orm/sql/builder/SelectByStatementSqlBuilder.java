/*
 * Renders a select from the SelectStatement under "st" and returns entities. Where, order by and
 * limit are appended in that order, so where values are bound before the page range.
 */
package plus.application.hbatis.orm.sql.builder;

import java.util.Map;
import java.util.stream.Collectors;

import org.apache.ibatis.builder.SqlSourceBuilder;
import org.apache.ibatis.mapping.SqlCommandType;

import plus.application.hbatis.orm.criteria.statement.SelectStatement;
import plus.application.hbatis.orm.sql.AbstractStatementSqlBuilder;

public class SelectByStatementSqlBuilder extends AbstractStatementSqlBuilder {

	public SelectByStatementSqlBuilder(SqlSourceBuilder sqlSourceBuilder, Class<?> clazz) {
		super(sqlSourceBuilder, clazz);
	}

	/**
	 * The chosen fields, or every column where none are chosen.
	 */
	@Override
	protected String buildSql(Map<String, Object> parameter, Map<String, Object> values) {
		SelectStatement<?> st = (SelectStatement<?>) parameter.get("st");
		// Chosen columns keep the statement's order and are joined by commas with no spaces.
		String fields = st.getFields().isEmpty() ? getEntityDescriber().getTableBaseColumns()
				: st.getFields().stream().map(f -> f.getSqlColumn()).collect(Collectors.joining(","));
		return "select " + fields + " from " + getSqlTable() + where(st.restrictions(), values) + orderBy(st.orderby()) + limit(st.getPageRange(), values);
	}

	@Override
	public SqlCommandType getSqlCommandType() {
		return SqlCommandType.SELECT;
	}

	@Override
	public Class<?> getResultType() {
		return entityClass;
	}
}
