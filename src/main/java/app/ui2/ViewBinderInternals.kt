/*
 * Runs one step chosen by kind on a target cast to the type that kind expects. Kind 21 returns an
 * image view looked up in a ChemistryStep. Kind 27 either refuses a PlayerCardDialog's pick of an
 * icon when the icon limit is reached, by animating the dialog's limit label and handing on to
 * ViewAction kind 29, or disables the fatal button, picks the player, navigates and closes the
 * dialog. Any other kind does nothing.
 */
package app.ui2

import app.ui4.ViewAction
import android.widget.ImageView
import app.core.players.PlayerUtilsKt
import app.draft.AppServices
import app.market.FragmentNavigator
import app.state.AppState
import app.ui3.ChemistryStep
import app.ui4.PlayerCardDialog
import app.ui5.AppUtils
import app.ui5.TextViewAnimations
import app.ui5.setActive

/**
 * The kinds of ViewBinder that no caller constructs (21 and 27), moved out of it; the build leaves
 * this file out.
 */
class ViewBinderInternals(
    val target: Any,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        val b = target
        return when (kind) {
            21 -> (b as ChemistryStep).findViewById<ImageView>(2131296371)
            27 -> {
                val dialog = b as PlayerCardDialog
                // The limit applies only when an icon would replace a non-icon blinking card. For
                // example, with iconLimit 3 and three icons among the picked ids, the pick is
                // refused. If the blinking card is already an icon, the count is not checked.
                if (!AppState.blinkingCard.player.isIcon() && dialog.player.isIcon()
                    && PlayerUtilsKt.filterIcons(AppServices.playerPickHelper().getIds()).size >= AppServices.fatalHelper().config.iconLimit
                ) {
                    val fatalLimit = dialog.fatalIconLimitLabel
                    // The refusal picks nothing; the label's colour runs for 300 ms before
                    // ViewAction kind 29 takes over.
                    TextViewAnimations.animateTextColor(fatalLimit, AppUtils.getColorCompat(2131034203), 300, callback = ViewAction(dialog, 29))
                } else {
                    val fatalButton = dialog.fatalButton
                    fatalButton.setActive(false)
                    AppServices.playerPickHelper().pick(dialog.player)
                    FragmentNavigator.navigateAnimated(6, null)
                    dialog.closeDialog()
                }
                Unit
            }
            else -> Unit
        }
    }
}
