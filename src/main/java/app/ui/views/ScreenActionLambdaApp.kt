package app.ui.views

import app.draft.AppServices
import app.draft2.DraftFragment
import app.state.AppState
import app.ui3.isVisibleOnScreen
import com.jaldavan.madfut.customViews.CardSmall

/**
 * The screen action the built screens hand on (kind 6, a draft card tap); the kinds only the
 * left-out copies build stay in ScreenActionLambdaInternals.
 */
class ScreenActionLambda(val id: Int, val first: Any?, val second: Any?) : Function0<Any> {

    // Only kind 6 is built by the app; first and second are cast as for it.
    override fun invoke(): Any = BlinkAvailablePositionCards.invoke(first as DraftFragment, second as CardSmall)

    object BlinkAvailablePositionCards {
        fun invoke(dialog: DraftFragment, card: CardSmall): Any {

            if (!AppState.isSwitchingEnabled) return Unit

            // Taps are ignored while the tutorial is visible.
            if (isVisibleOnScreen(dialog.tutorialView)) return Unit

            if (AppState.isEmptyCard) {
                TimedActionRunner.showMessage(AppServices.appPreferences, "You cannot switch an empty card.", 0L, 6)

                return Unit
            }

            // blinkingCard is set before positions are shown.
            AppState.blinkingCard = card
            AppServices.draftPickHelper.openPickScreen(AppState.blinkingCard.positionId)

            return Unit
        }
    }
}
