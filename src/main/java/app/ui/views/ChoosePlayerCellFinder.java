/*
 * Returns one of three child views of a player-choice cell, selected by kind: 0 gives the
 * background image, 1 the small card and any other value the subtitle text. Each call does a fresh
 * findViewById on the cell, so nothing is cached between calls.
 */
package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.CardSmall;
import com.jaldavan.madfut.customViews.ChoosePlayerCell;

import kotlin.jvm.functions.Function0;

public final class ChoosePlayerCellFinder implements Function0 {
    public final ChoosePlayerCell cell;
    /**
     * Fixed at construction; any value other than 0 and 1, negatives included, selects the
     * subtitle.
     */
    public final int kind;

    public ChoosePlayerCellFinder(ChoosePlayerCell choosePlayerCell, int kind) {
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
                // The cast throws ClassCastException if the view under this id is not an
                // ImageView. A missing view yields null, which casts without error.
                return (ImageView) choosePlayerCell.findViewById(R.id.cellBackground);
            }
            case 1: {
                int ignored = ChoosePlayerCell.zero;
                return (CardSmall) choosePlayerCell.findViewById(R.id.cardView);
            }
            default: {
                int ignored = ChoosePlayerCell.zero;
                return (TextView) choosePlayerCell.findViewById(R.id.subTitle);
            }
        }
    }
}
