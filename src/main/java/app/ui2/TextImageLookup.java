/*
 * For a RewardPurchaseDialog, kind 0 returns a TextView and any kind other than 0 or 1 returns an
 * ImageView, each found by a fixed id. Kind 1 sets AppState.actionFlag first and then calls
 * hideDialog, returning Unit.
 */
package app.ui2;

import android.widget.ImageView;
import android.widget.TextView;

import app.state.AppState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TextImageLookup implements Function0 {
    public final int kind;
    public final RewardPurchaseDialog owner;

    public TextImageLookup(RewardPurchaseDialog rewardPurchaseDialog, int i) {
        this.kind = i;
        this.owner = rewardPurchaseDialog;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (TextView) this.owner.findViewById(2131297838);
            case 1:
                AppState.actionFlag = true;
                this.owner.hideDialog();
                return Unit.INSTANCE;
            default:
                return (ImageView) this.owner.findViewById(2131296836);
        }
    }
}
