/*
 * Fetches one child of a player-choice cell by kind: 0 returns the multiplier text view, and every
 * other kind returns the icon image view. The view is looked up again on each invoke(), and a
 * missing id gives null rather than an exception.
 */
package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.ChoosePlayerCell;

import kotlin.jvm.functions.Function0;

public final class ChoosePlayerCellIconFinder implements Function0 {
    public final ChoosePlayerCell cell;
    public final int kind;

    public ChoosePlayerCellIconFinder(ChoosePlayerCell choosePlayerCell, int kind) {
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
                return (TextView) choosePlayerCell.findViewById(R.id.cellMultiplier);
            }
            // Covers kind 1 and every other value besides 0, including negative ones.
            default: {
                int ignored = ChoosePlayerCell.zero;
                return (ImageView) choosePlayerCell.findViewById(R.id.cellIcon);
            }
        }
    }
}
