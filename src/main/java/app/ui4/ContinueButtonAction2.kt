/*
 * Kind 0 and any kind other than 1 look up views by resource id for a TeamComparisonView; kind 1
 * handles the continue tap.
 */
package app.ui4

import android.view.View
import android.widget.TextView
import app.draft.AppServices
import app.duos.DuosMessageListener
import app.state.RewardTrigger
import app.ui5.clearPulse
import app.ui5.setInteractive

public class ContinueButtonAction2 public constructor(val owner: TeamComparisonView, val kind: Int) : () -> Any? {

    public override fun invoke(): Any? {
        when (kind) {
            0 -> return this.owner.findViewById<TextView>(2131298050)
            1 -> {
                // Disabling the button and setting clickedContinue come first, then the partner is
                // told over the duos messenger and a loading transition is shown.
                this.owner.continueButton.setInteractive(false)
                this.owner.continueButton.clearPulse()
                this.owner.clickedContinue = true
                AppServices.getDuosMessenger().send(DuosMessageListener.MessageHeader.zalbeDorContinueClicked, null)
                AppServices.adTransitionView.showLoading(RewardTrigger.zalbeDorMatch, false)
            }
            else -> return this.owner.findViewById<View>(2131297813)
        }
        return Unit
    }
}
