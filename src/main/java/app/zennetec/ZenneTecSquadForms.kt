package app.zennetec

import android.widget.FrameLayout
import androidx.core.view.isInvisible
import app.autoclick.XorMaskedInt
import app.challenge3.SbcCondition
import app.squad.FormationRenderer
import app.state.AppState
import app.ui3.ConfirmDialog
import app.ui3.DuosSquadTimerView
import app.ui3.OptionPickerView
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.realm.Player

/** The seconds a masked counter holds. */
fun XorMaskedInt.seconds(): Int = get()

/**
 * Whether the condition's icon is a plain glyph that may be tinted white: the nation badge and the
 * colour icon are pictures, and league/club use their own badges unless icon style 0 shares one glyph.
 */
fun SbcCondition.isTintable(): Boolean = when (type) {
    "nation", "color" -> false
    "league", "club" -> AppState.iconStyle == 0
    else -> true
}

/** Closes the prompt (slides it out). */
fun ConfirmDialog.dismiss() = hideDialog()

/** A confirm prompt with the default cancel title, background, colours and text colour; onConfirm runs on OK. */
fun ConfirmDialog.Companion.show(
    dialog: ConfirmDialog, title: String, message: String, okTitle: String, buttonLayout: Int, onConfirm: () -> Unit
) = ConfirmDialog.showDialog(dialog, title, message, okTitle, buttonLayout, null, null, null, 0, onConfirm, 64 or 128 or 256 or 512)

/** The seconds left on the squad timer (0 when none is stored). */
val DuosSquadTimerView.secondsLeft: Int get() = getSecondsLeft()

/** Stops the running countdown and ring animations (and the pending time-up task) before new ones start. */
fun DuosSquadTimerView.cancelAnimations() = stopTimer()

/** Opens the picker, or closes it when it is the one open. */
fun OptionPickerView.toggle() {
    if (AppState.bannerState === this && !isInvisible) {
        AppState.bannerState = null
        hide()
    } else {
        show()
    }
}

/** The player's id in the string form sent to the partner (read back by id). */
fun Player.getStringId(): String = id

/** Removes the formation's link lines from the area. */
fun FormationRenderer.clear(cards: List<CardWithPosition>, formation: String, area: FrameLayout) = area.removeAllViews()

/** Draws the link lines between the cards for the formation. */
fun FormationRenderer.draw(cards: List<CardWithPosition>, formation: String, area: FrameLayout) = layoutCards(cards, formation, area)

/** The condition's text as the log shows it. */
val SbcCondition.description: String get() = describe()
