/*
 * Holds the field values of one inserted row through the inherited field-value operations. Only
 * the static factory creates it, bound to one entity node.
 */
package plus.application.hbatis.orm.criteria.statement;

import plus.application.hbatis.core.EntityNode;
import plus.application.hbatis.orm.criteria.opt.DefaultFieldValueOpt;

/**
 * The field values of one inserted row.
 */
public class InsertStatement<T> extends DefaultFieldValueOpt<T> {

    private InsertStatement(EntityNode<T> entityNode) {
        super(entityNode);
    }

    public static <T> InsertStatement<T> newInstance(EntityNode<T> entityNode) {
        return new InsertStatement<>(entityNode);
    }
}
