/*
 * Resolves the secondary children of a GaldeRexKnockoutCell: the second logo image, the secondary
 * text or the secondVM Guideline. The choice is fixed by the index given at construction.
 */
package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.GaldeRexKnockoutCell;

import kotlin.jvm.functions.Function0;

public final class KnockoutCellSecondaryLookup implements Function0 {
    public final int index;

    public final GaldeRexKnockoutCell cell;

    public KnockoutCellSecondaryLookup(GaldeRexKnockoutCell cell, int index) {
        this.index = index;
        this.cell = cell;
    }

    @Override
    public final Object invoke() {
        // Index 0 yields an ImageView, 1 a TextView, and every other value, such as 2, a
        // Guideline. A wrong cast at the call site fails with ClassCastException.
        switch (index) {
            case 0:
                int defaultValue = GaldeRexKnockoutCell.DEFAULT_VALUE;
                return (ImageView) cell.findViewById(R.id.logoImg2);
            case 1:
                int defaultValue2 = GaldeRexKnockoutCell.DEFAULT_VALUE;
                return (TextView) cell.findViewById(R.id.secondaryTxt);
            default:
                int defaultValue3 = GaldeRexKnockoutCell.DEFAULT_VALUE;
                return (Guideline) cell.findViewById(R.id.secondVM);
        }
    }

}
