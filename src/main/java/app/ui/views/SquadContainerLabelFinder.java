/*
 * Function0 that returns a TextView child of the TeamStatsView it holds: objectivecontent for id 0
 * and progressbarlabel for any other id, found anew on each call.
 */
package app.ui.views;

import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class SquadContainerLabelFinder implements Function0 {
    public final int $r8$classId;
    public final TeamStatsView f$0;

    public SquadContainerLabelFinder(TeamStatsView teamStatsView, int classId) {
        this.$r8$classId = classId;
        this.f$0 = teamStatsView;
    }

    @Override
    public final Object invoke() {
        int i = this.$r8$classId;
        TeamStatsView statsView = this.f$0;
        switch (i) {
            case 0:
                return (TextView) statsView.findViewById(R.id.objectivecontent);
            default:
                // Negative ids reach this default branch as well.
                return (TextView) statsView.findViewById(R.id.progressbarlabel);
        }
    }
}
