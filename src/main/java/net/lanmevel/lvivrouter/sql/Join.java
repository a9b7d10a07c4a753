/*
 * One joined table: join keyword, ON condition, base table and joined table.
 */
package net.lanmevel.lvivrouter.sql;

public interface Join {
    String getJoinType();

    String getOnClause();

    String getBaseTable();

    String getTable();
}
