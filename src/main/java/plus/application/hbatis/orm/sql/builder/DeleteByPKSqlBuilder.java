/*
 * Deletes by primary key, with the where clause coming from the shared primary-key helper, and
 * returns the affected-row count as an Integer. The subclass for many keys changes only the where
 * clause.
 */
package plus.application.hbatis.orm.sql.builder;

import org.apache.ibatis.builder.SqlSourceBuilder;
import org.apache.ibatis.mapping.SqlCommandType;

import plus.application.hbatis.orm.sql.AbstractSqlBuilder;
import plus.application.hbatis.orm.util.SqlBuilderHelper;

public class DeleteByPKSqlBuilder extends AbstractSqlBuilder {

	public DeleteByPKSqlBuilder(SqlSourceBuilder sqlSourceBuilder, Class<?> clazz) {
		super(sqlSourceBuilder, clazz);
	}

	@Override
	public <E> String buildSql() {
		return "delete from " + getSqlTable() + " where " + SqlBuilderHelper.buildPrimaryWhereSql(getEntityDescriber());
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
