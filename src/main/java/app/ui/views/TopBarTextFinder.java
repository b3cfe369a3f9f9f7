/*
 * Function0 bound to one WeeklyRankView: id 3 calls showWeeklyClaim on it and returns
 * Unit.INSTANCE, ids 0 to 2 and 4 to 6 look up single children, and any other value returns the
 * potdicon ImageView.
 */
package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TopBarTextFinder implements Function0 {
    public final int $r8$classId;
    public final WeeklyRankView f$0;

    public TopBarTextFinder(WeeklyRankView weeklyRankView, int classId) {
        this.$r8$classId = classId;
        this.f$0 = weeklyRankView;
    }

    @Override
    public final Object invoke() {
        int i = this.$r8$classId;
        WeeklyRankView rankView = this.f$0;
        switch (i) {
            case 0:
                return (TextView) rankView.findViewById(R.id.leagueprizelabel);
            case 1:
                return (TextView) rankView.findViewById(R.id.stage);
            case 2:
                return (TextView) rankView.findViewById(R.id.stagenext);
            case 3:
                // Same call as case 3 of TopBarFinder, so both classes can trigger showWeeklyClaim
                // on the same view.
                rankView.showWeeklyClaim();
                return Unit.INSTANCE;
            case 4:
                // timerdigits is returned without a cast, as a plain View.
                return rankView.findViewById(R.id.timerdigits);
            case 5:
                return (TextView) rankView.findViewById(R.id.ratingdigits);
            case 6:
                return (TextView) rankView.findViewById(R.id.ratingdigitslabel);
            default:
                return (ImageView) rankView.findViewById(R.id.potdicon);
        }
    }
}
