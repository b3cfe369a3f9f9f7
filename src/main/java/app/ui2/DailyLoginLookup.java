/*
 * Drives a DailyLoginRewardView through a fixed kind. Kinds 0, 2 and 3 return single child views,
 * kind 1 builds the list of day cells, and any other kind claims the reward. The claim path hides
 * the reward buttons, calls markClaimed on the daily-login helper, passes the view's reward on to
 * ActionUtils.execute, and finally calls updateRewardButtons with false.
 */
package app.ui2;

import app.draft.AppServices;
import app.scheduling.ActionUtils;
import app.ui3.StringUtils;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.DialogDailyLoginDayCell;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DailyLoginLookup
        implements Function0<Object> {

    public final int kind;
    public final DailyLoginRewardView owner;

    public DailyLoginLookup(DailyLoginRewardView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        DailyLoginRewardView view = owner;
        int which = kind;
        if (which == 0) return view.findViewById(R.id.chest);

        if (which == 1) {

            // Seven day cells are returned, day1 to day7, with index 0 holding day one.
            String[] names = new String[7];
            for (int i = 0; i < 7; i++) {
                names[i] = "day" + (i + 1);
            }

            ArrayList views = new ArrayList(7);
            for (int i = 0; i < 7; i++) {
                // Each id is found from the built name through StringUtils.getViewId. For example,
                // i = 2 gives "day3", which lands at list index 2.
                views.add((DialogDailyLoginDayCell)view.findViewById(StringUtils.getViewId(names[i])));
            }
            return views;
        }
        if (which == 2) return view.findViewById(R.id.leaguecup);
        if (which == 3) return view.findViewById(R.id.btnClose);

        view.hideRewardButtons();
        AppServices.getDailyLoginHelper().markClaimed();
        ActionUtils.execute(I6.o_2.c(view.reward), null, 3);
        view.updateRewardButtons(false);
        return Unit.INSTANCE;
    }
}
