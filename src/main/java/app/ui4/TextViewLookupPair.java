/*
 * Returns the left clutch count text view for kind 0 and the right one for any other kind. The
 * view is found on the comparison view each time invoke runs.
 */
package app.ui4;

import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class TextViewLookupPair implements Function0 {
    public final int kind;
    public final TeamComparisonView holder;

    public TextViewLookupPair(TeamComparisonView teamComparisonView, int i) {
        this.kind = i;
        this.holder = teamComparisonView;
    }

    public final Object invoke() {
        int i = this.kind;
        TeamComparisonView teamComparisonView = this.holder;
        switch (i) {
            case 0:
                return (TextView) teamComparisonView.findViewById(R.id.ClutchCountLeft);
            default:
                return (TextView) teamComparisonView.findViewById(R.id.ClutchCountRight);
        }
    }
}
