/*
 * Returns one of four views of a RewardPurchaseDialog by fixed id, chosen by kind. Kind 2 is cast
 * to ImageView, and any kind other than 0, 1 or 2 falls to the default id.
 */
package app.ui2;

import android.widget.ImageView;

import kotlin.jvm.functions.Function0;

public final class BadgeViewLookup implements Function0 {
    public final int kind;
    public final RewardPurchaseDialog owner;

    public BadgeViewLookup(RewardPurchaseDialog rewardPurchaseDialog, int i) {
        this.kind = i;
        this.owner = rewardPurchaseDialog;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.owner.findViewById(2131296421);
            case 1:
                return this.owner.findViewById(2131296633);
            case 2:
                return (ImageView) this.owner.findViewById(2131296634);
            default:
                return this.owner.findViewById(2131296999);
        }
    }
}
