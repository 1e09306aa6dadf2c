/*
 * Selects the rows that match the parameter entity's non-null properties. Subclasses can replace
 * only the select list, as the count builder does.
 */
package plus.application.hbatis.orm.sql.builder;

import org.apache.ibatis.builder.SqlSourceBuilder;
import org.apache.ibatis.mapping.SqlCommandType;

import plus.application.hbatis.orm.sql.AbstractSqlBuilder;
import plus.application.hbatis.orm.util.SqlBuilderHelper;

public class SelectSelectiveSqlBuilder extends AbstractSqlBuilder {

	public SelectSelectiveSqlBuilder(SqlSourceBuilder sqlSourceBuilder, Class<?> clazz) {
		super(sqlSourceBuilder, clazz);
	}

	protected String getSelectList() {
		return getEntityDescriber().getTableBaseColumns();
	}

	/**
	 * Matches the rows equal to the parameter entity on each of its non-null properties.
	 */
	@Override
	public <E> String buildSql() {
		// Each field that is present adds " and col=placeholder". MyBatis's where element drops
		// the leading "and" and leaves out "where" altogether when no property is set, so an
		// entity with no properties set selects every row.
		return "select " + getSelectList() + " from " + getSqlTable() + " <where>"
				+ SqlBuilderHelper.buildFieldScript(getEntityDescriber(), fm -> true, fm -> " and " + column(fm) + "=" + SqlBuilderHelper.buildPlaceholder(fm, null), true)
				+ "</where>";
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
