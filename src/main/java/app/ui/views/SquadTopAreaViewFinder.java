/*
 * Fetches one child of the squad top area by kind: 0 returns the team rating text, 1 the circle
 * border image, and any other kind the team rating label text. Each branch does a single fresh
 * findViewById on the area and keeps no state between calls.
 */
package app.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.FatalMyClubSquadTopArea;

import kotlin.jvm.functions.Function0;

public final class SquadTopAreaViewFinder implements Function0 {
    public final FatalMyClubSquadTopArea area;
    public final int kind;

    public SquadTopAreaViewFinder(FatalMyClubSquadTopArea area, int kind) {
        this.area = area;
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        View area = this.area;
        switch (kind) {
            case 0: {
                int ignored = FatalMyClubSquadTopArea.zero;
                return (TextView) area.findViewById(R.id.teamRating);
            }
            case 1: {
                int ignored = FatalMyClubSquadTopArea.zero;
                return (ImageView) area.findViewById(R.id.circleBorder);
            }
            default: {
                int ignored = FatalMyClubSquadTopArea.zero;
                // Kinds other than 0 and 1, including negative ones, fall here, so an unexpected
                // kind returns the label instead of failing.
                return (TextView) area.findViewById(R.id.teamRatingLabel);
            }
        }
    }
}
