/*
 * Fetches one child of the squad top area by kind: 0 returns the progress bar, and any other kind
 * returns the label text view. The stored area is widened to View, so the lookups go through
 * View's findViewById.
 */
package app.ui.views;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.FatalMyClubSquadTopArea;

import kotlin.jvm.functions.Function0;

public final class SquadTopAreaBarFinder implements Function0 {
    public final FatalMyClubSquadTopArea area;
    public final int kind;

    public SquadTopAreaBarFinder(FatalMyClubSquadTopArea area, int kind) {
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
                return (ProgressBar) view.findViewById(R.id.progress);
            }
            default: {
                int ignored = FatalMyClubSquadTopArea.zero;
                // Reached by every kind except 0, including negative ones.
                return (TextView) view.findViewById(R.id.label);
            }
        }
    }
}
