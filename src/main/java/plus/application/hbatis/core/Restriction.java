package plus.application.hbatis.core;

import java.util.Collection;

/**
 * 单字段条件构建部分 不同的数据类型 , 支持不同的条件选择
 * 
 *
 * @param <E>
 *            {@link Entity}
 * @param <T>
 *            Types
 */
public interface Restriction<E, T> {
	/**
	 * 等于 =
	 * 
	 * @param v
	 * @return {@link Criterion}
	 */
	Criterion<E, T> eq(T v);

	/**
	 * 不等于 <>
	 * 
	 * @param v
	 * @return {@link Criterion}
	 */
	Criterion<E, T> ne(T v);

	/**
	 * 大于 >
	 * 
	 * @param v
	 * @return {@link Criterion}
	 */
	Criterion<E, T> gt(T v);

	/**
	 * 大于等于 >=
	 * 
	 * @param v
	 * @return {@link Criterion}
	 */
	Criterion<E, T> ge(T v);

	/**
	 * 小于 <
	 * 
	 * @param v
	 * @return {@link Criterion}
	 */
	Criterion<E, T> lt(T v);

	/**
	 * 小于等于 <=
	 * 
	 * @param v
	 * @return {@link Criterion}
	 */
	Criterion<E, T> le(T v);

	/**
	 * 等于NULL
	 * 
	 * @return {@link Criterion}
	 */
	Criterion<E, T> isNull();

	/**
	 * 不等于NULL
	 * 
	 * @return {@link Criterion}
	 */
	Criterion<E, T> isNotNull();

	/**
	 * v1 AND v2
	 * 
	 * @param v1
	 * @param v2
	 * @return {@link Criterion}
	 */
	Criterion<E, T> between(T v1, T v2);

	/**
	 * NOT v1 AND v2
	 * 
	 * @param v1
	 * @param v2
	 * @return {@link Criterion}
	 */
	Criterion<E, T> notBetween(T v1, T v2);

	/**
	 * 遍历集合值域
	 * 
	 * @param vs
	 * @return {@link Criterion}
	 */
	Criterion<E, T> in(Collection<T> vs);

	/**
	 * 排除遍历集合值域
	 * 
	 * @param vs
	 * @return {@link Criterion}
	 */
	Criterion<E, T> notIn(Collection<T> vs);

	/**
	 * 模糊匹配
	 * 
	 * @param v
	 * @return {@link Criterion}
	 */
	Criterion<E, T> like(T v);

	/**
	 * 排除模糊匹配
	 * 
	 * @param v
	 * @return {@link Criterion}
	 */
	Criterion<E, T> notLike(T v);

	/***
	 * REGEXP 等价于篡改指定字段,可能会更改返回的内容,当作原生SQL使用
	 * 
	 * @param v
	 * @return {@link Criterion}
	 */
	Criterion<E, T> regexp(T v);

	/***
	 * 这种方式必须要顶用 {@link CriterionOpts} 用于替换 | 如果不匹配 将使用原生SQL
	 * 
	 * @param opts
	 * @param sql
	 * @return {@link Criterion}
	 */
	Criterion<E, T> sql(CriterionOpts opts, String sql);

}
