/*
 * Id 0 gives toptext, 1 gives progressbarlabel and any other value objective, each cast to
 * TextView. The toptext and progressbarlabel ids are the same ones FatalMyClubTextFinder uses, but
 * here they are searched under a TeldeRixSquadTopArea.
 */
package app.ui.views;

import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.TeldeRixSquadTopArea;

import kotlin.jvm.functions.Function0;

/**
 * Looks up one TextView of the TeldeRixSquadTopArea per call, as chosen by the $r8$classId given
 * at construction.
 */
public final class SimTopAreaTextFinder implements Function0 {
    public final int $r8$classId;
    public final TeldeRixSquadTopArea f$0;

    public SimTopAreaTextFinder(TeldeRixSquadTopArea teldeRixSquadTopArea, int classId) {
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
                // A missing view makes findViewById return null, which the cast lets through to
                // the caller.
                return (TextView) this$0.findViewById(R.id.toptext);
            }
            case 1: {
                int defaultValue = TeldeRixSquadTopArea.DEFAULT_VALUE;
                return (TextView) this$0.findViewById(R.id.progressbarlabel);
            }
            default: {
                int defaultValue = TeldeRixSquadTopArea.DEFAULT_VALUE;
                // Any id other than 0 and 1, negative ones too, reaches this branch.
                return (TextView) this$0.findViewById(R.id.objective);
            }
        }
    }
}
