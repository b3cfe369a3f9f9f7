/*
 * Starts a fadeTo animation with duration 150 on the container and, if the view is present, a
 * matching one on that view. onEnd is wrapped in a ViewSupplier and attached to the container's
 * animation only.
 */
package app.backup2;

import android.view.View;
import android.widget.FrameLayout;

import app.draft2.ViewSupplier;

import app.ui5.AnimationsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FadeInSequence implements kotlin.jvm.functions.Function0 {
    public final FrameLayout container;
    public final View view;
    public final Function0 onEnd;

    public FadeInSequence(FrameLayout container, View view, Function0 onEnd) {
        this.container = container;
        this.view = view;
        this.onEnd = onEnd;
    }

    @Override
    public final Object invoke() {
        Integer duration = 150;

        // Animate the container; the end action wraps onEnd
        ViewSupplier selector = new ViewSupplier(onEnd, 23);
        AnimationsKt.fadeTo(container, duration, null, null, 0f, false, false, selector, 62);

        // Animate the optional view with the same duration
        if (view != null) {
            // No end action is passed here, so onEnd is tied only to the container's animation,
            // even when this view is animated too.
            AnimationsKt.fadeTo(view, duration, null, null, 0f, false, false, null, 126);
        }

        return Unit.INSTANCE;
    }
}
