/*
 * Removes or hides a view, then runs the completion callback. With hide set, the view is detached
 * from its parent. Otherwise it is passed to ViewExtensions.setHidden with true. onDone runs in
 * both cases.
 */
package app.ui3;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VisibilityAction implements Function0 {
    public final boolean hide;
    public final View view;
    public final Function0 onDone;

    public VisibilityAction(boolean hide, View view, Function0 onDone) {
        this.hide = hide;
        this.view = view;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke() {
        if (this.hide) {
            ViewExtensions.detachFromParent(this.view);
        } else {
            ViewExtensions.setHidden(this.view, true);
        }
        this.onDone.invoke();
        return Unit.INSTANCE;
    }
}
