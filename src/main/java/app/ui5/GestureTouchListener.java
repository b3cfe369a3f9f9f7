/*
 * Touch listener that hands every touch event on its view to a GestureDetector.
 */
package app.ui5;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class GestureTouchListener implements View.OnTouchListener {

    public final GestureDetector detector;

    public GestureTouchListener(GestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The event counts as consumed only when the detector reports handling it.
        return detector.onTouchEvent(event);
    }
}
