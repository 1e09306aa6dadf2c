/*
 * Builds the text pieces that the SQL builders put into MyBatis scripts: key WHERE conditions,
 * #{...} placeholders, and per-field runs that can be wrapped in null tests. buildSqlSource wraps
 * finished text in a script element and parses it with XMLScriptBuilder.
 * getScriptSqlSourceIfAbsent keeps parsed sources in a static map keyed by id, and
 * getScriptSqlSource reads from that map.
 */
package plus.application.hbatis.orm.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.ibatis.mapping.SqlSource;
import org.apache.ibatis.parsing.XNode;
import org.apache.ibatis.scripting.xmltags.XMLScriptBuilder;
import org.apache.ibatis.session.Configuration;

import plus.application.hbatis.core.meta.FieldMeta;
import plus.application.hbatis.core.meta.describer.EntityClassDescriber;
import plus.application.hbatis.core.meta.describer.EntityFieldDescriber;

public class SqlBuilderHelper {

	/**
	 * Entries are added only by getScriptSqlSourceIfAbsent and are not removed here.
	 */
	private static Map<String, SqlSource> sqlCache = new HashMap<>();

	private SqlBuilderHelper() {
	}

	public static String buildPrimaryWhereSql(EntityClassDescriber<?> mapping, String objectName) {
		StringBuilder sb = new StringBuilder();
		List<EntityFieldDescriber> keyFields = mapping.getPrimaryKeys();
		int keyIndex = 0;
		// For keys id and code with object item, this gives id=#{item.id,jdbcType=...} and
		// code=#{item.code,jdbcType=...}. Columns are not backtick-quoted here, and the property
		// comes from the Java field name.
		for (EntityFieldDescriber fd : keyFields) {
			if (keyIndex > 0)
				sb.append(" and ");
			String prop = fd.getField().getName();
			FieldMeta fm = fd.getFieldMeta();
			sb.append(fm.getColumnName()).append("=");
			sb.append("#{");
			// A null or empty object name gives bare property names, which is what the
			// one-argument overload relies on.
			if (objectName != null && !objectName.isEmpty())
				sb.append(objectName).append(".");
			sb.append(prop).append(",jdbcType=").append(fm.getJdbcType()).append("}");
			keyIndex++;
		}
		return sb.toString();
	}

	public static String buildPrimaryWhereSql(EntityClassDescriber<?> mapping) {
		return buildPrimaryWhereSql(mapping, null);
	}

	/**
	 * #{objectName.property,jdbcType=...}, with the type handler of an enum field.
	 */
	public static String buildPlaceholder(FieldMeta<?, ?> fm, String objectName) {
		StringBuilder sb = new StringBuilder("#{");
		if (objectName != null)
			sb.append(objectName).append(".");
		sb.append(fm.getPropertyName()).append(",jdbcType=").append(fm.getJdbcType());
		// The handler is written as its class name in the placeholder.
		if (fm.getTypeHandler() != null)
			sb.append(",typeHandler=").append(fm.getTypeHandler().getClass().getName());
		return sb.append("}").toString();
	}

	/**
	 * The text of each field that passes the filter, in a test that its property is not null when
	 * selective.
	 */
	public static String buildFieldScript(EntityClassDescriber<?> mapping, Predicate<FieldMeta<?, ?>> filter, Function<FieldMeta<?, ?>, String> text, boolean selective) {
		StringBuilder sb = new StringBuilder();
		for (EntityFieldDescriber fd : mapping.getFieldDescribers()) {
			FieldMeta<?, ?> fm = fd.getFieldMeta();
			if (!filter.test(fm))
				continue;
			if (selective)
				sb.append("<if test=\"").append(fm.getPropertyName()).append(" != null\">");
			sb.append(text.apply(fm));
			if (selective)
				sb.append("</if>");
		}
		return sb.toString();
	}

	public static SqlSource getScriptSqlSource(String sqlSourceId) {
		return sqlCache.get(sqlSourceId);
	}

	public static SqlSource buildSqlSource(Configuration cfg, String sqlScript, Class<?> paramType) {
		// The script element lets XMLScriptBuilder read if and foreach tags in the text, and the
		// parse gives a dynamic or raw source depending on whether such tags are present.
		XNode xnode = XNodeUtil.getRootNode("<script>" + sqlScript + "</script>");
		XMLScriptBuilder scriptBuilder = new XMLScriptBuilder(cfg, xnode, paramType);
		return scriptBuilder.parseScriptNode();
	}

	public static SqlSource getScriptSqlSourceIfAbsent(String sqlSourceId, Class<?> paramType, Configuration cfg, Function<Configuration, SqlSource> fn) {
		SqlSource sqlSource = sqlCache.get(sqlSourceId);
		// A cached source skips fn entirely. If fn returns null, the stored null looks like a
		// miss, so fn runs again on the next call.
		if (sqlSource != null)
			return sqlSource;
		sqlSource = fn.apply(cfg);
		sqlCache.put(sqlSourceId, sqlSource);
		return sqlSource;
	}
}
