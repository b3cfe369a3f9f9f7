/*
 * Adapts a PlayerListDialog to a Kotlin Function0 chosen by kind. Kind 0 looks up the rewardClaim
 * view, and any other kind calls show on the dialog and returns Unit instead of a view.
 */
package app.ui2;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BackViewSupplier3 implements Function0 {
    public final int kind;
    public final PlayerListDialog owner;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.owner.findViewById(R.id.rewardClaim);
            default:
                this.owner.show();
                return Unit.INSTANCE;
        }
    }

    public BackViewSupplier3(PlayerListDialog playerListDialog, int i) {
        this.kind = i;
        this.owner = playerListDialog;
    }
}
