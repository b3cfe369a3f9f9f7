/*
 * Lazily looks up a StoreFragment's RecyclerView (kind 0) or ViewPager (any other kind) in its
 * root view, as a Function0 whose branch is fixed at construction.
 */
package app.mainmenu;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.functions.Function0;

public final class PagerViewFinder implements Function0 {
    public final int kind;
    public final StoreFragment fragment;

    public PagerViewFinder(StoreFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (RecyclerView) this.fragment.getRootView().findViewById(2131298216);
            // Any nonzero kind returns the ViewPager.
            default:
                return (ViewPager) this.fragment.getRootView().findViewById(2131298765);
        }
    }
}
