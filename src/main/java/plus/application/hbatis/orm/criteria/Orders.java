/*
 * Keeps a query's sort orders, each a field node with "asc" or "desc". Insertion order is the
 * order the columns appear in the rendered order by. Orders are built by chaining asc and desc, or
 * parsed from text by fromString. toString writes that same text form with property names, so a
 * string survives a round trip for every name the entity knows.
 */
package plus.application.hbatis.orm.criteria;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import plus.application.hbatis.core.EntityNode;
import plus.application.hbatis.core.FieldNode;

/**
 * The sort orders of a query, in the order they were added.
 */
public class Orders<T> extends EntityOpt<T> {

    private final List<SortOrder> sortOrders = new ArrayList<>();

    private Orders(EntityNode<T> entityNode) {
        super(entityNode);
    }

    public static <T> Orders<T> newInstance(EntityNode<T> entityNode) {
        return new Orders<>(entityNode);
    }

    /**
     * Reads the form of toString, "userName desc,id asc": the direction is optional (asc) and in
     * either case; a blank text gives no orders, and a name that is no property is skipped.
     */
    public static <T> Orders<T> fromString(EntityNode<T> entityNode, String text) {
        Orders<T> orders = newInstance(entityNode);
        if (text == null || text.isBlank()) {
            return orders;
        }
        for (String item : text.split(",")) {
            // Trimming first stops a leading space from giving an empty first part, so " id desc"
            // splits to ["id", "desc"] and not ["", "id", "desc"].
            String[] parts = item.trim().split("\\s+");
            FieldNode<T, ?> fn = entityNode.getFieldNode(parts[0]);
            if (fn == null) {
                continue;
            }
            // A second word other than desc, or no second word, gives asc, and words after the
            // second are ignored, so "id DESC x" sorts id descending.
            if (parts.length > 1 && "desc".equalsIgnoreCase(parts[1])) {
                orders.desc(fn);
            } else {
                orders.asc(fn);
            }
        }
        return orders;
    }

    public Orders<T> asc(FieldNode<T, ?> fn) {
        sortOrders.add(new SortOrder(fn, "asc"));
        return this;
    }

    public Orders<T> desc(FieldNode<T, ?> fn) {
        sortOrders.add(new SortOrder(fn, "desc"));
        return this;
    }

    public int size() {
        return sortOrders.size();
    }

    public List<SortOrder> getSortOrders() {
        return sortOrders;
    }

    /**
     * Property names with their directions: "userName desc,id asc".
     */
    @Override
    public String toString() {
        return sortOrders.stream().map(o -> o.getSortField().getPropertyName() + " " + o.getSortType()).collect(Collectors.joining(","));
    }
}
