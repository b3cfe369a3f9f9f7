/*
 * Resolves a TradingCard child for indices 1 to 3. Index 0 and every index outside 1 to 3 instead
 * call toggleThumbs on the card and return Unit.
 */
package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.customViews.TradingCard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TradingCardViewProvider implements Function0 {

    public final int index;
    public final TradingCard card;

    public TradingCardViewProvider(TradingCard tradingCard, int i2) {
        this.index = i2;
        this.card = tradingCard;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i2 = this.index;
        // Index 0 skips this block and toggles below it, while 4 or -1 fall through the three
        // checks and toggle inside it, so both paths do the same thing.
        if (i2 != 0) {
            if (i2 == 1) {
                int i3 = TradingCard.DEFAULT_INDEX;
                return (ImageView) this.card.findViewById(2131298627);
            }
            if (i2 == 2) {
                int i4 = TradingCard.DEFAULT_INDEX;
                return (ImageView) this.card.findViewById(2131298869);
            }
            if (i2 == 3) {
                int i5 = TradingCard.DEFAULT_INDEX;
                return (TextView) this.card.findViewById(2131296369);
            }
            // The fall-through case: any index other than 0 to 3 reaches here.
            int i6 = TradingCard.DEFAULT_INDEX;
            this.card.toggleThumbs();
            return Unit.INSTANCE;
        }
        int i7 = TradingCard.DEFAULT_INDEX;
        this.card.toggleThumbs();
        return Unit.INSTANCE;
    }
}
