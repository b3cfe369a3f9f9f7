/*
 * Each invoke returns one view from the evolution holder's card view, selected by the index given
 * at construction.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.CardSmall;

import kotlin.jvm.functions.Function0;

public final class CardSmallLookup implements Function0 {
    /**
     * Selects the branch in invoke. It is read on every call and never changes after construction.
     */
    public final int index;
    public final EvolutionAdapter.EvolutionViewHolder owner;

    public CardSmallLookup(EvolutionAdapter.EvolutionViewHolder owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return (TextView) owner.cardView.findViewById(R.id.cardTitle);
            case 1:
                return (ImageView) owner.cardView.findViewById(R.id.cardImageBackground);
            // Any index other than 0 or 1, negative included, resolves to the main small card.
            default:
                return (CardSmall) owner.cardView.findViewById(R.id.mainCard);
        }
    }
}
