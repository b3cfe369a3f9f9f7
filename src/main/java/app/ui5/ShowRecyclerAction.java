/*
 * Reveals a RecyclerView: it un-hides the list and any ListContainer parent, optionally scrolls to
 * the top, and sets alpha to 0.01. On the next pre-draw it hands off to HideProgressAction, which
 * runs the 250 ms fades and then onDone.
 */
package app.ui5;

import android.view.ViewParent;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.ListContainer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShowRecyclerAction implements Function0 {

    public final RecyclerView list;
    public final boolean scrollToTop;
    public final ProgressBar progress;
    public final Function0 onDone;

    public ShowRecyclerAction(RecyclerView list, boolean scrollToTop, ProgressBar progress,
                              Function0 onDone) {
        this.list = list;
        this.scrollToTop = scrollToTop;
        this.progress = progress;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke() {
        RecyclerView list = this.list;
        ViewUtilsKt.setGone(list, false);
        ViewParent parent = list.getParent();
        // Parents of any other type are left untouched.
        ListContainer parentLayout = parent instanceof ListContainer ? (ListContainer) parent : null;
        if (parentLayout != null) {
            ViewUtilsKt.setGone(parentLayout, false);
        }
        if (scrollToTop) {
            // The scroll is requested before the pre-draw step is registered, so the list is
            // already at position 0 when that step runs.
            list.scrollToPosition(0);
        }
        // Set before the pre-draw hook, so the first frame drawn already has the list at 0.01
        // alpha.
        list.setAlpha(0.01f);
        ViewUtilsKt.runOnNextPreDraw(list, new HideProgressAction(list, progress, onDone));
        return Unit.INSTANCE;
    }
}
