/*
 * Inserts many entities in one statement by wrapping the parent's values row in a foreach over the
 * "collection" parameter, with each row's placeholders read from "item".
 */
package plus.application.hbatis.orm.sql.builder;

import org.apache.ibatis.builder.SqlSourceBuilder;

public class BatchInsertSqlBuilder extends InsertSqlBuilder {

	public BatchInsertSqlBuilder(SqlSourceBuilder sqlSourceBuilder, Class<?> clazz) {
		super(sqlSourceBuilder, clazz);
	}

	/**
	 * One row of values for each element of the "collection" parameter.
	 */
	@Override
	protected String buildValuesScript(String objectName) {
		return "<foreach collection=\"collection\" item=\"item\" separator=\",\">" + super.buildValuesScript("item") + "</foreach>";
	}
}
