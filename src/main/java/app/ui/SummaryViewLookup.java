package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

/**
 * Finds one of three typed views in a TradingMenuFragment's root view by kind. Each invoke()
 * repeats the lookup.
 */
public final class SummaryViewLookup implements Function0 {
    public final int kind;
    public final TradingMenuFragment owner;

    public SummaryViewLookup(TradingMenuFragment tradingMenuFragment, int i) {
        this.kind = i;
        this.owner = tradingMenuFragment;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        TradingMenuFragment tradingMenuFragment = this.owner;
        switch (i) {
            case 0:
                // Every branch casts, so a view of the wrong type under any of these ids throws
                // ClassCastException.
                return (TextView) tradingMenuFragment.getRootView().findViewById(2131298753);
            case 1:
                return (TextView) tradingMenuFragment.getRootView().findViewById(2131298878);
            default:
                // Kind 2 and any other unmatched kind return this ImageView.
                return (ImageView) tradingMenuFragment.getRootView().findViewById(2131296441);
        }
    }
}
