package net.lanmevel.lvivrouter.data.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lanmevel.function.IoUtils;
import net.lanmevel.lvivrouter.sql.SchemaCallback;
import net.lanmevel.lvivrouter.sql.Tables;

/**
 * Process-wide owner of the single local "data.db". The "udata" preferences hold "cv" (the
 * installed version), "uv" (the staged update version, 0 for none) and "f" (the staged update file
 * path).
 */
public final class DatabaseProvider implements net.lanmevel.lvivrouter.sql.DatabaseProvider {
    /**
     * Guards the open database and the "udata" preferences, so version checks and installs never
     * interleave.
     */
    private static final Object lock;
    static final List streetNameIndexes;
    static final List indexes;
    private static DatabaseProvider instance;

    static {
        lock = new Object();
        // Built on the caller's thread before the database is handed out.
        streetNameIndexes = Arrays.asList(new IndexSpec[]{newIndexSpec(Table.STREET_NAMES,
                Column.STREETNAMES_LOCALE)});
        // Built afterwards on an IndexThread, so queries may run before these exist.
        indexes = Arrays.asList(new IndexSpec[]{newIndexSpec(Table.HOUSES,
                Column.HOUSES_STREETID), newIndexSpec(Table.STATIONS, Column.STATIONS_LAT,
                Column.STATIONS_LON), newIndexSpec(Table.STATIONS, Column.STATIONS_STREETID),
                newIndexSpec(Table.ROUTE_STOPS, Column.ROUTESTOPS_STATIONID),
                newIndexSpec(Table.ROUTE_CHANGES, Column.ROUTECHANGES_ROUTEID1,
                        Column.ROUTECHANGES_ROUTEID2),
                newIndexSpec(Table.ROUTE_WAYPOINTS, Column.ROUTEWAYPOINTS_ROUTEID),
                newIndexSpec(Table.STATION_INFO, Column.STATIONINFO_STATIONID,
                        Column.STATIONINFO_LOCALE)});
    }

    private final Context context;
    private SQLiteDatabase database;

    // -------------------------------------------------------- Constructors //

    private DatabaseProvider(Context context) {
        // Keeping the application context stops the singleton from holding on to an activity.
        context = context.getApplicationContext();
        this.context = context;
    }

    // ---------------------------------------------------- Static Accessors //

    public static synchronized DatabaseProvider getInstance(Context context) {
        DatabaseProvider provider;

        // Only the first caller's context is kept; later calls ignore theirs.
        if (instance == null) {
            instance = provider = new DatabaseProvider(context);
        } else
            provider = instance;

        return provider;
    }

    // ------------------------------------------------------ Public Methods //

    // Returns the open database, installing it first if there is none.
    @Override
    public final SQLiteDatabase getDatabase() {
        return openDatabase(false, null);
    }

    // Returns the open database, installing it first if there is none. When 'useUpdate' is true and
    // a staged update is newer than the installed database, the open database is closed and
    // replaced with the update; if copying the update fails, the bundled database is installed
    // instead. Either way the staged update is discarded afterwards. A staged update that isn't
    // newer is discarded when the database is first opened.
    //
    // 'callback' is told about each index created and, after an update, about the version change.
    @Override
    public final SQLiteDatabase openDatabase(boolean useUpdate, SchemaCallback callback) {
        synchronized (lock) {
            if (database == null || useUpdate) {
                // Never below the bundled version. A stored "cv" of 20130101 gives 20140617, so
                // the bundled copy replaces the older database.
                int cachedVersion = Math.max(getDatabaseVersion(), 20140617);
                int uv = getUpdateVersion();

                // Only a strictly newer update replaces what is installed; an equal version falls
                // through.
                if (useUpdate && uv > cachedVersion) {
                    // The file is about to be overwritten, so the open handle must go first.
                    if (database != null) {
                        database.close();
                        database = null;
                    }

                    File updateFile = getUpdateFile();

                    try {
                        // A staged file that has vanished leaves what is installed, under its
                        // own version.
                        installDatabase(updateFile, updateFile == null ? cachedVersion : uv, callback);
                    } catch (IOException exception) {
                        // If this copy fails too, the IllegalStateException propagates, but the
                        // finally block still runs.
                        copyDatabase(20140617, callback);
                    } finally {
                        // Discarded even after a failed install, so the same update is not tried
                        // again on the next open.
                        clearUpdate();
                    }
                } else if (database == null) {
                    copyDatabase(cachedVersion, callback); // bundled database from the assets

                    // With nothing staged, uv is 0 and this always holds.
                    if (uv <= cachedVersion)
                        clearUpdate(); // the staged update isn't newer, discard it
                }
            }

            return database;
        }
    }

    // Get the version of the database currently being used (either bundled with the application or
    // installed during runtime).
    public final int getDatabaseVersion() {
        synchronized (lock) {
            return context.getSharedPreferences("udata", Context.MODE_PRIVATE)
                    .getInt("cv", 20140617);
        }
    }

    // Returns the version of the database bundled with the application.
    public static int getBundledVersion() {
        return 20140617;
    }

    // Returns whether there is a valid update for the application's database waiting to be
    // installed.
    public final boolean hasUpdate() {
        boolean hasUpdate;

        synchronized (lock) {
            // getUpdateFile also wipes the stored path and version when the file has vanished.
            hasUpdate = getUpdateFile() != null && getUpdateVersion() > this.getDatabaseVersion();
        }

        return hasUpdate;
    }

    // Get the version of the update waiting for installation.
    public final int getUpdateVersion() {
        synchronized (lock) {
            return context.getSharedPreferences("udata", Context.MODE_PRIVATE).getInt("uv", 0);
        }
    }

    // Forces the DatabaseProvider to treat the specified file as an update for the application's
    // database. The previously staged file is deleted; a null file clears the update.
    public final void setUpdate(File file, int version) {
        synchronized (lock) {
            SharedPreferences preferences = context.getSharedPreferences("udata",
                    Context.MODE_PRIVATE);
            String databaseFile = preferences.getString("f", null);

            // Replacing a staged update removes the old file, so at most one staged file stays on
            // disk.
            if (databaseFile != null)
                new File(databaseFile).delete();

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("f", file != null ? file.getAbsolutePath() : null);
            // A cleared update gets version 0, which never beats an installed version.
            editor.putInt("uv", file == null ? 0 : version);
            // Written synchronously, so a read right after this sees the new values.
            editor.commit();
        }
    }

    // ------------------------------------------------------ Inner Methods //

    // Returns the update file if it exists, otherwise removes all update information and returns
    // null.
    private File getUpdateFile() {
        String databaseFile;
        File file;

        file = (databaseFile = context.getSharedPreferences("udata",
                Context.MODE_PRIVATE).getString("f", null)) == null ?
                null : new File(databaseFile);

        // A path whose file no longer exists counts as no update.
        if (file == null || !file.exists()) {
            setUpdate(null, 0);
            return null;
        }

        return file;
    }

    // Removes the update file from the filesystem and erases the reference to it.
    private void clearUpdate() {
        File uf = getUpdateFile();

        if (uf != null && uf.exists())
            uf.delete();

        setUpdate(null, 0);
    }

    // Creates the street name indexes right away and the remaining indexes on a background
    // thread.
    private void createIndexes(SQLiteDatabase db, SchemaCallback cb) {
        // The callback runs here on the caller's thread, and later on the IndexThread.
        for (IndexSpec spec : (List<IndexSpec>) streetNameIndexes) {
            IndexBuilder.createIndex(db, spec.table, spec.columns);

            if (cb != null)
                cb.onCreate(db, spec.table);
        }

        // The index thread shares this database with the caller, who keeps using it.
        new IndexThread(db, cb).start();
    }

    // Installs the bundled database with the given version unless it is already installed. A
    // failure to copy it is rethrown as an IllegalStateException.
    private void copyDatabase(int version, SchemaCallback cb) {
        // A null file selects the bundled assets.
        try {
            installDatabase(null, version, cb);
        } catch (IOException exception) {
            throw new IllegalStateException("Couldn't copy database because of an exception",
                    exception);
        }
    }

    // Opens the local database. Unless it already has version 'ver' and a streets table, it is
    // first replaced with 'updateFile' (or with the bundled database if that is null), given the
    // version 'ver' and indexed.
    private void installDatabase(File updateFile, int ver, SchemaCallback cb) throws IOException {
        SQLiteDatabase localDb = context.openOrCreateDatabase("data.db", Context.MODE_PRIVATE, null);
        // A freshly created file has user version 0 and no tables, so it is always copied over.
        boolean localUpToDate = localDb.getVersion() == ver &&
                Tables.tableExists(localDb, Table.STREETS.getName());

        if (!localUpToDate) {

            // Read before "cv" is overwritten, so onUpgrade receives the previous version.
            int oldVer = getDatabaseVersion();

            // prepare the database to be replaced
            File database = new File(localDb.getPath());
            // Must be closed before its file is overwritten below.
            localDb.close();

            // copy either the bundled database or the update file
            copyDatabaseFile(context, updateFile, database);

            // open the database, set the version and commit it into the shared preferences
            localDb = context.openOrCreateDatabase("data.db", Context.MODE_PRIVATE, null);
            // Stamping the version lets the check above skip the copy next time.
            localDb.setVersion(ver);

            SharedPreferences p = context.getSharedPreferences("udata", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = p.edit();
            editor.putInt("cv", ver);
            editor.commit();

            this.database = localDb;
            // Only an installed update reports an upgrade; restoring the bundled copy does not.
            if (cb != null && updateFile != null)
                cb.onUpgrade(localDb, ver, oldVer);

            // Copied files carry no indexes, so the indexes are rebuilt after every copy.
            createIndexes(localDb, cb);
        } else {
            this.database = localDb;
        }
    }

    // ------------------------------------------------------- Static Utils //

    // Copies the database file either from assets or from the file specified to the specified
    // destination. 'updateFile' may be null to denote that the bundled database version must be
    // copied instead.
    private static void copyDatabaseFile(Context context, File updateFile, File target) throws
            IOException {
        InputStream dbInput;

        if (updateFile == null) {
            AssetManager assets;
            List databaseSources;
            int dbId = 1; // the bundled database is split into 1.db, 2.db, ...

            assets = context.getResources().getAssets();
            databaseSources = new ArrayList();

            // Opens 1.db, 2.db, and so on, stopping at the first missing number. The parts are
            // joined in that order, so a gap drops every later part.
            do {
                try {
                    dbInput = assets.open(String.format("%d.db", dbId));
                    dbId++;
                } catch (IOException exception) {
                    break;
                }

                databaseSources.add(dbInput);
            } while (true);

            IoUtils.concatenate(databaseSources, new FileOutputStream(target));
        } else {
            IoUtils.copy(new FileInputStream(updateFile), new FileOutputStream(target));
        }
    }

    private static IndexSpec newIndexSpec(net.lanmevel.lvivrouter.sql.Table table,
                                          net.lanmevel.lvivrouter.sql.Column... columns) {
        return new IndexSpec(table, columns);
    }
}
