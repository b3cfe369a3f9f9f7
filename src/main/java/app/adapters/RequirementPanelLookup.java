/*
 * Each invoke returns one of five views from an evolution requirement holder's item view, selected
 * by the index given at construction.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class RequirementPanelLookup implements Function0 {
    public final int index;
    public final EvolutionRequirementAdapter.EvolutionViewHolder owner;

    public RequirementPanelLookup(EvolutionRequirementAdapter.EvolutionViewHolder owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return (TextView) owner.itemView.findViewById(R.id.sectionTitle);
            case 1:
                // The info top container is returned as an uncast View.
                return owner.itemView.findViewById(R.id.cardInfoTopContainer);
            case 2:
                return (ImageView) owner.itemView.findViewById(R.id.cardNation);
            case 3:
                return (ImageView) owner.itemView.findViewById(R.id.cardCardID);
            default:
                // Any index outside 0 to 3 returns the conditions-met text.
                return (TextView) owner.itemView.findViewById(R.id.preConditionsMet);
        }
    }
}
