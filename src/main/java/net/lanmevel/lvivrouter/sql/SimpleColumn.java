/*
 * A Column with no owning Table, only a name and a qualified name; QueryExecutor treats its
 * qualified name as an expression whose ? placeholders take query arguments.
 */
package net.lanmevel.lvivrouter.sql;

import net.lanmevel.function.Transformer;

final class SimpleColumn implements Column {
    private static final Transformer valueMapper = new ColumnOrValueMapper();

    private String name;
    private String qualifiedName;

    @Override
    public final Table getTable() {
        return null;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final String getQualifiedName() {
        return qualifiedName;
    }
}
