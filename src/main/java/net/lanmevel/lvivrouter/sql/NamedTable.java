/*
 * A Table whose name is the string given at construction.
 */
package net.lanmevel.lvivrouter.sql;

public final class NamedTable implements Table {
    final String name;

    public NamedTable(String name) {
        this.name = name;
    }

    @Override
    public final String getName() {
        return name;
    }
}
