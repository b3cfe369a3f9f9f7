/*
 * Bound to a WishlistView, kind 0 calls showDialog() and kind 1 calls clearHighlight(), both
 * yielding Unit, while any other kind returns the btnAdd view. Callers must know which kinds give
 * a view and which give Unit.
 */
package app.ui2;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DialogActionLookup
        implements Function0<Object> {

    public final int kind;
    public final WishlistView owner;

    public DialogActionLookup(WishlistView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        WishlistView view = owner;
        int which = kind;
        if (which == 0)  {
            view.showDialog();
            return Unit.INSTANCE;
        }
        if (which == 1) {
            view.clearHighlight();
            return Unit.INSTANCE;
        }
        return view.findViewById(R.id.btnAdd);
    }
}
