/*
 * Deletes by primary key like its parent, but builds the where clause from the key-in script
 * shared with SelectByPKSSqlBuilder.
 */
package plus.application.hbatis.orm.sql.builder;

import org.apache.ibatis.builder.SqlSourceBuilder;

public class DeleteByPKSSqlBuilder extends DeleteByPKSqlBuilder {

	public DeleteByPKSSqlBuilder(SqlSourceBuilder sqlSourceBuilder, Class<?> clazz) {
		super(sqlSourceBuilder, clazz);
	}

	@Override
	public <E> String buildSql() {
		return "delete from " + getSqlTable() + " where " + SelectByPKSSqlBuilder.getPrimaryKeyInScript(getEntityDescriber());
	}
}
