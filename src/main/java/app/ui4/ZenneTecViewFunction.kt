/*
 * Zero-argument callable for the bingo panel, keyed by type: 0 returns the second total score
 * label, 1 handles the continue tap, and other values play the total reveal and bring in the
 * buttons.
 */
package app.ui4

import android.widget.TextView
import app.draft.AppServices
import app.duos.DuosMessageListener
import app.state.AppState
import app.state.RewardTrigger
import app.ui5.bounceImageDefault
import app.ui5.clearPulse
import app.ui5.fadeTo
import app.ui5.setInteractive
import app.ui5.showBanner
import com.google.android.gms.ads.AdView
import com.jaldavan.madfut.R
import kotlin.jvm.functions.Function0

class ZenneTecViewFunction(val view: BingoPanelHolder, val type: Int) : Function0<Any> {
    override fun invoke(): Any {
        when (type) {
            0 -> {
                return view.findViewById<TextView>(R.id.totalScore2)
            }
            1 -> {
                // The button is disabled and unpulsed, and clickedContinue is set before the
                // message is sent, so one tap sends a single zenneTecContinueClicked message.
                view.continueButton.setInteractive(false)
                clearPulse(view.continueButton)
                view.clickedContinue = true
                AppServices.duosMessenger.send(DuosMessageListener.MessageHeader.zenneTecContinueClicked, null)
                AppServices.adTransitionView.showLoading(RewardTrigger.zenneTecMatch, false)
                return Unit
            }
            else -> {
                bounceImageDefault(view.totalExplosion1, 0.2f, 2.2f, 100)
                bounceImageDefault(view.totalExplosion2, 0.2f, 2.2f, 400)
                val adView: AdView? = AppState.adView
                // A banner is shown only when an AdView is held in AppState.
                if (adView != null) {
                    showBanner(adView)
                }
               // Each button fades in over 500 ms and runs its own follow-up callable only after
               // its fade ends.
               fadeTo(view.continueButton, 500, initialize = true, callback = { ContinueButtonAction(view, 0)() })
                fadeTo(view.viewOpponentSquadButton, 500, initialize = true, callback = { TradeViewAction(view, 0)() })
                return Unit
            }
        }
    }
}
