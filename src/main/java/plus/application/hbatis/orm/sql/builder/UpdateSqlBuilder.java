/*
 * Builds a MyBatis script that updates one row, found by primary key, from the parameter entity.
 * The selective flag decides whether null properties are written.
 */
package plus.application.hbatis.orm.sql.builder;

import org.apache.ibatis.builder.SqlSourceBuilder;
import org.apache.ibatis.mapping.SqlCommandType;

import plus.application.hbatis.orm.sql.AbstractSqlBuilder;
import plus.application.hbatis.orm.util.SqlBuilderHelper;

public class UpdateSqlBuilder extends AbstractSqlBuilder {

	public UpdateSqlBuilder(SqlSourceBuilder sqlSourceBuilder, Class<?> clazz) {
		super(sqlSourceBuilder, clazz);
	}

	/**
	 * True where only non-null properties are written.
	 */
	protected boolean isSelective() {
		return false;
	}

	/**
	 * Sets every updatable non-key column of the row of the parameter entity's key.
	 */
	@Override
	public <E> String buildSql() {
		// Key columns are left out of the set list because they identify the row in the where
		// clause. MyBatis's set element removes the trailing comma.
		return "update " + getSqlTable() + " <set>"
				+ SqlBuilderHelper.buildFieldScript(getEntityDescriber(), fm -> fm.isUpdatable() && !fm.isPrimaryKey(),
						fm -> column(fm) + "=" + SqlBuilderHelper.buildPlaceholder(fm, null) + ",", isSelective())
				+ "</set> where " + SqlBuilderHelper.buildPrimaryWhereSql(getEntityDescriber());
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
