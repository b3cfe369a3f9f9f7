package app.zennetec

import android.view.View
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import app.autoclick.XorMaskedInt
import app.challenge3.SbcCondition
import app.squad.FormationRenderer
import app.state.AppState
import app.draft.AppServices
import app.ui3.Animations
import app.ui3.ConfirmDialog
import app.ui3.ViewExtensions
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

/** Lays the cards out in the formation (each slot takes its position) and draws the link lines between them. */
fun FormationRenderer.draw(cards: List<CardWithPosition>, formation: String, area: FrameLayout) =
    H2.FormationLayout.placeInFormation(cards, formation, area)

/** The condition's text as the log shows it. */
val SbcCondition.description: String get() = describe()

/** Stops a running hint: it is hidden. */
fun app.ui.views.TutorialHintView.cancel() = hide()

/** Runs [action] on a back press while [view] is attached (its screen is shown). */
fun ViewExtensions.onBack(view: View, action: () -> Unit) {
    val callback = object : OnBackPressedCallback(view.isAttachedToWindow) {
        override fun handleOnBackPressed() = action()
    }
    if (view.isAttachedToWindow) AppServices.mainActivity.onBackPressedDispatcher.addCallback(callback)
    view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            callback.isEnabled = true
            AppServices.mainActivity.onBackPressedDispatcher.addCallback(callback)
        }
        override fun onViewDetachedFromWindow(v: View) { callback.remove() }
    })
}

/** A card springs in: shown at half size and popped to full size while it fades in. */
fun Animations.bounce(view: View) = popIn(view, 0.5f, 300)

/** The black loading screen over the app (ClickerGuard.showBlackScreen), or null before it was first made. */
val AppState.loadingOverlay: ConstraintLayout?
    get() = try { constraintLayout } catch (e: UninitializedPropertyAccessException) { null }

/**
 * The squad bar's values: while the squad is arriving (true) they stay at zero, otherwise they are
 * recounted from the cards on the pitch.
 */
fun DuosSquadTimerView.setActive(animatingSquadArriving: Boolean) = updateSquad(animatingSquadArriving)

/** Clears the match state for the next game: formation, bingo and bonus conditions, bonus points and the pack pools. */
fun app.chat.zennetec.ZenneTecState.Companion.clear() {
    val state = AppServices.zenneTecState
    state.formation = ""
    state.bingoConditions = listOf()
    state.bonusCondition1 = SbcCondition()
    state.bonusCondition2 = SbcCondition()
    state.bonusPoints1.set(0)
    state.bonusPoints2.set(0)
    state.selection.hostPlayers = ArrayList()
    state.selection.guestPlayers = ArrayList()
}
