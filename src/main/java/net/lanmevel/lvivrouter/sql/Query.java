package net.lanmevel.lvivrouter.sql;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * Defines a SELECT statement to execute against a storage device.
 * </p>
 *
 */
public interface Query {
    String getTable();

    List getColumns();

    /**
     * Keys are columns, and values are operator strings such as "= ?" or null. The map may be null
     * or empty.
     */
    Map getWhere();

    List getOrderBy();

    List getGroupBy();

    Map getHaving();
}
