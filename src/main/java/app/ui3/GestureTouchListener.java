/*
 * Passes every touch event on a view to a GestureDetector and returns the detector's result as
 * whether the touch was consumed.
 */
package app.ui3;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class GestureTouchListener implements View.OnTouchListener {
    public final GestureDetector detector;
    public final int kind;

    public GestureTouchListener(GestureDetector gestureDetector, int kind) {
        this.kind = kind;
        this.detector = gestureDetector;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int i = kind;
        GestureDetector gestureDetector = detector;
        // Both branches call onTouchEvent the same way, so kind has no effect; a false return from
        // the detector leaves the event for other handlers.
        switch (i) {
            case 0:
                return gestureDetector.onTouchEvent(motionEvent);
            default:
                return gestureDetector.onTouchEvent(motionEvent);
        }
    }
}
