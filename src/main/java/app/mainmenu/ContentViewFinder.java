/*
 * Lazily looks up a MarketFragment's ViewPager (kind 0) or RecyclerView (any other kind) in its
 * root view, as a Function0 whose branch is fixed at construction.
 */
package app.mainmenu;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.functions.Function0;

public final class ContentViewFinder implements Function0 {
    public final int kind;
    public final MarketFragment fragment;

    public ContentViewFinder(MarketFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (ViewPager) this.fragment.getRootView().findViewById(2131298765);
            // Every kind except 0 ends here.
            default:
                return (RecyclerView) this.fragment.getRootView().findViewById(2131298209);
        }
    }
}
