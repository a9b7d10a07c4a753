/*
 * Schema helpers over a SQLiteDatabase: createTable assembles and runs a CREATE TABLE statement
 * from typed columns, and tableExists checks sqlite_master for a table with the given name.
 */
package net.lanmevel.lvivrouter.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import net.lanmevel.function.CollectionUtils;
import net.lanmevel.function.Strings;
import net.lanmevel.function.Transformer;

public final class Tables {
    static final Transformer columnDefinitions = new ColumnDefinitionMapper();
    static final Transformer columnNames = new ColumnNameMapper();

    public static void createTable(SQLiteDatabase db,
            Table table,
            List columns, String conflictResolutionClause, List params) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("CREATE TABLE ").append(table.getName()).append(' ');
        buffer.append('(');
        // ColumnDefinitionMapper writes each column as "name type", and the entries are joined
        // with commas.
        buffer.append(CollectionUtils.joinWithComma(columns, columnDefinitions));

        // add a conflict resolution clause
        if (conflictResolutionClause != null) {
            // Placeholders in the clause are filled with the bare names of the params columns,
            // since constraints inside CREATE TABLE name their own columns unqualified.
            buffer.append(',').append(Strings.fillPlaceholders(
                    conflictResolutionClause, params, columnNames));
        }
        buffer.append(')');

        // The statement has no IF NOT EXISTS, so it fails when the table already exists;
        // tableExists can be checked first.
        db.execSQL(buffer.toString());
    }

    public static boolean tableExists(SQLiteDatabase db, String name) {
        // The name is bound as a selection argument, not spliced into the SQL text.
        Cursor cursor = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=?", new String[] { name });
        try {
            // Any matching row in sqlite_master means the table exists; the cursor is closed in
            // finally, also when counting throws.
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }
}
