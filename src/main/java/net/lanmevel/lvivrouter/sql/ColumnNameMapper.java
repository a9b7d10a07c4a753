/*
 * Maps a Column to its bare name, for filling Tables' conflict-clause placeholders.
 */
package net.lanmevel.lvivrouter.sql;

import net.lanmevel.function.Transformer;

final class ColumnNameMapper implements Transformer {
    @Override
    public final Object apply(Object column) {
        return ((Column) column).getName();
    }
}
