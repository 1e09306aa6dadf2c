/*
 * Builds an EntityNode for an entity class from the describer that EntityClassDescriberHelper
 * caches for it. The constructor copies the entity meta and creates one FieldNode per described
 * field, keyed by the field's Java name in describer order, and getFieldNode looks a node up by
 * that key.
 */
package plus.application.hbatis.core;

import java.util.LinkedHashMap;
import java.util.Map;

import plus.application.hbatis.core.meta.EntityMeta;
import plus.application.hbatis.core.meta.describer.EntityClassDescriber;
import plus.application.hbatis.core.meta.describer.EntityFieldDescriber;
import plus.application.hbatis.core.util.EntityClassDescriberHelper;

/**
 * An entity node built from the entity's describer, with one field node per mapped field, handed
 * back as the same instance on every call.
 */
public abstract class AbstractEntityNode<T> implements EntityNode<T> {

    private final EntityMeta<T> entityMeta;
    /**
     * Keeps describer order; a repeated field name keeps the later node.
     */
    private final Map<String, FieldNode<T, ?>> fieldNodes = new LinkedHashMap<>();

    protected AbstractEntityNode(Class<T> entityClass) {
        EntityClassDescriber<T> describer = EntityClassDescriberHelper.getEntityClassDescriber(entityClass);
        this.entityMeta = describer.getEntityMeta();
        for (EntityFieldDescriber fd : describer.getFieldDescribers()) {
            fieldNodes.put(fd.getFieldName(), new FieldNode<>(this, fd.getFieldMeta()));
        }
    }

    /**
     * The class is abstract, so an empty anonymous subclass is made; each call builds a new node
     * over the shared describer.
     */
    public static <T> EntityNode<T> of(Class<T> entityClass) {
        return new AbstractEntityNode<T>(entityClass) {
        };
    }

    @Override
    public EntityMeta<T> getEntityMeta() {
        return entityMeta;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V> FieldNode<T, V> getFieldNode(String property) {
        // The cast is unchecked, so a wrong V shows only where the value is used.
        return (FieldNode<T, V>) fieldNodes.get(property);
    }
}
