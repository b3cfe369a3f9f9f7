package app.duos

import app.draft.AppServices
import app.state.AppState

/** The feel of a partner's pick arriving in an online duel or draft. */
object PickFeedback {
    /** A haptic tick on the screen, as the long-pressed cells give, unless haptics are off. */
    fun trigger() {
        if (!AppState.hapticsDisabled) {
            AppServices.mainActivity.rootLayout.performHapticFeedback(8)
        }
    }
}
