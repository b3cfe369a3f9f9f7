/*
 * Function0 that looks up one child of the PotdConditionView it holds: the finishedicon ImageView
 * for id 0, the txt2 TextView for 1 and the txt TextView for any other id, running findViewById
 * anew on each call.
 */
package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.PotdConditionView;

import kotlin.jvm.functions.Function0;

public final class PotdConditionFinder implements Function0 {
    public final int $r8$classId;
    public final PotdConditionView f$0;

    public PotdConditionFinder(PotdConditionView potdConditionView, int classId) {
        this.$r8$classId = classId;
        this.f$0 = potdConditionView;
    }

    @Override
    public final Object invoke() {
        int i = this.$r8$classId;
        PotdConditionView conditionView = this.f$0;
        switch (i) {
            case 0: {
                return (ImageView) conditionView.findViewById(R.id.finishedicon);
            }
            case 1: {
                // A view of another type under this id makes the cast throw ClassCastException.
                return (TextView) conditionView.findViewById(R.id.txt2);
            }
            default: {
                return (TextView) conditionView.findViewById(R.id.txt);
            }
        }
    }
}
