/*
 * Looks up views under a DetailFragment's root view for the id given at construction: id 0 yields
 * a list of two TextViews, and any other id yields a single view.
 */
package app.squad2;

import app.collections.ArrayUtils;
import app.collections.CollectionUtils;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.functions.Function0;

public final class TextViewLookup implements Function0 {
    public final int id;
    public final DetailFragment fragment;

    public TextViewLookup(DetailFragment detailFragment, int i) {
        this.id = i;
        this.fragment = detailFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                Iterable ids = ArrayUtils.asList(new Integer[]{2131298568, 2131298569});
                DetailFragment detailFragment = this.fragment;
                // The initial capacity comes from sizeOrDefault over the ids, with 10 as its
                // default. Capacity only affects allocation, so the list still holds exactly one
                // entry per id.
                ArrayList arrayList = new ArrayList(CollectionUtils.sizeOrDefault(ids, 10));
                Iterator it = ids.iterator();
                while (it.hasNext()) {
                    int viewId = ((Number) it.next()).intValue();
                    // Entries keep the order of the ids, so index 0 holds the first view and index
                    // 1 the second. A view that is not found is stored as null.
                    arrayList.add((TextView) detailFragment.getRootView().findViewById(viewId));
                }
                return arrayList;
            default:
                return this.fragment.getRootView().findViewById(2131296604);
        }
    }
}
