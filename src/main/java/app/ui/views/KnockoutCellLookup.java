/*
 * Resolves one child of a GaldeRexKnockoutCell on each invoke: a logo image, the main text, a
 * Guideline or a second logo image. The view is chosen by the index fixed at construction.
 */
package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.GaldeRexKnockoutCell;

import kotlin.jvm.functions.Function0;

public final class KnockoutCellLookup implements Function0 {
    public final int index;

    public final GaldeRexKnockoutCell cell;

    public KnockoutCellLookup(GaldeRexKnockoutCell cell, int index) {
        this.index = index;
        this.cell = cell;
    }

    @Override
    public final Object invoke() {
        // Results come in three types: ImageView for 0 and the default, TextView for 1, and
        // Guideline for 2. The caller's cast has to match the index it built with, or a
        // ClassCastException follows.
        switch (index) {
            case 0:
                int defaultValue = GaldeRexKnockoutCell.DEFAULT_VALUE;
                return (ImageView) cell.findViewById(R.id.cellLogoImg);
            case 1:
                int defaultValue2 = GaldeRexKnockoutCell.DEFAULT_VALUE;
                return (TextView) cell.findViewById(R.id.mainTxt);
            case 2:
                int defaultValue3 = GaldeRexKnockoutCell.DEFAULT_VALUE;
                return (Guideline) cell.findViewById(R.id.containerVM);
            default:
                int defaultValue4 = GaldeRexKnockoutCell.DEFAULT_VALUE;
                return (ImageView) cell.findViewById(R.id.cellLogo);
        }
    }

}
