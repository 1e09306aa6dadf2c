/*
 * Declares a per-entity MyBatis mapper keyed by primary-key type PK, adding single, batch,
 * selective and locking operations to the statement-based ones it inherits.
 */
package plus.application.hbatis.orm.mapper;

import java.util.Collection;
import java.util.List;

public interface HbatisMapper<T, PK> extends HbatisStatementMapper<T> {

    int insert(T entity);

    int update(T entity);

    T selectByPK(PK id);

    List<T> selectByPKS(Collection<PK> id);

    int deleteByPK(PK id);

    int deleteByPKS(Collection<PK> id);

    int insertSelective(T entity);

    int updateSelective(T entity);

    long countSelective(T entity);

    List<T> selectSelective(T entity);

    int batchInsert(Collection<T> entities);

    int batchUpdate(Collection<T> entities);

    T selectForUpdate(PK id);

}
