/*
 * Returns one of two views of a RewardDialogView by fixed id: kind 0 gives the findViewById result
 * uncast, and any other kind gives a TextView.
 */
package app.ui2;

import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class RewardDialogTextLookup implements Function0 {
    public final int kind;
    public final RewardDialogView owner;

    public RewardDialogTextLookup(RewardDialogView rewardDialogView, int i) {
        this.kind = i;
        this.owner = rewardDialogView;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.owner.findViewById(2131296999);
            default:
                return (TextView) this.owner.findViewById(2131296838);
        }
    }
}
