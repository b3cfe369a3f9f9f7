/*
 * Each invoke resolves the view tied to the constructor's index inside the evolution holder's card
 * view, and it repeats the search on every call.
 */
package app.adapters;

import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.CardSmall;

import kotlin.jvm.functions.Function0;

public final class CardPanelLookup implements Function0 {
    public final int index;
    public final EvolutionAdapter.EvolutionViewHolder owner;

    public CardPanelLookup(EvolutionAdapter.EvolutionViewHolder owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                // The progress bar comes back as a plain View with no cast, unlike the other two
                // cases.
                return owner.cardView.findViewById(R.id.progressBar);
            case 1:
                return (TextView) owner.cardView.findViewById(R.id.cardSellValue);
            // Any index other than 0 or 1 returns the small result card widget.
            default:
                return (CardSmall) owner.cardView.findViewById(R.id.cardResult);
        }
    }
}
