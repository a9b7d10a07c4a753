/*
 * Background search for routes connecting two places, each given as a list, together with the taxi
 * lines for the SIM operator. The two lists arrive as execute params and the two Streets through
 * the constructor. doInBackground passes all four to RouteFinder.findRoutes and reads taxis from
 * the same database. It returns a Pair that onDeliver hands to
 * ResultActivity.showConnectiveRoutes.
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

final class StreetRouteSearchTask extends RouteTask {
    private final Street fromStreet;
    private final Street toStreet;

    @Override
    protected void onDeliver(final BaseActivity activity, final Object result) {
        final ResultActivity resultActivity = (ResultActivity) activity;
        final Pair reply = (Pair) result;
        resultActivity.showConnectiveRoutes((List) reply.first, (List) reply.second);
    }

    @Override
    protected Object doInBackground(final Object... params) {
        // params must hold at least two Lists, origin first, then destination. Fewer throws at
        // locations[1], a non-List element fails this copy, and extra elements are ignored.
        final List[] locations = Arrays.copyOf(params, params.length, List[].class);

        final SQLiteDatabase sqliteDb = dbProvider.getDatabase();
        final RouteDatabase db = new RouteDatabase(sqliteDb);
        final RouteFinder finder = new RouteFinder(db);
        final List routes = finder.findRoutes(locations[0], locations[1], fromStreet, toStreet);

        final SqliteTaxiSource taxiDb = new SqliteTaxiSource(sqliteDb);
        // Taxi lines are selected by the SIM operator code from TelephonyManager, the same way as
        // in the other route searches.
        final String simOperator = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        final List taxiLines = taxiDb.taxisFor(simOperator);

        return Pair.of(routes, taxiLines);
    }

    StreetRouteSearchTask(final ResultActivity activity,
                          final DatabaseProvider dbProvider,
                          final Street fromStreet,
                          final Street toStreet) {
        super(activity, dbProvider);
        this.fromStreet = fromStreet;
        this.toStreet = toStreet;
    }
}
