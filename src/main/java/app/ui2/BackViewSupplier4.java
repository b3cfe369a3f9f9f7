/*
 * Adapts a PlayerChemistryDialog to a Kotlin Function0. Kind 0 returns the rewardClaim view, and
 * any other kind calls hidePopup and returns Unit. The kind is fixed at construction, so each
 * instance does only one of the two.
 */
package app.ui2;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BackViewSupplier4 implements Function0 {
    public final int kind;
    public final PlayerChemistryDialog owner;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.owner.findViewById(R.id.rewardClaim);
            default:
                this.owner.hidePopup();
                return Unit.INSTANCE;
        }
    }

    public BackViewSupplier4(PlayerChemistryDialog playerChemistryDialog, int i) {
        this.kind = i;
        this.owner = playerChemistryDialog;
    }
}
