/*
 * Lazily supplies views from a DetailFragment's root view as a Function0. The kind passed to the
 * constructor picks which lookup invoke performs, so one class backs three separate lazy values.
 */
package app.mainmenu;

import android.widget.TextView;

import com.jaldavan.madfut.customViews.BadgesProgressView;

import java.util.ArrayList;
import java.util.Iterator;

import app.collections.ArrayUtils;
import app.collections.CollectionUtils;
import kotlin.jvm.functions.Function0;

public final class BadgeViewFinder implements Function0 {
    public final int kind;
    public final DetailFragment fragment;

    public BadgeViewFinder(DetailFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    /**
     * Each call searches the root view again; nothing is cached in this object.
     */
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.fragment.getRootView().findViewById(2131298572);
            case 1:
                // Kind 1 resolves three fixed ids, in order, into BadgesProgressView instances, so
                // list index 0 matches the first id.
                Iterable iterable = ArrayUtils.listOf(new Integer[]{2131298087, 2131298088, 2131298089});
                ArrayList arrayList = new ArrayList(CollectionUtils.sizeOrDefault(iterable, 10));
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    arrayList.add((BadgesProgressView) this.fragment.getRootView().findViewById(((Number) it.next()).intValue()));
                }
                return arrayList;
            // Any kind other than 0 or 1, including negative ones, returns the TextView.
            default:
                return (TextView) this.fragment.getRootView().findViewById(2131297516);
        }
    }
}
