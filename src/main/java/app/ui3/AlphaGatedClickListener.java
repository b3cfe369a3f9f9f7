/*
 * Runs the stored action on click only while the given view's alpha is not exactly zero.
 */
package app.ui3;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class AlphaGatedClickListener implements View.OnClickListener {
    public final Function0 action;
    public final View view;

    public AlphaGatedClickListener(View view, Function0 action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public final void onClick(View it) {
        // Only exactly 0.0 blocks the click, so a view at 0.01 alpha still runs the action.
        if (this.view.getAlpha() == 0.0f) {
            return;
        }
        this.action.invoke();
    }
}
