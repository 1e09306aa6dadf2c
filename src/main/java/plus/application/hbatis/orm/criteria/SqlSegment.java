/*
 * Abstract base that holds the entity node used to resolve fields; it is set once, in the
 * constructor.
 */
package plus.application.hbatis.orm.criteria;

import plus.application.hbatis.core.EntityNode;

public abstract class SqlSegment<T> {

    private EntityNode<T> entityNode;

    protected SqlSegment(EntityNode<T> n) {
        this.entityNode = n;
    }

    public EntityNode<T> getEntityNode() {
        return entityNode;
    }
}
