/*
 * Deferred animation step: when invoked, it passes the view, 1.0f, the alpha field and endValue to
 * AnimationsKt.scaleWithPreset, then chains onDone as the completion callback.
 */
package app.ui5;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AnimateAlphaAction implements Function0 {

    public final View view;
    public final float alpha;
    public final Number endValue;
    public final Function0 onDone;

    public AnimateAlphaAction(View view, float alpha, Number endValue, Function0 onDone) {
        this.view = view;
        this.alpha = alpha;
        this.endValue = endValue;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke() {
        // Kind 0 makes FatalErrorAction just invoke onDone, without any of its fatal-state
        // changes.
        FatalErrorAction onDoneAction = new FatalErrorAction(onDone, 0);
        AnimationsKt.scaleWithPreset(view, 1.0f, alpha, endValue, null, null, onDoneAction, 120);
        return Unit.INSTANCE;
    }
}
