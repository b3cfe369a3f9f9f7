/*
 * For a RewardPromptView, kinds 0 to 2 return the backdrop, rewardedButton and exitButton views.
 * Any other kind resizes the text of the getLtmPointsLabel and getFatalUpgradesLabel labels to fit
 * their heights.
 */
package app.ui2;

import com.jaldavan.madfut.R;
import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LabelResizeAction implements Function0 {
    public final int kind;
    public final RewardPromptView owner;

    public LabelResizeAction(RewardPromptView rewardPromptView, int i) {
        this.kind = i;
        this.owner = rewardPromptView;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.owner.findViewById(R.id.backdrop);
            case 1:
                return (ImageView) this.owner.findViewById(R.id.rewardedButton);
            case 2:
                return (ImageView) this.owner.findViewById(R.id.exitButton);
            default:
                // Text size in pixels, scaled to the label's laid-out height
                this.owner.getLtmPointsLabel().setTextSize(0, ((float) this.owner.getLtmPointsLabel().getHeight()) * 0.86f);
                this.owner.getFatalUpgradesLabel().setTextSize(0, ((float) this.owner.getFatalUpgradesLabel().getHeight()) * 0.86f);
                return Unit.INSTANCE;
        }
    }
}
