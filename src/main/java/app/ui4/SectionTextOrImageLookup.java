/*
 * Three lookups on the comparison view, chosen by kind. Kind 0 returns the combination text view,
 * kind 1 the bottom badge image view, and any other value the country image as a plain view.
 * Callers must cast the result to match the kind they used.
 */
package app.ui4;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class SectionTextOrImageLookup implements Function0 {
    public final int kind;
    public final TeamComparisonView holder;

    public SectionTextOrImageLookup(TeamComparisonView teamComparisonView, int i) {
        this.kind = i;
        this.holder = teamComparisonView;
    }

    public final Object invoke() {
        int i = this.kind;
        TeamComparisonView teamComparisonView = this.holder;
        switch (i) {
            case 0:
                return (TextView) teamComparisonView.findViewById(R.id.sectionCombination);
            case 1:
                return (ImageView) teamComparisonView.findViewById(R.id.sectionBottomBadge);
            default:
                return teamComparisonView.findViewById(R.id.sectionCountryImage);
        }
    }
}
