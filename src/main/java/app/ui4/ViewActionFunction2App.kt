package app.ui4

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.draft.AppServices
import app.market.FragmentNavigator
import app.market.ViewCallback
import app.sbc.TrackUtils
import app.ui5.ResourceUtils
import app.ui5.cancelCounterAnimation
import app.ui5.fadeTo
import app.ui5.getIntTag
import app.ui5.setBackgroundSafely
import app.ui5.setInteractive

/**
 * The mode app code constructs (0: a GaldeRexChooseView's stat button resolves the stat duel);
 * the others stay in ViewActionFunction2Internals, which the build leaves out.
 */
class ViewActionFunction2(private val mode: Int, private val layout: ConstraintLayout, private val target: Any) :
    Function0<Unit> {
    override fun invoke() {
        val chooseView = target as GaldeRexChooseView
        // choiceMade is set once the 15 s timer has run out.
        if (!chooseView.choiceMade) {
            val duration = 300
            // Removes the pending chooseView.runnable before the result is shown.
            TrackUtils.cancelPosted(chooseView.runnable)
            // Left wins when its stat is at least the right one, so a tie counts as the
            // left card. The tapped layout's tag indexes both stat lists.
            chooseView.event.session!!.active =
                chooseView.cardLeft.getPlayerStat(chooseView.cardStatsLeft[layout.getIntTag()]) >=
                        chooseView.cardRight.getPlayerStat(chooseView.cardStatsRight[layout.getIntTag()])
            for (b in chooseView.buttons) {
                // All buttons are disabled so no further tap can start a second result
                // while this one animates.
                b.setInteractive(false)
            }
            chooseView.timerLabel.cancelCounterAnimation()
            chooseView.timerProgressRing.clearAnimation()
            for (v in chooseView.cardLeft.children.filter { it is ImageView }) {
                v.fadeTo(duration)
            }
            for (v in chooseView.cardRight.children.filter { it is ImageView }) {
                v.fadeTo(duration)
            }
            for (b in chooseView.buttons) {
                for (v in b.children.filter { it is ImageView || it is TextView }) {
                    v.fadeTo(duration)
                }
            }
            // a green or red bar over the chosen button shows the result; the callback runs after 2.5s
            val height = layout.width * 165f / 579f
            chooseView.buttonOutline = ImageView(AppServices.getMainActivity()).apply {
                layoutParams = ConstraintLayout.LayoutParams(layout.width, height.toInt())
            }
            chooseView.buttonOutline?.x = layout.x
            // Places the bar's bottom edge on the button's bottom edge.
            chooseView.buttonOutline?.y = layout.y + layout.height - height
            chooseView.buttonOutline?.setBackgroundSafely(
                ResourceUtils.getDrawableId(
                    if (chooseView.event.session!!.active) "draft_cup_match_dialog_long_button_green" else "draft_cup_match_dialog_long_button_red"
                )
            )
            chooseView.addView(chooseView.buttonOutline)
            // The selection uses the same comparison as active, so a tie also selects the
            // left player.
            chooseView.selectedPlayer = if (chooseView.event.session!!.active) chooseView.playerLeft else chooseView.playerRight
            chooseView.selectedCardStat = (if (chooseView.event.session!!.active) chooseView.cardStatsLeft else chooseView.cardStatsRight)[layout.getIntTag()]
            // selectedPlayer and selectedCardStat must be set before this callback is posted.
            FragmentNavigator.runDelayed(2500, ViewCallback(chooseView, 5))
        }
    }
}
