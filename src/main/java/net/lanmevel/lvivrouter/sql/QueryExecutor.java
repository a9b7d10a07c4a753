/*
 * Runs a Query against SQLite and hands each result row to a RowHandler. query asks the Query for
 * its FROM text, columns, WHERE map, GROUP BY, HAVING and ORDER BY, and turns each into the string
 * SQLiteDatabase.query expects. It then walks the cursor through one CursorRow. bindParams and
 * toSqlLiteral write placeholder values into the SQL text as literals. They consume one shared
 * argument iterator left to right, first across the FROM text and then across the WHERE entries in
 * the map's iteration order.
 */
package net.lanmevel.lvivrouter.sql;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.lanmevel.function.Strings;
import net.lanmevel.function.Transformer;

public final class QueryExecutor {
    /**
     * Used only for IN and NOT IN operators, so a Collection argument expands into several
     * literals.
     */
    private static final Transformer literalMapper = new LiteralMapper();

    /**
     * The same CursorRow wraps the cursor for every row, so a handler sees new values after each
     * moveToNext and has to read what it needs during onRow.
     */
    private static void readRows(Cursor cursor, List selected, RowHandler rowHandler) {
        CursorRow row = new CursorRow(cursor, selected);
        while (cursor.moveToNext()) {
            rowHandler.onRow(row);
        }
    }

    public static void query(SQLiteDatabase db, Query query, Collection params, RowHandler onRow) {
        String from = query.getTable();
        // A null params collection works only when no placeholder appears anywhere; the first ?
        // then throws IllegalArgumentException.
        Iterator args = params == null ? null : params.iterator();

        // replace the parameter placeholders with actual values
        if (from.indexOf('?') != -1) {
            // Placeholders in the FROM text, such as in a join condition, take the first
            // arguments, before any WHERE placeholder.
            from = bindParams(from, args, null, null);
        }

        // 1. SELECT
        List columns = query.getColumns();
        // Columns are selected by qualified name; their order fixes the cursor positions CursorRow
        // looks up later.
        String[] columnNames = new String[columns.size()];
        int i = 0;
        for (Iterator it = columns.iterator(); it.hasNext(); i++) {
            Column column = (Column) it.next();
            columnNames[i] = column.getQualifiedName();
        }

        WhereClause w;

        // 2. WHERE
        Map where = query.getWhere();
        if (where == null || where.isEmpty()) {
            // A null selection makes SQLite match every row.
            w = new WhereClause(null, null);
        } else {
            StringBuilder sqlBuffer = new StringBuilder();
            Collection argBuffer = new ArrayList();
            boolean firstCriterion = true;
            for (Iterator it = where.keySet().iterator(); it.hasNext();) {
                Column column = (Column) it.next();

                // separate multiple criteria with AND
                if (!firstCriterion) {
                    sqlBuffer.append(" AND ");
                }

                // Each entry becomes one criterion, the key's qualified name then its bound
                // operator: column t.id with operator "= ?" and argument 5 gives "t.id = 5".
                String qualifiedName = column.getQualifiedName(),
                        operator = (String) where.get(column);

                String boundOperator;

                // The operator is bound before the column text, so its placeholders take arguments
                // first even though the column comes first in the SQL. Only a SimpleColumn's name
                // is scanned for placeholders.
                if (operator == null) {
                    // the column expression holds the whole criterion
                    boundOperator = null;
                } else if (operator.startsWith("IN") || operator.startsWith("NOT IN")) {
                    // special-case operators starting with "IN" or "NOT IN"
                    boundOperator = bindParams(operator, args, argBuffer, literalMapper);
                } else {
                    // add selection criterion
                    boundOperator = bindParams(operator, args, argBuffer, null);
                }

                // add the column's name
                sqlBuffer.append(column instanceof SimpleColumn
                        ? bindParams(qualifiedName, args, argBuffer, null)
                        : qualifiedName);

                // add the operator
                if (boundOperator != null) {
                    sqlBuffer.append(' ').append(boundOperator);
                }

                firstCriterion = false;
            }
            w = new WhereClause(sqlBuffer.toString(),
                    (String[]) argBuffer.toArray(new String[argBuffer.size()]));
        }
        String selection = w.sql;
        String[] selectionArgs = w.args;

        // 3. GROUP BY
        List groupBy = query.getGroupBy();
        // An empty list becomes null, so SQLite leaves the clause out.
        String groupByClause = columnList(groupBy);

        // 4. HAVING
        Map having = query.getHaving();
        // HAVING text is used as given, without placeholder binding: t.n mapped to "> 3" gives
        // "t.n > 3".
        String havingClause = whereClause(having);

        // 5. ORDER BY
        List orderBy = query.getOrderBy();
        String orderByClause = columnList(orderBy);

        // The limit argument is null, so every matching row is read.
        Cursor cursor = db.query(from, columnNames, selection, selectionArgs, groupByClause, havingClause, orderByClause, null);
        try {
            // getColumns is called a second time, so it has to return the same columns in the same
            // order as when columnNames was built, or CursorRow would read the wrong cursor
            // positions.
            readRows(cursor, query.getColumns(), onRow);
        } finally {
            cursor.close();
        }
    }

    /**
     * Replaces each ? from left to right with the next argument, rendered by paramMapper when one
     * is given and by toSqlLiteral otherwise. A null literal rewrites the comparison before it to
     * IS or IS NOT, because "= NULL" never matches in SQL.
     */
    private static String bindParams(String expression, Iterator passedArgs, Collection result, Transformer paramMapper) {
        StringBuilder afterMapping = new StringBuilder();

        int begin = 0,
                end = expression.indexOf('?');

        // iterate values and substitute each one into the select expression
        while (end >= 0) {
            // Running out of arguments fails here, and any arguments left over after the last
            // placeholder are ignored.
            if (passedArgs == null || !passedArgs.hasNext()) {
                // throw an exception because of a wrong number of arguments
                throw new IllegalArgumentException("Insufficient parameters: "
                    + result);
            }
            Object value = passedArgs.next();

            // convert the value into an SQL literal
            String literal;
            if (paramMapper == null) {
                literal = toSqlLiteral(value);
            } else {
                literal = Strings.toStringWith(value, paramMapper);
            }

            if (literal == null) {
                // NULLs require especial treatment

                // find the preceding operator
                int operatorIdx = expression.lastIndexOf('=', end),
                        valueStart;
                // True for = or ==, false for != or <>, and null when no such operator lies
                // between the previous placeholder and this one.
                Boolean isOperatorEq;

                // Trace for "x != ?" with a null value: the '=' is found, the '!' before it moves
                // operatorIdx onto '!', and the output is "x " + " IS NOT " + " " + "null", since
                // StringBuilder writes a null String as "null".
                if (operatorIdx >= begin) {
                    valueStart = operatorIdx + 1;
                    if (operatorIdx > 0 && expression.charAt(operatorIdx - 1) == '!') {
                        isOperatorEq = false;
                        operatorIdx--;
                    } else {
                        isOperatorEq = true;
                        if (operatorIdx > 0 && expression.charAt(operatorIdx - 1) == '=') {
                            operatorIdx--;
                        }
                    }
                } else {
                    // With no '=' in this segment, look for "<>": in "x <> ?" the '<' before '>'
                    // selects IS NOT, and the text between '>' and ? is kept.
                    valueStart = expression.lastIndexOf('>', end);
                    if (valueStart > begin && expression.charAt(valueStart - 1) == '<') {
                        isOperatorEq = false;
                        operatorIdx = valueStart - 1;
                        valueStart++;
                    } else {
                        // Without a recognised operator, the placeholder is simply replaced by
                        // null.
                        valueStart = begin;
                        isOperatorEq = null;
                        operatorIdx = begin;
                    }
                }

                if (isOperatorEq == null) {
                    // no comparison operator precedes the placeholder
                    afterMapping.append(expression.substring(begin, end))
                            .append(literal);
                } else {
                    // replace the comparison operator with IS / IS NOT
                    afterMapping.append(expression.substring(begin, operatorIdx))
                            .append(isOperatorEq ? " IS " : " IS NOT ")
                            .append(expression.substring(valueStart, end))
                            .append(literal); // NULL
                }
            } else {
                // normal expansion of parameter placeholder
                afterMapping.append(expression.substring(begin, end))
                        .append(literal);
            }
            // Scanning resumes in the original expression after the consumed ?, so a ? inside an
            // inserted literal is never taken as a placeholder.
            begin = end + 1;
            end = expression.indexOf('?', begin);
        }
        // Text after the last placeholder, or the whole expression when there is none, is copied
        // unchanged.
        afterMapping.append(expression.substring(begin));
        return afterMapping.toString();
    }

    /**
     * Null stays null, numeric-looking text without a leading zero passes unquoted, and anything
     * else is quoted with DatabaseUtils.sqlEscapeString.
     */
    static String toSqlLiteral(Object value) {
        String literal;
        if (value == null) {
            literal = null;
        } else {
            boolean isNumeric = false;
            String valueString = value.toString();
            int length = valueString.length();
            // An empty string skips the scan and is quoted.
            if (length != 0) {
                // accept a leading '-', digits and a single '.' right after an integer digit
                boolean seenDot = false;
                boolean afterIntegerDigit = false;
                // Examples: "-7" and "3.14" pass unquoted, while ".5", "1.2.3", "1e5" and "7-1"
                // stop the scan and are quoted.
                for (int i = 0; ; i++) {
                    if (i >= length) {
                        isNumeric = true;
                        break;
                    }
                    char c = valueString.charAt(i);
                    if (Character.isDigit(c)) {
                        // A digit after the dot clears afterIntegerDigit, which makes a second dot
                        // stop the scan.
                        afterIntegerDigit = !seenDot;
                    } else if (c != '-' && c != '.' || c == '-' && i > 0) {
                        break;
                    } else if (c == '.') {
                        if (!afterIntegerDigit) {
                            break;
                        }
                        seenDot = true;
                        afterIntegerDigit = false;
                    }
                }
            }
            // A leading zero before a digit, as in "007", is quoted, so text keeps its zeros.
            literal = isNumeric && !valueString.matches("-?0\\d.*") ? valueString
                    : DatabaseUtils.sqlEscapeString(valueString);
        }
        // "0" and "0.5" stay unquoted because the zero is not followed by a digit, while "007" is
        // quoted.
        return literal;
    }

    /**
     * Arrays.asList returns a fixed-size list backed by the array, and query only iterates it.
     */
    public static Collection stringArgs(String... args) {
        return Arrays.asList(args);
    }

    /**
     * The first value stays an Integer and the rest become Strings; toSqlLiteral renders both as
     * the same unquoted digits.
     */
    public static Collection intArgs(int arg0, int... rest) {
        Collection args = new ArrayList(rest.length + 1);

        // insert arguments with indexes 0 through rest.length
        args.add(arg0);
        for (int param : rest) {
            args.add(String.valueOf(param));
        }
        return args;
    }

    public static Collection objectArgs(Object... args) {
        return Arrays.asList(args);
    }

    /**
     * Joins "qualifiedName operatorAndValue" pairs with AND; a null or empty map gives null.
     */
    private static String whereClause(Map where) {
        String result;
        if (where == null || where.isEmpty()) {
            result = null;
        } else {
            StringBuilder buffer = new StringBuilder();
            for (Iterator it = where.keySet().iterator(); it.hasNext();) {
                Column column = (Column) it.next();
                if (buffer.length() > 0) {
                    buffer.append(" AND ");
                }
                String operatorAndValue = (String) where.get(column);
                buffer.append(column.getQualifiedName())
                        .append(' ')
                        .append(operatorAndValue);
            }
            result = buffer.toString();
        }
        return result;
    }

    private static String columnList(List columns) {
        String result;
        if (columns.isEmpty()) {
            result = null;
        } else {
            StringBuilder buffer = new StringBuilder();
            for (Iterator it = columns.iterator(); it.hasNext();) {
                Column column = (Column) it.next();
                buffer.append(column.getQualifiedName()).append(',');
            }
            // Drops the trailing comma: columns a.x and a.y give "a.x,a.y".
            result = buffer.substring(0, buffer.length() - 1);
        }
        return result;
    }
}
