/*
 * Feeds each touch on the attached view to the ZalbeDor fragment's sideSwitcher GestureDetector
 * and returns whether it was consumed. The Lazy builds the detector on first access.
 */
package app.backup2;

import app.draft.AppServices;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class GestureTouchForwarder implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return ((GestureDetector) AppServices.getZalbeDorFragment().sideSwitcher.getValue()).onTouchEvent(event);
    }
}
