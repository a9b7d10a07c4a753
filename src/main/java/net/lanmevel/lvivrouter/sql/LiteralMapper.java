/*
 * Turns a parameter into SQL literal text; a Collection has each element mapped by this same
 * mapper and joined by CollectionUtils.joinWithComma, as IN lists need.
 */
package net.lanmevel.lvivrouter.sql;

import java.util.Collection;

import net.lanmevel.function.CollectionUtils;
import net.lanmevel.function.Transformer;

final class LiteralMapper implements Transformer {
    @Override
    public final Object apply(Object parameter) {
        return parameter instanceof Collection
                ? CollectionUtils.joinWithComma((Collection) parameter, this)
                : QueryExecutor.toSqlLiteral(parameter);
    }
}
