/*
 * Either resolves a TradingCard child by index or, for any index above 2 or below 0, performs a
 * selection. In the selection case, if the trading fragment is not blocking interaction, it
 * focuses the anchor, clears selectionActive, records this card as selected, sends a
 * tradingStartAnimatingOutline message carrying the card's tag and shows the MyCards fragment.
 */
package app.ui.views;

import android.view.View;
import android.widget.ImageView;

import com.jaldavan.madfut.customViews.CardSmall;
import com.jaldavan.madfut.customViews.TradingCard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.draft.AppServices;
import app.market.FragmentNavigator;
import app.duos.DuosMessageListener;

public final class TradingCardActionProvider implements Function0 {

    public final int index;
    public final TradingCard card;

    public TradingCardActionProvider(TradingCard tradingCard, int i2) {
        this.index = i2;
        this.card = tradingCard;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i2 = this.index;
        if (i2 == 0) {
            int i3 = TradingCard.DEFAULT_INDEX;
            return (ImageView) this.card.findViewById(2131298628);
        }
        if (i2 == 1) {
            int i4 = TradingCard.DEFAULT_INDEX;
            return (CardSmall) this.card.findViewById(2131296642);
        }
        if (i2 == 2) {
            int i5 = TradingCard.DEFAULT_INDEX;
            return (ImageView) this.card.findViewById(2131297868);
        }
        int i7 = TradingCard.DEFAULT_INDEX;
        // When interaction is blocked, nothing happens and Unit is still returned.
        if (!AppServices.getTradingFragment().isInteractionBlocked()) {
            ((View) AppServices.getTradingFragment().focusAnchor.getValue()).requestFocus();
            AppServices.getTradingFragment().selectionActive = false;
            AppServices.getTradingFragment().selectedCard = this.card;
            // getTag().toString() throws NullPointerException if the card has no tag.
            AppServices.getOnlineMessagesHelper().send(DuosMessageListener.MessageHeader.tradingStartAnimatingOutline, this.card.getTag().toString());
            FragmentNavigator.showFragment(4, "MyCards");
        }
        return Unit.INSTANCE;
    }
}
