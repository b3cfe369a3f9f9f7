/*
 * A full-screen mode selector: init inflates its layout and binds each button's release to a
 * handler, and showForMode records the mode, reattaches the view to the main activity's root and
 * leaves the reveal to a callback run after the next layout. Both ways out, animateIn and dismiss,
 * disable input first and end with the view gone from layout; only animateIn sets
 * AppState.selectorDismissed.
 */
package app.ui4

import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.draft.CurrentCardFinder
import app.market.FragmentNavigator
import app.state.AppState
import app.state.GameMode
import app.ui5.fadeAlpha
import app.ui5.runOnNextLayout
import app.ui5.setClickAction
import app.ui5.setGone
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.setPressScale
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class DraftCupsMenu(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    /**
     * Each view is found on first access and then cached, so none of these may be read before init
     * has inflated the layout.
     */
    val backdropView by lazy { findViewById<View>(R.id.backdrop) }
    val classicImage by lazy { findViewById<ImageView>(R.id.imageClassic) }
    val offlineButton by lazy { findViewById<ImageView>(R.id.offlineButton) }
    val onlineButton by lazy { findViewById<ImageView>(R.id.onlineButton) }
    val simButton by lazy { findViewById<ImageView>(R.id.simButton) }
    val draftLeaguesButton by lazy { findViewById<ImageView>(R.id.draftLeaguesButton) }
    val draftCupsButton by lazy { findViewById<ImageView>(R.id.draftCupsButton) }
    val fatalDraftButton by lazy { findViewById<ImageView>(R.id.fatalDraftButton) }
    var mode: GameMode = GameMode.none
    /**
     * A new list is built on every access; it holds the six mode buttons but not classicImage or
     * the backdrop.
     */
    val buttons: List<ImageView> get() = listOf(simButton, offlineButton, onlineButton, draftLeaguesButton, draftCupsButton, fatalDraftButton)
    var buttonX = 0f

    init {
        LayoutInflater.from(context).inflate(R.layout.dialog_draft_cups_menu, this)

        backdropView.setClickAction { ActionRunner(this, 4)() }
        offlineButton.setPressScale(0.95f, onRelease = { DispatchFunction0(this, 18)() })
        onlineButton.setPressScale(0.95f, onRelease = { ViewLookup2(this, 17)() })
        simButton.setPressScale(0.95f, onRelease = { CurrentCardFinder(6)() })
        draftLeaguesButton.setPressScale(0.95f, onRelease = { ViewBinderAction(this, 14)() })
        // The draft cups and fatal draft buttons both fade this menu out before asking
        // FragmentNavigator for screen 6, and differ only in the tag they pass.
        draftCupsButton.setPressScale(0.95f, onRelease = { animateIn(); FragmentNavigator.showFragment(6, "DraftCupsMenu") })
        fatalDraftButton.setPressScale(0.95f, onRelease = { animateIn(); FragmentNavigator.showFragment(6, "FatalDraft") })
    }

    /**
     * Stops taps on the six buttons and the backdrop without changing their visibility, so a
     * second tap during a fade cannot run another handler.
     */
    fun hideButtons() {
        simButton.setInteractive(false)
        offlineButton.setInteractive(false)
        onlineButton.setInteractive(false)
        draftCupsButton.setInteractive(false)
        draftLeaguesButton.setInteractive(false)
        fatalDraftButton.setInteractive(false)

        backdropView.setInteractive(false)
    }

    fun animateIn() {
        hideButtons()

        // The flag and the gone state are both set in the fade's end action, so they take effect
        // 200 ms after the tap.
        fadeAlpha(duration = 200, interpolator = AccelerateInterpolator(), onEnd = { AppState.selectorDismissed = true; setGone(true) })
    }

    /** Shows the selector again for [mode] (the form the RTG upgrade dialog calls once closed). */
    fun refresh(mode: GameMode) = showForMode(mode)
    /** The selector for [mode], as the fatal draft button opens it (ScreenDispatcher 8). */
    fun selectMode(mode: GameMode) = showForMode(mode)

    fun showForMode(mode: GameMode) {

        this.mode = mode

        AppState.isTransitioning = false

        hideButtons()

        // The view rejoins layout almost transparent, with the image and every button invisible,
        // so nothing shows before the deferred callback runs.
        alpha = 0.01f
        setGone(false)

        classicImage.setInvisible(true)

        buttons.forEach { button -> button.setInvisible(true) }
        // Added to the current activity's root only once. Adding a view that already has a parent
        // throws IllegalStateException, so a menu left in an earlier activity's root leaves it first.
        if (parent != AppServices.getMainActivity().rootLayout) {
            (parent as? android.view.ViewGroup)?.removeView(this)
            AppServices.getMainActivity().rootLayout.addView(this)
        }
        // Runs after the next layout pass, once the view has been placed in the root layout.
        runOnNextLayout { ViewActionLambda(this, 20)() }
    }

    /** Buttons stop taking taps, then the menu fades out over 200 ms and leaves the layout. */
    fun dismiss() {
        hideButtons()
        animate().alpha(0f).setDuration(200L).setInterpolator(AccelerateInterpolator()).withEndAction { setGone(true) }.start()
    }
}
