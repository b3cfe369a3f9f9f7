/*
 * Resolves views of a ZenneTecRewardsView by id and runs its play-again steps. A tap on the
 * play-with button switches the button to a waiting look, flags the click and sends the play-again
 * message; other ids stop the rewarded button or unlock the no-thanks button.
 */
package app.ui2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.duos.DuosMessageListener
import app.ui3.isVisibleOnScreen
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import app.ui3.setTouchEnabled
import app.ui3.stopPulse
import com.jaldavan.madfut.R

class PlayAgainPanelLazy(private val receiver: ZenneTecRewardsView, private val id: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (id) {
		
        0 -> receiver.findViewById<ImageView>(R.id.backdropSelectJersey)
		
        1 -> receiver.findViewById<View>(R.id.playWithButton)
		
        2 -> receiver.findViewById<ImageView>(R.id.badgeImageFrame)
		
        // Disabling touch first keeps later taps on the button from repeating this step.
        3 -> {
            receiver.playWithButton.setTouchEnabled(false)

            receiver.playWithCheckmarkLeft.setImageOrResource(res.getViewId("pack_duos_rewards_dialog_checkmark_left"))

            receiver.playWithBackground.setImageOrResource(res.getViewId("pack_duos_rewards_dialog_waiting"))

            receiver.playWithBadge.setImageOrResource(0)

            receiver.playWithUsername.text = null

            receiver.clickedPlayWith = true

            App.getOnlineMessagesHelper().send(DuosMessageListener.MessageHeader.zenneTecPlayAgain, null)

            // The game starts here only when the message helper says it should, the matchmaker is
            // ready and the view is on screen; otherwise this step starts nothing.
            if (App.getOnlineMessagesHelper().shouldStartGame &&
                    App.getOnlineMatchmakerHelper().ready && receiver.isVisibleOnScreen()) {
                receiver.startPlayWith()
            }
            Unit
        }
		
        4 -> receiver.findViewById<ImageView>(R.id.backdropProgressBarBackground)
		
        5 -> receiver.findViewById<ImageView>(R.id.backdropProgressBar)
		
        6 -> {
			// The pulse is stopped before the button is hidden.
			receiver.rewardedButton.stopPulse()
			receiver.rewardedButton.setInvisible(true)
			Unit
		}
		
        7 -> {
			receiver.noThanksButton.setTouchEnabled(true)
			Unit
		}
		
        else -> receiver.findViewById<TextView>(R.id.playWithLabel)
		
	}
}
