/*
 * Plays a screen transition chosen by AnimationType. For slide, the primary view becomes opaque
 * and startView gets a zero-duration fadeAlpha. secondView fades over durationMs, and startView
 * slides up from below with a decelerating TranslateAnimation. The optional heightView plays
 * inFromBottom, and onEnd fires when the translate animation ends. For fade, all three views go
 * through fadeAlpha over durationMs and only startView's call receives onEnd. Any other type does
 * nothing and onEnd never runs.
 */
package app.ui3;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import app.model.AnimationType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ScreenTransitionAction implements Function0 {
    public final AnimationType transition;
    public final View primaryView;
    public final View startView;
    public final View secondView;
    public final long durationMs;
    public final View heightView;
    public final Function0 onEnd;

    public ScreenTransitionAction(AnimationType transition, View primaryView, View startView, View secondView, long durationMs, View heightView, Function0 onEnd) {
        this.transition = transition;
        this.primaryView = primaryView;
        this.startView = startView;
        this.secondView = secondView;
        this.durationMs = durationMs;
        this.heightView = heightView;
        this.onEnd = onEnd;
    }

    @Override
    public final Object invoke() {
        if (this.transition == AnimationType.slide) {
            this.primaryView.setAlpha(1.0f);
            // startView gets 0 where the other calls pass durationMs, so its fade step is
            // immediate before it starts sliding.
            AnimationsKt.fadeAlpha(this.startView, 0, null, null, 0.0f, false, false, null, 126);
            AnimationsKt.fadeAlpha(this.secondView, this.durationMs, null, null, 0.0f, true, false, null, 110);
            View view = this.heightView;
            // A null heightView adds no extra distance.
            int height = view != null ? view.getHeight() : 0;
            // The start offset is heightView's height as a fraction of primaryView's height, plus
            // one. For example, 200 and 1000 give 0.2 + 1 = 1.2, and a null heightView gives
            // exactly 1.0.
            float startOffset = ((float) height / this.primaryView.getHeight()) + 1.0f;
            // Slides up from below, offsets relative to the parent
            Animation slideDown = new TranslateAnimation(2, 0.0f, 2, 0.0f, 2, startOffset, 2, 0.0f);

            slideDown.setDuration(this.durationMs);
            slideDown.setInterpolator(new DecelerateInterpolator());
            // Completion follows only this translate animation, not the fades or the heightView
            // animation.
            slideDown.setAnimationListener(new AnimationEndCallback(this.onEnd));
            View slideView = this.startView;
            slideView.startAnimation(slideDown);
            View slidingHeightView = this.heightView;
            if (slidingHeightView != null) {
                SlideDirection slideDirection = SlideDirection.inFromBottom;
                long duration = this.durationMs;
                AnimationsKt.playAnimation(slidingHeightView, slideDirection, duration, new DecelerateInterpolator());
            }
        } else if (this.transition == AnimationType.fade) {
            long duration2 = this.durationMs;
            AnimationsKt.fadeAlpha(this.primaryView, duration2, null, null, 0.0f, true, false, null, 110);
            AnimationsKt.fadeAlpha(this.secondView, duration2, null, null, 0.0f, true, false, null, 110);
            // Only startView's fade carries onEnd, so completion is tied to that view's fade.
            AnimationsKt.fadeAlpha(this.startView, duration2, null, null, 0.0f, true, false, this.onEnd, 46);
        }
        return Unit.INSTANCE;
    }
}
