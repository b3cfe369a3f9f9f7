/*
 * Returns a ViewPager or a RecyclerView from a DetailFragment's root view, chosen by the id given
 * at construction, and repeats the lookup on every invoke.
 */
package app.squad2;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.functions.Function0;

public final class PagerListLookup implements Function0 {
    public final int id;
    public final DetailFragment fragment;

    public PagerListLookup(DetailFragment detailFragment, int i) {
        this.id = i;
        this.fragment = detailFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return (ViewPager) this.fragment.getRootView().findViewById(2131298765);
            // Only id 0 maps to the pager; every other id, negative ones included, returns the
            // RecyclerView.
            default:
                return (RecyclerView) this.fragment.getRootView().findViewById(2131298210);
        }
    }
}
