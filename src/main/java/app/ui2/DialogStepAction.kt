/*
 * Maps a numeric kind to one step of the player action dialog: kind 0 adds the shown player to the
 * club and leaves the dialog, kinds 1 to 3 return a view found on the owner, and any other kind
 * only hides the dialog. The action branches return Unit, so a caller gets back either a view or
 * Unit.
 */
package app.ui2

import android.view.View
import android.widget.TextView
import app.draft.AppServices
import app.market.FragmentNavigator
import app.model.AnimationType
import app.state.AppState
import app.player.utils.filterPlayable
import app.ui3.animateTextColor
import app.ui3.setTouchEnabled
import app.util.RandomUtils
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig

class DialogStepAction(@JvmField val owner: PlayerActionView, @JvmField val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // The add goes ahead unless all three of these hold: the owner's player is an
                // icon, the blinking card's player is not, and the playable players already reach
                // iconLimit. With a limit of 3 and 3 playable players, that case flashes the label
                // instead.
                if (AppState.blinkingCard.player.isIcon() || !owner.player.isIcon() || filterPlayable(AppServices.club.getPlayers()).size < AppServices.config.limits.iconLimit) {
                    // Disabling the button first keeps it from taking another tap while the dialog
                    // slides out.
                    owner.fatalButton.setTouchEnabled(false)
                    AppServices.club.addPlayer(owner.player)
                    FragmentNavigator.navigateToDefault(6, null)
                    owner.hideDialog(AnimationType.slide)
                } else {
                    owner.fatalIconLimitLabel.animateTextColor(color = RandomUtils.resolveColor(R.color.p_red_bright), transitionDuration = 300, onEnd = { owner.fatalIconLimitLabel.animateTextColor(color = RandomUtils.resolveColor(R.color.p_yellow), transitionDuration = 300) })
                }
                Unit
            }
            3 -> owner.findViewById<TextView>(R.id.playerPosition)
            2 -> owner.findViewById<View>(R.id.background)
            1 -> owner.findViewById<CardBig>(R.id.bigCard)
            else -> {
                owner.hideDialog(AnimationType.slide)
                Unit
            }
        }
    }
}
