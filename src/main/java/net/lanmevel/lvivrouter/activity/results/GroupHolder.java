package net.lanmevel.lvivrouter.activity.results;

import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Tag of a group view, filled once when route_item is inflated.
 */
final class GroupHolder {

    TextView routeName;
    TextView street1;
    TextView street2;
    TextView street3;
    ImageButton mapButton;
}
