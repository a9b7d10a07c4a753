package net.lanmevel.lvivrouter.sql;

/**
 * <p>
 * Represents a column with a name that can be used in an SQL statement.
 * </p>
 *
 */
public interface Column {
    Table getTable();

    String getName();

    /**
     * Qualified names appear in SELECT statements, plain names in CREATE TABLE.
     */
    String getQualifiedName();
}
