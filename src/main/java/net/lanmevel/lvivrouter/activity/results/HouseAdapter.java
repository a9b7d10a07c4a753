/*
 * Offers houses for prefix matching by their number text, with the superclass given House.class
 * and a number-text comparator.
 */
package net.lanmevel.lvivrouter.activity.results;

import android.content.Context;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import net.lanmevel.components.WordPrefixArrayAdapter;
import net.lanmevel.lvivrouter.data.House;

public final class HouseAdapter extends WordPrefixArrayAdapter implements ListAdapter {
    @Override
    protected CharSequence getItemText(Object item) {
        return ((House) item).getNumber();
    }

    public HouseAdapter(Context context, Collection items) {
        super(context, House.class, items, House.numberTextComparator);
    }

    public List getHouses() {
        // Copies the adapter's items array into a new ArrayList, so callers can change the list
        // without touching the adapter's array.
        return new ArrayList(Arrays.asList((House[]) this.items));
    }
}
