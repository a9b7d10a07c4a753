/*
 * A Query over one table; the FROM text is the name of getSource.
 */
package net.lanmevel.lvivrouter.sql;

public abstract class SingleTableQuery extends BaseQuery implements Query {
    @Override
    public final String getTable() {
        return getSource().getName();
    }

    public abstract Table getSource();
}
