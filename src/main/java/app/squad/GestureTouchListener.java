/*
 * Touch listener that routes events by kind: 0 goes to the SBC fragment's gesture detector, 1 goes
 * to the squad builder fragment's lazily created detector, and any other kind goes to z1_2.H.
 */
package app.squad;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.draft.AppServices;

import com.applovin.impl.z1_2;

public final class GestureTouchListener implements View.OnTouchListener {
    public final int kind;

    public GestureTouchListener(int index) {
        this.kind = index;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (kind) {
            case 0:
                // Each branch returns the handler's own result, which tells Android whether the
                // touch was consumed.
                return AppServices.getSbcFragment().gestureDetector.onTouchEvent(motionEvent);
            case 1:
                return ((GestureDetector) AppServices.getSquadBuilderFragment().gestureDetectorLazy.getValue()).onTouchEvent(motionEvent);
            default:
                return z1_2.H(view, motionEvent);
        }
    }
}
