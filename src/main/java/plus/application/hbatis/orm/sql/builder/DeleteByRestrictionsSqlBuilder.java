/*
 * Deletes the rows matched by the Restrictions under the "restrictions" parameter and returns the
 * count as an Integer. When no restriction group holds a criterion, where renders nothing and the
 * statement deletes every row of the table.
 */
package plus.application.hbatis.orm.sql.builder;

import java.util.Map;

import org.apache.ibatis.builder.SqlSourceBuilder;
import org.apache.ibatis.mapping.SqlCommandType;

import plus.application.hbatis.orm.criteria.Restrictions;
import plus.application.hbatis.orm.sql.AbstractStatementSqlBuilder;

public class DeleteByRestrictionsSqlBuilder extends AbstractStatementSqlBuilder {

	public DeleteByRestrictionsSqlBuilder(SqlSourceBuilder sqlSourceBuilder, Class<?> clazz) {
		super(sqlSourceBuilder, clazz);
	}

	@Override
	protected String buildSql(Map<String, Object> parameter, Map<String, Object> values) {
		return "delete from " + getSqlTable() + where((Restrictions<?>) parameter.get("restrictions"), values);
	}

	@Override
	public SqlCommandType getSqlCommandType() {
		return SqlCommandType.DELETE;
	}

	@Override
	public Class<?> getResultType() {
		return Integer.class;
	}
}
