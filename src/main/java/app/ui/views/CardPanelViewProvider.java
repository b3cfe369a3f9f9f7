package app.ui.views;

import android.widget.ImageView;

import com.jaldavan.madfut.customViews.CardSmall;

import kotlin.jvm.functions.Function0;

/**
 * Resolves a child of an ObjectiveCardView on each invoke: index 0 yields a CardSmall and any
 * other index an ImageView. The lookup is repeated on every call rather than cached.
 */
public final class CardPanelViewProvider implements Function0 {

    public final int index;
    public final ObjectiveCardView view;

    public CardPanelViewProvider(ObjectiveCardView objectiveCardView, int i) {
        this.index = i;
        this.view = objectiveCardView;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return (CardSmall) this.view.findViewById(2131296642);
            default:
                // Default branch: index 1, 2 or -1 all return this same ImageView.
                return (ImageView) this.view.findViewById(2131296849);
        }
    }
}
