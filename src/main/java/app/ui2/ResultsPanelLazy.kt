/*
 * Serves a ZenneTecRewardsView by id. It looks up score and progress views, sizes the point labels
 * to their heights, and fades in the button set that fits the result before unlocking the
 * no-thanks button.
 */
package app.ui2

import android.util.TypedValue
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import app.model.StorageKey
import app.ui3.PrefsStore
import app.ui3.fadeAlpha
import app.ui3.setTouchEnabled
import com.jaldavan.madfut.R

class ResultsPanelLazy(private val receiver: ZenneTecRewardsView, private val id: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (id) {
		
        0 -> receiver.findViewById<View>(R.id.badgeImage)
		
        1 -> receiver.findViewById<View>(R.id.extraPointsIcon)
		
        2 -> receiver.findViewById<TextView>(R.id.extraPointsValueLabel)
		
        3 -> receiver.findViewById<ProgressBar>(R.id.extraProgressBar)
		
        4 -> receiver.findViewById<TextView>(R.id.dreamProgressLabel)
		
        // Needs measured views: a label 50 px high gets 43 px text, and before layout a height of
        // 0 gives a text size of 0.
        5 -> {
            // fit the label text to its laid-out height
            receiver.gamePointsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, receiver.gamePointsLabel.height * .86f)
            
            receiver.extraPointsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, receiver.extraPointsLabel.height * .86f)
            
            receiver.fullBingoLtmPointsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, receiver.fullBingoLtmPointsLabel.height * .86f)

		}
		
        6 -> receiver.findViewById<Guideline>(R.id.guide20)
		
        // Exactly one branch runs: the rewarded and no-thanks buttons, the invites and no-thanks
        // buttons, or the play-again and exit buttons. The same 300 is passed to every fade.
        7 -> {
            val ff = 300
            if (receiver.shouldShowRewardedButton) {
                // Showing the rewarded button resets the games-since-rewarded count to 0.
                PrefsStore.putNotCloud(0, StorageKey.zenneTecGamesSinceRewarded)

                receiver.rewardedButton.fadeAlpha(ff, callback = ZenneTecExplosionAction(receiver, 8))
                // The completion callback, id 8, unlocks the no-thanks button only after it has
                // faded in, as PlayAgainPanelLazy id 7 does in the invites branch.
                receiver.noThanksButton.fadeAlpha(ff, callback = ResultsPanelLazy(receiver, 8))
            } else {
                if (receiver.shouldShowInvites) {
                    receiver.invitesButton.fadeAlpha(ff, callback = null)
                    receiver.noThanksButton.fadeAlpha(ff, callback = PlayAgainPanelLazy(receiver, 7))
                } else {
                    receiver.playAgainButton.fadeAlpha(ff, callback = null)
                    receiver.exitButton.fadeAlpha(ff, callback = null)
                }
            }
            Unit
		}
		
        8 -> {
			receiver.noThanksButton.setTouchEnabled(true)
			Unit
		}
		
        else -> receiver.findViewById<ProgressBar>(R.id.dreamProgressBar)
		
	}
}
