/*
 * Id 0 gives the topheader TextView, 1 the progressbar ProgressBar and any other value the
 * objectivetitle TextView. Nothing is cached, so each invoke runs findViewById on the held view
 * again.
 */
package app.ui.views;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.TeldeRixSquadTopArea;

import kotlin.jvm.functions.Function0;

/**
 * Function0 that looks up one child of the TeldeRixSquadTopArea. $r8$classId, fixed at
 * construction, picks which child.
 */
public final class SimTopAreaFinder implements Function0 {
    public final int $r8$classId;
    public final TeldeRixSquadTopArea f$0;

    public SimTopAreaFinder(TeldeRixSquadTopArea teldeRixSquadTopArea, int classId) {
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
                return (TextView) this$0.findViewById(R.id.topheader);
            }
            case 1: {
                int defaultValue = TeldeRixSquadTopArea.DEFAULT_VALUE;
                // Each branch casts to the type it expects, so a view of another type under that
                // id throws ClassCastException, while a missing one returns null.
                return (ProgressBar) this$0.findViewById(R.id.progressbar);
            }
            default: {
                int defaultValue = TeldeRixSquadTopArea.DEFAULT_VALUE;
                return (TextView) this$0.findViewById(R.id.objectivetitle);
            }
        }
    }
}
