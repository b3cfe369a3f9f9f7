/*
 * For a PlayerGridView, kind 0 returns the view with a fixed id, and any other kind calls hide on
 * the grid and returns Unit, so the object can serve as a close callback.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ViewRefreshAction implements Function0 {
    public final int kind;
    public final PlayerGridView owner;

    public ViewRefreshAction(PlayerGridView playerGridView, int i) {
        this.kind = i;
        this.owner = playerGridView;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.owner.findViewById(2131296421);
            default:
                this.owner.hide();
                return Unit.INSTANCE;
        }
    }
}
