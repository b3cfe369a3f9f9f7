package app.ui3

import app.auth.ViewTaskHelper
import app.draft.AppServices
import app.telderix.PlayerPickFragment
import app.telderix.PreviewTouchListener
import app.market.FragmentNavigator
import app.state.AppState

/**
 * The action the app hands on (kind 2, the preview button of the Fatal pick screen); the kinds
 * only library code or no one builds stay in DispatchRunnableInternals.
 */
class DispatchRunnable(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            2 -> {
                val pickFragment = target as PlayerPickFragment
                // The haptic is skipped when hapticsOff is set.
                if (!AppState.hapticsDisabled) ViewTaskHelper.performHaptic(8)
                AppServices.draftLeaguesHelper.setFilter(pickFragment.nationFilter)
                AppState.previewShown = true
                FragmentNavigator.navigateAnimated(6, null)
                // The touch listener is cleared and then replaced with a new PreviewTouchListener
                // bound to this fragment.
                pickFragment.previewButton.setOnTouchListener(null)
                pickFragment.previewButton.setOnTouchListener(PreviewTouchListener(pickFragment))
            }
        }
    }
}
