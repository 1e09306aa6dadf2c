/*
 * Reuses the selective select's where script, which matches the non-null properties of the
 * parameter entity, but selects count(*) and returns a Long.
 */
package plus.application.hbatis.orm.sql.builder;

import org.apache.ibatis.builder.SqlSourceBuilder;

public class CountSelectiveSqlBuilder extends SelectSelectiveSqlBuilder {

	public CountSelectiveSqlBuilder(SqlSourceBuilder sqlSourceBuilder, Class<?> clazz) {
		super(sqlSourceBuilder, clazz);
	}

	@Override
	protected String getSelectList() {
		return "count(*)";
	}

	@Override
	public Class<?> getResultType() {
		return Long.class;
	}
}
