/*
 * Click listener that runs a stored action unless a given view is fully transparent; the alpha it
 * checks belongs to the view passed at construction, not to the clicked view.
 */
package app.ui5;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class AlphaGuardedClickListener implements View.OnClickListener {

    public final View view;
    public final Function0 action;

    public AlphaGuardedClickListener(View view, Function0 action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public final void onClick(View clickedView) {
        // Fully transparent views ignore clicks
        if (view.getAlpha() == 0.0f) {
            return;
        }
        action.invoke();
    }
}
