package net.lanmevel.lvivrouter.sql;

/**
 * <p>
 * Contains compiled WHERE clauses ready for evaluation by SQLite.
 * </p>
 *
 */
final class WhereClause {
    /**
     * Both fields are null when the query has no WHERE criteria.
     */
    final String sql;
    final String[] args;

    WhereClause(String sql, String[] args) {
        this.sql = sql;
        this.args = args;
    }
}
