/*
 * Function0 over one ZenneTecBingoConditionDisplay, running findViewById on it at each invoke and
 * casting the found view to ImageView.
 */
package app.ui.views;

import android.widget.ImageView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.ZenneTecBingoConditionDisplay;

import kotlin.jvm.functions.Function0;

/**
 * Returns the duo icon for $r8$classId 0, and otherwise the icon under religiousIcon, from a
 * ZenneTecBingoConditionDisplay.
 */
public final class ZenneTecDisplayIconFinder implements Function0 {
    /**
     * Final and set once in the constructor, so an instance keeps making the same lookup.
     */
    public final int $r8$classId;
    public final ZenneTecBingoConditionDisplay f$0;

    public ZenneTecDisplayIconFinder(ZenneTecBingoConditionDisplay zenneTecBingoConditionDisplay, int classId) {
        this.$r8$classId = classId;
        this.f$0 = zenneTecBingoConditionDisplay;
    }

    @Override
    public final Object invoke() {
        int i = this.$r8$classId;
        ZenneTecBingoConditionDisplay display = this.f$0;
        switch (i) {
            case 0: {
                return (ImageView) display.findViewById(R.id.duoicon);
            }
            default: {
                // Negative ids reach this default too; a missing view gives null, and a view that
                // is not an ImageView makes the cast throw ClassCastException.
                return (ImageView) display.findViewById(R.id.religiousIcon);
            }
        }
    }
}
