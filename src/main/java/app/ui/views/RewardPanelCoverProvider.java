package app.ui.views;

import android.widget.ImageView;

import com.jaldavan.madfut.customViews.RewardCover;

import kotlin.jvm.functions.Function0;

/**
 * Resolves SpecialBadgeBar children by index. 0 gives the RewardCover, and any other value gives
 * the ImageView.
 */
public final class RewardPanelCoverProvider implements Function0 {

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
                return (RewardCover) this.bar.findViewById(2131298259);
            default:
                return (ImageView) this.bar.findViewById(2131296441);
        }
    }
}
