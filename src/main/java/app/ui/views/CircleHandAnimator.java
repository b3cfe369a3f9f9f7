/*
 * Animates one part of a tutorial hint, chosen by kind. Kind 0 hands the hint's circle image to
 * fadeAlphaTo, and any other kind hands its hand image to scaleViewIn. Both branches then return
 * Unit.
 */
package app.ui.views;

import android.widget.ImageView;

import app.ui3.AnimationsKt;
import checks.NullChecks;
import app.util.RandomUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CircleHandAnimator implements Function0 {
    public final TutorialHintView view;
    public final int kind;

    public CircleHandAnimator(TutorialHintView tutorialHintView, int kind) {
        this.view = tutorialHintView;
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        TutorialHintView tutorialHintView = this.view;
        switch (kind) {
            case 0:
                // The getter is called once, and the same view is passed both as the target and
                // through NullChecks.checkedValue, so both arguments refer to one instance.
                ImageView circle = tutorialHintView.getCircle();
                AnimationsKt.fadeAlphaTo(circle, NullChecks.checkedValue(circle, "<get-circle>(...)", 30), RandomUtils.randomDuration(10), null, 0.0f, false, null, 124);
                return Unit.INSTANCE;
            default:
                // Any kind other than 0, including negative ones, lands here.
                ImageView hand = tutorialHintView.getHand();
                AnimationsKt.scaleViewIn(hand, 1.0f, 0.8f, NullChecks.checkedValue(hand, "<get-hand>(...)", 10), null, null, null, 248);
                return Unit.INSTANCE;
        }
    }
}
