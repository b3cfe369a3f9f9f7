/*
 * Resolves views from a daily objective holder's view by the constructor's index. Case 0 builds a
 * fresh list of bubble images found by generated names, while the other cases return single text
 * or reward cover views. Nothing is cached, so each invoke repeats its lookups.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import app.ui5.ResourceUtils;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.RewardCover;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.functions.Function0;

public final class DraftBubbleLookup implements Function0 {
    public final int index;
    public final ObjectivesAdapter.ObjectiveViewHolder owner;

    public DraftBubbleLookup(ObjectivesAdapter.ObjectiveViewHolder owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                // Bubbles draftConditionsBubble1 .. draftConditionsBubble6
                b7.d_2 range = new b7.f_2(1, 6, 1);
                ArrayList bubbles = new ArrayList<>(I6.q_2.o(range, 10));
                Iterator iterator = range.iterator();
                while (iterator.hasNext()) {
                    int number = ((I6.F_2) iterator).nextInt();
                    // Each name is the prefix plus the loop number, resolved at runtime by
                    // ResourceUtils.getViewId. The list follows loop order, so element 0 holds
                    // draftConditionsBubble1.
                    bubbles.add((ImageView) owner.view.findViewById(ResourceUtils.getViewId("draftConditionsBubble" + number)));
                }
                return bubbles;
            case 1:
                return (TextView) owner.view.findViewById(R.id.dailyCompletedScreenTitle);
            case 2:
                return (RewardCover) owner.view.findViewById(R.id.rewardCoverCompleted);
            case 3:
                return (TextView) owner.view.findViewById(R.id.dailyVideoAdSeconds);
            default:
                // Any index outside 0 to 3 returns the objective title text.
                return (TextView) owner.view.findViewById(R.id.dailyObjectiveTitle);
        }
    }
}
