/*
 * Function0 bound to one PotdConditionView that, by the id fixed at construction, looks up the
 * description TextView (0) or the finished view (any id but 0 and 1), or for id 1 sizes and places
 * the view's description label from the condition view's own width and height.
 */
package app.ui.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.PotdConditionView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.util.RandomUtils;

public final class PotdDescriptionLayouter implements Function0 {
    public final int $r8$classId;
    public final PotdConditionView f$0;

    public PotdDescriptionLayouter(PotdConditionView potdConditionView, int classId) {
        this.$r8$classId = classId;
        this.f$0 = potdConditionView;
    }

    @Override
    public final Object invoke() {
        int i = this.$r8$classId;
        PotdConditionView conditionView = this.f$0;
        switch (i) {
            case 0: {
                return (TextView) conditionView.findViewById(R.id.description);
            }
            case 1: {
                View descriptionLabel = conditionView.getDescriptionLabel();
                // The same LayoutParams object is changed and then handed back through
                // setLayoutParams, so the label is laid out again with the new width.
                ViewGroup.LayoutParams layoutParams = conditionView.getDescriptionLabel().getLayoutParams();
                // The int cast truncates: a condition view 100 pixels wide gives 416, and one 99
                // wide gives 411 (411.84 cut down).
                layoutParams.width = (int) (((float) conditionView.getWidth()) * 4.16f);
                descriptionLabel.setLayoutParams(layoutParams);
                // Place the label just below this view
                conditionView.getDescriptionLabel().setY(((float) RandomUtils.scaled(3)) + ((float) conditionView.getHeight()));
                return Unit.INSTANCE;
            }
            default: {
                return conditionView.findViewById(R.id.finished);
            }
        }
    }
}
