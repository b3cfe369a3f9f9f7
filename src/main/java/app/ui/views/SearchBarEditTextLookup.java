/*
 * Either returns the SearchBar's edit field or clears focus from it, depending on the index fixed
 * at construction.
 */
package app.ui.views;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.MyEditText;
import com.jaldavan.madfut.customViews.SearchBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SearchBarEditTextLookup implements Function0 {
    public final int index;

    public final SearchBar searchBar;

    public SearchBarEditTextLookup(SearchBar searchBar, int index) {
        this.index = index;
        this.searchBar = searchBar;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                int defaultValue = SearchBar.DEFAULT_VALUE;
                return (MyEditText) searchBar.findViewById(R.id.edit);
            default:
                int defaultValue2 = SearchBar.DEFAULT_VALUE;
                // Goes through getEditText rather than a fresh lookup. The result is Unit, so this
                // branch is an action, not a lookup, and the caller must not cast it to a view.
                searchBar.getEditText().clearFocus();
                return Unit.INSTANCE;
        }
    }

}
