/*
 * Turns an entity's field describers into MyBatis result mappings, one per field in describer
 * order, so that query rows map back onto entity properties. Each mapping carries the field's Java
 * type, its column, its jdbc type and its type handler. Primary key fields also get the ID flag.
 */
package plus.application.hbatis.orm.sql;

import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.mapping.ResultFlag;
import org.apache.ibatis.mapping.ResultMapping;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.type.JdbcType;

import plus.application.hbatis.core.meta.FieldMeta;
import plus.application.hbatis.core.meta.describer.EntityClassDescriber;
import plus.application.hbatis.core.meta.describer.EntityFieldDescriber;

/**
 * Maps each column of an entity to its property, keys flagged as ids.
 */
public class ResultMapsBuilder {

    private ResultMapsBuilder() {
    }

    public static List<ResultMapping> buildResultMappings(Configuration configuration, EntityClassDescriber<?> describer) {
        List<ResultMapping> mappings = new ArrayList<>();
        for (EntityFieldDescriber fd : describer.getFieldDescribers()) {
            FieldMeta<?, ?> fm = fd.getFieldMeta();
            ResultMapping.Builder builder = new ResultMapping.Builder(configuration, fd.getFieldName(), fm.getColumnName(), fd.getField().getType());
            // JdbcType.valueOf looks up the constant by name, so the field's jdbc type needs a
            // constant of the same name in MyBatis's JdbcType, or valueOf throws.
            builder.jdbcType(JdbcType.valueOf(fm.getJdbcType().name())).typeHandler(fm.getTypeHandler());
            if (fm.isPrimaryKey()) {
                builder.flags(List.of(ResultFlag.ID));
            }
            mappings.add(builder.build());
        }
        return mappings;
    }
}
