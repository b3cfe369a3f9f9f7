/*
 * Each invoke searches the evolution holder's card view for the view mapped to the constructor's
 * index. Nothing is cached, so every call repeats the findViewById search.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class CardPanelImageLookup implements Function0 {
    public final int index;
    public final EvolutionAdapter.EvolutionViewHolder owner;

    public CardPanelImageLookup(EvolutionAdapter.EvolutionViewHolder owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return (ImageView) owner.cardView.findViewById(R.id.cardNation);
            case 1:
                return (ImageView) owner.cardView.findViewById(R.id.cardCardID);
            // Indexes beyond 1, and negative ones, all fall through to the card name text.
            default:
                return (TextView) owner.cardView.findViewById(R.id.cardName);
        }
    }
}
