/*
 * Resolves views from a daily objective holder's view by the constructor's index. Case 0 builds a
 * new list of condition icons found by generated names, and the other cases return title, subtitle
 * or container views, looked up again on every invoke.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import app.ui5.ResourceUtils;

import com.jaldavan.madfut.R;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.functions.Function0;

public final class DraftIconLookup implements Function0 {
    public final int index;
    public final ObjectivesAdapter.ObjectiveViewHolder owner;

    public DraftIconLookup(ObjectivesAdapter.ObjectiveViewHolder owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                // Icons draftConditionsIcon1 .. draftConditionsIcon6
                b7.d_2 range = new b7.f_2(1, 6, 1);
                ArrayList icons = new ArrayList<>(I6.q_2.o(range, 10));
                Iterator iterator = range.iterator();
                while (iterator.hasNext()) {
                    int number = ((I6.F_2) iterator).nextInt();
                    // The names come from the prefix plus the loop number and are resolved at
                    // runtime. The list keeps loop order, so element 0 is draftConditionsIcon1.
                    icons.add((ImageView) owner.view.findViewById(ResourceUtils.getViewId("draftConditionsIcon" + number)));
                }
                return icons;
            case 1:
                return (TextView) owner.view.findViewById(R.id.dailyConditionsTitle);
            case 2:
                return (TextView) owner.view.findViewById(R.id.dailyObjectiveSubtitle);
            default:
                // Any index beyond 2, or below 0, returns the progress container as a plain View.
                return owner.view.findViewById(R.id.progressContainer);
        }
    }
}
