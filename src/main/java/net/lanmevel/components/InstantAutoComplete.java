package net.lanmevel.components;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;

/**
 * <p>An editable text view that shows completion suggestions automatically
 * while the user is typing. The list of suggestions is displayed in a drop
 * down menu from which the user can choose an item to replace the content
 * of the edit box with.</p>
 *
 * <p>Unlike {@link android.widget.AutoCompleteTextView}, filtering starts as soon as
 * the view gains focus and is done for text of any length, including empty text.</p>
 */
public class InstantAutoComplete extends AutoCompleteTextView {

    /**
     * Shared empty filter list, set while a chosen completion is inserted.
     */
    private static final InputFilter[] NO_FILTERS = new InputFilter[0];

    /**
     * <p>Create a new auto complete text view.</p>
     *
     * @param context The application's environment.
     * @param attrs The attributes defined in XML.
     * @param defStyle The default style to apply to this view. If 0, no style
     *        will be applied (beyond what is included in the theme). This may
     *        either be an attribute resource, whose value will be retrieved
     *        from the current theme, or an explicit style resource.
     */
    public InstantAutoComplete(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * <p>Create a new auto complete text view.</p>
     *
     * @param context The application's environment.
     * @param attrs The attributes defined in XML.
     */
    public InstantAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * <p>Create a new auto complete text view.</p>
     *
     * @param context The application's environment.
     */
    public InstantAutoComplete(Context context) {
        super(context);
    }
    
    /**
     * <p>Allows filtering regardless of the length of the entered text.</p>
     *
     * @return always <code>true</code>
     */
    @Override
    public boolean enoughToFilter() {
    	return true;
    }
    
    /**
     * <p>Starts filtering the content of the drop down list. The filtering
     * pattern is the content of the edit box. Subclasses should override this
     * method to filter with a different pattern, for instance a substring of
     * <code>text</code>.</p>
     *
     * @param text The value used for filtering.
     * @param keyCode The last key typed.
     */
    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        Filter filter = getFilter();
        // A null filter means the adapter can't filter, so nothing happens.
        if (filter != null) filter.filter(text, this);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Because enoughToFilter is always true, filtering on focus shows suggestions before
        // anything is typed. Key code 0 stands for no key.
        if (focused) {
            performFiltering(getText(), 0);
        }
    }
    
    @Override
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        super.setAdapter(adapter);
        // An adapter set while focused is filtered at once, so the list appears without further
        // input.
        if (isFocused()) {
            performFiltering(getText(), 0);
        }
    }

    @Override
    protected void replaceText(CharSequence text) {
        // Input filters are lifted so the chosen completion goes in whole, then the previous
        // filters are put back.
        InputFilter[] savedFilters = getFilters();
        setFilters(NO_FILTERS);
        super.replaceText(text);
        setFilters(savedFilters);
    }
    
}
