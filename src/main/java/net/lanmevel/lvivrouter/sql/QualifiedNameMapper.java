/*
 * Maps a Column to its qualified name; JoinQuery shares one instance for ON clauses.
 */
package net.lanmevel.lvivrouter.sql;

import net.lanmevel.function.Transformer;

final class QualifiedNameMapper implements Transformer {
    @Override
    public final Object apply(Object column) {
        return ((Column) column).getQualifiedName();
    }
}
