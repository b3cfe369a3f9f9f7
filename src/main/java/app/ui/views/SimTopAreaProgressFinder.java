/*
 * Function0 over one TeldeRixSquadTopArea: id 0 returns the progresstext TextView and any other id
 * the progressbar2 ProgressBar, both found afresh with findViewById on every invoke.
 */
package app.ui.views;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.TeldeRixSquadTopArea;

import kotlin.jvm.functions.Function0;

/**
 * Looks up the progress text or the second progress bar of a TeldeRixSquadTopArea, by $r8$classId.
 */
public final class SimTopAreaProgressFinder implements Function0 {
    public final int $r8$classId;
    public final TeldeRixSquadTopArea f$0;

    public SimTopAreaProgressFinder(TeldeRixSquadTopArea teldeRixSquadTopArea, int classId) {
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
                // A missing view gives null, and a view of another type makes the cast throw
                // ClassCastException.
                return (TextView) this$0.findViewById(R.id.progresstext);
            }
            default: {
                int defaultValue = TeldeRixSquadTopArea.DEFAULT_VALUE;
                // progressbar2 is a different id from the progressbar that SimTopAreaFinder looks
                // up in the same area.
                return (ProgressBar) this$0.findViewById(R.id.progressbar2);
            }
        }
    }
}
