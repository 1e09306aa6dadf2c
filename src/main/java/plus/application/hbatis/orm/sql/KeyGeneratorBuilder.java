/*
 * Applies key generation settings to a statement builder for an entity.
 */
package plus.application.hbatis.orm.sql;

import org.apache.ibatis.mapping.MappedStatement;

public interface KeyGeneratorBuilder {

    void build(MappedStatement.Builder builder, Class<?> entityClass);
}
