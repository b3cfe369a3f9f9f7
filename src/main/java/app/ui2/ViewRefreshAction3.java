/*
 * For a SearchDialogView, kind 0 returns the view with a fixed id, and any other kind calls
 * hideDialog and returns Unit, so the object can serve as a dismiss callback.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ViewRefreshAction3 implements Function0 {
    public final int kind;
    public final SearchDialogView owner;

    public ViewRefreshAction3(SearchDialogView searchDialogView, int i) {
        this.kind = i;
        this.owner = searchDialogView;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.owner.findViewById(2131296999);
            default:
                this.owner.hideDialog();
                return Unit.INSTANCE;
        }
    }
}
