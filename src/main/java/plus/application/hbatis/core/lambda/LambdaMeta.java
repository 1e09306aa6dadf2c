package plus.application.hbatis.core.lambda;

/**
 * lambda 元信息
 *
 */
@SuppressWarnings("unused")
public interface LambdaMeta {

	/**
	 * 获取字段名
	 *
	 * @return 字段名
	 */
	String getImplMethodName();

	/**
	 * 获取类型
	 *
	 * @return 类型
	 */
	Class<?> getInstantiatedClass();
}
