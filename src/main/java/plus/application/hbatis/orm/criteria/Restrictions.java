/*
 * Collects query conditions into an ordered list of groups, each with an outer relation string
 * ("and" or "or") and an inner relation string for its own criteria. Single criteria merge into
 * the last group when it fits, while list, varargs and builder calls each append a new group.
 * Builder calls run a consumer against a fresh DefaultCriteriaOpt on the same entity node and keep
 * only the criteria it collected. The list is handed out live and emptied by reset, so one
 * instance can be reused across queries.
 */
package plus.application.hbatis.orm.criteria;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import plus.application.hbatis.core.Criterion;
import plus.application.hbatis.core.EntityNode;
import plus.application.hbatis.orm.criteria.opt.DefaultCriteriaOpt;
import plus.application.hbatis.orm.criteria.opt.ICriteriaOpt;

public class Restrictions<E> extends EntityOpt<E> {

    private Restrictions(EntityNode<E> entityNode) {
        super(entityNode);
    }

    /**
     * Groups in call order; getRestrictionList returns this same list, so a caller's changes to it
     * show up here.
     */
    private List<Restriction<E>> restrictionList = new ArrayList<>();

    public static <E> Restrictions<E> newInstance(EntityNode<E>  entityNode) {
        return new Restrictions<>(entityNode);
    }

    public void reset() {
        this.restrictionList.clear();
    }

    /**
     * The last group is reused when its relation matches and AND joins its members. Otherwise a
     * new group with AND between its members is appended.
     */
    private Restriction<E> restriction(String type) {
        Restriction<E> r = null;
        // Example: and(c1) then and(c2) puts both into one group; after andAny(list) the last
        // group's inner relation is "or", so a later and(c3) starts a new group instead of joining
        // the OR set.
        if (!this.restrictionList.isEmpty() && this.restrictionList.get(this.restrictionList.size() - 1).getRelation().equals(type)
                && "and".equals(this.restrictionList.get(this.restrictionList.size() - 1).getCriterionRelation())) {
            r = this.restrictionList.get(this.restrictionList.size() - 1);
        } else {
            r = new Restriction(type, new ArrayList());
            r.setCriterionRelation("and");
            this.restrictionList.add(r);
        }

        return r;
    }

    /**
     * Only makes sure a group with this relation is last; if the last group already fits, nothing
     * is added, otherwise an empty group is appended.
     */
    protected Restrictions<E> and() {
        this.restriction("and");
        return this;
    }

    protected Restrictions<E> or() {
        this.restriction("or");
        return this;
    }

    public Restrictions<E> and(Criterion<E, ?> c) {
        this.restriction("and").getCriterions().add(c);
        return this;
    }

    /**
     * Appends one group that is joined by "and" while its members are joined by "or"; the
     * Restriction constructor copies the list, so later changes to the caller's list do not reach
     * it, and an empty list still appends an empty group.
     */
    public Restrictions<E> andAny(List<Criterion<E, ?>> criterions) {
        Restriction<E> r = new Restriction("and", criterions);
        r.setCriterionRelation("or");
        this.restrictionList.add(r);
        return this;
    }

    public Restrictions<E> andSome(List<Criterion<E, ?>> criterions) {
        Restriction<E> r = new Restriction("and", criterions);
        r.setCriterionRelation("and");
        this.restrictionList.add(r);
        return this;
    }

    public Restrictions<E> orSome(List<Criterion<E, ?>> criterions) {
        Restriction<E> r = new Restriction("or", criterions);
        r.setCriterionRelation("and");
        this.restrictionList.add(r);
        return this;
    }

    public Restrictions<E> orAny(List<Criterion<E, ?>> criterions) {
        Restriction<E> r = new Restriction("or", criterions);
        r.setCriterionRelation("or");
        this.restrictionList.add(r);
        return this;
    }

    /**
     * Null or empty varargs add nothing; otherwise all the given criteria form one new AND-joined
     * group that never merges into the last group.
     */
    public Restrictions<E> and(Criterion<E, ?>... criteris) {
        if (criteris != null && criteris.length >= 1) {
            this.andSome(Arrays.asList(criteris));
        }

        return this;
    }

    public Restrictions<E> or(Criterion<E, ?>... criteris) {
        if (criteris != null && criteris.length >= 1) {
            this.orSome(Arrays.asList(criteris));
        }

        return this;
    }

    /**
     * The consumer fills a fresh builder; if it adds no criteria, the delegated and(ICriteriaOpt)
     * call appends no group.
     */
    public Restrictions<E> and(Consumer<ICriteriaOpt<E>> criteraOptConsumer) {
        ICriteriaOpt<E> r = new DefaultCriteriaOpt<>(getEntityNode());
        criteraOptConsumer.accept(r);
        this.and(r);
        return this;
    }

    public Restrictions<E> and(ICriteriaOpt<E> criteraOpt) {
        if (criteraOpt.getCriterions() != null && !criteraOpt.getCriterions().isEmpty()) {
            this.andSome(criteraOpt.getCriterions());
        }

        return this;
    }

    public Restrictions<E> or(Consumer<ICriteriaOpt<E>> criteraOptConsumer) {
        ICriteriaOpt<E> r = new DefaultCriteriaOpt<>(getEntityNode());
        criteraOptConsumer.accept(r);
        if (r.getCriterions() != null && !r.getCriterions().isEmpty()) {
            this.orSome(r.getCriterions());
        }

        return this;
    }

    public Restrictions<E> or(ICriteriaOpt<E> criteraOpt) {
        if (criteraOpt.getCriterions() != null && !criteraOpt.getCriterions().isEmpty()) {
            this.orSome(criteraOpt.getCriterions());
        }

        return this;
    }

    public List<Restriction<E>> getRestrictionList() {
        return this.restrictionList;
    }

    /**
     * One group: relation ties it to neighbouring groups and criterionRelation ties its members;
     * restriction() compares both by exact lowercase string.
     */
    public static class Restriction<E> {
        private String relation;
        private String criterionRelation;
        List<Criterion<E, ?>> criterions;

        /**
         * AND is the default between members. crs must not be null because its size is read.
         */
        public Restriction(String relation, List<Criterion<E, ?>> crs) {
            this.criterionRelation = "and";
            this.relation = relation;
            this.criterions = new ArrayList(crs.size());
            this.criterions.addAll(crs);
        }

        /**
         * Builds a single-member group backed by its own mutable list, so restriction() can keep
         * adding to it.
         */
        public Restriction(String relation, Criterion<E, ?> c) {
            this.criterionRelation = "and";
            this.relation = relation;
            this.criterions = new ArrayList();
            this.criterions.add(c);
        }

        public String getCriterionRelation() {
            return this.criterionRelation;
        }

        public void setCriterionRelation(String criterionRelation) {
            this.criterionRelation = criterionRelation;
        }

        public String getRelation() {
            return this.relation;
        }

        public List<Criterion<E, ?>> getCriterions() {
            return this.criterions;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }
    }
}
