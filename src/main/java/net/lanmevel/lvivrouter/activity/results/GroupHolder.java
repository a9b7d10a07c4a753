/*
 * Caches the views of a group row so that a recycled row skips the findViewById lookups.
 */
package net.lanmevel.lvivrouter.activity.results;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

final class GroupHolder {

    /**
     * Route rows fill in only routeName, the three street views and mapButton, so the other fields
     * stay null in rows built for route results.
     */
    TextView routeName;
    TextView street1;
    TextView street2;
    TextView street3;
    ImageButton mapButton;
    TextView routeText1;
    TextView routeText2;
    TextView routeSeparator;
    TextView stationAText;
    TextView stationBText;
    TextView stationChangeText;
    TextView addressAText;
    TextView addressBText;
    TextView addressChangeText;
    TextView capStationChange;
    TextView capAddressChange;
    TextView timeText;
    TextView headerText;
    TextView taxiNameText;
    TextView taxiPhoneText;
    View taxiLayout;
    ImageButton taxiExpandButton;
}
