/*
 * Holds what a reader found of one entity field: the owning EntityMeta, the Java type, the
 * property and column names, and settings filled in afterwards through setters. Only the
 * constructor's four values are set at creation. The rest keep Java defaults until a setter runs,
 * so an unset field reads as not a key, not insertable, not updatable, not nullable, not indexed,
 * length 0 and with no JDBC type or handler. isNormalType checks the field type against
 * DefaultJdbcTypeRegistry without touching jdbcType.
 */
package plus.application.hbatis.core.meta;

import org.apache.ibatis.type.TypeHandler;

import plus.application.hbatis.core.IdStrategy;
import plus.application.hbatis.core.type.JdbcType;
import plus.application.hbatis.core.util.DefaultJdbcTypeRegistry;

/**
 * What a reader found of one mapped field of entity E, whose stored values are of type V.
 */
public class FieldMeta<E, V> {

    private EntityMeta<E> entityMeta;
    private Class<V> fieldType;
    private String propertyName;
    private String columnName;
    /**
     * Null until setJdbcType runs; the registry's default is never copied in here.
     */
    private JdbcType jdbcType;
    /**
     * Set for enum fields only.
     */
    private TypeHandler<?> typeHandler;
    private boolean primaryKey;
    private IdStrategy idStrategy;
    private Class<?> idStrategyClass;
    private boolean updatable;
    private boolean insertable;
    /**
     * Zero until setLength runs.
     */
    private int length;
    private boolean nullable;
    private String comment;
    private boolean indexed;

    /**
     * An empty column name becomes the property name in underscore form: caseAssetsId gives
     * case_assets_id.
     */
    public FieldMeta(EntityMeta<E> entityMeta, Class<V> fieldType, String propertyName, String columnName) {
        this.entityMeta = entityMeta;
        this.fieldType = fieldType;
        this.propertyName = propertyName;
        // Null and empty both count as no column name.
        this.columnName = (columnName == null || columnName.isEmpty()) ? underscore(propertyName) : columnName;
    }

    /**
     * Each uppercase letter becomes an underscore followed by its lowercase, and every other
     * character is copied, so isbn13Code gives isbn13_code.
     */
    private static String underscore(String name) {
        StringBuilder sb = new StringBuilder();
        for (char c : name.toCharArray()) {
            if (Character.isUpperCase(c)) {
                sb.append('_').append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * True when the registry has a default JDBC type for the field type.
     */
    public boolean isNormalType() {
        // Integer is registered as INTEGER, so it is normal; an enum type or a List is not in the
        // registry, so it is not.
        return DefaultJdbcTypeRegistry.getDefaultJdbcType(fieldType) != null;
    }

    public EntityMeta<E> getEntityMeta() {
        return entityMeta;
    }

    public Class<V> getFieldType() {
        return fieldType;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getColumnName() {
        return columnName;
    }

    public JdbcType getJdbcType() {
        return jdbcType;
    }

    /**
     * Nothing here sets this from the field type; a reader must call it.
     */
    public void setJdbcType(JdbcType jdbcType) {
        this.jdbcType = jdbcType;
    }

    public TypeHandler<?> getTypeHandler() {
        return typeHandler;
    }

    public void setTypeHandler(TypeHandler<?> typeHandler) {
        this.typeHandler = typeHandler;
    }

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(boolean primaryKey) {
        this.primaryKey = primaryKey;
    }

    public IdStrategy getIdStrategy() {
        return idStrategy;
    }

    public void setIdStrategy(IdStrategy idStrategy) {
        this.idStrategy = idStrategy;
    }

    public Class<?> getIdStrategyClass() {
        return idStrategyClass;
    }

    public void setIdStrategyClass(Class<?> idStrategyClass) {
        this.idStrategyClass = idStrategyClass;
    }

    public boolean isUpdatable() {
        return updatable;
    }

    public void setUpdatable(boolean updatable) {
        this.updatable = updatable;
    }

    public boolean isInsertable() {
        return insertable;
    }

    public void setInsertable(boolean insertable) {
        this.insertable = insertable;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public boolean isNullable() {
        return nullable;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isIndexed() {
        return indexed;
    }

    public void setIndexed(boolean indexed) {
        this.indexed = indexed;
    }
}
