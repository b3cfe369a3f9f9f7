/*
 * Function0 bound to one WeeklyRankView: id 3 calls showWeeklyClaim on it, and every other id
 * returns one of its children, with any value outside 0 to 5 getting the topbar view.
 */
package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TopBarFinder implements Function0 {
    public final int $r8$classId;
    public final WeeklyRankView f$0;

    public TopBarFinder(WeeklyRankView weeklyRankView, int classId) {
        this.$r8$classId = classId;
        this.f$0 = weeklyRankView;
    }

    @Override
    public final Object invoke() {
        int i = this.$r8$classId;
        WeeklyRankView rankView = this.f$0;
        switch (i) {
            case 0:
                return (TextView) rankView.findViewById(R.id.leagueprize);
            case 1:
                return (ImageView) rankView.findViewById(R.id.leaguestage);
            case 2:
                return (ImageView) rankView.findViewById(R.id.leaguestagenext);
            case 3:
                // This is the only branch with a side effect rather than a lookup, and it returns
                // Unit.INSTANCE, so callers must not treat its result as a view.
                rankView.showWeeklyClaim();
                return Unit.INSTANCE;
            case 4:
                return rankView.findViewById(R.id.time);
            case 5:
                return (TextView) rankView.findViewById(R.id.rating);
            default:
                return rankView.findViewById(R.id.topbar);
        }
    }
}
