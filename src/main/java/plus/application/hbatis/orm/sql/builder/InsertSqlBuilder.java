/*
 * Builds a MyBatis script that inserts the parameter entity's insertable fields. The column list
 * and the values list come from the same filter and the same selective flag, so they stay aligned.
 * Subclasses change only isSelective or buildValuesScript.
 */
package plus.application.hbatis.orm.sql.builder;

import org.apache.ibatis.builder.SqlSourceBuilder;
import org.apache.ibatis.mapping.SqlCommandType;

import plus.application.hbatis.core.meta.FieldMeta;
import plus.application.hbatis.orm.sql.AbstractSqlBuilder;
import plus.application.hbatis.orm.util.SqlBuilderHelper;

public class InsertSqlBuilder extends AbstractSqlBuilder {

	public InsertSqlBuilder(SqlSourceBuilder sqlSourceBuilder, Class<?> clazz) {
		super(sqlSourceBuilder, clazz);
	}

	/**
	 * True where only non-null properties are inserted.
	 */
	protected boolean isSelective() {
		return false;
	}

	/**
	 * Every insertable column, with the values of the parameter entity.
	 */
	@Override
	public <E> String buildSql() {
		// Each item ends with a comma, and trim's suffixOverrides removes the last one, even when
		// a selective script leaves out the final field.
		return "insert into " + getSqlTable() + " <trim prefix=\"(\" suffix=\")\" suffixOverrides=\",\">"
				+ SqlBuilderHelper.buildFieldScript(getEntityDescriber(), FieldMeta::isInsertable, fm -> column(fm) + ",", isSelective())
				+ "</trim> values " + buildValuesScript(null);
	}

	/**
	 * objectName prefixes each placeholder; null reads properties from the parameter itself, as
	 * the single insert does.
	 */
	protected String buildValuesScript(String objectName) {
		return "<trim prefix=\"(\" suffix=\")\" suffixOverrides=\",\">"
				+ SqlBuilderHelper.buildFieldScript(getEntityDescriber(), FieldMeta::isInsertable, fm -> SqlBuilderHelper.buildPlaceholder(fm, objectName) + ",", isSelective())
				+ "</trim>";
	}

	@Override
	public SqlCommandType getSqlCommandType() {
		return SqlCommandType.INSERT;
	}

	@Override
	public Class<?> getResultType() {
		return Integer.class;
	}
}
