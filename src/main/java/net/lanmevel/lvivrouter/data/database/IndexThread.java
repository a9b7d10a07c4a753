/*
 * Builds the indexes listed in DatabaseProvider.indexes on a background thread, one at a time, in
 * list order. After each one it reports the table to the optional callback.
 */
package net.lanmevel.lvivrouter.data.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import net.lanmevel.lvivrouter.sql.SchemaCallback;

final class IndexThread extends Thread {

    // ---------------------------------------------------------- Properties //

    private final SQLiteDatabase database;
    private final SchemaCallback callback;

    // -------------------------------------------------------- Constructors //

    IndexThread(SQLiteDatabase database, SchemaCallback callback) {
        this.database = database;
        this.callback = callback;
    }

    // -------------------------------------------------------------- Thread //

    @Override
    public final void run() {
        // Raises the thread's niceness so that index building yields CPU time to the app's other
        // threads.
        android.os.Process.setThreadPriority(11);

        for (IndexSpec spec : (List<IndexSpec>) DatabaseProvider.indexes) {
            IndexBuilder.createIndex(database, spec.table, spec.columns);

            // The callback runs on this background thread, not the caller's.
            if (callback != null)
                callback.onCreate(database, spec.table);
        }
    }

}
