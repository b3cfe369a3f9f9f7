/*
 * Each invoke returns one of five views from a daily objective holder's view, chosen by the index
 * fixed at construction. Every call repeats the lookup.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class DraftPanelLookup implements Function0 {
    public final int index;
    public final ObjectivesAdapter.ObjectiveViewHolder owner;

    public DraftPanelLookup(ObjectivesAdapter.ObjectiveViewHolder owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return (ImageView) owner.view.findViewById(R.id.freeCompletedData);
            case 1:
                return (TextView) owner.view.findViewById(R.id.freeRedeemButton);
            case 2:
                return (ImageView) owner.view.findViewById(R.id.dailyChallengeHeaderLogo);
            case 3:
                return (ImageView) owner.view.findViewById(R.id.dailyVideoAdIcon);
            default:
                // Any index outside 0 to 3 returns the objective progress text.
                return (TextView) owner.view.findViewById(R.id.dailyObjectiveProgress);
        }
    }
}
