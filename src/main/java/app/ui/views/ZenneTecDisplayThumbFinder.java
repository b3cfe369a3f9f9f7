/*
 * Function0 holding one ZenneTecBingoConditionDisplay and looking up an ImageView child of it on
 * each invoke, with nothing cached between calls.
 */
package app.ui.views;

import android.widget.ImageView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.ZenneTecBingoConditionDisplay;

import kotlin.jvm.functions.Function0;

/**
 * Returns the duo thumbnail for $r8$classId 0, and otherwise the image under chef, from a
 * ZenneTecBingoConditionDisplay.
 */
public final class ZenneTecDisplayThumbFinder implements Function0 {
    /**
     * Final and set in the constructor, so one instance always takes the same branch.
     */
    public final int $r8$classId;
    public final ZenneTecBingoConditionDisplay f$0;

    public ZenneTecDisplayThumbFinder(ZenneTecBingoConditionDisplay zenneTecBingoConditionDisplay, int classId) {
        this.$r8$classId = classId;
        this.f$0 = zenneTecBingoConditionDisplay;
    }

    @Override
    public final Object invoke() {
        int i = this.$r8$classId;
        ZenneTecBingoConditionDisplay display = this.f$0;
        switch (i) {
            case 0: {
                return (ImageView) display.findViewById(R.id.duothumb);
            }
            default: {
                // Any id other than 0, negative ones included, falls to this branch.
                return (ImageView) display.findViewById(R.id.chef);
            }
        }
    }
}
