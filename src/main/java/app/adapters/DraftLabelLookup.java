/*
 * Resolves views from a daily objective holder's view by the constructor's index. Case 1 builds a
 * fresh list of condition labels found by generated names, and the other cases return the
 * objective icon, timer ring, reward background or progress text.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import app.ui5.ResourceUtils;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.ProgressRing;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.functions.Function0;

public final class DraftLabelLookup implements Function0 {
    public final int index;
    public final ObjectivesAdapter.ObjectiveViewHolder owner;

    public DraftLabelLookup(ObjectivesAdapter.ObjectiveViewHolder owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return (ImageView) owner.view.findViewById(R.id.dailyObjectiveIcon);
            case 1:
                // Labels draftConditionsLabel1 .. draftConditionsLabel6
                b7.d_2 range = new b7.f_2(1, 6, 1);
                ArrayList labels = new ArrayList<>(I6.q_2.o(range, 10));
                Iterator iterator = range.iterator();
                while (iterator.hasNext()) {
                    int number = ((I6.F_2) iterator).nextInt();
                    // Each label name is the prefix plus the loop number, looked up at runtime.
                    // The list follows loop order, so element 0 is draftConditionsLabel1.
                    labels.add((TextView) owner.view.findViewById(ResourceUtils.getViewId("draftConditionsLabel" + number)));
                }
                return labels;
            case 2:
                return (ProgressRing) owner.view.findViewById(R.id.timerRing);
            case 3:
                return (ImageView) owner.view.findViewById(R.id.rewardCoverBackground);
            default:
                // Any index outside 0 to 3 returns the progress text.
                return (TextView) owner.view.findViewById(R.id.progressText);
        }
    }
}
