/*
 * Hooks for creating a table and for upgrading a database between schema versions.
 */
package net.lanmevel.lvivrouter.sql;

import android.database.sqlite.SQLiteDatabase;

public interface SchemaCallback {
    void onCreate(SQLiteDatabase db, Table table);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
