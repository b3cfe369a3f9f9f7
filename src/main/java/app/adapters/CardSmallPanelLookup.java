/*
 * Resolves one view from an evolution requirement holder's item view on every invoke, chosen by
 * the constructor's index. Unlike the evolution card lookups, it searches itemView rather than a
 * card view, and it has four cases instead of three.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.CardSmall;

import kotlin.jvm.functions.Function0;

public final class CardSmallPanelLookup implements Function0 {
    public final int index;
    public final EvolutionRequirementAdapter.EvolutionViewHolder owner;

    public CardSmallPanelLookup(EvolutionRequirementAdapter.EvolutionViewHolder owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return (CardSmall) owner.itemView.findViewById(R.id.cardResult);
            case 1:
                return (ImageView) owner.itemView.findViewById(R.id.cardImageTop);
            case 2:
                return (TextView) owner.itemView.findViewById(R.id.cardNationAlt);
            // Every index outside 0 to 2 returns the requirement status text.
            default:
                return (TextView) owner.itemView.findViewById(R.id.requirementStatus);
        }
    }
}
