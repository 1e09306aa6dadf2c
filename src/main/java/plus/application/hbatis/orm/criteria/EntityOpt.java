/*
 * Resolves an entity's field nodes from property names or from serializable getter lambdas. A
 * lambda is first turned into a property name, and that name is looked up in the entity node held
 * by the base class.
 */
package plus.application.hbatis.orm.criteria;

import java.util.ArrayList;
import java.util.List;

import plus.application.hbatis.core.EntityNode;
import plus.application.hbatis.core.FieldNode;
import plus.application.hbatis.core.lambda.SFunction;
import plus.application.hbatis.core.util.LambdaUtils;

public class EntityOpt<T> extends SqlSegment<T> {

    public EntityOpt(EntityNode<T> entityNode) {
        super(entityNode);
    }

    /**
     * Returns one node per name in argument order, with duplicates kept; a call with no names
     * returns an empty list.
     */
    public List<FieldNode<T,?>> fields(String... prop) {
        List<FieldNode<T,?>> result = new ArrayList<>();
        for (String name : prop) {
            result.add(this.getEntityNode().getFieldNode(name));
        }
        return result;
    }
    public <K>  FieldNode<T,K> field(String prop) {
       return this.getEntityNode().getFieldNode(prop);
    }

    public <K> FieldNode<T,K> field(SFunction<? super T,?> func) {
        String  prop = prop(func);
        return this.getEntityNode().getFieldNode(prop);
    }

    public String prop(SFunction<? super T,?> func){
        return LambdaUtils.extractProperty(func);
    }
}
