package app.ui2

import android.view.View
import app.draft.AppServices
import app.market.FragmentNavigator
import app.state.AppState
import app.ui3.fadeAlphaTo
import app.ui3.setHidden
import com.airbnb.lottie.LottieAnimationView

// ========== Card reveal ==========

// View lookups and animation callbacks for CardPurchaseView, chosen by step.
class CardOverlayAction(
    private val card: CardPurchaseView,
    private val step: Int,
) : () -> Any? {
    /**
     * Steps 0 and 1 return looked-up views; every other step runs its effects and returns Unit.
     */
    override fun invoke(): Any? = when (step) {
        0 -> card.findViewById<View>(2131296421)
        1 -> card.findViewById<LottieAnimationView>(2131297690)
        2 -> {
            val dur = 200

            AppServices.customViews.hide()

            // The card view and the market's black cover fade together; step 3 runs when the card is done.
            fadeAlphaTo(card, dur, next = CardOverlayAction(card, 3))
            fadeAlphaTo(AppServices.mainActivity.marketBlackCover, dur)

            // Navigation starts at once, without waiting for the 200 ms fades to end.
            FragmentNavigator.navigateToDefault(6, null)
            Unit
        }
        // Steps 3 and 4 both set cardDismissed and hide the card, but only step 3 resets it.
        3 -> { AppState.cardDismissed = true; card.card.reset(); card.setHidden(true); Unit }
        4 -> { AppState.cardDismissed = true; card.setHidden(true); Unit }
        else -> {
            // Captures the covers' start positions for later slide animations
            card.tokenCoverOrigin = card.tokenCover.y
            card.cardOutlineCoverOrigin = card.cardOutlineCover.x
            Unit
        }
    }
}
