/*
 * Id 0 returns the value view uncast, and any other id the checkmark ImageView; each invoke
 * searches the held display again with findViewById.
 */
package app.ui.views;

import android.widget.ImageView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.ZenneTecBingoConditionDisplay;

import kotlin.jvm.functions.Function0;

/**
 * Function0 returning one child of a ZenneTecBingoConditionDisplay, chosen by $r8$classId.
 */
public final class ZenneTecDisplayFinder implements Function0 {
    public final int $r8$classId;
    public final ZenneTecBingoConditionDisplay f$0;

    public ZenneTecDisplayFinder(ZenneTecBingoConditionDisplay zenneTecBingoConditionDisplay, int classId) {
        this.$r8$classId = classId;
        this.f$0 = zenneTecBingoConditionDisplay;
    }

    @Override
    public final Object invoke() {
        int i = this.$r8$classId;
        ZenneTecBingoConditionDisplay display = this.f$0;
        switch (i) {
            case 0: {
                return display.findViewById(R.id.value);
            }
            default: {
                // Any id other than 0, negative ones too, lands here, and the cast throws
                // ClassCastException if checkmark is not an ImageView.
                return (ImageView) display.findViewById(R.id.checkmark);
            }
        }
    }
}
