/*
 * Resolves one of two views in a PlayerBadgeDialog: kind 0 uses the first fixed id and any other
 * kind the second, and the findViewById result is returned without a cast.
 */
package app.ui2;

import kotlin.jvm.functions.Function0;

public final class PlayerBadgeViewLookup implements Function0 {
    public final int kind;
    public final PlayerBadgeDialog owner;

    public PlayerBadgeViewLookup(PlayerBadgeDialog playerBadgeDialog, int i) {
        this.kind = i;
        this.owner = playerBadgeDialog;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.owner.findViewById(2131296421);
            default:
                return this.owner.findViewById(2131298388);
        }
    }
}
