/*
 * Handles a tap on one direction button in ChooseDirectionView. It records the chosen direction,
 * locks and animates the buttons, marks which side leads and then schedules five follow-up steps.
 * Every kind reaches this single branch, so kind does not change the behaviour.
 */
package app.ui4

import android.widget.ImageView
import app.util.runDelayed
import app.match.MatchCommentary
import app.ui5.animateWobble
import app.ui5.ResourceUtils.drawableByName
import app.ui5.fadeAlpha
import app.ui5.getIntTag
import app.ui5.pluralize
import app.ui5.setImage
import app.ui5.setInteractive
import java.util.Locale

class DraftChoiceAction(
    private val kind: Int,
    private val owner: Any,
    private val arg: Any
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            else /* 0 */ -> {
                val dialog = owner as ChooseDirectionView
                val tapped = arg as ImageView
                // The tapped button's int tag is used as the index into directions, so the tags
                // must match the order of that list.
                dialog.direction = dialog.directions[tapped.getIntTag()]
                dialog.refreshCards()

                for (button in dialog.buttons) {
                    button.setInteractive(false)
                    button.animateWobble()
                    // All buttons are locked and wobbled, but only the ones not tapped fade to 0.3
                    // over 500, which leaves the choice fully visible.
                    if (button != tapped) {
                        fadeAlpha(button, 500, ending = 0.3f)
                    }
                }
                // A tie counts as leftAhead; result must already be set, or the !! throws.
                dialog.event.result!!.leftAhead = dialog.totalScoreLeft >= dialog.totalScoreRight
                dialog.directionIcon.setImage(
                    drawableByName("draft_cup_dialog_choose_direction_icon_${dialog.direction}")
                )
                // The follow-up steps run at 1200 and 2200, then every 3000 up to 11200.
                runDelayed(1200, app.ui2.ViewLookupAction3(dialog, 27))
                runDelayed(2200, ViewAction2(dialog, 4))
                runDelayed(5200, DeferredViewAction(dialog, 2))
                runDelayed(8200, ViewInitializer(dialog, 1))
                runDelayed(11200, ViewActionFunction4(dialog, 3))
                Unit
            }

        }

    }
}
