/*
 * Handles a tap on one small card during a turn-based swap. Taps are ignored while input is locked
 * or the fragment is submitted. Otherwise the tap selects the card, deselects it, or swaps it with
 * the already selected card and then recomputes the left side's links, chemistry and bonuses.
 */
package app.backup2;

import app.draft.AppServices;

import app.zalbedor.ZalbeDorFragment;

import app.state.AppState;
import app.model.Location;

import app.ui3.MessageBanner;

import com.jaldavan.madfut.customViews.CardSmall;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CardTapAction implements Function0 {
    public final SwapOverlay owner;
    public final CardSmall card;

    public CardTapAction(SwapOverlay owner, CardSmall card) {
        this.owner = owner;
        this.card = card;
    }

    @Override
    public final Object invoke() {
        if (AppState.inputLocked || AppServices.getZalbeDorFragment().submitted) {
            return Unit.INSTANCE;
        }
        // Taps made while draftSide is right only show a 1500 ms wait message.
        if (AppState.draftSide == Location.right) {
            MessageBanner.showMessage(AppServices.getLoginDialog(), "Please wait for your turn.", 1500L, 2);
        } else if (!AppState.flagI) {
            SwapOverlay owner = this.owner;
            CardSmall card = this.card;
            // When flagI is false, this card is stored as blinkingCard, and the later branches
            // compare taps against it.
            AppState.blinkingCard = card;
            owner.showGlowOverlays();
        } else if (AppState.blinkingCard.equals(this.card)) {
            this.owner.hideGlowOverlays();
        } else if (this.card.getPlayer().getSlot() != -1) {
            this.owner.hideGlowOverlays();
            SwapOverlay.swapPlayers(AppState.blinkingCard, this.card);
            ZalbeDorFragment zalbeDor = AppServices.getZalbeDorFragment();
            Location left = Location.left;
            // Links are reattached before chemistry and bonuses are refreshed, and all three steps
            // use the left side only.
            zalbeDor.attachLinks(left);
            AppServices.getZalbeDorFragment().refreshChemistry(left);
            AppServices.getZalbeDorFragment().refreshBonuses();
        }

        return Unit.INSTANCE;
    }
}
