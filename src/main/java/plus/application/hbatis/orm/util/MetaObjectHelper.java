/*
 * Static helpers that wrap an object in a MyBatis MetaObject built from shared default object and
 * wrapper factories. They also pass entity-class lookups on to EntityClassDescriberHelper.
 */
package plus.application.hbatis.orm.util;

import org.apache.ibatis.reflection.DefaultReflectorFactory;
import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.reflection.factory.DefaultObjectFactory;
import org.apache.ibatis.reflection.factory.ObjectFactory;
import org.apache.ibatis.reflection.wrapper.DefaultObjectWrapperFactory;
import org.apache.ibatis.reflection.wrapper.ObjectWrapperFactory;

import plus.application.hbatis.core.meta.describer.EntityClassDescriber;
import plus.application.hbatis.core.util.EntityClassDescriberHelper;

public class MetaObjectHelper {

	protected static ObjectFactory objectFactory = new DefaultObjectFactory();

	private MetaObjectHelper() {
	}

	protected static ObjectWrapperFactory objectWrapperFactory = new DefaultObjectWrapperFactory();

	public static MetaObject getSysMetaObject(Object obj) {
		// A new DefaultReflectorFactory is made on each call, so reflection metadata is not shared
		// between calls, while the two factories are.
		return MetaObject.forObject(obj, objectFactory, objectWrapperFactory, new DefaultReflectorFactory());

	}

	public static <E> EntityClassDescriber<E> getEntityClassDescriber(Class<E> entityClass) {
		return EntityClassDescriberHelper.getEntityClassDescriber(entityClass);
	}
}
