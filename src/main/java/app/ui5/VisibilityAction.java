/*
 * Hides a view, detaching it from its parent when hide is true or marking it gone otherwise, then
 * invokes callback.
 */
package app.ui5;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VisibilityAction implements Function0 {

    public final boolean hide;
    public final View view;
    public final Function0 callback;

    public VisibilityAction(boolean hide, View view, Function0 callback) {
        this.hide = hide;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        boolean hide = this.hide;
        View view = this.view;
        if (hide) {
            ViewUtilsKt.removeFromParent(view);
        } else {
            ViewUtilsKt.setGone(view, true);
        }
        // callback runs after either path, so it always sees the view already removed or gone.
        callback.invoke();
        return Unit.INSTANCE;
    }
}
