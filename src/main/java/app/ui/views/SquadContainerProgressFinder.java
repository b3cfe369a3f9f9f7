/*
 * Function0 that returns, from the TeamStatsView it holds, the topcontent TextView for id 0 and
 * the progressbar ProgressBar for any other id.
 */
package app.ui.views;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class SquadContainerProgressFinder implements Function0 {
    public final int $r8$classId;
    public final TeamStatsView f$0;

    public SquadContainerProgressFinder(TeamStatsView teamStatsView, int classId) {
        this.$r8$classId = classId;
        this.f$0 = teamStatsView;
    }

    @Override
    public final Object invoke() {
        int i = this.$r8$classId;
        TeamStatsView statsView = this.f$0;
        switch (i) {
            case 0:
                return (TextView) statsView.findViewById(R.id.topcontent);
            default:
                // The cast throws ClassCastException if the view under progressbar is not a
                // ProgressBar.
                return (ProgressBar) statsView.findViewById(R.id.progressbar);
        }
    }
}
