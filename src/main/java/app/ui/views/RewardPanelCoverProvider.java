/*
 * Resolves a child of a SpecialBadgeBar on invoke: index 0 gives the RewardCover and any other
 * index the badge_00b9 ImageView.
 */
package app.ui.views;

import com.jaldavan.madfut.R;
import android.widget.ImageView;

import com.jaldavan.madfut.customViews.RewardCover;

import kotlin.jvm.functions.Function0;

public final class RewardPanelCoverProvider implements Function0 {

    /**
     * Final and set once, so the same instance always returns the same child.
     */
    public final int index;
    public final SpecialBadgeBar bar;

    public RewardPanelCoverProvider(SpecialBadgeBar specialBadgeBar, int i) {
        this.index = i;
        this.bar = specialBadgeBar;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return (RewardCover) this.bar.findViewById(R.id.rewardCover_07d3);
            default:
                return (ImageView) this.bar.findViewById(R.id.badge_00b9);
        }
    }
}
