/*
 * Pairs the inherited field assignments with restrictions created for the same entity node. The
 * update builder writes the assignments as the set list and the restrictions as the where clause.
 * With no non-empty restriction group there is no where clause.
 */
package plus.application.hbatis.orm.criteria.statement;

import plus.application.hbatis.core.EntityNode;
import plus.application.hbatis.orm.criteria.Restrictions;
import plus.application.hbatis.orm.criteria.opt.DefaultFieldValueOpt;

/**
 * The field values set on the rows that its restrictions match.
 */
public class UpdateStatement<T> extends DefaultFieldValueOpt<T> {

    private final Restrictions<T> restrictions;

    private UpdateStatement(EntityNode<T> entityNode) {
        super(entityNode);
        this.restrictions = Restrictions.newInstance(entityNode);
    }

    public static <T> UpdateStatement<T> newInstance(EntityNode<T> entityNode) {
        return new UpdateStatement<>(entityNode);
    }

    public Restrictions<T> restrictions() {
        return restrictions;
    }
}
