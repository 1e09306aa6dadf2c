/*
 * Runtime-retained marker on an entity field that flags its column as part of an index or key,
 * with a position for composite indexes.
 */
package plus.application.hbatis.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记该列是属于索引,主键,如果需要组合索引,请以以下原则填写:
 * 
 * 
 * <li><b>order</b> : 该属性在整个索引中的顺序,默认0</li>
 * 
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Indexed {

	/**
	 * Position of this column within a composite index; 0 when left unset.
	 */
	int order() default 0;

}
