/*
 * Performs one of two steps on a small card, chosen by the kind value fixed at construction. Kind
 * 0 detaches the card's shimmer frame from its parent and clears both of its masks. Any other kind
 * scales the card itself through scaleViewDefault with an accelerate-decelerate interpolator.
 */
package app.ui.views;

import android.view.animation.AccelerateDecelerateInterpolator;

import app.ui3.AnimationsKt;
import app.ui3.ViewExtensions;

import com.jaldavan.madfut.customViews.CardSmall;
import com.jaldavan.madfut.customViews.MaskableFrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CardSmallHideAction implements Function0 {
    /**
     * Selects the branch in invoke(): 0 tears down the shimmer frame, and any other value,
     * negatives included, runs the scale step.
     */
    public final int kind;
    public final CardSmall small;

    public CardSmallHideAction(int kind, CardSmall cardSmall) {
        this.kind = kind;
        this.small = cardSmall;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        CardSmall cardSmall = this.small;
        switch (kind) {
            case 0:
                MaskableFrameLayout shimmerFrame = cardSmall.shimmerFrame;
                if (shimmerFrame != null) {
                    ViewExtensions.detachFromParent(shimmerFrame);
                }
                // The field is read again after detaching and null-checked on its own, so a card
                // without a shimmer frame skips both steps and still returns Unit.
                MaskableFrameLayout frame = cardSmall.shimmerFrame;
                if (frame != null) {
                    frame.primaryMask = null;
                    frame.secondaryMask = null;
                }
                return Unit.INSTANCE;
            default:
                // Every branch returns Unit.INSTANCE, the Kotlin no-value result, because
                // Function0 must return an object.
                AnimationsKt.scaleViewDefault(cardSmall, 1.0f, 300, null, new AccelerateDecelerateInterpolator(), null, null, 116);
                return Unit.INSTANCE;
        }
    }
}
