/*
 * Fetches one child of a player-choice cell by kind: 0 gives the title text, 1 the lock animation
 * view and any other value the error text. The default absorbs every unlisted kind, so a new kind
 * needs its own case placed before it.
 */
package app.ui.views;

import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.ChoosePlayerCell;

import kotlin.jvm.functions.Function0;

public final class ChoosePlayerCellLottieFinder implements Function0 {
    public final ChoosePlayerCell cell;
    public final int kind;

    public ChoosePlayerCellLottieFinder(ChoosePlayerCell choosePlayerCell, int kind) {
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
                return (TextView) choosePlayerCell.findViewById(R.id.title);
            }
            case 1: {
                int ignored = ChoosePlayerCell.zero;
                // Typed as LottieAnimationView, so a layout change that puts another view type
                // under this id fails here with ClassCastException.
                return (LottieAnimationView) choosePlayerCell.findViewById(R.id.lockAnimation);
            }
            default: {
                int ignored = ChoosePlayerCell.zero;
                return (TextView) choosePlayerCell.findViewById(R.id.errorText);
            }
        }
    }
}
