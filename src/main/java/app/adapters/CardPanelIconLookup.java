/*
 * Looks up one view in an evolution holder's card view each time invoke runs. The view is chosen
 * by the index fixed at construction and returned as Object for the caller to cast.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class CardPanelIconLookup implements Function0 {
    public final int index;
    public final EvolutionAdapter.EvolutionViewHolder owner;

    public CardPanelIconLookup(EvolutionAdapter.EvolutionViewHolder owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return (ImageView) owner.cardView.findViewById(R.id.cardImageTop);
            case 1:
                return (TextView) owner.cardView.findViewById(R.id.cardNationAlt);
            default:
                // Any index other than 0 or 1, negative values included, returns this container as
                // a plain uncast View.
                return owner.cardView.findViewById(R.id.cardInfoTopContainer);
        }
    }
}
