package app.ui;

import android.widget.ImageView;

import app.ui3.StringUtils;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

/**
 * Two lookups on a TradingMenuFragment chosen by kind. Kind 0 gathers the three empty wishlist
 * placeholders into a list, and any other kind finds a single view.
 */
public final class EmptyCardLookup implements Function0 {
    public final int kind;
    public final TradingMenuFragment owner;

    public EmptyCardLookup(TradingMenuFragment tradingMenuFragment, int i) {
        this.kind = i;
        this.owner = tradingMenuFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // With i starting at 0, i + 1 gives wishlistEmptyCard1 to wishlistEmptyCard3.
                String[] names = new String[3];
                for (int i = 0; i < 3; i++) {
                    names[i] = "wishlistEmptyCard" + (i + 1);
                }
                TradingMenuFragment tradingMenuFragment = this.owner;
                ArrayList cards = new ArrayList(3);
                for (String name : names) {
                    // Each id is resolved from its name, and the list keeps the name order, so
                    // index 2 holds wishlistEmptyCard3.
                    cards.add((ImageView) tradingMenuFragment.getRootView().findViewById(StringUtils.getViewId(name)));
                }
                return cards;
            default:
                // Every kind except 0 lands here and returns this single view uncast.
                return this.owner.getRootView().findViewById(2131297241);
        }
    }
}
