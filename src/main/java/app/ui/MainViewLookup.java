package app.ui;

import android.widget.ImageView;

import kotlin.jvm.functions.Function0;

/**
 * Finds one of four views in a TradingFragment's root view by kind, looking the view up again on
 * each invoke().
 */
public final class MainViewLookup implements Function0 {
    public final int kind;
    public final TradingFragment owner;

    public MainViewLookup(TradingFragment tradingFragment, int kind) {
        this.kind = kind;
        this.owner = tradingFragment;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        TradingFragment tradingFragment = this.owner;
        switch (i) {
            case 0:
                // Only kind 0 casts, so this id must name an ImageView or the call throws
                // ClassCastException.
                return (ImageView) tradingFragment.getRootView().findViewById(2131296443);
            case 1:
                return tradingFragment.getRootView().findViewById(2131297765);
            case 2:
                return tradingFragment.getRootView().findViewById(2131296906);
            default:
                // Kind 3 and any other unmatched kind, such as -1 or 10, all return this view.
                return tradingFragment.getRootView().findViewById(2131296641);
        }
    }
}
