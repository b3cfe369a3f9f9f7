package app.ui;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.functions.Function0;

/**
 * Finds one of two views in a TradingFriendsFragment's root view by kind, repeating the lookup on
 * every invoke().
 */
public final class PagerViewLookup implements Function0 {
    public final int kind;
    public final TradingFriendsFragment owner;

    public PagerViewLookup(TradingFriendsFragment tradingFriendsFragment, int i) {
        this.kind = i;
        this.owner = tradingFriendsFragment;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        TradingFriendsFragment tradingFriendsFragment = this.owner;
        switch (i) {
            case 0:
                // Only kind 0 casts to ViewPager, and a view of another type under this id throws
                // ClassCastException.
                return (ViewPager) tradingFriendsFragment.getRootView().findViewById(2131298765);
            default:
                // Every kind except 0 returns this view uncast.
                return tradingFriendsFragment.getRootView().findViewById(2131298572);
        }
    }
}
