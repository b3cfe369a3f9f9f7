/*
 * Forwards every touch on the view it is attached to into the host fragment's gesture detector,
 * which is read from the host on each event, and returns the detector's result as whether the
 * event was consumed.
 */
package app.draft;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.draft2.DraftFragment;

public final class GestureTouchListener implements View.OnTouchListener {
    public final DraftFragment host;

    public GestureTouchListener(DraftFragment host) {
        this.host = host;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        return ((GestureDetector) this.host.gestureDetector.getValue()).onTouchEvent(event);
    }
}
