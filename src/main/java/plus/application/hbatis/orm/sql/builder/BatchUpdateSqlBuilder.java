/*
 * Builds one MyBatis update statement that runs once for each element of the parameter's "list"
 * collection. Each run writes every updatable non-key column from that element and matches the row
 * by its primary key. buildSqlNode puts together the static update text and wraps it in a
 * ForEachSqlNode. buildSqlSource turns that node into a DynamicSqlSource, so the loop is expanded
 * at execution time. The other overrides declare an UPDATE command with an Integer result and no
 * result mappings.
 */
package plus.application.hbatis.orm.sql.builder;

import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.builder.SqlSourceBuilder;
import org.apache.ibatis.mapping.ResultMapping;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.mapping.SqlSource;
import org.apache.ibatis.scripting.xmltags.DynamicSqlSource;
import org.apache.ibatis.scripting.xmltags.ForEachSqlNode;
import org.apache.ibatis.scripting.xmltags.MixedSqlNode;
import org.apache.ibatis.scripting.xmltags.SqlNode;
import org.apache.ibatis.scripting.xmltags.StaticTextSqlNode;

import plus.application.hbatis.core.meta.FieldMeta;
import plus.application.hbatis.orm.sql.AbstractSqlBuilder;
import plus.application.hbatis.orm.util.SqlBuilderHelper;

public class BatchUpdateSqlBuilder extends AbstractSqlBuilder {

	public BatchUpdateSqlBuilder(SqlSourceBuilder sqlSourceBuilder, Class<?> clazz) {
		super(sqlSourceBuilder, clazz);
	}

	public <E> SqlNode buildSqlNode() {
		String tableName = getEntityMeta().getTableName();
		List<FieldMeta<E, ?>> fields = getFieldMetas();
		List<SqlNode> sqlNodes = new ArrayList<>();
		StringBuilder updateSql = new StringBuilder();
		updateSql.append("update `").append(tableName).append("` set ");
		// Each remaining field adds ` `col`=#{item.prop,...},`, so fields a and b give `set
		// `a`=#{item.a,...}, `b`=#{item.b,...},`.
		for (FieldMeta<?, ?> f : fields) {
			if (f.isPrimaryKey())
				continue;
			if (!f.isUpdatable())
				continue;
			updateSql.append(" `").append(f.getColumnName()).append("`");
			updateSql.append("=").append(SqlBuilderHelper.buildPlaceholder(f, "item"));
			updateSql.append(",");
		}
		// Drops the comma left by the last field appended.
		updateSql.deleteCharAt(updateSql.length() - 1);
		updateSql.append(" where ").append(SqlBuilderHelper.buildPrimaryWhereSql(this.getEntityDescriber(), "item"));
		// The semicolon ends each repeated copy, because the loop joins its copies with an empty
		// separator.
		updateSql.append(";");

		SqlNode updateSqlNode = new StaticTextSqlNode(updateSql.toString());
		// Iterates the parameter entry named "list" and binds each element as item, so the item.
		// placeholders resolve to that element's properties.
		sqlNodes.add(new ForEachSqlNode(sqlSourceBuilder.getConfiguration(), updateSqlNode, "list", "index", "item", null, null, ""));

		return new MixedSqlNode(sqlNodes);
	}

	@Override
	public SqlSource buildSqlSource() {
		SqlNode sqlNode = buildSqlNode();
		return new DynamicSqlSource(sqlSourceBuilder.getConfiguration(), sqlNode);
	}

	@Override
	public SqlCommandType getSqlCommandType() {
		return SqlCommandType.UPDATE;
	}

	@Override
	public List<ResultMapping> getResultMappingList() {
		return null;
	}

	@Override
	public Class<?> getResultType() {
		return Integer.class;
	}

}
