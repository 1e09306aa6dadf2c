/*
 * Declares generic MyBatis mapper methods driven by statement or Restrictions objects instead of
 * entity instances. Each @Param value is the name under which the mapped SQL refers to the
 * argument, so renaming "st" or "restrictions" breaks binding.
 */
package plus.application.hbatis.orm.mapper;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

import plus.application.hbatis.orm.annotation.EntityResultMapping;
import plus.application.hbatis.orm.criteria.Restrictions;
import plus.application.hbatis.orm.criteria.statement.AggregationStatement;
import plus.application.hbatis.orm.criteria.statement.InsertStatement;
import plus.application.hbatis.orm.criteria.statement.SelectStatement;
import plus.application.hbatis.orm.criteria.statement.UpdateStatement;

public interface HbatisStatementMapper<T> {

    int insertByStatement(@Param("st") InsertStatement<T> statement);

    int updateByStatement(@Param("st") UpdateStatement<T> statement);

    int deleteByRestrictions(@Param("restrictions") Restrictions<T> restrictions);

    @EntityResultMapping
    List<T> selectByStatement(@Param("st") SelectStatement<T> statement);

    long countByRestrictions(@Param("restrictions") Restrictions<T> restrictions);

    /**
     * Aggregation rows come back as raw Maps rather than entities.
     */
    List<Map> aggregate(@Param("st") AggregationStatement<T> statement);

}
