/*
 * Base MyBatis SqlSource for SQL generated per entity class. getBoundSql first passes the
 * parameter through the MetaObjectHandler configured for the entity. It then looks up a script
 * SqlSource cached under an id built from the entity and builder class names. On first use that
 * SqlSource is created via buildSqlSource from the text returned by buildSql. Subclasses supply
 * buildSql, getSqlCommandType and, for queries, getResultType, and result mappings are produced
 * only for selects returning the entity class itself.
 */
package plus.application.hbatis.orm.sql;

import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.builder.SqlSourceBuilder;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.ResultMapping;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.mapping.SqlSource;

import plus.application.hbatis.core.meta.EntityMeta;
import plus.application.hbatis.core.meta.FieldMeta;
import plus.application.hbatis.core.meta.MetaObjectHandler;
import plus.application.hbatis.core.meta.describer.EntityClassDescriber;
import plus.application.hbatis.core.meta.describer.EntityFieldDescriber;
import plus.application.hbatis.core.util.EntityClassDescriberHelper;
import plus.application.hbatis.orm.HBatisConfiguration;
import plus.application.hbatis.orm.util.SqlBuilderHelper;

public abstract class AbstractSqlBuilder implements SqlBuilder {

    protected SqlSourceBuilder sqlSourceBuilder;

    protected Class<?> entityClass;
    protected EntityClassDescriber<?> entityDescriber;

    /**
     * The describer is resolved once here from the entity class, and all metadata getters read
     * from it.
     */
    public AbstractSqlBuilder(SqlSourceBuilder sqlSourceBuilder, Class<?> clazz) {
        this.entityClass = clazz;
        this.sqlSourceBuilder = sqlSourceBuilder;
        this.entityDescriber = EntityClassDescriberHelper.getEntityClassDescriber(clazz);
    }

    public EntityClassDescriber<?> getEntityDescriber() {
        return entityDescriber;
    }

    public EntityMeta<?> getEntityMeta() {
        return entityDescriber.getEntityMeta();
    }

    /**
     * The backtick-quoted table name.
     */
    public String getSqlTable() {
        return "`" + getEntityMeta().getTableName() + "`";
    }

    /**
     * The backtick-quoted column of a field.
     */
    protected static String column(FieldMeta<?, ?> fm) {
        return "`" + fm.getColumnName() + "`";
    }

    public <E> List<FieldMeta<E, ?>> getFieldMetas() {
        // The list is presized to the describer count, keeps the describers' order and casts each
        // FieldMeta to the caller's E without checking.
        List<FieldMeta<E, ?>> rs = new ArrayList<>(entityDescriber.getFieldDescribers().size());
        for (EntityFieldDescriber fd : entityDescriber.getFieldDescribers()) {
            rs.add((FieldMeta<E, ?>) fd.getFieldMeta());
        }
        return rs;
    }

    @Override
    public BoundSql getBoundSql(Object parameter) {
        // The handler's result replaces the parameter, so the bound SQL sees any values it filled
        // in.
        parameter = preProcessParameter(parameter);
        // Example: entity a.b.User with subclass InsertSqlBuilder gives
        // "a.b.User:InsertSqlBuilder"; only the simple class name is used, so same-named builder
        // classes for one entity share an id.
        String sqlSourceId = getSqlSourceId();
        // the sql source is built once per id and reused afterwards
        return SqlBuilderHelper.getScriptSqlSourceIfAbsent(sqlSourceId, entityClass, sqlSourceBuilder.getConfiguration(), c -> buildSqlSource()).getBoundSql(parameter);
    }

    public Object preProcessParameter(Object parameter) {
        MetaObjectHandler handler = getMetaObjectHandler(entityDescriber);
        if (handler != null) {
            return handler.handle(parameter, entityDescriber);
        }
        return parameter;
    }

    public String getSqlSourceId() {
        return entityClass.getName() + ":" + getClass().getSimpleName();
    }

    /**
     * The handler is looked up by entityClass in the global HBatisConfiguration; a null result
     * leaves the parameter unchanged.
     */
    private MetaObjectHandler getMetaObjectHandler(EntityClassDescriber<?> entityDescriber) {
        return HBatisConfiguration.getMetaObjectHandler(entityClass);
    }

    public void setSqlSourceBuilder(SqlSourceBuilder sqlSourceBuilder) {
        this.sqlSourceBuilder = sqlSourceBuilder;
    }

    /**
     * The script text comes from buildSql, which subclasses override.
     */
    public SqlSource buildSqlSource() {
        return SqlBuilderHelper.buildSqlSource(sqlSourceBuilder.getConfiguration(), buildSql(), entityClass);
    }

    /**
     * Subclasses override this to return the script text; the base returns null.
     */
    public <E> String buildSql() {
        return null;
    }

    @Override
    public abstract SqlCommandType getSqlCommandType();

    @Override
    public List<ResultMapping> getResultMappingList() {
        // Calling equals on the constant avoids a NullPointerException if a subclass returns null;
        // mappings are built only for selects whose result type is the entity class, otherwise
        // null.
        if (SqlCommandType.SELECT.equals(getSqlCommandType()) && entityClass.equals(getResultType())) {
            return ResultMapsBuilder.buildResultMappings(sqlSourceBuilder.getConfiguration(),entityDescriber);
        }
        return null;
    }

    @Override
    public Class<?> getResultType() {
        // With this base null, getResultMappingList yields null unless a subclass returns the
        // entity class.
        return null;
    }

}
