package app.ui2;

import com.jaldavan.madfut.customViews.RewardCover;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PointsLabelResizer2 implements Function0 {
    public final int index;
    public final RewardView view;

    public PointsLabelResizer2(RewardView view, int index) {
        this.index = index;
        this.view = view;
    }

    // The index selects which view lookup or action of the owner runs.
    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return (RewardCover) view.findViewById(2131298259);
            // For example, a label 100 px tall gets 90 px text. Before layout the height is 0, so
            // the text size becomes 0.
            default:
                // Unit 0 is pixels: text fills 90% of the label height.
                view.getPointsLabel().setTextSize(0, view.getPointsLabel().getHeight() * 0.9F);
                return Unit.INSTANCE;
        }
    }
}
