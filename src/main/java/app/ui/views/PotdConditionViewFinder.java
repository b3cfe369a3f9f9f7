/*
 * Fetches one child of a condition view by kind: 0 returns the condition label as a TextView, and
 * any other kind returns the top scrim as a plain View. The stored view is widened to View before
 * the lookups, so only View's findViewById is used.
 */
package app.ui.views;

import android.view.View;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.PotdConditionView;

import kotlin.jvm.functions.Function0;

public final class PotdConditionViewFinder implements Function0 {
    public final int kind;
    public final PotdConditionView view;

    public PotdConditionViewFinder(PotdConditionView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        View view = this.view;
        switch (kind) {
            case 0: {
                int ignored = PotdConditionView.zero;
                return (TextView) view.findViewById(R.id.conditionLabel);
            }
            default: {
                int ignored = PotdConditionView.zero;
                // No cast is applied here, so any view type under this id is returned as is.
                return view.findViewById(R.id.topScrim);
            }
        }
    }
}
