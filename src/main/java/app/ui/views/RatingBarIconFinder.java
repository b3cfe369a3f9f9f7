/*
 * Fetches one child of a rating-and-chemistry bar by kind: 0 returns the multiplier text view, and
 * any other kind returns the icon image view. The same bar type also serves the chemistry and
 * progress lookups in RatingBarFinder.
 */
package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.RatingChemistryBar;

import kotlin.jvm.functions.Function0;

public final class RatingBarIconFinder implements Function0 {
    public final RatingChemistryBar bar;
    public final int kind;

    public RatingBarIconFinder(RatingChemistryBar ratingChemistryBar, int kind) {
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
                return (TextView) ratingChemistryBar.findViewById(R.id.multiplier);
            }
            default: {
                int ignored = RatingChemistryBar.zero;
                // A view under this id that is not an ImageView throws ClassCastException; a
                // missing view returns null.
                return (ImageView) ratingChemistryBar.findViewById(R.id.icon);
            }
        }
    }
}
