/*
 * Declares what criteria need of a mapped entity: its metadata and a field node for each property
 * name.
 */
package plus.application.hbatis.core;

import plus.application.hbatis.core.meta.EntityMeta;

/**
 * An entity, with a node for each of its mapped fields.
 */
public interface EntityNode<T> {

    EntityMeta<T> getEntityMeta();

    /**
     * Null when the entity maps no such property.
     */
    <V> FieldNode<T, V> getFieldNode(String property);
}
