/*
 * Selects every base column of the row whose primary key matches the parameter and maps it to the
 * entity class. The for-update subclass appends its locking clause to this same SQL.
 */
package plus.application.hbatis.orm.sql.builder;

import org.apache.ibatis.builder.SqlSourceBuilder;
import org.apache.ibatis.mapping.SqlCommandType;

import plus.application.hbatis.orm.sql.AbstractSqlBuilder;
import plus.application.hbatis.orm.util.SqlBuilderHelper;

public class SelectByPKSqlBuilder extends AbstractSqlBuilder {

	public SelectByPKSqlBuilder(SqlSourceBuilder sqlSourceBuilder, Class<?> clazz) {
		super(sqlSourceBuilder, clazz);
	}

	/**
	 * The parameter is the key value, or for a composite key an object with every key property.
	 */
	@Override
	public <E> String buildSql() {
		return "select " + getEntityDescriber().getTableBaseColumns() + " from " + getSqlTable() + " where "
				+ SqlBuilderHelper.buildPrimaryWhereSql(getEntityDescriber());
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
