/*
 * Renders a Column as its qualified name and any other value through Strings.toStringOrNull, so
 * one list can mix column references and plain values.
 */
package net.lanmevel.lvivrouter.sql;

import net.lanmevel.function.Strings;
import net.lanmevel.function.Transformer;

final class ColumnOrValueMapper implements Transformer {
    @Override
    public final Object apply(Object columnOrValue) {
        return columnOrValue instanceof Column
                ? ((Column) columnOrValue).getQualifiedName()
                : Strings.toStringOrNull(columnOrValue);
    }
}
