/*
 * Runs a view transition chosen by transition. For slide, it shows outView fully, gives inView a
 * zero-duration fadeTo, fades contentView, and translates inView up from below with onFinished at
 * its end, while headerView animates in from the bottom. For fade, it runs fadeTo on outView,
 * contentView and inView. For any other value nothing happens, and onFinished is never called.
 */
package app.ui5;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import app.state.Transition;
import app.ui4.ViewLookupFunction2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SlideFadeAnimation implements Function0 {

    public final Transition transition;
    public final View outView;
    public final View inView;
    public final View contentView;
    public final long durationMs;
    public final View headerView;
    public final Function0 onFinished;

    public SlideFadeAnimation(Transition transition, View outView, View inView, View contentView,
                              long durationMs, View headerView, Function0 onFinished) {
        this.transition = transition;
        this.outView = outView;
        this.inView = inView;
        this.contentView = contentView;
        this.durationMs = durationMs;
        this.headerView = headerView;
        this.onFinished = onFinished;
    }

    @Override
    public final Object invoke() {
        Transition slideMode = Transition.slide;
        Transition transition = this.transition;
        View outView = this.outView;
        View inView = this.inView;
        View contentView = this.contentView;
        long durationMs = this.durationMs;
        Function0 onFinished = this.onFinished;
        if (transition == slideMode) {
            outView.setAlpha(1.0f);
            AnimationsKt.fadeTo(inView, 0, null, null, 0.0f, false, false, null, 126);
            AnimationsKt.fadeTo(contentView, durationMs, null, null, 0.0f, true, false, null, 110);
            View headerView = this.headerView;
            // Example: a 120 px header over a 600 px outView gives a start Y of 120/600 + 1 = 1.2,
            // ending at 0, in RELATIVE_TO_PARENT units (type 2). With no header the start Y is
            // exactly 1.
            int headerHeight = headerView != null ? headerView.getHeight() : 0;
            // Slides in from below, offset by the header height relative to the outgoing view
            Animation animation = new TranslateAnimation(
                    2, 0.0f, 2, 0.0f,
                    2, (float) headerHeight / outView.getHeight() + 1.0f,
                    2, 0.0f);
            animation.setDuration(durationMs);
            animation.setInterpolator(new DecelerateInterpolator());
            // onFinished fires only when inView's translate ends, not when the header or content
            // animations end.
            animation.setAnimationListener(new AnimationEndListener(onFinished));
            inView.startAnimation(animation);
            if (headerView != null) {
                // The header uses the same duration and a decelerating interpolator, so it moves
                // in step with inView.
                AnimationsKt.runAnimation(headerView, SlideDirection.inFromBottom, durationMs, new DecelerateInterpolator());
            }
        } else {
            if (transition == Transition.fade) {
                AnimationsKt.fadeTo(outView, durationMs, null, null, 0.0f, true, false, null, 110);
                AnimationsKt.fadeTo(contentView, durationMs, null, null, 0.0f, true, false, null, 110);
                // Only the inView fade carries onFinished, wrapped in a ViewLookupFunction2 of
                // kind 2.
                AnimationsKt.fadeTo(inView, durationMs, null, null, 0.0f, true, false, new ViewLookupFunction2(onFinished, 2), 46);
            }
        }
        return Unit.INSTANCE;
    }
}
