package app.backup2;

import app.draft.AppServices;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class OverlayGestureForwarder implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The cast fails unless overlayGestureLazy holds a GestureDetector; touches go straight to
        // it.
        return ((GestureDetector) AppServices.getSquadBuilderFragment().overlayGestureLazy.getValue()).onTouchEvent(event);
    }
}
