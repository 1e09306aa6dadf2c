/*
 * Turns one query property value into zero or one criterion on a field node, choosing the case by
 * the value's runtime type. Subclasses can override processStringValue to change how text values
 * are matched without touching the other cases.
 */
package plus.application.hbatis.support.query;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import plus.application.hbatis.core.Criterion;
import plus.application.hbatis.core.FieldNode;

/**
 * Nothing for null or an empty string, in for a collection or an array, and an equality for any
 * other value; a String goes through processStringValue.
 */
public class DefaultFieldConditionProcessor implements FieldConditionProcessor {

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public <E> List<Criterion> process(FieldNode<E, ?> fieldNode, String propName, Object fieldValue) {
        // Null and "" both return an empty list, so an unset property adds no condition.
        if (fieldValue == null || "".equals(fieldValue)) {
            return Collections.emptyList();
        }
        FieldNode fn = fieldNode;
        if (fieldValue instanceof String) {
            return processStringValue(fn, propName, fieldValue);
        }
        if (fieldValue instanceof Collection) {
            return Collections.singletonList(fn.in((Collection) fieldValue));
        }
        // Array elements are copied one at a time through reflection, so primitive arrays work
        // too: int[] {1, 2} becomes the list [1, 2] for in.
        if (fieldValue.getClass().isArray()) {
            List<Object> values = new ArrayList<>();
            for (int i = 0; i < Array.getLength(fieldValue); i++) {
                values.add(Array.get(fieldValue, i));
            }
            return Collections.singletonList(fn.in(values));
        }
        return Collections.singletonList(fn.eq(fieldValue));
    }

    /**
     * An equality on the String value.
     */
    protected <E> List<Criterion> processStringValue(FieldNode fn, String prop, Object fieldValue) {
        return Collections.singletonList(fn.eq(fieldValue));
    }
}
