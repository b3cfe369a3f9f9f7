/*
 * Kind 0 returns the section title as a plain view, and any other kind returns the right team
 * title text view. Both are looked up on the comparison view.
 */
package app.ui4;

import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class TextOrViewLookup implements Function0 {
    public final int kind;
    public final TeamComparisonView holder;

    public TextOrViewLookup(TeamComparisonView teamComparisonView, int i) {
        this.kind = i;
        this.holder = teamComparisonView;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.holder.findViewById(R.id.sectionTitle);
            default:
                return (TextView) this.holder.findViewById(R.id.zenneTecVersusRightTeamTitle);
        }
    }
}
