/*
 * Function0 that returns one TextView child of the FatalMyClubSquadTopArea it holds, chosen by the
 * id passed at construction: 0 gives toptext, 1 gives progressbarlabel, and any other value gives
 * iconlabel. Each call runs findViewById again, and nothing is kept in this class between calls.
 */
package app.ui.views;

import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.FatalMyClubSquadTopArea;

import kotlin.jvm.functions.Function0;

public final class FatalMyClubTextFinder implements Function0 {
    public final int $r8$classId;
    public final FatalMyClubSquadTopArea f$0;

    public FatalMyClubTextFinder(FatalMyClubSquadTopArea fatalMyClubSquadTopArea, int classId) {
        this.$r8$classId = classId;
        this.f$0 = fatalMyClubSquadTopArea;
    }

    @Override
    public final Object invoke() {
        int i = this.$r8$classId;
        FatalMyClubSquadTopArea this$0 = this.f$0;
        switch (i) {
            case 0: {
                int defaultValue = FatalMyClubSquadTopArea.DEFAULT_VALUE;
                // The cast throws ClassCastException if the found view is not a TextView, while a
                // null result from findViewById passes through to the caller.
                return (TextView) this$0.findViewById(R.id.toptext);
            }
            case 1: {
                int defaultValue = FatalMyClubSquadTopArea.DEFAULT_VALUE;
                return (TextView) this$0.findViewById(R.id.progressbarlabel);
            }
            default: {
                int defaultValue = FatalMyClubSquadTopArea.DEFAULT_VALUE;
                return (TextView) this$0.findViewById(R.id.iconlabel);
            }
        }
    }
}
