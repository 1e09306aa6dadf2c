/*
 * Counts the rows matched by the Restrictions under the "restrictions" parameter and returns the
 * count as a Long. When no restriction group holds a criterion, the where part is empty and every
 * row of the table is counted.
 */
package plus.application.hbatis.orm.sql.builder;

import java.util.Map;

import org.apache.ibatis.builder.SqlSourceBuilder;
import org.apache.ibatis.mapping.SqlCommandType;

import plus.application.hbatis.orm.criteria.Restrictions;
import plus.application.hbatis.orm.sql.AbstractStatementSqlBuilder;

public class CountByRestrictionsSqlBuilder extends AbstractStatementSqlBuilder {

	public CountByRestrictionsSqlBuilder(SqlSourceBuilder sqlSourceBuilder, Class<?> clazz) {
		super(sqlSourceBuilder, clazz);
	}

	@Override
	protected String buildSql(Map<String, Object> parameter, Map<String, Object> values) {
		return "select count(*) from " + getSqlTable() + where((Restrictions<?>) parameter.get("restrictions"), values);
	}

	@Override
	public SqlCommandType getSqlCommandType() {
		return SqlCommandType.SELECT;
	}

	@Override
	public Class<?> getResultType() {
		return Long.class;
	}
}
