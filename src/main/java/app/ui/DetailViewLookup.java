package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

/**
 * Picks one of three views from a TradingMenuFragment's root view by kind, repeating the lookup on
 * every invoke().
 */
public final class DetailViewLookup implements Function0 {
    public final int kind;
    public final TradingMenuFragment owner;

    public DetailViewLookup(TradingMenuFragment tradingMenuFragment, int i) {
        this.kind = i;
        this.owner = tradingMenuFragment;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        TradingMenuFragment tradingMenuFragment = this.owner;
        switch (i) {
            // Kinds 0 and 1 cast their result, so a view of the wrong type under those ids throws
            // ClassCastException.
            case 0:
                return (TextView) tradingMenuFragment.getRootView().findViewById(2131297767);
            case 1:
                return (ImageView) tradingMenuFragment.getRootView().findViewById(2131298874);
            // Any kind other than 0 or 1, for example 2 or 9, lands here and returns the view
            // uncast.
            default:
                return tradingMenuFragment.getRootView().findViewById(2131298756);
        }
    }
}
