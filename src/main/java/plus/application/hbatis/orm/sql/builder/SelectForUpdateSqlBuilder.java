/*
 * Makes the same key select as its parent with " for update" appended, so the matched row is
 * locked for the rest of the transaction.
 */
package plus.application.hbatis.orm.sql.builder;

import org.apache.ibatis.builder.SqlSourceBuilder;

public class SelectForUpdateSqlBuilder extends SelectByPKSqlBuilder {

	public SelectForUpdateSqlBuilder(SqlSourceBuilder sqlSourceBuilder, Class<?> clazz) {
		super(sqlSourceBuilder, clazz);
	}

	@Override
	public <E> String buildSql() {
		return super.buildSql() + " for update";
	}
}
