/*
 * Unchecked wrapper keeping a caught exception as its cause, so no throws clause is needed.
 */
package plus.application.hbatis.core.exception;

/**
 * hbatis 已知的异常构建,对外抛出异常前,需要做一次转换处理
 * 
 * 
 *
 */
public class HbatisException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public HbatisException(Exception e) {
		super(e);
	}

}
