/*
 * Builds the FROM text of a multi-table query by chaining each Join returned by getJoins.
 */
package net.lanmevel.lvivrouter.sql;

import net.lanmevel.function.Transformer;

public abstract class JoinQuery extends BaseQuery implements Query {
    static final Transformer qualifiedNameMapper = new QualifiedNameMapper();

    @Override
    public final String getTable() {
        Iterable joins = getJoins();
        StringBuilder buffer = new StringBuilder();
        // The base table comes only from the first join, so an empty getJoins makes next() throw
        // NoSuchElementException; for one join of A to B the result is "A LEFT JOIN B ON (cond) ",
        // with a trailing space.
        buffer.append(((Join) joins.iterator().next()).getBaseTable()).append(' ');
        for (Join join : (Iterable<Join>) joins) {
            String table = join.getTable();
            buffer.append(join.getJoinType()).append(' ').append(table).append(" ON (");
            buffer.append(join.getOnClause());
            buffer.append(") ");
        }
        return buffer.toString();
    }

    public abstract Iterable getJoins();
}
