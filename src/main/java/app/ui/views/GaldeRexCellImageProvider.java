package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.customViews.GaldeRexKnockoutCell;

import kotlin.jvm.functions.Function0;

/**
 * Resolves a GaldeRexKnockoutCell child by index. 0 and 1 give TextViews, and every other value
 * gives the ImageView. Callers cast the Object result to match.
 */
public final class GaldeRexCellImageProvider implements Function0 {

    public final int index;
    public final GaldeRexKnockoutCell cell;

    public GaldeRexCellImageProvider(GaldeRexKnockoutCell galdeRexKnockoutCell, int i2) {
        this.index = i2;
        this.cell = galdeRexKnockoutCell;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                int i2 = GaldeRexKnockoutCell.DEFAULT_VALUE;
                return (TextView) this.cell.findViewById(2131298343);
            case 1:
                int i3 = GaldeRexKnockoutCell.DEFAULT_VALUE;
                return (TextView) this.cell.findViewById(2131298335);
            default:
                int i4 = GaldeRexKnockoutCell.DEFAULT_VALUE;
                return (ImageView) this.cell.findViewById(2131296932);
        }
    }
}
