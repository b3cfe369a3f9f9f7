/*
 * Case 0 handles a tap on a guess button in GaldeRexGuessDialog. It checks the pick, locks every
 * button, stops the timer, calls fadeTo on the card's children that HiddenViewFilter keeps, and
 * overlays a green or red outline on the chosen button, then schedules the next step 2500 ms
 * later. Any other case animates the DraftSummaryFragment's percentSeparator from 0 to the rating
 * held in the IntRef, but only while animationsRun is false.
 */
package app.ui4

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.draft.AppServices
import app.draft2.DraftSummaryFragment
import app.market.FragmentNavigator
import app.ui3.HandlerUtils.cancel
import app.ui3.cancel
import app.ui5.ResourceUtils
import app.ui5.animateIntValue
import app.ui5.TextViewAnimations.cancelCounterAnimation
import app.ui5.cancelCounterAnimation
import app.ui5.fadeTo
import app.ui5.getIntTag
import app.ui5.setBackgroundSafely
import app.ui5.setInteractive
import kotlin.jvm.internal.Ref

class MatchDialogAction(
    val caseIndex: Int,
    val owner: Any,
    val extra: Any) :Function0<Any?> {
    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> {
                val dialog = owner as GaldeRexGuessDialog
                val selectedView = extra as TextView
                with(dialog) {
                    // Taps that arrive after timeUp do nothing, and the pending timer runnable is
                    // cancelled only for taps that arrive in time.
                    if (timeUp) return Unit
                    runnable.cancel()
                    val gameSession = event.session!!
                    // The button's int tag indexes fourPlayers, and the match is made by name; the
                    // result stored in gameSession.active later picks the outline colour.
                    val isRight = fourPlayers[selectedView.getIntTag()].name == correctPlayer.name
                    gameSession.active = isRight
                    buttons.forEach { it.setInteractive(false) }

                    timerLabel.cancelCounterAnimation()
                    timerProgressRing.clearAnimation()
                    card.children.filter(HiddenViewFilter()).forEach { fadeTo(it, 300) }

                    // overlay spans the selected button's width at a 406:162 ratio, aligned to its bottom
                    val heightNew = selectedView.width * 162.0f/406.0f
                    buttonOutline = ImageView(AppServices.mainActivity)
                    buttonOutline!!.layoutParams = ConstraintLayout.LayoutParams(selectedView.width, heightNew.toInt())
                    buttonOutline?.x = selectedView.x
                    // This y places the overlay's bottom on the button's bottom: a button 406 wide
                    // and 200 high at y 0 gives heightNew 162 and y 38.
                    buttonOutline?.y = selectedView.y + selectedView.height - heightNew

                    val color = if (gameSession.active) "draft_cup_match_dialog_button_green" else "draft_cup_match_dialog_button_red"
                    buttonOutline?.setBackgroundSafely(ResourceUtils.getDrawableId(color))

                    addView(buttonOutline)
                    FragmentNavigator.runDelayed(2500, ViewActionFunction3(this,1))
                }
                return Unit
            }
            else -> {
                val fragment = owner as DraftSummaryFragment
                val finalRating = extra as Ref.IntRef
                if (!fragment.animationsRun) {
                    fragment.percentSeparator.alpha = 1.0f
                    fragment.percentSeparator.animateIntValue(0, finalRating.element, 500)
                }
                return Unit
            }
        }
    }
}
