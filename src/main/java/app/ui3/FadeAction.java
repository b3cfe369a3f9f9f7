/*
 * On invoke, calls AnimationsKt.scaleViewIn on the view with 1.0, the stored alpha and the
 * duration.
 */
package app.ui3;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FadeAction implements Function0 {
    public final View view;
    public final float alpha;
    public final Number duration;
    public final Function0 onEnd;

    public FadeAction(View view, float alpha, Number duration, Function0 onEnd) {
        this.view = view;
        this.alpha = alpha;
        this.duration = duration;
        this.onEnd = onEnd;
    }

    @Override
    public final Object invoke() {
        // onEnd is not passed directly; it goes in a DispatchAction of kind 1, which invokes it
        // and returns Unit.
        DispatchAction onDone = new DispatchAction(this.onEnd, 1);
        AnimationsKt.scaleViewIn(this.view, 1.0f, this.alpha, this.duration, null, null, onDone, 120);
        return Unit.INSTANCE;
    }
}
