package app.ui4;

import com.jaldavan.madfut.R;

import app.draft.AppServices;
import app.market.FragmentNavigator;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ZenneTecOfflineAction implements Function0 {
    public final int kind;
    public final ZenneTecRewardsView screen;

    public ZenneTecOfflineAction(ZenneTecRewardsView zenneTecRewardsView, int i) {
        this.kind = i;
        this.screen = zenneTecRewardsView;
    }

    /**
     * Kind 0 returns the icons container. Any other kind dismisses the dialog and resets votes
     * before it logs the offline choice and navigates to ZenneTec.
     */
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.screen.findViewById(R.id.iconsContainer);
            default:
                ZenneTecRewardsView zenneTecRewardsView = this.screen;
                zenneTecRewardsView.dismissDialog();
                AppServices.voteButtonHelper.reset();
                FragmentNavigator.logEvent("pack_duos_selected_offline");
                FragmentNavigator.navigateAnimated(2, "ZenneTec");
                return Unit.INSTANCE;
        }
    }
}
