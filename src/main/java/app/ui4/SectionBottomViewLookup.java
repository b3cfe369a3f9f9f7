/*
 * Kind 0 returns the bottom section view as a plain view, and any other kind returns the full
 * badge image view. Both come from the comparison view at call time.
 */
package app.ui4;

import android.widget.ImageView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class SectionBottomViewLookup implements Function0 {
    public final int kind;
    public final TeamComparisonView holder;

    public SectionBottomViewLookup(TeamComparisonView teamComparisonView, int i) {
        this.kind = i;
        this.holder = teamComparisonView;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.holder.findViewById(R.id.sectionBottom);
            default:
                return (ImageView) this.holder.findViewById(R.id.sectionFullBadge);
        }
    }
}
