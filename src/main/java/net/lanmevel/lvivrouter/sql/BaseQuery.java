package net.lanmevel.lvivrouter.sql;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base for queries without GROUP BY or HAVING; subclasses can override only the ORDER BY list.
 */
public abstract class BaseQuery implements Query {
    /**
     * {@inheritDoc}<br/>
     * This implementation returns an empty list.
     */
    @Override
    public final List getGroupBy() {
        return Collections.emptyList();
    }

    /**
     * {@inheritDoc}<br/>
     * This implementation returns an empty map.
     */
    @Override
    public final Map getHaving() {
        return Collections.emptyMap();
    }

    /**
     * {@inheritDoc}<br/>
     * This implementation returns an empty list.
     */
    @Override
    public List getOrderBy() {
        return Collections.emptyList();
    }

    /**
     * Maps each {column} or {column, operator} array in order, so a lone column maps to null.
     * Empty arrays are skipped and elements past the second are ignored.
     */
    protected static Map toMap(Object[]... columnPairs) {
        Map result = new LinkedHashMap();
        for (Object[] pair : columnPairs) {
            if (pair.length == 1) {
                result.put((Column) pair[0], null);
            } else if (pair.length >= 2) {
                result.put((Column) pair[0], (String) pair[1]);
            }
        }
        return result;
    }
}
