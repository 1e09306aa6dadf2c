/*
 * Unchecked exception that keeps, beside its message, the class the JDBC type lookup failed on,
 * exposed through getJdbcType.
 */
package plus.application.hbatis.core.exception;

/**
 * 
 * Jdbc类没有找到,该异常会在下列情况中发生
 * <li>实体类中提供{@link JdbcType} 但是该jdbc转换类没有加入上下文</li>
 * <li>实体类中给出{@link JdbcType} 但是该jdbc转换类没有实现{@link JdbcAdapter}</li>
 * <br>
 * 
 *
 */
public class UnknownJdbcTypeException extends RuntimeException {

	/**
	 * Set once by the constructor; nothing here changes it.
	 */
	private Class<?> jdbcType;

	private static final long serialVersionUID = 1L;

	public UnknownJdbcTypeException(Class<?> clazz, String message) {
		super(message);
		this.jdbcType = clazz;
	}

	public Class<?> getJdbcType() {
		return jdbcType;
	}
}
