package app.ui.views;

import android.widget.ImageView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.ZenneTecBingoConditionDisplay;

import kotlin.jvm.functions.Function0;

/**
 * Looks up a reward ImageView of a ZenneTecBingoConditionDisplay. $r8$classId 0 gives the item
 * reward, and any other value gives the coin reward.
 */
public final class ZenneTecDisplayBadgeFinder implements Function0 {
    public final int $r8$classId;
    public final ZenneTecBingoConditionDisplay f$0;

    public ZenneTecDisplayBadgeFinder(ZenneTecBingoConditionDisplay zenneTecBingoConditionDisplay, int classId) {
        this.$r8$classId = classId;
        this.f$0 = zenneTecBingoConditionDisplay;
    }

    @Override
    public final Object invoke() {
        int i = this.$r8$classId;
        ZenneTecBingoConditionDisplay display = this.f$0;
        // The result is not cached, and it is null when the id is absent.
        switch (i) {
            case 0: {
                return (ImageView) display.findViewById(R.id.itemreward);
            }
            default: {
                return (ImageView) display.findViewById(R.id.coinreward);
            }
        }
    }
}
