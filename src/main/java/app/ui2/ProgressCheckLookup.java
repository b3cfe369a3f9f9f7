/*
 * Bound to a SquadRewardView, kind 0 returns btnOK and kind 1 returns the three progress checkmark
 * ImageViews as a list. Kind 2 calls dismiss() and yields Unit, and any other kind returns
 * iconLeft. Because kind 1 is tested by exclusion first, its list-building code sits at the end of
 * the method.
 */
package app.ui2;

import android.widget.ImageView;

import app.ui3.StringUtils;

import com.jaldavan.madfut.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProgressCheckLookup
        implements Function0<Object> {

    public final int kind;
    public final SquadRewardView owner;

    public ProgressCheckLookup(SquadRewardView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        SquadRewardView view = owner;
        int which = kind;
        if (which == 0) return view.findViewById(R.id.btnOK);

        if (which != 1) {
            if (which == 2) {
                view.dismiss();
                return Unit.INSTANCE;
            }
            return view.findViewById(R.id.iconLeft);
        }

        // The names progressCheckmark1 to progressCheckmark3 map to list indexes 0 to 2.
        String[] names = new String[3];
        for (int i = 0; i < 3; i++) {
            names[i] = "progressCheckmark" + (i + 1);
        }

        ArrayList views = new ArrayList(3);
        for (int i = 0; i < 3; i++) {
            views.add((ImageView)view.findViewById(StringUtils.getViewId(names[i])));
        }
        return views;
    }
}
