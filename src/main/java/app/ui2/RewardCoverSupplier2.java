/*
 * Adapts a RewardDialogView3 to a Kotlin Function0 with five kinds. Kinds 0, 3 and the default
 * look up views, while kinds 1 and 2 act on the dialog and return Unit.
 */
package app.ui2;

import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.market.FragmentNavigator;

public final class RewardCoverSupplier2 implements Function0 {
    public final int kind;
    public final app.ui4.RewardDialogView3 owner;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.owner.findViewById(R.id.rewardCoverLeft);
            case 1:
                // Kind 1 schedules a new DoubleRewardAction of kind 2 through
                // FragmentNavigator.postDelayed with 300, so that step runs later rather than
                // during this call.
                FragmentNavigator.postDelayed(300, new DoubleRewardAction(this.owner, 2));
                return Unit.INSTANCE;
            case 2:
                this.owner.cancel_rediculousbug();
                return Unit.INSTANCE;
            case 3:
                return (TextView) this.owner.findViewById(2131298319);
            default:
                return this.owner.findViewById(R.id.rewardClaim);
        }
    }

    public RewardCoverSupplier2(app.ui4.RewardDialogView3 doubleRewardView, int i) {
        this.kind = i;
        this.owner = doubleRewardView;
    }
}
