/*
 * Editor action listener that runs a stored action when the keyboard's action key or an Enter
 * key-down arrives, and lets other events pass through.
 */
package app.ui5;

import android.view.KeyEvent;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class EnterKeyListener implements TextView.OnEditorActionListener {

    public final Function0 action;

    public EnterKeyListener(Function0 action) {
        this.action = action;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Enter key press (KEYCODE_ENTER, ACTION_DOWN)
        boolean enterPressed = (event != null && event.getKeyCode() == 66
                && event.getAction() == 0);
        // Continues for EditorInfo actions Done (6), Go (2), Send (4) and Next (5), for action 0
        // only when there is no event, and for any Enter key-down; an Enter key-up is not handled.
        if (actionId != 6 && actionId != 2 && actionId != 4 && actionId != 5
                && (actionId != 0 || event != null) && !enterPressed) {
            return false;
        }
        // Returning true marks the event as consumed.
        action.invoke();
        return true;
    }
}
