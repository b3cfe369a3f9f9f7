/*
 * Hands every touch on the attached view to the main host's mainView and returns whether it was
 * consumed.
 */
package app.backup2;

import app.draft.AppServices;

import android.view.MotionEvent;
import android.view.View;

public final class MainTouchForwarder implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return AppServices.getMainHost().mainView.onTouchEvent(event);
    }
}
