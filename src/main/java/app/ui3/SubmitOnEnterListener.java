package app.ui3;

import android.view.KeyEvent;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class SubmitOnEnterListener implements TextView.OnEditorActionListener {
    public final Function0 onSubmit;

    public SubmitOnEnterListener(Function0 onSubmit) {
        this.onSubmit = onSubmit;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // 66 is the Enter key, 0 is ACTION_DOWN
        boolean enterKeyDown = event != null && event.getKeyCode() == 66 && event.getAction() == 0;
        // Submits on IME actions Done(6), Go(2), Send(4), Next(5) or unspecified(0) without a key event,
        // or on an Enter key-down. Anything else returns false, leaving default handling.
        if (actionId != 6 && actionId != 2 && actionId != 4 && actionId != 5 && (actionId != 0 || event != null) && !enterKeyDown) {
            return false;
        }
        this.onSubmit.invoke();
        return true;
    }
}
