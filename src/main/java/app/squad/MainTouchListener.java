/*
 * Touch listener that passes every event to the gesture detector of the fragment returned by
 * getFatalMyClubSquadFragment and returns whether it was consumed.
 */
package app.squad;

import android.view.MotionEvent;
import android.view.View;

import app.draft.AppServices;

public final class MainTouchListener implements View.OnTouchListener {
    public MainTouchListener() {
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return AppServices.getFatalMyClubSquadFragment().gestureDetector.onTouchEvent(motionEvent);
    }
}
