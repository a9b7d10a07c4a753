/*
 * Background search for routes near one or more GeoPoints, paired with the taxi lines for the
 * device's SIM operator. doInBackground runs RouteFinder.findNearbyRoutes over the points, then
 * reads the taxi source from the same database. It returns both as a Pair that onDeliver unpacks
 * into ResultActivity.showNearbyRoutes, routes first, taxis second.
 */
package net.lanmevel.lvivrouter.activity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;

import net.lanmevel.lvivrouter.data.RouteDatabase;
import net.lanmevel.lvivrouter.data.SqliteTaxiSource;
import net.lanmevel.lvivrouter.sql.DatabaseProvider;
import net.lanmevel.lvivrouter.geo.GeoPoint;
import net.lanmevel.lvivrouter.routing.RouteFinder;
import net.lanmevel.util.Pair;

final class PointsRouteSearchTask extends RouteTask {

    @Override
    protected void onDeliver(final BaseActivity activity, final Object result) {
        final ResultActivity resultActivity = (ResultActivity) activity;
        final Pair reply = (Pair) result;
        resultActivity.showNearbyRoutes((List) reply.first, (List) reply.second);
    }

    @Override
    protected Object doInBackground(final Object... params) {
        // params holds GeoPoints. Arrays.asList wraps their copy as a fixed-size list.
        final GeoPoint[] locations = Arrays.copyOf(params, params.length, GeoPoint[].class);

        // One SQLiteDatabase serves both the route finder and the taxi source.
        final SQLiteDatabase sqliteDb = dbProvider.getDatabase();
        final RouteDatabase db = new RouteDatabase(sqliteDb);
        final RouteFinder finder = new RouteFinder(db);
        // Any param that is not a GeoPoint has already failed in the copy above with an
        // ArrayStoreException.
        final List routes = finder.findNearbyRoutes(Arrays.asList(locations));

        final SqliteTaxiSource taxiDb = new SqliteTaxiSource(sqliteDb);
        // TelephonyManager.getSimOperator returns the SIM's MCC and MNC digits; taxi lines are
        // selected by that code.
        final String simOperator = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        final List taxiLines = taxiDb.taxisFor(simOperator);

        // The order inside the Pair must match onDeliver: first holds routes, second holds taxi
        // lines.
        return Pair.of(routes, taxiLines);
    }

    PointsRouteSearchTask(final ResultActivity activity, final DatabaseProvider dbProvider) {
        super(activity, dbProvider);
    }
}
