/*
 * Converts one field's incoming value into a list of criteria on that field node.
 */
package plus.application.hbatis.support.query;

import java.util.List;

import plus.application.hbatis.core.Criterion;
import plus.application.hbatis.core.FieldNode;

public interface FieldConditionProcessor {

    <E> List<Criterion> process(FieldNode<E, ?> fieldNode, String propName, Object fieldValue);
}
