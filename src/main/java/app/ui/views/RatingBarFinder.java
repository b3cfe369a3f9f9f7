/*
 * Fetches one child of a rating-and-chemistry bar by kind: 0 returns the chemistry text view, and
 * any other kind returns the progress bar. A new lookup runs on each invoke() and returns null
 * when the bar's layout lacks the id.
 */
package app.ui.views;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.RatingChemistryBar;

import kotlin.jvm.functions.Function0;

public final class RatingBarFinder implements Function0 {
    public final RatingChemistryBar bar;
    public final int kind;

    public RatingBarFinder(RatingChemistryBar ratingChemistryBar, int kind) {
        this.kind = kind;
        this.bar = ratingChemistryBar;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        RatingChemistryBar ratingChemistryBar = this.bar;
        switch (kind) {
            case 0: {
                int ignored = RatingChemistryBar.zero;
                return (TextView) ratingChemistryBar.findViewById(R.id.chemistry);
            }
            default: {
                int ignored = RatingChemistryBar.zero;
                // Kind 1 and every other non-zero value, negatives included, reach this branch.
                return (ProgressBar) ratingChemistryBar.findViewById(R.id.progress);
            }
        }
    }
}
