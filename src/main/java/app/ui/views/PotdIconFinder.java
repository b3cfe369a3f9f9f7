/*
 * Function0 that returns one child of the PotdConditionView it holds: the duobase view for id 0,
 * the icon2 ImageView for 1 and the conditionicon ImageView for any other id.
 */
package app.ui.views;

import android.widget.ImageView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.PotdConditionView;

import kotlin.jvm.functions.Function0;

public final class PotdIconFinder implements Function0 {
    public final int $r8$classId;
    public final PotdConditionView f$0;

    public PotdIconFinder(PotdConditionView potdConditionView, int classId) {
        this.$r8$classId = classId;
        this.f$0 = potdConditionView;
    }

    @Override
    public final Object invoke() {
        int i = this.$r8$classId;
        PotdConditionView conditionView = this.f$0;
        switch (i) {
            case 0: {
                // Not cast, so this branch returns a plain View, unlike the other two.
                return conditionView.findViewById(R.id.duobase);
            }
            case 1: {
                return (ImageView) conditionView.findViewById(R.id.icon2);
            }
            default: {
                return (ImageView) conditionView.findViewById(R.id.conditionicon);
            }
        }
    }
}
