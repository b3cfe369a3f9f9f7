/*
 * Function0 holding one TeldeRixSquadTopArea, running findViewById on it each time invoke is
 * called and casting the found view to ImageView.
 */
package app.ui.views;

import android.widget.ImageView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.TeldeRixSquadTopArea;

import kotlin.jvm.functions.Function0;

/**
 * Looks up the icon (id 0) or the rank badge (any other id) of a TeldeRixSquadTopArea.
 */
public final class SimTopAreaIconFinder implements Function0 {
    /**
     * Picks the branch in invoke; it is final and set once, so one instance makes the same lookup
     * on every call.
     */
    public final int $r8$classId;
    public final TeldeRixSquadTopArea f$0;

    public SimTopAreaIconFinder(TeldeRixSquadTopArea teldeRixSquadTopArea, int classId) {
        this.$r8$classId = classId;
        this.f$0 = teldeRixSquadTopArea;
    }

    @Override
    public final Object invoke() {
        int i = this.$r8$classId;
        TeldeRixSquadTopArea this$0 = this.f$0;
        switch (i) {
            case 0: {
                int defaultValue = TeldeRixSquadTopArea.DEFAULT_VALUE;
                return (ImageView) this$0.findViewById(R.id.icon);
            }
            default: {
                int defaultValue = TeldeRixSquadTopArea.DEFAULT_VALUE;
                // Negative ids also land here.
                return (ImageView) this$0.findViewById(R.id.rank_badge);
            }
        }
    }
}
