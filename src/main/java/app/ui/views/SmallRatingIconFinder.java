/*
 * Fetches one child of the small rating-and-chemistry bar by kind: 0 returns the multiplier text
 * view, and any other kind returns the icon image view. The multiplier and icon ids are the same R
 * constants that RatingBarIconFinder uses on the full-size bar.
 */
package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.RatingChemistryBarSmall;

import kotlin.jvm.functions.Function0;

public final class SmallRatingIconFinder implements Function0 {
    public final RatingChemistryBarSmall small;
    public final int kind;

    public SmallRatingIconFinder(RatingChemistryBarSmall ratingChemistryBarSmall, int kind) {
        this.small = ratingChemistryBarSmall;
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        RatingChemistryBarSmall ratingChemistryBarSmall = this.small;
        switch (kind) {
            case 0: {
                int ignored = RatingChemistryBarSmall.zero;
                return (TextView) ratingChemistryBarSmall.findViewById(R.id.multiplier);
            }
            default: {
                int ignored = RatingChemistryBarSmall.zero;
                // All non-zero kinds end here; a view of another type under this id throws
                // ClassCastException.
                return (ImageView) ratingChemistryBarSmall.findViewById(R.id.icon);
            }
        }
    }
}
