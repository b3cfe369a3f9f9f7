/*
 * Function0 that returns one ImageView of the PotdConditionView it holds: finishedimage for id 0
 * and image for any other value, negative ones included.
 */
package app.ui.views;

import android.widget.ImageView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.PotdConditionView;

import kotlin.jvm.functions.Function0;

public final class PotdImageFinder implements Function0 {
    public final int $r8$classId;
    public final PotdConditionView f$0;

    public PotdImageFinder(PotdConditionView potdConditionView, int classId) {
        this.$r8$classId = classId;
        this.f$0 = potdConditionView;
    }

    @Override
    public final Object invoke() {
        int i = this.$r8$classId;
        PotdConditionView conditionView = this.f$0;
        switch (i) {
            case 0: {
                return (ImageView) conditionView.findViewById(R.id.finishedimage);
            }
            default: {
                // The cast throws ClassCastException if the view under image is not an ImageView;
                // a missing view gives null.
                return (ImageView) conditionView.findViewById(R.id.image);
            }
        }
    }
}
