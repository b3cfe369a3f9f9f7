/*
 * Fetches one child of a reward notification bar by kind: 0 returns the reward cover, and any
 * other value returns the requirement text. Neither lookup is cached, and a missing id returns
 * null.
 */
package app.ui.views;

import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.RewardCover;

import kotlin.jvm.functions.Function0;

public final class RewardCoverFinder implements Function0 {
    public final RewardNotificationBar host;
    public final int kind;

    public RewardCoverFinder(RewardNotificationBar rewardNotificationBar, int kind) {
        this.kind = kind;
        this.host = rewardNotificationBar;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        RewardNotificationBar rewardNotificationBar = this.host;
        switch (kind) {
            case 0:
                // A view under this id that is not a RewardCover throws ClassCastException.
                return (RewardCover) rewardNotificationBar.findViewById(R.id.rewardCover);
            default:
                return (TextView) rewardNotificationBar.findViewById(R.id.requirementText);
        }
    }
}
