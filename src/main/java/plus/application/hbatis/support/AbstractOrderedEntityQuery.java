/*
 * Base for a query on one entity that exposes its restrictions and its orders. Subclasses decide
 * how each is built and held.
 */
package plus.application.hbatis.support;

import plus.application.hbatis.core.EntityNode;
import plus.application.hbatis.orm.criteria.EntityOpt;
import plus.application.hbatis.orm.criteria.Orders;
import plus.application.hbatis.orm.criteria.Restrictions;

/**
 * A query of one entity with restrictions and orders.
 */
public abstract class AbstractOrderedEntityQuery<T> extends EntityOpt<T> {

    protected AbstractOrderedEntityQuery(EntityNode<T> entityNode) {
        super(entityNode);
    }

    public abstract Restrictions<T> getRestrictions();

    public abstract Orders<T> getOrders();
}
