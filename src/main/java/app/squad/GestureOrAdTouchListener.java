/*
 * Touch listener that, for index 0, feeds events to the draft fragment's lazily created
 * GestureDetector and returns whether the detector consumed them; any other index passes the view
 * and event to b_2.c.
 */
package app.squad;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.draft.AppServices;

public final class GestureOrAdTouchListener implements View.OnTouchListener {
    public final int index;

    public GestureOrAdTouchListener(int kind) {
        this.index = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (index != 0) return com.applovin.impl.adview.b_2.c(view, motionEvent);
        return ((GestureDetector) AppServices.getDraftFragment().gestureDetectorLazy.getValue()).onTouchEvent(motionEvent);
    }
}
