package app.ui.views;

import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.jaldavan.madfut.customViews.GaldeRexKnockoutCell;

import kotlin.jvm.functions.Function0;

/**
 * Resolves a GaldeRexKnockoutCell child by index. 0 and 1 give TextViews, and any other value
 * gives the Guideline. Casting the result to the wrong type throws ClassCastException.
 */
public final class GaldeRexCellViewProvider implements Function0 {

    public final int index;
    public final GaldeRexKnockoutCell cell;

    public GaldeRexCellViewProvider(GaldeRexKnockoutCell galdeRexKnockoutCell, int i2) {
        this.index = i2;
        this.cell = galdeRexKnockoutCell;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                int i2 = GaldeRexKnockoutCell.DEFAULT_VALUE;
                return (TextView) this.cell.findViewById(2131297840);
            case 1:
                int i3 = GaldeRexKnockoutCell.DEFAULT_VALUE;
                return (TextView) this.cell.findViewById(2131298336);
            default:
                int i4 = GaldeRexKnockoutCell.DEFAULT_VALUE;
                return (Guideline) this.cell.findViewById(2131297316);
        }
    }
}
