package plus.application.hbatis.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import plus.application.hbatis.core.type.JdbcType;

/**
 * 实体类字段, 如果没有指定对应的字段name , 默认按照 classProperty underscore 处理
 * 
 * 
 * <li><b>updatable</b> : 该列是否允许更新 , 默认true</li>
 * <li><b>comment</b> : 该字段注释 , 不填默认空字符串</li>
 * <li><b>nullable</b> : 该列是否允许为null , 默认true</li>
 * <li><b>name</b> : 该属性对应的列名称 , 不填,默认根据Column=classField underscore成表字段
 * case_assets_id</li>
 * <li><b>length</b> : 该属性映射长度 , 当为一般字符类型类型时(varchar,text,clob) 该值才有效</li>
 * 
 * <li><b>insertable</b> : 该列是否插入 , 默认为true,该列会参与INSERT语句</li>
 * <br>
 * 
 * 
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Column {

	/**
	 * 列名
	 * 
	 * @return
	 */
	public String name() default "";

	/**
	 * 该列是否允许更新
	 * 
	 * @return
	 */
	public boolean updatable() default true;

	/**
	 * 字段注释
	 * 
	 * @return
	 */
	public String comment() default "";

	/**
	 * 该列是否允许为null
	 * 
	 * @return
	 */
	public boolean nullable() default true;

	/**
	 * When false this column is left out of INSERT statements; the default true includes it.
	 */
	public boolean insertable() default true;

	/**
	 * 映射字段长度 默认：255.
	 * 
	 * @return
	 */
	public int length() default 255;

	/**
	 * Defaults to JdbcType.NULL, the value kept when no JDBC type is set on the field.
	 */
	JdbcType jdbcType() default JdbcType.NULL;

}
