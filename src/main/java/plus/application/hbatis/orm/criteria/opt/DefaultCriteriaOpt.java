/*
 * Builds a list of query criteria for one entity through three overload sets: by field node, by
 * property name, and by getter lambda. Lambda overloads turn the lambda into a property name and
 * call the name overloads. Those look up the field node and call the node's own factory method,
 * while node overloads call that factory directly. Each call appends one criterion in call order
 * and returns this for chaining, and Restrictions copies the finished list from getCriterions into
 * a group.
 */
package plus.application.hbatis.orm.criteria.opt;

import java.util.ArrayList;
import java.util.List;

import plus.application.hbatis.core.Criterion;
import plus.application.hbatis.core.CriterionOpts;
import plus.application.hbatis.core.EntityNode;
import plus.application.hbatis.core.FieldNode;
import plus.application.hbatis.core.lambda.SFunction;
import plus.application.hbatis.orm.criteria.EntityOpt;

public class DefaultCriteriaOpt<T> extends EntityOpt<T> implements ICriteriaOpt<T> {

    /**
     * Criteria in call order; duplicates are kept and nothing is merged or removed.
     */
    private List<Criterion<T, ?>> criterions = new ArrayList<>();

    public DefaultCriteriaOpt(EntityNode<T>  entityNode) {
        super(entityNode);
    }

    /**
     * Appends whatever fn.eq returns without checks; because fn is a raw FieldNode, a node from
     * another entity also compiles here.
     */
    @Override
    public ICriteriaOpt<T> eq(FieldNode fn, Object value) {
        criterions.add(fn.eq(value));
        return this;
    }

    @Override
    public ICriteriaOpt<T> ne(FieldNode fn, Object value) {
        criterions.add(fn.ne(value));
        return this;
    }

    /**
     * The list is handed to the node unchanged, with no copy or size check at this level.
     */
    @Override
    public ICriteriaOpt<T> in(FieldNode fn, List value) {
        criterions.add(fn.in(value));
        return this;
    }

    @Override
    public ICriteriaOpt<T> notIn(FieldNode fn, List value) {
        criterions.add(fn.notIn(value));
        return this;
    }

    @Override
    public ICriteriaOpt<T> like(FieldNode fn, String value) {
        criterions.add(fn.like(value));
        return this;
    }

    @Override
    public ICriteriaOpt<T> notLike(FieldNode fn, String value) {

        criterions.add(fn.notLike(value));
        return this;
    }

    /**
     * Both bounds go to the node in the given order; nothing here checks that value1 is at most
     * value2.
     */
    @Override
    public ICriteriaOpt<T> between(FieldNode fn, Object value1, Object value2) {
        criterions.add(fn.between(value1,value2));
        return this;
    }

    @Override
    public ICriteriaOpt<T> notBetween(FieldNode fn, Object value1, Object value2) {
        criterions.add(fn.notBetween(value1,value2));
        return this;
    }

    @Override
    public ICriteriaOpt<T> isNotNull(FieldNode fn, String prop) {
        criterions.add(fn.isNotNull());
        return this;
    }

    @Override
    public ICriteriaOpt<T> isNull(FieldNode fn) {
        criterions.add(fn.isNull());
        return this;
    }

    @Override
    public ICriteriaOpt<T> lt(FieldNode fn, Object value) {
        criterions.add(fn.lt(value));
        return this;
    }

    @Override
    public ICriteriaOpt<T> gt(FieldNode fn, Object value) {
        criterions.add(fn.gt(value));
        return this;
    }

    @Override
    public ICriteriaOpt<T> le(FieldNode fn, Object value) {
        criterions.add(fn.le(value));
        return this;
    }

    @Override
    public ICriteriaOpt<T> ge(FieldNode fn, Object value) {
        criterions.add(fn.ge(value));
        return this;
    }

    /**
     * opt chooses the operator and value is passed on as raw text; the criterion is whatever
     * fn.sql builds.
     */
    @Override
    public ICriteriaOpt<T> sql(FieldNode fn, CriterionOpts opt, String value) {
        criterions.add(fn.sql(opt,value));
        return this;
    }

    @Override
    public ICriteriaOpt<T> eq(String prop, Object value) {
        // Looks the name up in the entity node on each call and uses the result at once, so the
        // name must match a field of the entity.
        FieldNode fn = this.field(prop);
        criterions.add(fn.eq(value));
        return this;
    }

    @Override
    public ICriteriaOpt<T> ne(String prop, Object value) {
        FieldNode fn = this.field(prop);
        criterions.add(fn.ne(value));
        return this;
    }

    @Override
    public ICriteriaOpt<T> in(String prop, List value) {
        FieldNode fn = this.field(prop);
        criterions.add(fn.in(value));
        return this;
    }

    @Override
    public ICriteriaOpt<T> notIn(String prop, List value) {
        FieldNode fn = this.field(prop);
        criterions.add(fn.notIn(value));
        return this;
    }

    @Override
    public ICriteriaOpt<T> like(String prop, String value) {
        FieldNode fn = this.field(prop);
        criterions.add(fn.like(value));
        return this;
    }

    @Override
    public ICriteriaOpt<T> notLike(String prop, String value) {
        FieldNode fn = this.field(prop);
        criterions.add(fn.notLike(value));
        return this;
    }

    @Override
    public ICriteriaOpt<T> between(String prop, Object value1, Object value2) {
        FieldNode fn = this.field(prop);
        criterions.add(fn.between(value1,value2));
        return this;
    }

    @Override
    public ICriteriaOpt<T> notBetween(String prop, Object value1, Object value2) {
        FieldNode fn = this.field(prop);
        criterions.add(fn.notBetween(value1,value2));
        return this;
    }

    @Override
    public ICriteriaOpt<T> isNotNull(String prop) {
        FieldNode fn = this.field(prop);
        criterions.add(fn.isNotNull());
        return this;
    }

    @Override
    public ICriteriaOpt<T> isNull(String prop) {
        FieldNode fn = this.field(prop);
        criterions.add(fn.isNull());
        return this;
    }

    @Override
    public ICriteriaOpt<T> lt(String prop, Object value) {
        FieldNode fn = this.field(prop);
        criterions.add(fn.lt(value));
        return this;
    }

    @Override
    public ICriteriaOpt<T> gt(String prop, Object value) {
        FieldNode fn = this.field(prop);
        criterions.add(fn.gt(value));
        return this;
    }

    @Override
    public ICriteriaOpt<T> le(String prop, Object value) {
        FieldNode fn = this.field(prop);
        criterions.add(fn.le(value));
        return this;
    }

    @Override
    public ICriteriaOpt<T> ge(String prop, Object value) {
        FieldNode fn = this.field(prop);
        criterions.add(fn.ge(value));
        return this;
    }


    /**
     * Example: if prop(func) yields "age", this calls eq("age", value), which resolves the "age"
     * node and appends its eq criterion.
     */
    @Override
    public ICriteriaOpt<T> eq(SFunction<? super T, ?> func, Object value) {
        this.eq(prop(func),value);
        return this;
    }

    @Override
    public ICriteriaOpt<T> ne(SFunction<? super T, ?> func, Object value) {
       this.ne(prop(func),value);
        return this;
    }

    /**
     * V only types the caller's list; it reaches in(String, List) unchanged.
     */
    @Override
    public <V> ICriteriaOpt<T> in(SFunction<? super T, ?> func, List<V> value) {
        this.in(prop(func),value);
        return this;
    }

    @Override
    public <V> ICriteriaOpt<T> notIn(SFunction<? super T, ?> func, List<V> value) {
        this.notIn(prop(func),value);
        return this;
    }

    @Override
    public ICriteriaOpt<T> like(SFunction<? super T, ?> func, String value) {
        this.like(prop(func),value);
        return this;
    }

    @Override
    public ICriteriaOpt<T> notLike(SFunction<? super T, ?> func, String value) {
       this.notLike(prop(func),value);
        return this;
    }

    @Override
    public ICriteriaOpt<T> between(SFunction<? super T, ?> func, Object value1, Object value2) {
       this.between(prop(func),value1,value2);
        return this;
    }

    @Override
    public ICriteriaOpt<T> notBetween(SFunction<? super T, ?> func, Object value1, Object value2) {
      this.notBetween(prop(func),value1,value2);
        return this;
    }

    @Override
    public ICriteriaOpt<T> isNotNull(SFunction<? super T,?> func) {
       // Resolves the name and reuses the one-argument name overload.
       this.isNotNull( prop(func));
        return this;
    }

    @Override
    public ICriteriaOpt<T> isNull(SFunction<? super T,?> func) {
      this.isNull( prop(func));
        return this;
    }

    @Override
    public ICriteriaOpt<T> lt(SFunction<? super T, ?> func, Object value) {
        this.lt(prop(func),value);
        return this;
    }

    @Override
    public ICriteriaOpt<T> gt(SFunction<? super T, ?> func, Object value) {
       this.gt(prop(func),value);
        return this;
    }

    @Override
    public ICriteriaOpt<T> le(SFunction<? super T, ?> func, Object value) {
     this.le(prop(func),value);
        return this;
    }

    @Override
    public ICriteriaOpt<T> ge(SFunction<? super T, ?> func, Object value) {
        this.ge(prop(func),value);
        return this;
    }

    /**
     * Name-based raw SQL criterion; the lambda overload below calls this one.
     */
    @Override
    public ICriteriaOpt<T> sql(String prop, CriterionOpts opt, String value) {
        FieldNode fn = this.field(prop);
        criterions.add(fn.sql(opt,value));
        return this;
    }

    @Override
    public ICriteriaOpt<T> sql(SFunction<? super T, ?> func, CriterionOpts opt, String value) {
      this.sql(prop(func),opt,value);
        return this;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this builder's criteria.
     */
    @Override
    public List<Criterion<T, ?>> getCriterions() {
        return criterions;
    }
}
