/*
 * Each invoke returns one of three views from an objectives group holder's root view, picked by
 * the index fixed at construction.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class ConditionPanelLookup implements Function0 {
    public final int index;
    public final ObjectivesGroupAdapter.ObjectivesViewHolder owner;

    public ConditionPanelLookup(ObjectivesGroupAdapter.ObjectivesViewHolder owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return (ImageView) owner.rootView.findViewById(R.id.dailyObjectiveIcon);
            case 1:
                return (TextView) owner.rootView.findViewById(R.id.conditionConditionObjective);
            default:
                // Any index other than 0 or 1 returns the condition icons bubble image.
                return (ImageView) owner.rootView.findViewById(R.id.conditionConditionIconsBubble);
        }
    }
}
