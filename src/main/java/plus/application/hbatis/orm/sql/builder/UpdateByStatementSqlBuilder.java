/*
 * Renders an update from the UpdateStatement under "st": its field assignments become the set list
 * and its restrictions become the where clause. The affected count is returned as an Integer.
 */
package plus.application.hbatis.orm.sql.builder;

import java.util.Map;
import java.util.stream.Collectors;

import org.apache.ibatis.builder.SqlSourceBuilder;
import org.apache.ibatis.mapping.SqlCommandType;

import plus.application.hbatis.orm.criteria.statement.UpdateStatement;
import plus.application.hbatis.orm.sql.AbstractStatementSqlBuilder;

public class UpdateByStatementSqlBuilder extends AbstractStatementSqlBuilder {

	public UpdateByStatementSqlBuilder(SqlSourceBuilder sqlSourceBuilder, Class<?> clazz) {
		super(sqlSourceBuilder, clazz);
	}

	@Override
	protected String buildSql(Map<String, Object> parameter, Map<String, Object> values) {
		UpdateStatement<?> st = (UpdateStatement<?>) parameter.get("st");
		// Set values are bound before where values, so they take the lower placeholder numbers.
		// Without restriction groups there is no where clause, and every row is updated.
		return "update " + getSqlTable() + st.getFields().stream().map(f -> column(f.getFieldMeta()) + "=" + value(f, values)).collect(Collectors.joining(",", " set ", ""))
				+ where(st.restrictions(), values);
	}

	@Override
	public SqlCommandType getSqlCommandType() {
		return SqlCommandType.UPDATE;
	}

	@Override
	public Class<?> getResultType() {
		return Integer.class;
	}
}
