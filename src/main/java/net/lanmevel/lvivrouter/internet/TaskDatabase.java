/*
 * Process-wide singleton that lazily opens the "tasks" SQLite database once. On that first open it
 * creates the scheduled table if absent and fills in missing allowed-network values. getDatabase
 * and openDatabase return the same cached handle, whatever readWrite and callback are passed.
 */
package net.lanmevel.lvivrouter.internet;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;

import net.lanmevel.lvivrouter.sql.DatabaseProvider;
import net.lanmevel.lvivrouter.sql.SchemaCallback;
import net.lanmevel.lvivrouter.sql.Tables;

final class TaskDatabase implements DatabaseProvider {

    /**
     * Guards the lazy open so two threads cannot both open and initialize the database.
     * getInstance separately synchronizes on the class.
     */
    private static final Object lock = new Object();

    private static TaskDatabase instance;

    static synchronized TaskDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new TaskDatabase(context);
        }
        return instance;
    }

    private final Context context;
    private SQLiteDatabase database;

    private TaskDatabase(Context context) {
        // Keeps only the application context, so the long-lived singleton does not hold on to a
        // shorter-lived Activity or Service.
        this.context = context.getApplicationContext();
    }

    @Override
    public final SQLiteDatabase getDatabase() {
        return openDatabase(false, null);
    }

    @Override
    public final SQLiteDatabase openDatabase(final boolean readWrite, final SchemaCallback callback) {
        synchronized (lock) {
        		if (database == null) {
        				this.database = context.openOrCreateDatabase("tasks", Context.MODE_PRIVATE, null);
                // Creates the table from every TaskColumn, in declaration order.
                if (!Tables.tableExists(database, TaskTable.table.getName())) {
                        Tables.createTable(database, TaskTable.table, Arrays.asList(TaskColumn.values()), null, null);
                }

                // fill in allowed networks where missing
                final ContentValues args = new ContentValues();
                args.put(TaskColumn.ALLOWED_NETWORKS.getName(), 2);
                // Runs on each first open in a process and sets the allowed-networks column to 2
                // wherever it is NULL.
                database.update(TaskTable.table.getName(), args, TaskColumn.ALLOWED_NETWORKS.getName() + " IS NULL", null);
        		}
        		
        		return database;
        }
    }

}
