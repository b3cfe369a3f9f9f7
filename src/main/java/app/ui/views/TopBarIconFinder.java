/*
 * Function0 that returns one child of the WeeklyRankView it holds, chosen by the id fixed at
 * construction: ids 0 to 5 map to leaguelevel, leagueprevicon, leaguenexticon, stagecounter,
 * rankingdigits and timerdigitslabel, and any other value to scale.
 */
package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class TopBarIconFinder implements Function0 {
    public final int $r8$classId;
    public final WeeklyRankView f$0;

    public TopBarIconFinder(WeeklyRankView weeklyRankView, int classId) {
        this.$r8$classId = classId;
        this.f$0 = weeklyRankView;
    }

    @Override
    public final Object invoke() {
        int i = this.$r8$classId;
        WeeklyRankView rankView = this.f$0;
        switch (i) {
            case 0:
                return (TextView) rankView.findViewById(R.id.leaguelevel);
            case 1:
                return (ImageView) rankView.findViewById(R.id.leagueprevicon);
            case 2:
                return (ImageView) rankView.findViewById(R.id.leaguenexticon);
            case 3:
                return (TextView) rankView.findViewById(R.id.stagecounter);
            case 4:
                return (TextView) rankView.findViewById(R.id.rankingdigits);
            case 5:
                return (TextView) rankView.findViewById(R.id.timerdigitslabel);
            default:
                // Only this branch skips the cast, so it returns a plain View; the others throw
                // ClassCastException if the found view is not of the cast type.
                return rankView.findViewById(R.id.scale);
        }
    }
}
