/*
 * Deferred step for a list or a GaldeRex. For a ListView, it un-hides the list, moves the
 * selection to the first item after the headers and hands callback to a ViewAnimationAction on the
 * next pre-draw. For a GaldeRex, it runs callback and then submits stats.
 */
package app.ui5;

import android.widget.ListView;

import app.content.GaldeRex;
import app.ui3.ViewAnimationAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * kind selects the branch: 0 for the ListView constructor, 1 for the GaldeRex one. invoke casts
 * target back to that type, so kind and target must match.
 */
public final class ListReadyAction implements Function0 {

    public final int kind;
    public final Object target;
    public final Function0 callback;

    public ListReadyAction(ListView target, Function0 callback) {
        kind = 0;
        this.target = target;
        this.callback = callback;
    }

    public ListReadyAction(Function0 callback, GaldeRex target) {
        kind = 1;
        this.callback = callback;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                ListView list = (ListView) target;
                ViewUtilsKt.setGone(list, false);
                list.setSelectionAfterHeaderView();
                ViewUtilsKt.runOnNextPreDraw(list, new ViewAnimationAction(2, list, callback));
                return Unit.INSTANCE;
            }
            default: {
                GaldeRex cup = (GaldeRex) target;
                // callback runs first; if it throws, submitGaldeRexStats is not reached.
                callback.invoke();
                cup.submitGaldeRexStats();
                return Unit.INSTANCE;
            }
        }
    }
}
