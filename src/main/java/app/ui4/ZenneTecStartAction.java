/*
 * Kind 0 returns the expired image view of the rewards screen. Any other kind closes the screen's
 * dialog, resets the vote button helper and refreshes the special badges, in that order, and then
 * returns Unit.
 */
package app.ui4;

import android.widget.ImageView;

import com.jaldavan.madfut.R;

import app.draft.AppServices;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ZenneTecStartAction implements Function0 {
    public final int kind;
    public final ZenneTecRewardsView screen;

    public ZenneTecStartAction(ZenneTecRewardsView zenneTecRewardsView, int i) {
        this.kind = i;
        this.screen = zenneTecRewardsView;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (ImageView) this.screen.findViewById(R.id.expiredIf1PlayerImgF);
            default:
                ZenneTecRewardsView zenneTecRewardsView = this.screen;
                zenneTecRewardsView.dismissDialog();
                AppServices.voteButtonHelper.reset();
                AppServices.getSpecialBadgesHelper().refresh();
                return Unit.INSTANCE;
        }
    }
}
