package net.lanmevel.lvivrouter.sql;

/**
 * <p>
 * Adds the static type to {@link Column} for use in schema definitions.
 * </p>
 *
 */
public interface TypedColumn extends Column {
    /**
     * SQL type text written after the column name, e.g. "INTEGER".
     */
    String getType();
}
