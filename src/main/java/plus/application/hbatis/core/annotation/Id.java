package plus.application.hbatis.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import plus.application.hbatis.core.IdStrategy;

/**
 * 表明该字段是唯一ID。
 * 
 * entity中以此字段为获取主键的唯一标准。当此字段在不同的数据库存在不同的策略。
 * <li><b>strategy</b>: 仅做参考,实际想选择对应的策略,请传入对应的策略类,自定义策略请实现
 * {@link EntityIdStrategy} 接口,
 * <li><b>strategyClass</b> : 改主键采用的生成策略.
 * 
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@Documented
public @interface Id {
	/**
	 * id类型,默认: AUTO
	 * 
	 * @return
	 */
	IdStrategy strategy() default IdStrategy.AUTO;

	/***
	 * 生成策略类
	 * 
	 * @return
	 */
	Class strategyClass() default Void.class;
}
