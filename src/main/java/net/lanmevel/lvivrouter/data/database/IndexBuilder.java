/*
 * Turns a table and its columns into a CREATE INDEX statement and runs it on the given database.
 * Index names come from a process-wide counter, so every call gets a new name.
 */
package net.lanmevel.lvivrouter.data.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

import net.lanmevel.lvivrouter.sql.Column;
import net.lanmevel.lvivrouter.sql.Table;

final class IndexBuilder {
    static final AtomicInteger indexCounter;

    static {
        indexCounter = new AtomicInteger();
    }

    static void createIndex(SQLiteDatabase database, Table table, Column... columns) {
        StringBuilder builder = new StringBuilder();

        // The first call in a process yields, for example, "CREATE INDEX idx_1 ON stations
        // (lat,lon)".
        builder.append("CREATE INDEX idx_").append(indexCounter.incrementAndGet()).
                append(" ON ").append(table.getName()).append(" (");
        for (int i = 0; i < columns.length; i++) {
            builder.append(columns[i].getName());

            // A comma only goes between names; with no columns the statement ends in "()", and
            // SQLite rejects it.
            if (i + 1 < columns.length) {
                builder.append(',');
            }
        }

        builder.append(')');

        database.execSQL(builder.toString());
    }
}
