/*
 * Function0 that returns, from the TeamStatsView it holds, the ratingnumber TextView for id 0 and
 * the rating_stars TeamRatingStars view for any other id.
 */
package app.ui.views;

import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.TeamRatingStars;

import kotlin.jvm.functions.Function0;

public final class RatingStarsFinder implements Function0 {
    public final int $r8$classId;
    public final TeamStatsView f$0;

    public RatingStarsFinder(TeamStatsView teamStatsView, int classId) {
        this.$r8$classId = classId;
        this.f$0 = teamStatsView;
    }

    @Override
    public final Object invoke() {
        int i = this.$r8$classId;
        TeamStatsView statsView = this.f$0;
        switch (i) {
            case 0:
                return (TextView) statsView.findViewById(R.id.ratingnumber);
            default:
                // The cast throws ClassCastException if the view under rating_stars is not a
                // TeamRatingStars.
                return (TeamRatingStars) statsView.findViewById(R.id.rating_stars);
        }
    }
}
