/*
 * Inserts one row from the InsertStatement under the "st" parameter. Its assigned fields give both
 * the column list and the values list, and the affected count is returned as an Integer.
 */
package plus.application.hbatis.orm.sql.builder;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.ibatis.builder.SqlSourceBuilder;
import org.apache.ibatis.mapping.SqlCommandType;

import plus.application.hbatis.orm.criteria.FieldMetadata;
import plus.application.hbatis.orm.criteria.statement.InsertStatement;
import plus.application.hbatis.orm.sql.AbstractStatementSqlBuilder;

public class InsertByStatementSqlBuilder extends AbstractStatementSqlBuilder {

	public InsertByStatementSqlBuilder(SqlSourceBuilder sqlSourceBuilder, Class<?> clazz) {
		super(sqlSourceBuilder, clazz);
	}

	@Override
	protected String buildSql(Map<String, Object> parameter, Map<String, Object> values) {
		List<FieldMetadata<?, ?>> fields = (List) ((InsertStatement<?>) parameter.get("st")).getFields();
		// Both lists stream the same fields in the same order, so the nth column pairs with the
		// nth value. Each value is an expression, another field's column, or a bound placeholder.
		return "insert into " + getSqlTable() + fields.stream().map(f -> column(f.getFieldMeta())).collect(Collectors.joining(",", " (", ")"))
				+ fields.stream().map(f -> value(f, values)).collect(Collectors.joining(",", " values (", ")"));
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
