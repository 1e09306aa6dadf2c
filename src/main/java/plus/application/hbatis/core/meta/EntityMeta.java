/*
 * Holds the table name and entity class for one mapped entity; the readers build it from the
 * class-level Table annotation and hand the same instance to every field's metadata.
 */
package plus.application.hbatis.core.meta;

public class EntityMeta<T> {

    private String tableName;
    private Class<T> entityClass;

    public EntityMeta() {}

    public EntityMeta(Class<T> clazz, String tableName) {
        this.tableName = tableName;
        this.entityClass = clazz;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setEntityClass(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    public String getTableName() {
        return tableName;
    }

    public Class<T> getEntityClass() {
        return entityClass;
    }
}
