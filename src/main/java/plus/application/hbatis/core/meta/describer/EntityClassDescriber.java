/*
 * Pairs an entity class with its table metadata and field describers, which a reader fills in, and
 * turns the field list into SQL column lists. The describer is created with only the class, so
 * setEntityMeta and setFieldDescribers must run before the column or key methods, which all read
 * the field list. Column names are wrapped in backticks and joined by commas.
 */
package plus.application.hbatis.core.meta.describer;

import java.util.List;
import java.util.stream.Collectors;

import plus.application.hbatis.core.meta.EntityMeta;

public class EntityClassDescriber<T> {

    private List<EntityFieldDescriber> fieldDescribers;
    private EntityMeta<T> entityMeta;
    private Class<T> entityClass;

    public EntityClassDescriber(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    public EntityMeta<T> getEntityMeta() {
        return entityMeta;
    }

    public void setEntityMeta(EntityMeta<T> entityMeta) {
        this.entityMeta = entityMeta;
    }

    public Class<T> getEntityClass() {
        return entityClass;
    }

    public List<EntityFieldDescriber> getFieldDescribers() {
        return fieldDescribers;
    }

    public void setFieldDescribers(List<EntityFieldDescriber> fieldDescribers) {
        this.fieldDescribers = fieldDescribers;
    }

    /**
     * Example: fields mapped to id and name give `id`,`name`, and deleteCharAt removes the
     * trailing comma. A null or empty field list throws instead of returning an empty string.
     */
    public String getTableColumns() {
        if (this.getFieldDescribers() != null && !this.getFieldDescribers().isEmpty()) {
            StringBuilder sb = new StringBuilder();

            for (EntityFieldDescriber fm : this.getFieldDescribers()) {
                sb.append("`").append(fm.getFieldMeta().getColumnName()).append("`,");
            }

            return sb.deleteCharAt(sb.length() - 1).toString();
        } else {
            throw new RuntimeException("None Define FieldMeta");
        }
    }

    /**
     * Keeps only fields whose metadata reports a normal type. If none pass, the builder stays
     * empty, so the length check returns an empty string rather than deleting from an empty
     * builder, which would throw.
     */
    public String getTableBaseColumns() {
        if (this.getFieldDescribers() != null && !this.getFieldDescribers().isEmpty()) {
            StringBuilder sb = new StringBuilder();

            for (EntityFieldDescriber fm : this.getFieldDescribers()) {
                if (fm.getFieldMeta().isNormalType()) {
                    sb.append("`").append(fm.getFieldMeta().getColumnName()).append("`,");
                }
            }

            return (sb.length()>0)? sb.deleteCharAt(sb.length() - 1).toString() : "";
        } else {
            throw new RuntimeException("None Define FieldMeta[entity:" + entityClass + "]");
        }
    }

    /**
     * Reads the list without a null check, so setFieldDescribers must have run. Returns every
     * field marked as primary key in list order, so composite keys yield several entries.
     */
    public List<EntityFieldDescriber> getPrimaryKeys() {
        return this.fieldDescribers.stream().filter(f -> f.getFieldMeta().isPrimaryKey()).collect(Collectors.toList());
    }
}
