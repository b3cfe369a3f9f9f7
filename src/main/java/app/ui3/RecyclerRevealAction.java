/*
 * Brings a RecyclerView back on screen. It unhides the list, and also its parent when that parent
 * is a SwipeRefreshContainer. It calls d0 with 0 when scrollToTop is set. It then drops the list's
 * alpha to 0.01 and hands the rest of the reveal, with the progress bar and completion callback,
 * to a DuelRevealAction registered through ViewExtensions.runOnPreDraw.
 */
package app.ui3;

import android.view.ViewParent;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.views.DuelRevealAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import refresh.SwipeRefreshContainer;

public final class RecyclerRevealAction implements Function0 {
    public final RecyclerView recycler;
    public final boolean scrollToTop;
    public final ProgressBar progressBar;
    public final Function0 onDone;

    public RecyclerRevealAction(RecyclerView recyclerView, boolean z, ProgressBar progressBar, Function0 function0) {
        this.recycler = recyclerView;
        this.scrollToTop = z;
        this.progressBar = progressBar;
        this.onDone = function0;
    }

    @Override
    public final Object invoke() {
        RecyclerView recyclerView = this.recycler;

        ViewExtensions.setHidden(recyclerView, false);
        ViewParent parent = recyclerView.getParent();
        SwipeRefreshContainer swipeRefreshContainer = null;
        // Only a SwipeRefreshContainer parent is unhidden; any other parent, or none, is left
        // untouched.
        if (parent instanceof SwipeRefreshContainer) {
            swipeRefreshContainer = (SwipeRefreshContainer) parent;
        }
        if (swipeRefreshContainer != null) {
            ViewExtensions.setHidden(swipeRefreshContainer, false);
        }
        if (this.scrollToTop) {
            recyclerView.d0(0);
        }
        // 0.01 leaves the list nearly invisible but above the exact zero that
        // AlphaGatedClickListener treats as hidden.
        recyclerView.setAlpha(0.01f);
        // The reveal does not finish in this call; DuelRevealAction receives the list, progress
        // bar, onDone and kind 1 once the pre-draw hook fires.
        ViewExtensions.runOnPreDraw(recyclerView, new DuelRevealAction(recyclerView, this.progressBar, this.onDone, 1));
        return Unit.INSTANCE;
    }
}
