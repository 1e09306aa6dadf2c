package plus.application.hbatis.core;

/**
 * 主键生成策略
 * 
 * @see {@link Id}
 *
 */
public enum IdStrategy {
	/****
	 * hbatis 自行决定,选择主键生成策略
	 */
	AUTO,
	/****
	 * 主动生成,插入的时候不必存在该属性
	 */
	IDENTITY,
	/***
	 * Mongodb
	 */
	OBJECTID,
	/***
	 * 先生成ID
	 */
	UUID,
	/**
	 * 先生成ID
	 */
	ULID,
	/***
	 * 由 hbatis#AutoIdHandler 生成
	 */
	CUSTOM
}
