/*
 * Touch listener that passes every event to the gesture detector of the fragment returned by
 * getTeldeRixSquadFragment and returns whether it was consumed.
 */
package app.squad;

import android.view.MotionEvent;
import android.view.View;

import app.draft.AppServices;

public final class SecondaryTouchListener implements View.OnTouchListener {
    public SecondaryTouchListener() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return AppServices.getTeldeRixSquadFragment().gestureDetector.onTouchEvent(motionEvent);
    }
}
