/*
 * Runnable whose kind picks one of three actions on target: kind 0 re-lays out a small card view,
 * kind 1 passes a Function0 on to a static helper, and any other kind stops a player's running
 * animation and clears its scheduled task.
 */
package app.ui3;

import android.view.View;

import app.animation.AnimationController;
import app.player.PlayerHolder;

import com.jaldavan.madfut.customViews.CardSmall;

import kotlin.jvm.functions.Function0;

public final class CardRefreshTask implements Runnable {
    // Selects which of the bundled bodies run() executes.
    public final int kind;
    /**
     * Its type must match kind (CardSmall for 0, Function0 for 1, PlayerHolder otherwise), or the
     * cast in run() throws ClassCastException.
     */
    public final Object target;

    public CardRefreshTask(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                View view = (CardSmall) this.target;
                view.requestLayout();
                return;
            }
            case 1:
                com.vungle.ads.internal.util.q_2.a((Function0) this.target);
                return;
            default: {
                PlayerHolder holder = (PlayerHolder) this.target;
                AnimationController.AnimationTask animationTask = holder.animation;
                if (animationTask != null) {
                    AnimationController.AnimationState animationState = animationTask.state;
                    // Cancels only an animation that is neither done nor cancelled; scheduled is
                    // cleared either way, even when there was no animation.
                    if (!animationState.done && !animationState.cancelled) {
                        animationTask.cancel();
                    }
                }
                holder.scheduled = null;
                return;
            }
        }
    }
}
