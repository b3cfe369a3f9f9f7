/*
 * Kind 1 sets the text size of the ltm and season points labels to 86% of each label's current
 * height, in raw pixels: unit 0 is TypedValue.COMPLEX_UNIT_PX. Other kinds return image views from
 * the RewardDialogView2.
 */
package app.ui2;

import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PointsLabelResizer implements Function0 {
	
	public final int kind;
	public final RewardDialogView2 owner;
	
	public PointsLabelResizer(RewardDialogView2 owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: { 
                Object obj = (ImageView) this.owner.findViewById(2131298282);
                return obj;
            }
            case 1: {
                RewardDialogView2 _this_ = this.owner;
                // Heights are read at call time, so the labels must already be laid out. A 50 px
                // tall label gets 43 px text, and an unmeasured label gets 0.
                _this_.getLtmPointsLabel().setTextSize(0, (float)_this_.getLtmPointsLabel().getHeight()*0.86F);
                _this_.getSeasonPointsLabel().setTextSize(0, (float)_this_.getSeasonPointsLabel().getHeight()*0.86F);
                return Unit.INSTANCE;
            }
            default: {
                Object obj = (ImageView) this.owner.findViewById(2131298364);
                return obj;
            }
        }
    }
}
