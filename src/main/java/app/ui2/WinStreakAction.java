/*
 * Gives a StatsView four Function0 jobs chosen by index. Index 0 and the default look up child
 * views, index 1 starts an animation on the win-streak glitter image, and index 2 dismisses the
 * view.
 */
package app.ui2;

import android.widget.ImageView;
import android.widget.TextView;

import app.ui3.AnimationsKt;
import app.util.RandomUtils;
import app.work.StringBuilders;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WinStreakAction implements Function0 {
    public final int index;
    public final StatsView view;

    public WinStreakAction(StatsView view, int index) {
        this.index = index;
        this.view = view;
    }

    // The index selects which view lookup or action of the owner runs.
    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return (TextView) view.findViewById(2131297704);
            case 1: {
                // The glitter view is read once so that the animate target and the checkValue call
                // both get the same instance.
                ImageView winStreakGlitter = view.getWinStreakGlitter();
                // The arguments are the glitter view, a value from StringBuilders.checkValue built
                // from that view, a label and 15, a value from RandomUtils.nextValue(15), and
                // fixed trailing arguments ending in 124. The random argument means separate calls
                // can pass different values.
                AnimationsKt.animate(winStreakGlitter,
                        StringBuilders.checkValue(winStreakGlitter, "<get-winStreakGlitter>(...)", 15),
                        RandomUtils.nextValue(15), null, 0.0F, false, null, 124);
                return Unit.INSTANCE;
            }
            case 2:
                // Dismissing returns Unit.INSTANCE like the other action branches, so callers get
                // an object from every index.
                view.dismiss();
                return Unit.INSTANCE;
            default:
                return (ImageView) view.findViewById(2131298852);
        }
    }
}
