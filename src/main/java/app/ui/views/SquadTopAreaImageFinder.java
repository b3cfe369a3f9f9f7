/*
 * Fetches one image child of the squad top area by kind: 0 returns the custom icon, and any other
 * kind returns the top-area background. Both lookups run again on each invoke() and return null
 * for a missing id.
 */
package app.ui.views;

import android.view.View;
import android.widget.ImageView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.FatalMyClubSquadTopArea;

import kotlin.jvm.functions.Function0;

public final class SquadTopAreaImageFinder implements Function0 {
    public final FatalMyClubSquadTopArea area;
    public final int kind;

    public SquadTopAreaImageFinder(FatalMyClubSquadTopArea area, int kind) {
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
                return (ImageView) view.findViewById(R.id.customIcon);
            }
            default: {
                int ignored = FatalMyClubSquadTopArea.zero;
                // Every non-zero kind returns this background view.
                return (ImageView) view.findViewById(R.id.topAreaBackground);
            }
        }
    }
}
