/*
 * Turns the generic methods of HbatisMapper or HbatisStatementMapper into MyBatis MappedStatements
 * for one concrete mapper interface. getInstance keeps one builder per Configuration. addMapper
 * resolves the entity class from the mapper's type arguments, then for each generic method loads a
 * SqlBuilder class named after that method, which serves as the statement's SQL source and gives
 * its command type and result description. Result maps come from the entity describer when the
 * method carries EntityResultMapping and from the SqlBuilder otherwise, and insert statements also
 * get a key generator. Statements already in the Configuration are left alone, so repeated calls
 * add nothing.
 */
package plus.application.hbatis.orm;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.ibatis.builder.SqlSourceBuilder;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ResultMap;
import org.apache.ibatis.mapping.ResultMapping;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.reflection.TypeParameterResolver;
import org.apache.ibatis.session.Configuration;

import plus.application.hbatis.core.exception.HbatisException;
import plus.application.hbatis.core.util.EntityClassDescriberHelper;
import plus.application.hbatis.orm.annotation.EntityResultMapping;
import plus.application.hbatis.orm.criteria.statement.SelectStatement;
import plus.application.hbatis.orm.mapper.HbatisMapper;
import plus.application.hbatis.orm.mapper.HbatisStatementMapper;
import plus.application.hbatis.orm.sql.KeyGeneratorBuilder;
import plus.application.hbatis.orm.sql.ResultMapsBuilder;
import plus.application.hbatis.orm.sql.SqlBuilder;
import plus.application.hbatis.orm.sql.builder.NoKeyGeneratorBuilder;

/**
 * Adds the statements of the HbatisMapper and HbatisStatementMapper methods of a mapper interface
 * to one Configuration, each built by the SqlBuilder named after its method.
 */
public class HbatisStatementBuilder {

    /**
     * Weak keys let a builder go once its Configuration is no longer referenced; WeakHashMap is
     * not thread-safe, hence the synchronized getInstance.
     */
    private static final Map<Configuration, HbatisStatementBuilder> INSTANCES = new WeakHashMap<>();

    private final Configuration configuration;
    private final SqlSourceBuilder sqlSourceBuilder;
    /**
     * Every insert statement is passed to this one key generator builder.
     */
    private final KeyGeneratorBuilder keyGeneratorBuilder = new NoKeyGeneratorBuilder();

    private HbatisStatementBuilder(Configuration configuration) {
        this.configuration = configuration;
        this.sqlSourceBuilder = new SqlSourceBuilder(configuration);
    }

    public static synchronized HbatisStatementBuilder getInstance(Configuration configuration) {
        return INSTANCES.computeIfAbsent(configuration, HbatisStatementBuilder::new);
    }

    /**
     * Adds a statement under "mapperInterface.methodName" for each method that has none yet.
     */
    public synchronized void addMapper(Class<?> mapperInterface) {
        Class<?> entityClass = getEntityClass(mapperInterface);
        // A mapper that extends HbatisMapper gets all of HbatisMapper's methods, and any other
        // mapper gets only HbatisStatementMapper's; getMethods includes methods inherited from
        // superinterfaces.
        Class<?> methods = HbatisMapper.class.isAssignableFrom(mapperInterface) ? HbatisMapper.class : HbatisStatementMapper.class;
        for (Method method : methods.getMethods()) {
            // For BookMapper's selectByPK the id is Example$BookMapper.selectByPK, the id MyBatis
            // looks up for that mapper method; methods that share a name share an id, so only the
            // first of them gets a statement.
            String id = mapperInterface.getName() + "." + method.getName();
            // Passing false checks only statements already built, without completing pending ones
            // first.
            if (!configuration.hasStatement(id, false)) {
                configuration.addMappedStatement(buildStatement(id, method, entityClass));
            }
        }
    }

    private MappedStatement buildStatement(String id, Method method, Class<?> entityClass) {
        SqlBuilder sqlBuilder = newSqlBuilder(method, entityClass);
        // The SqlBuilder is itself the SqlSource that MyBatis asks for SQL on each execution, and
        // it also reports the command type.
        MappedStatement.Builder builder = new MappedStatement.Builder(configuration, id, sqlBuilder, sqlBuilder.getSqlCommandType());
        // EntityResultMapping takes precedence over the SqlBuilder's own mappings.
        List<ResultMapping> mappings = method.isAnnotationPresent(EntityResultMapping.class)
                ? ResultMapsBuilder.buildResultMappings(configuration, EntityClassDescriberHelper.getEntityClassDescriber(entityClass))
                : sqlBuilder.getResultMappingList();
        // Mapped results get a result map of the entity class named id-Entity; otherwise a result
        // type alone gets an empty inline map named id-Inline, and with neither no result map is
        // set.
        if (mappings != null) {
            builder.resultMaps(List.of(new ResultMap.Builder(configuration, id + "-Entity", entityClass, mappings).build()));
        } else if (sqlBuilder.getResultType() != null) {
            builder.resultMaps(List.of(new ResultMap.Builder(configuration, id + "-Inline", sqlBuilder.getResultType(), new ArrayList<>()).build()));
        }
        if (SqlCommandType.INSERT.equals(sqlBuilder.getSqlCommandType())) {
            keyGeneratorBuilder.build(builder, entityClass);
        }
        return builder.build();
    }

    private SqlBuilder newSqlBuilder(Method method, Class<?> entityClass) {
        // The class name is the method name with its first letter upper-cased plus SqlBuilder, in
        // NoKeyGeneratorBuilder's package, so selectByPK gives SelectByPKSqlBuilder; a missing
        // class, or one with no constructor taking SqlSourceBuilder and Class, fails as
        // HbatisException.
        String name = NoKeyGeneratorBuilder.class.getPackageName() + "." + Character.toUpperCase(method.getName().charAt(0)) + method.getName().substring(1) + "SqlBuilder";
        try {
            return (SqlBuilder) Class.forName(name).getConstructor(SqlSourceBuilder.class, Class.class).newInstance(sqlSourceBuilder, entityClass);
        } catch (ReflectiveOperationException e) {
            throw new HbatisException(e);
        }
    }

    /**
     * The T of the mapper's HbatisStatementMapper<T>, read from the return type List<T> of
     * selectByStatement.
     */
    private static Class<?> getEntityClass(Class<?> mapperInterface) {
        try {
            Method select = HbatisStatementMapper.class.getMethod("selectByStatement", SelectStatement.class);
            // TypeParameterResolver resolves the List<T> return against the mapper's declared type
            // arguments, so a mapper whose T is Book gives List<Book>, and its first argument is
            // Book.
            ParameterizedType listType = (ParameterizedType) TypeParameterResolver.resolveReturnType(select, mapperInterface);
            return (Class<?>) listType.getActualTypeArguments()[0];
        } catch (NoSuchMethodException e) {
            throw new HbatisException(e);
        }
    }
}
