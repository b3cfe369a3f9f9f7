package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Two lazy actions on a TradingFriendsFragment chosen by kind. Kind 0 calls clearHighlight(true)
 * and returns Unit, while any other kind finds a view in the root view.
 */
public final class ToggleLookup implements Function0 {
    public final int kind;
    public final TradingFriendsFragment owner;

    public ToggleLookup(TradingFriendsFragment tradingFriendsFragment, int i) {
        this.kind = i;
        this.owner = tradingFriendsFragment;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        TradingFriendsFragment tradingFriendsFragment = this.owner;
        switch (i) {
            case 0:
                // Each invoke with kind 0 clears again; the result is always Unit, never a view.
                tradingFriendsFragment.clearHighlight(true);
                return Unit.INSTANCE;
            default:
                // Every kind except 0 returns this view uncast.
                return tradingFriendsFragment.getRootView().findViewById(2131297574);
        }
    }
}
