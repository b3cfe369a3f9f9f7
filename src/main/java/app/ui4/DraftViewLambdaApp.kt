/*
 * Kinds 11 and 26 return the play-match progress label and the connecting overlay's progress bar.
 * Any other kind confirms the player pick: the pick screen's three buttons stop taking taps,
 * playerPicked is set, and navigateAnimated moves on.
 */
package app.ui4

import android.widget.ProgressBar
import android.widget.TextView
import app.fragments.PlayerPickFragment
import app.market.FragmentNavigator
import app.state.AppState
import app.ui5.setInteractive
import com.jaldavan.madfut.R

class DraftViewLambda(val owner: Any, val caseIndex: Int) :Function0<Any?> {
    override fun invoke(): Any? {
        return when (caseIndex) {
            11 -> (owner as PlayMatchView).findViewById<TextView>(R.id.progressLabel1)

            26 -> (owner as ConnectingOverlay).findViewById<ProgressBar>(R.id.progressBar)

            else -> {
                val frag = owner as PlayerPickFragment
                frag.getChoosePlayerButton().setInteractive(false)
                frag.getOpenMoreButton().setInteractive(false)
                frag.getExitButton().setInteractive(false)
                AppState.playerPicked = true
                FragmentNavigator.navigateAnimated(7, null)
                return Unit
            }
        }
    }
}
