/*
 * Builds a MyBatis script that selects the entity's base columns from its table for each key in
 * the parameter's "collection", and it returns entity-class rows. buildSql joins the select list,
 * the table name and the key-IN clause from getPrimaryKeyInScript. With one key column, each
 * element is the key value itself. With several, each element is an object that carries every key
 * property, and it is matched as a row tuple.
 */
package plus.application.hbatis.orm.sql.builder;

import java.util.List;

import org.apache.ibatis.builder.SqlSourceBuilder;
import org.apache.ibatis.mapping.SqlCommandType;

import plus.application.hbatis.core.meta.FieldMeta;
import plus.application.hbatis.core.meta.describer.EntityClassDescriber;
import plus.application.hbatis.core.meta.describer.EntityFieldDescriber;
import plus.application.hbatis.orm.sql.AbstractSqlBuilder;

public class SelectByPKSSqlBuilder extends AbstractSqlBuilder {

	public SelectByPKSSqlBuilder(SqlSourceBuilder sqlSourceBuilder, Class<?> clazz) {
		super(sqlSourceBuilder, clazz);
	}

	@Override
	public SqlCommandType getSqlCommandType() {
		return SqlCommandType.SELECT;
	}

	@Override
	public <E> String buildSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("select ");
		sb.append(getEntityDescriber().getTableBaseColumns());
		sb.append(" from `").append(getEntityDescriber().getEntityMeta().getTableName()).append("`");
		sb.append(" where ");
		// The returned text holds foreach tags, so it only works when parsed as a MyBatis dynamic
		// script.
		sb.append(getPrimaryKeyInScript(getEntityDescriber()));
		return sb.toString();
	}

	protected static <E> String getPrimaryKeyInScript(EntityClassDescriber<E> tableMapping) {
		StringBuilder sb = new StringBuilder();
		List<EntityFieldDescriber> keyFields = tableMapping.getPrimaryKeys();
		// An empty key list would leave the WHERE clause with no condition, so it is rejected with
		// a RuntimeException that names the entity class.
		if (keyFields.isEmpty()) {
			throw new RuntimeException("No key fields in " + tableMapping.getEntityMeta().getEntityClass());
		}
		// For keys id and code this gives (`id`,`code`) in <foreach
		// ...>(#{r.id},#{r.code})</foreach>, which expands to ((?,?),(?,?)) for two elements.
		if (keyFields.size() > 1) {
			sb.append("(");
			for (int i = 0; i < keyFields.size(); i++) {
				FieldMeta fm = keyFields.get(i).getFieldMeta();
				sb.append("`").append(fm.getColumnName()).append("`");
				if (i < keyFields.size() - 1)
					sb.append(",");
			}
			sb.append(")");
			sb.append(" in ");
			// Each element must be an object exposing every key property, and gives one
			// parenthesised tuple.
			sb.append("<foreach collection=\"collection\" item=\"r\" index=\"keyIndex\" open=\"(\" close=\")\" separator=\",\">(");
			for (int i = 0; i < keyFields.size(); i++) {
				FieldMeta fm = keyFields.get(i).getFieldMeta();
				sb.append("#{r.").append(fm.getPropertyName()).append("}");
				if (i < keyFields.size() - 1)
					sb.append(",");
			}
			sb.append(")</foreach>");
		} else {
			// A single key id gives `id` in (#{id},...), with one placeholder per element.
			FieldMeta km = keyFields.get(0).getFieldMeta();
			sb.append("`").append(km.getColumnName()).append("`");
			sb.append(" in ");
			sb.append("<foreach collection=\"collection\" item=\"id\" index=\"keyIndex\" open=\"(\" close=\")\" separator=\",\">");
			sb.append("#{id}");
			sb.append("</foreach>");
		}
		return sb.toString();
	}

	@Override
	public Class<?> getResultType() {
		return entityClass;
	}
}
