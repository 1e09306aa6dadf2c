/*
 * Static entry point that creates an empty select statement bound to the given entity node.
 */
package plus.application.hbatis.support;

import plus.application.hbatis.core.EntityNode;
import plus.application.hbatis.orm.criteria.statement.SelectStatement;

public class StatementBuilder {

    private StatementBuilder() {
    }

    public static <T> SelectStatement<T> buildSelect(EntityNode<T> entityNode) {
        return SelectStatement.newInstance(entityNode);
    }
}
