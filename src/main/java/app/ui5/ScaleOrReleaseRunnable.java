package app.ui5;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import app.market.ClickerGuard;
import app.state.AppState;

import java.util.Iterator;

/**
 * kind selects the behaviour: 0 treats owner as a RecyclerView and position as an item position;
 * any other value treats owner as the local store and position as a target id.
 */
public final class ScaleOrReleaseRunnable implements Runnable {

    public final int kind;
    public final Object owner;
    public final int position;

    public ScaleOrReleaseRunnable(int position, int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        boolean defaultValue = false;
        int position = this.position;
        Object owner = this.owner;
        switch (kind) {
            case 0: {
                RecyclerView.ViewHolder holder = ((RecyclerView) owner).findViewHolderForAdapterPosition(position);
                // A null holder skips the pulse, but the AppState view is still removed below.
                if (holder != null) {
                    View itemView = holder.itemView;
                    if (itemView != null) {
                        ViewPropertyAnimator animator = itemView.animate();
                        if (animator != null) {
                            ViewPropertyAnimator animator1 = animator.scaleX(1.03f);
                            if (animator1 != null) {
                                ViewPropertyAnimator animator2 = animator1.scaleY(1.03f);
                                if (animator2 != null) {
                                    ViewPropertyAnimator animator3 = animator2.setDuration(300L);
                                    if (animator3 != null) {
                                        ViewPropertyAnimator animator4 = animator3.setInterpolator(new AccelerateDecelerateInterpolator());
                                        if (animator4 != null) {
                                            // The end action scales back to 1.0 over another 300
                                            // ms. One pulse therefore grows by 3% and returns
                                            // within 600 ms in total.
                                            ViewPropertyAnimator animator5 = animator4.withEndAction(new ScaleOrSchemaRunnable(holder, 0));
                                            if (animator5 != null) {
                                                animator5.start();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                Object autoClickerAppList = ClickerGuard.autoClickerAppList;
                View view = AppState.view;
                // This runs whether or not the pulse started.
                if (view != null) {
                    ViewUtilsKt.removeFromParent(view);
                }
                return;
            }
            default: {
                // Releasing a local-store target (the steps below) is in ScaleOrReleaseRunnableInternals.
                // The message carries the target id. targetData is read again below during
                // cleanup.
                // Each entry tied to this id goes to persistence before the target data itself.
                // Only after that does the id leave both in-memory maps.
                // Both maps must drop the target together: the SparseArray by id, the other by
                // targetData.a.
                return;
            }
        }
    }
}
