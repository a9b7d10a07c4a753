/*
 * Turns a TypedColumn into the text "name type", one entry of a CREATE TABLE column list.
 */
package net.lanmevel.lvivrouter.sql;

import net.lanmevel.function.Transformer;

final class ColumnDefinitionMapper implements Transformer {
    @Override
    public final Object apply(Object any) {
        TypedColumn column = (TypedColumn) any;
        return new StringBuilder(String.valueOf(column.getName())).append(' ').append(column.getType()).toString();
    }
}
