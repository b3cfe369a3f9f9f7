/*
 * Returns the left team logo image view for kind 0 and the right one for any other kind, found on
 * the comparison view each time invoke runs. Nothing is stored between calls.
 */
package app.ui4;

import android.widget.ImageView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class ImageViewLookup implements Function0 {
    public final int kind;
    public final TeamComparisonView holder;

    public ImageViewLookup(TeamComparisonView teamComparisonView, int i) {
        this.kind = i;
        this.holder = teamComparisonView;
    }

    public final Object invoke() {
        int i = this.kind;
        TeamComparisonView teamComparisonView = this.holder;
        switch (i) {
            case 0:
                return (ImageView) teamComparisonView.findViewById(R.id.logoImgLeft);
            default:
                return (ImageView) teamComparisonView.findViewById(R.id.logoImgRight);
        }
    }
}
