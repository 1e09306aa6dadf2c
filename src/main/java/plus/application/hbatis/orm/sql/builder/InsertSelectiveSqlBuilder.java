/*
 * Makes the same insert as its parent, but only the entity's non-null properties are inserted.
 */
package plus.application.hbatis.orm.sql.builder;

import org.apache.ibatis.builder.SqlSourceBuilder;

public class InsertSelectiveSqlBuilder extends InsertSqlBuilder {

	public InsertSelectiveSqlBuilder(SqlSourceBuilder sqlSourceBuilder, Class<?> clazz) {
		super(sqlSourceBuilder, clazz);
	}

	@Override
	protected boolean isSelective() {
		return true;
	}
}
