/*
 * Supplies a SQLiteDatabase, either as is or opened with optional creation and a SchemaCallback.
 */
package net.lanmevel.lvivrouter.sql;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseProvider {
    SQLiteDatabase getDatabase();

    SQLiteDatabase openDatabase(boolean createIfNecessary, SchemaCallback schemaCallback);
}
