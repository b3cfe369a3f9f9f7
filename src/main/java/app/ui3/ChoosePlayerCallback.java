/*
 * When the animation callback reports ready, hands the cell's Lottie view the animation that
 * AppUtils.animationFor picks for index.
 */
package app.ui3;

import app.callbacks.AnimationCallback;
import app.ui5.AppUtils;

import com.jaldavan.madfut.customViews.ChoosePlayerCell;

public final class ChoosePlayerCallback implements AnimationCallback {
    public final ChoosePlayerCell cell;
    /**
     * Fixed at construction and passed to AppUtils.animationFor on every onReady call.
     */
    public final int index;

    public ChoosePlayerCallback(ChoosePlayerCell choosePlayerCell, int i) {
        this.cell = choosePlayerCell;
        this.index = i;
    }

    @Override // app.callbacks.AnimationCallback
    public final void onReady() {
        this.cell.getLottie().g(AppUtils.animationFor(this.index));
    }
}
