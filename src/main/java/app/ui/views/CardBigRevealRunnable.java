/*
 * Runs a shimmer animation on a large card's shimmer frame and passes on the visibility flag
 * captured at construction. The frame is read when run() executes, not when the runnable is built.
 */
package app.ui.views;

import app.ui3.CardAnimator;

import com.jaldavan.madfut.customViews.CardBig;
import com.jaldavan.madfut.customViews.MaskableFrameLayout;

public final class CardBigRevealRunnable implements Runnable {
    public final CardBig card;
    public final boolean visible;

    public CardBigRevealRunnable(CardBig card, boolean visible) {
        this.card = card;
        this.visible = visible;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MaskableFrameLayout shimmerFrame = this.card.shimmerFrame;
        // If the card has no shimmer frame at run time, run() does nothing.
        if (shimmerFrame != null) {
            CardAnimator.animateShimmer(shimmerFrame, 2500, this.visible, null, 37);
        }
    }
}
