/*
 * One Function0 class serves three view lookups on a TradingMenuFragment. The kind given at
 * construction picks which view invoke() finds in the root view. Each call repeats the lookup, and
 * nothing is cached here.
 */
package app.ui;

import android.widget.ImageView;

import kotlin.jvm.functions.Function0;

public final class BadgeViewLookup implements Function0 {
    public final int kind;
    public final TradingMenuFragment owner;

    public BadgeViewLookup(TradingMenuFragment tradingMenuFragment, int i) {
        this.kind = i;
        this.owner = tradingMenuFragment;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        TradingMenuFragment tradingMenuFragment = this.owner;
        switch (i) {
            case 0:
                // Only kind 0 casts, so a view of another type under that id throws
                // ClassCastException.
                return (ImageView) tradingMenuFragment.getRootView().findViewById(2131297764);
            case 1:
                return tradingMenuFragment.getRootView().findViewById(2131298129);
            // Any kind other than 0 or 1 lands here, so kinds 2, 7 and -1 all find this view.
            default:
                return tradingMenuFragment.getRootView().findViewById(2131297575);
        }
    }
}
