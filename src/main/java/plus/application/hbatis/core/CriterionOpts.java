/*
 * Lists the operators a criterion can carry, each with the SQL keyword or symbol that getSql
 * returns.
 */
package plus.application.hbatis.core;

/**
 * The operators of {@link Restriction}, each with its SQL.
 */
public enum CriterionOpts {
    /**
     * IS_NULL and IS_NOT_NULL take no value; BETWEEN and NOT_BETWEEN take two.
     */
    EQ("="), NE("<>"), GT(">"), GE(">="), LT("<"), LE("<="), IS_NULL("is null"), IS_NOT_NULL("is not null"),
    BETWEEN("between"), NOT_BETWEEN("not between"), IN("in"), NOT_IN("not in"), LIKE("like"), NOT_LIKE("not like"),
    REGEXP("regexp");

    private final String sql;

    CriterionOpts(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }
}
