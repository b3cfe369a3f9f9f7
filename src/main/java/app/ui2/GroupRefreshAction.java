/*
 * For a PlayerBadgeDialog, kind 0 returns the view with a fixed id, and any other kind calls show
 * on the dialog and returns Unit, so one class acts as both view lookup and callback.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GroupRefreshAction implements Function0 {
    public final int kind;
    public final PlayerBadgeDialog owner;

    public GroupRefreshAction(PlayerBadgeDialog playerBadgeDialog, int i) {
        this.kind = i;
        this.owner = playerBadgeDialog;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.owner.findViewById(2131296999);
            default:
                this.owner.show();
                return Unit.INSTANCE;
        }
    }
}
