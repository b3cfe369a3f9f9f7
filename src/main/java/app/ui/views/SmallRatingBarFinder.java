/*
 * Fetches one child of the small rating-and-chemistry bar by kind: 0 returns the chemistry text
 * view, and any other kind returns the progress bar. The chemistry and progress ids are the same R
 * constants RatingBarFinder uses, so renaming either affects both classes.
 */
package app.ui.views;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.RatingChemistryBarSmall;

import kotlin.jvm.functions.Function0;

public final class SmallRatingBarFinder implements Function0 {
    public final RatingChemistryBarSmall small;
    public final int kind;

    public SmallRatingBarFinder(RatingChemistryBarSmall ratingChemistryBarSmall, int kind) {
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
                return (TextView) ratingChemistryBarSmall.findViewById(R.id.chemistry);
            }
            default: {
                int ignored = RatingChemistryBarSmall.zero;
                // Any kind other than 0, negative values included, returns the progress bar.
                return (ProgressBar) ratingChemistryBarSmall.findViewById(R.id.progress);
            }
        }
    }
}
