/*
 * Fetches one child of a player-choice cell by kind: 0 returns the empty-slot button typed as a
 * TextView, and any other kind returns the nation icon image. Each invoke() repeats the lookup, so
 * the result reflects the cell's current view tree.
 */
package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.ChoosePlayerCell;

import kotlin.jvm.functions.Function0;

public final class ChoosePlayerCellImageFinder implements Function0 {
    public final ChoosePlayerCell cell;
    public final int kind;

    public ChoosePlayerCellImageFinder(ChoosePlayerCell choosePlayerCell, int kind) {
        this.kind = kind;
        this.cell = choosePlayerCell;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        ChoosePlayerCell choosePlayerCell = this.cell;
        switch (kind) {
            case 0: {
                int ignored = ChoosePlayerCell.zero;
                // A view of any TextView subclass passes this cast. Any other view type under this
                // id throws ClassCastException.
                return (TextView) choosePlayerCell.findViewById(R.id.emptySlotButton);
            }
            default: {
                int ignored = ChoosePlayerCell.zero;
                return (ImageView) choosePlayerCell.findViewById(R.id.nationIcon);
            }
        }
    }
}
