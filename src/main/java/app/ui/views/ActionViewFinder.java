/*
 * Function0 bound to one RatingSlider that, by the id fixed at construction, either turns touch
 * back on for the slider (id 0, returning Unit.INSTANCE) or looks up a child: the slider view (1),
 * the top_label TextView (2) or the action_button TextView (any other id).
 */
package app.ui.views;

import android.widget.TextView;

import app.ui3.ViewExtensions;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionViewFinder implements Function0 {
    public final int $r8$classId;
    public final RatingSlider f$0;

    public ActionViewFinder(RatingSlider ratingSlider, int classId) {
        this.$r8$classId = classId;
        this.f$0 = ratingSlider;
    }

    @Override
    public final Object invoke() {
        int i = this.$r8$classId;
        RatingSlider this$0 = this.f$0;
        // Ids outside 0 to 2, negative ones included, fall to the default branch.
        switch (i) {
            case 0:
                ViewExtensions.setTouchEnabled(this$0, true);
                return Unit.INSTANCE;
            case 1:
                return this$0.findViewById(R.id.slider);
            case 2:
                return (TextView) this$0.findViewById(R.id.top_label);
            default:
                return (TextView) this$0.findViewById(R.id.action_button);
        }
    }
}
