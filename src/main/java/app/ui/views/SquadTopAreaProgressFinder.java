/*
 * Fetches one child of the squad top area by kind: 0 returns the view under the circle id as a
 * ProgressBar, and any other kind returns the counter text view. A view under the circle id that
 * is not a ProgressBar throws ClassCastException here.
 */
package app.ui.views;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.FatalMyClubSquadTopArea;

import kotlin.jvm.functions.Function0;

public final class SquadTopAreaProgressFinder implements Function0 {
    public final FatalMyClubSquadTopArea area;
    public final int kind;

    public SquadTopAreaProgressFinder(FatalMyClubSquadTopArea area, int kind) {
        this.area = area;
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        View view = this.area;
        switch (kind) {
            case 0: {
                int ignored = FatalMyClubSquadTopArea.zero;
                return (ProgressBar) view.findViewById(R.id.circle);
            }
            default: {
                int ignored = FatalMyClubSquadTopArea.zero;
                // Reached by kind 1 and by any other non-zero value.
                return (TextView) view.findViewById(R.id.counter);
            }
        }
    }
}
