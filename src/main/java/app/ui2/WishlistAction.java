/*
 * For a WishlistView, kind 0 returns btnOK and kind 1 leaves the wishlist for the MyCards screen.
 * Any other kind returns the lblTitle view.
 */
package app.ui2;

import app.state.AppState;
import app.state.GameMode;
import app.market.FragmentNavigator;
import app.ui3.AnimationsKt;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WishlistAction
        implements Function0<Object> {

    public final int kind;
    public final WishlistView owner;

    public WishlistAction(WishlistView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        WishlistView view = owner;
        int which = kind;
        if (which == 0) return view.findViewById(R.id.btnOK);
        if (which == 1) {
            // The user-acted flag and the tradingWishlist mode are set first. Then the view fades
            // to alpha 0 with a duration of 200, and fragment 4, named "MyCards", is shown.
            AppState.userActed = true;
            AppState.mode = GameMode.tradingWishlist;
            Integer duration = 200;
            AnimationsKt.fadeAlphaTo(view, duration, null, null, 0.0F, false, null, 126);
            FragmentNavigator.showFragment(4, "MyCards");
            return Unit.INSTANCE;
        }
        return view.findViewById(R.id.lblTitle);
    }
}
