/*
 * Schedules a SlideFadeAnimation through FragmentNavigator.postDelayed, passing mode as the first
 * argument. The animation object is built from the stored fields only when this action is invoked,
 * and nothing animates until the posted task runs.
 */
package app.ui5;

import android.view.View;

import app.market.FragmentNavigator;
import app.state.Transition;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SlideTransitionAction implements Function0 {

    public final int mode;
    public final Transition transition;
    public final View fadeView;
    public final View slideView;
    public final View contentView;
    public final long durationMs;
    public final View headerView;
    public final Function0 onFinished;

    public SlideTransitionAction(int mode, long durationMs, View fadeView, View slideView,
                                 View contentView, View headerView, Transition transition,
                                 Function0 onFinished) {
        this.mode = mode;
        this.transition = transition;
        this.fadeView = fadeView;
        this.slideView = slideView;
        this.contentView = contentView;
        this.durationMs = durationMs;
        this.headerView = headerView;
        this.onFinished = onFinished;
    }

    @Override
    public final Object invoke() {
        // fadeView becomes SlideFadeAnimation's outView and slideView its inView. The two
        // constructors take their arguments in different orders, so keep the mapping straight when
        // adding parameters.
        SlideFadeAnimation animation = new SlideFadeAnimation(transition, fadeView, slideView,
                contentView, durationMs, headerView, onFinished);
        FragmentNavigator.postDelayed(mode, animation);
        return Unit.INSTANCE;
    }
}
