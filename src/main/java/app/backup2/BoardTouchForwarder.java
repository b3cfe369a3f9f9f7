/*
 * Hands every touch on the attached view to the SBC fragment's boardView and returns whether it
 * was consumed.
 */
package app.backup2;

import app.draft.AppServices;

import android.view.MotionEvent;
import android.view.View;

public final class BoardTouchForwarder implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return AppServices.getSbcFragment().boardView.onTouchEvent(event);
    }
}
