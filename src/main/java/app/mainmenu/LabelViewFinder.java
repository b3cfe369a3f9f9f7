/*
 * Lazily looks up views in a MarketFragment's root view as a Function0: kind 0 gives a list of two
 * TextViews, and any other kind gives a single view.
 */
package app.mainmenu;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import app.collections.ArrayUtils;
import app.collections.CollectionUtils;
import kotlin.jvm.functions.Function0;

public final class LabelViewFinder implements Function0 {
    public final int kind;
    public final MarketFragment fragment;

    public LabelViewFinder(MarketFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The two ids are looked up in the listed order, so list index 0 holds the first
                // id's TextView.
                Iterable iterable = ArrayUtils.listOf(new Integer[]{2131298568, 2131298569});
                ArrayList arrayList = new ArrayList(CollectionUtils.sizeOrDefault(iterable, 10));
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    arrayList.add((TextView) this.fragment.getRootView().findViewById(((Number) it.next()).intValue()));
                }
                return arrayList;
            default:
                // This view is returned without a cast to a narrower type.
                return this.fragment.getRootView().findViewById(2131296489);
        }
    }
}
