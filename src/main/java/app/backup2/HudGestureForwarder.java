/*
 * Feeds each touch on the attached view to the HUD fragment's lazily built hudGestureLazy
 * GestureDetector and returns whether the detector consumed it.
 */
package app.backup2;

import app.draft.AppServices;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class HudGestureForwarder implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return ((GestureDetector) AppServices.getHudFragment().hudGestureLazy.getValue()).onTouchEvent(event);
    }
}
