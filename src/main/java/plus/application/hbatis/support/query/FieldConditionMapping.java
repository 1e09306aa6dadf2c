/*
 * Turns a map of property names to raw values into criteria on a query parameter. Each key is
 * turned into a string and looked up on the entity node. Only a key that names a field is handed,
 * with its value, to a condition processor, and every criterion it returns goes to the parameter.
 */
package plus.application.hbatis.support.query;

import java.util.Map;

import plus.application.hbatis.core.Criterion;
import plus.application.hbatis.core.EntityNode;
import plus.application.hbatis.core.FieldNode;

/**
 * Puts the criteria of each map entry whose key names a property of the entity into a query
 * parameter; other keys are skipped.
 */
public class FieldConditionMapping {

    private static final FieldConditionProcessor DEFAULT_PROCESSOR = new DefaultFieldConditionProcessor();

    private FieldConditionMapping() {
    }

    public static void process(Map<?, ?> map, AbstractQueryParam<?> param, FieldConditionProcessor processor, EntityNode<?> entityNode) {
        // A null processor falls back to the one shared default instance.
        FieldConditionProcessor p = processor == null ? DEFAULT_PROCESSOR : processor;
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            // String.valueOf turns a null key into "null", which is then looked up like any other
            // name.
            String prop = String.valueOf(entry.getKey());
            FieldNode<?, ?> fieldNode = entityNode.getFieldNode(prop);
            if (fieldNode != null) {
                for (Criterion c : p.process(fieldNode, prop, entry.getValue())) {
                    param.putCondition(c);
                }
            }
        }
    }
}
