/*
 * Fetches one of the two clutch logo image views of the comparison view: kind 0 gives the left
 * logo and every other kind gives the right one. The lookup runs again on each invoke.
 */
package app.ui4;

import android.widget.ImageView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class ImagePairLookup implements Function0 {
    public final int kind;
    public final TeamComparisonView holder;

    public ImagePairLookup(TeamComparisonView teamComparisonView, int i) {
        this.kind = i;
        this.holder = teamComparisonView;
    }

    public final Object invoke() {
        int i = this.kind;
        TeamComparisonView teamComparisonView = this.holder;
        switch (i) {
            case 0:
                return (ImageView) teamComparisonView.findViewById(R.id.logoClutchLeft);
            default:
                return (ImageView) teamComparisonView.findViewById(R.id.logoClutchRight);
        }
    }
}
