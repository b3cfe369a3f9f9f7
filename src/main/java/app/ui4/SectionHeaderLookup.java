/*
 * Kind 0 returns the rivals section text view of the comparison view. Any other kind instead hides
 * the comparison view itself through setGone and returns Unit, so the two kinds differ both in
 * effect and in result type.
 */
package app.ui4;

import android.widget.TextView;

import com.jaldavan.madfut.R;

import app.ui5.ViewUtilsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SectionHeaderLookup implements Function0 {
    public final int kind;
    public final TeamComparisonView holder;

    public SectionHeaderLookup(TeamComparisonView teamComparisonView, int i) {
        this.kind = i;
        this.holder = teamComparisonView;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (TextView) this.holder.findViewById(R.id.sectionRivals);
            default:
                TeamComparisonView teamComparisonView = this.holder;
                ViewUtilsKt.setGone(teamComparisonView, true);
                return Unit.INSTANCE;
        }
    }
}
