package app.ui3;

import android.view.View;

import app.model.AnimationType;

import app.market.FragmentNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Invoking this only schedules the transition. The ScreenTransitionAction runs on the main thread
 * delayMs later.
 */
public final class DelayedTransition implements Function0 {
    public final View firstView;
    public final View secondView;
    public final View thirdView;
    public final long durationMs;
    public final View fourthView;
    public final Function0 onEnd;
    public final int delayMs;
    public final AnimationType transition;

    public DelayedTransition(int i, long j, AnimationType animationType, View view, View view2, View view3, View view4, Function0 function0) {
        this.delayMs = i;
        this.transition = animationType;
        this.firstView = view;
        this.secondView = view2;
        this.thirdView = view3;
        this.durationMs = j;
        this.fourthView = view4;
        this.onEnd = function0;
    }

    @Override
    public final Object invoke() {
        int i = this.delayMs;
        AnimationType animationType = this.transition;
        View view = this.firstView;
        View view2 = this.secondView;
        View view3 = this.thirdView;
        long j = this.durationMs;
        View view4 = this.fourthView;
        Function0 function0 = this.onEnd;
        // Argument order differs from this constructor: ScreenTransitionAction takes the duration
        // after the third view and drops the delay.
        FragmentNavigator.postDelayedOnMain(i, new ScreenTransitionAction(animationType, view, view2, view3, j, view4, function0));
        return Unit.INSTANCE;
    }
}
