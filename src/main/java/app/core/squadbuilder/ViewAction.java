/*
 * Wraps one of six no-argument actions behind a single Function0, chosen by an integer kind and
 * applied to an untyped target. invoke casts the target to the class that kind expects, so a
 * mismatched kind and target fail with ClassCastException. Kinds 0, 1, 2 and 4 look views up in a
 * fragment's root view, kind 3 clears a trading friends selection, and any other kind detaches a
 * FrameLayout from its parent.
 */
package app.core.squadbuilder;

import app.callbacks.SbcFragment;
import app.trading.TradingFragment;
import app.trading.TradingFriendsFragment;
import app.trading.TradingMenuFragment;
import app.ui5.ResourceUtils;
import app.ui5.ViewUtilsKt;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.CardSmall;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ViewAction implements Function0 {
    public final int kind;

    public ViewAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final Object target;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                SquadBuilderFragment fragment = (SquadBuilderFragment) this.target;
                // Card views are resolved by resource name: card12 .. card23
                String[] names = new String[12];
                for (int i = 0; i < 12; i++) {
                    // i from 0 to 11 gives the names card12 through card23, in that order.
                    names[i] = "card" + (i + 12);
                }
                ArrayList<CardSmall> cards = new ArrayList<>(12);
                for (String name : names) {
                    // Each view is resolved by name through ResourceUtils.getId, and the list
                    // keeps the name order, so cards.get(0) is the card12 view.
                    cards.add((CardSmall) fragment.getRootView().findViewById(ResourceUtils.getId(name)));
                }
                return cards;
            }
            case 1:
                return (FrameLayout) ((SbcFragment) this.target).getRootView().findViewById(R.id.formationContainer);
            case 2:
                return (ImageView) ((TradingFragment) this.target).requireRootView().findViewById(R.id.btnGoFriends);
            case 3:
                ((TradingFriendsFragment) this.target).clearSelection(true);
                return Unit.INSTANCE;
            case 4:
                return ((TradingMenuFragment) this.target).getRootView().findViewById(R.id.ivStatue);
            // Any kind outside 0 to 4, not only 5, lands here, so the target must then be a
            // FrameLayout.
            default:
                ViewUtilsKt.removeFromParent((FrameLayout) this.target);
                return Unit.INSTANCE;
        }
    }
}
