/*
 * Returns one of two expired layouts of the rewards screen: kind 0 gives expiredLayout and any
 * other kind gives expiredLayoutF. Both are returned as plain views.
 */
package app.ui4;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class OfflineViewLookup implements Function0 {
    public final int kind;
    public final ZenneTecRewardsView screen;

    public OfflineViewLookup(ZenneTecRewardsView zenneTecRewardsView, int i) {
        this.kind = i;
        this.screen = zenneTecRewardsView;
    }

    public final Object invoke() {
        int i = this.kind;
        ZenneTecRewardsView zenneTecRewardsView = this.screen;
        switch (i) {
            case 0:
                return zenneTecRewardsView.findViewById(R.id.expiredLayout);
            default:
                return zenneTecRewardsView.findViewById(R.id.expiredLayoutF);
        }
    }
}
