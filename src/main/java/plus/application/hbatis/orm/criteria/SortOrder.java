/*
 * Holds one field node and a sort direction string as a fixed pair; neither value is checked.
 */
package plus.application.hbatis.orm.criteria;

import plus.application.hbatis.core.FieldNode;

public class SortOrder {

    private FieldNode sortField;
    private String sortType;

    public SortOrder(FieldNode node,String orderType) {
        this.sortField = node;
        this.sortType = orderType;
    }

    public FieldNode getSortField() {
        return sortField;
    }

    public String getSortType() {
        return sortType;
    }

}
