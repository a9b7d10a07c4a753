package net.lanmevel.components;

import android.widget.ExpandableListView;

/**
 * Placeholder subclass of ExpandableListView; not meant to be instantiated.
 */
public final class ExpandableListViewStub extends ExpandableListView {
    /**
     * Can only be called from this package, and it passes a null context to the base list.
     */
    protected ExpandableListViewStub() {
        super(null);
    }
}
