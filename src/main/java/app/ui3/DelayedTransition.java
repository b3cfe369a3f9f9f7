/*
 * Defers a screen transition: each call wraps the stored views, duration, transition type and end
 * callback in a ScreenTransitionAction and hands it to FragmentNavigator.postDelayedOnMain with
 * delayMs, returning Unit at once.
 */
package app.ui3;

import android.view.View;

import app.model.AnimationType;

import app.market.FragmentNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DelayedTransition implements Function0 {
    public final View firstView;
    public final View secondView;
    public final View thirdView;
    public final long durationMs;
    public final View fourthView;
    public final Function0 onEnd;
    public final int delayMs;
    public final AnimationType transition;

    /**
     * The four views go to ScreenTransitionAction in this order as its primary, start, second and
     * height views, so swapping arguments here changes which view slides or fades.
     */
    public DelayedTransition(int delayMs, long durationMs, AnimationType transition, View firstView, View secondView, View thirdView, View fourthView, Function0 onEnd) {
        this.delayMs = delayMs;
        this.transition = transition;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.durationMs = durationMs;
        this.fourthView = fourthView;
        this.onEnd = onEnd;
    }

    @Override
    public final Object invoke() {
        FragmentNavigator.postDelayedOnMain(this.delayMs, new ScreenTransitionAction(this.transition, this.firstView, this.secondView, this.thirdView, this.durationMs, this.fourthView, this.onEnd));
        return Unit.INSTANCE;
    }
}
