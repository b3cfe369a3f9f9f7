/*
 * Dispatches JalveToView callbacks by caseIndex: case 1 flags a rewarded request in shared
 * AppState and starts the ad, case 2 resets a counter and animates in, and the rest look up text
 * views.
 */
package app.ui2

import android.widget.TextView
import app.draft.AppServices
import app.state.AppState
import app.model.StorageKey
import app.ui3.PrefsStore
import app.ui3.stopPulse
import com.jaldavan.madfut.R

// Runs one of the view's callbacks, picked by caseIndex.
class JalveToAction(
    val dialog: JalveToView,
    val caseIndex: Int,
) : () -> Any? {
    override fun invoke(): Any? = when(caseIndex){0-> dialog.findViewById<TextView>(R.id.backButton)
        1->{
                    AppState.jalveToRewardRequested = true
                    stopPulse(dialog.rewardedButton)

                    AppServices.jalveToFragment.showRewardedAd()
                    Unit
                }
        2->{
            // The stored super-round counter is reset to 0 only when the dialog is a super round,
            // before the animation starts.
            if (dialog.superRound) PrefsStore.put(0, StorageKey.jalveToSuperRoundCounter)
            dialog.animateIn()
            Unit
        }
        else->dialog.findViewById<TextView>(R.id.words)
    }
}
