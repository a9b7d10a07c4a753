/*
 * Background lookup of the stops along one Street, plus the taxi lines for the SIM operator. It
 * asks RouteFinder.listStreetStops about the first Street param and reads taxis from the same
 * SQLiteDatabase. It returns a Pair that onDeliver unpacks into ResultActivity.showThroughRoutes,
 * stops first, taxis second.
 */
package net.lanmevel.lvivrouter.activity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;

import net.lanmevel.lvivrouter.data.RouteDatabase;
import net.lanmevel.lvivrouter.data.SqliteTaxiSource;
import net.lanmevel.lvivrouter.data.Street;
import net.lanmevel.lvivrouter.sql.DatabaseProvider;
import net.lanmevel.lvivrouter.routing.RouteFinder;
import net.lanmevel.util.Pair;

final class StreetSearchTask extends RouteTask {
    @Override
    protected void onDeliver(final BaseActivity activity, final Object result) {
        final ResultActivity resultActivity = (ResultActivity) activity;
        final Pair reply = (Pair) result;
        resultActivity.showThroughRoutes((List) reply.first, (List) reply.second);
    }

    @Override
    protected Object doInBackground(final Object... params) {
        final Street[] streets = Arrays.copyOf(params, params.length, Street[].class);

        final SQLiteDatabase sqliteDb = dbProvider.getDatabase();
        final RouteDatabase db = new RouteDatabase(sqliteDb);
        final RouteFinder finder = new RouteFinder(db);
        // Only streets[0] is used: an empty params array throws here, and a non-Street param has
        // already failed the copy above.
        final List routes = finder.listStreetStops(streets[0]);

        final SqliteTaxiSource taxiDb = new SqliteTaxiSource(sqliteDb);
        final String simOperator = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        final List taxiLines = taxiDb.taxisFor(simOperator);

        return Pair.of(routes, taxiLines);
    }

    StreetSearchTask(final ResultActivity activity, final DatabaseProvider dbProvider) {
        super(activity, dbProvider);
    }
}
