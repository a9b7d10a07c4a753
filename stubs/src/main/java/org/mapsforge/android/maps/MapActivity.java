// Stand-in for the mapsforge 0.3.0 map activity (not served by any registry): the plain Activity base of the map screens.
package org.mapsforge.android.maps;

import android.app.Activity;

/**
 * Empty in this stub, while mapsforge's MapActivity also pauses, resumes and destroys its
 * registered MapViews along with the activity.
 */
public abstract class MapActivity extends Activity {
}
