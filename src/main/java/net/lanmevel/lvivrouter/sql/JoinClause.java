/*
 * An immutable Join whose parts are fixed at construction; JoinQuery reads them to build a FROM
 * clause.
 */
package net.lanmevel.lvivrouter.sql;

import java.util.Arrays;

import net.lanmevel.function.Strings;

public final class JoinClause implements Join {
    private final String baseTable;
    private final String tableName;
    private final String joinType;
    private final String onClause;

    public JoinClause(String baseTable, String table, String joinType, String onClause, Column... params) {
        this.baseTable = baseTable;
        this.tableName = table;
        this.joinType = joinType;
        // The ON text is passed once to Strings.fillPlaceholders with the Column arguments and the
        // qualified-name mapper, so getOnClause returns the finished text and does no work on each
        // call.
        this.onClause = Strings.fillPlaceholders(onClause, Arrays.asList(params), JoinQuery.qualifiedNameMapper);
    }

    @Override
    public final String getJoinType() {
        return joinType;
    }

    @Override
    public final String getOnClause() {
        return onClause;
    }

    @Override
    public final String getBaseTable() {
        return baseTable;
    }

    @Override
    public final String getTable() {
        return tableName;
    }
}
