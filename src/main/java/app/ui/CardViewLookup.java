/*
 * Three lazy actions on a TradingMenuFragment, chosen by kind. Kind 0 finds a text view and kind 1
 * collects the three wishlist card views. Any other kind shows the fragment returned by
 * AppServices and gives back Unit.
 */
package app.ui;

import android.widget.TextView;

import com.jaldavan.madfut.customViews.CardSmall;

import app.draft.AppServices;
import app.ui3.StringUtils;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CardViewLookup implements Function0 {
    public final int kind;
    public final TradingMenuFragment owner;

    public CardViewLookup(TradingMenuFragment tradingMenuFragment, int i) {
        this.kind = i;
        this.owner = tradingMenuFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (TextView) this.owner.getRootView().findViewById(2131297576);
            case 1:
                // The loop index starts at 0, so i + 1 yields the names wishlistCard1,
                // wishlistCard2 and wishlistCard3.
                String[] names = new String[3];
                for (int i = 0; i < 3; i++) {
                    names[i] = "wishlistCard" + (i + 1);
                }
                TradingMenuFragment tradingMenuFragment = this.owner;
                ArrayList cards = new ArrayList(3);
                for (String name : names) {
                    // Ids are resolved from names at run time, and the list keeps the name order,
                    // so index 0 holds wishlistCard1.
                    cards.add((CardSmall) tradingMenuFragment.getRootView().findViewById(StringUtils.getViewId(name)));
                }
                return cards;
            default:
                // getClass() here only forces a null check on the owner before the fragment is
                // shown.
                this.owner.getClass();
                AppServices.getZenneTecFragment().show();
                return Unit.INSTANCE;
        }
    }
}
