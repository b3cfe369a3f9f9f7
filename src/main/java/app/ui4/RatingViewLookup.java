/*
 * Looks up a left-side view on the comparison view each time invoke runs. Kind 0 gives the goal
 * image view and any other kind gives the left team rating stars. The two results differ in type,
 * so the caller must cast by kind.
 */
package app.ui4;

import android.widget.ImageView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.TeamRatingStars;

import kotlin.jvm.functions.Function0;

public final class RatingViewLookup implements Function0 {
    public final int kind;
    public final TeamComparisonView holder;

    public RatingViewLookup(TeamComparisonView teamComparisonView, int i) {
        this.kind = i;
        this.holder = teamComparisonView;
    }

    public final Object invoke() {
        int i = this.kind;
        TeamComparisonView teamComparisonView = this.holder;
        switch (i) {
            case 0:
                return (ImageView) teamComparisonView.findViewById(R.id.goalLeft);
            default:
                return (TeamRatingStars) teamComparisonView.findViewById(R.id.teamRatingLeft);
        }
    }
}
