/*
 * Chooses among three views of the comparison view. Kind 0 returns the goals text view, kind 1 the
 * reward image view, and any other kind the left team title text view. The lookup runs again on
 * every call.
 */
package app.ui4;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class SectionTextViewLookup implements Function0 {
    public final int kind;
    public final TeamComparisonView holder;

    public SectionTextViewLookup(TeamComparisonView teamComparisonView, int i) {
        this.kind = i;
        this.holder = teamComparisonView;
    }

    public final Object invoke() {
        int i = this.kind;
        TeamComparisonView teamComparisonView = this.holder;
        switch (i) {
            case 0:
                return (TextView) teamComparisonView.findViewById(R.id.sectionGoals);
            case 1:
                return (ImageView) teamComparisonView.findViewById(R.id.sectionReward);
            default:
                return (TextView) teamComparisonView.findViewById(R.id.zenneTecVersusLeftTeamTitle);
        }
    }
}
