/*
 * A Kotlin no-argument function bound to a WishlistView and a fixed kind. Kind 0 calls
 * showDialog() and yields Unit, kind 1 returns the btnDontUpgrade view, and every other kind
 * returns btnContinue.
 */
package app.ui2;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionViewLookup
        implements Function0<Object> {

    public final int kind;
    public final WishlistView owner;

    public ActionViewLookup(WishlistView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        WishlistView view = owner;
        int which = kind;
        if (which == 0) {
            view.showDialog();
            return Unit.INSTANCE;
        }
        if (which == 1) return view.findViewById(R.id.btnDontUpgrade);
        return view.findViewById(R.id.btnContinue);
    }
}
