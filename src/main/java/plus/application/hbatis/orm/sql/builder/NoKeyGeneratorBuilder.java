/*
 * A KeyGeneratorBuilder whose build leaves the statement builder unchanged and sets up no key
 * generation.
 */
package plus.application.hbatis.orm.sql.builder;

import org.apache.ibatis.mapping.MappedStatement;

import plus.application.hbatis.orm.sql.KeyGeneratorBuilder;

public class NoKeyGeneratorBuilder implements KeyGeneratorBuilder {

	@Override
	public void build(MappedStatement.Builder statement, Class<?>clazz) {
	}

}
