/*
 * Looks up one of four children of a RewardView on each invoke. Index 0 returns a plain view, and
 * 1, 2 and the default return TextViews found by different fixed ids.
 */
package app.ui2;

import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class SummaryViewLookup implements Function0 {
    public final int index;
    public final RewardView view;

    public SummaryViewLookup(RewardView view, int index) {
        this.index = index;
        this.view = view;
    }

    // The index selects which child view of the owner is looked up.
    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return view.findViewById(2131296421);
            case 1:
                return (TextView) view.findViewById(2131298270);
            case 2:
                return (TextView) view.findViewById(2131298319);
            // Indexes above 2 and negative indexes all share this last TextView.
            default:
                return (TextView) view.findViewById(2131298047);
        }
    }
}
