/*
 * Shows a full-screen overlay with a loading message and progress bar while a reward trigger's
 * step runs. showLoading records the trigger and flag, picks the message from the trigger, resets
 * the progress to zero and slides the dialog and background in, then hands off to a callback when
 * the slide ends. show() and dismiss() fade the same two views out and run another callback.
 * invisible() hides the whole view and runs a third callback. The layout is inflated in init, and
 * the lazy lookups resolve against it when first read.
 */
package app.ui4

import app.market.ViewCallbackInternals
import app.ui5.setInvisible

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.state.AppState
import app.state.RewardTrigger
import app.state.Transition
import app.ui5.animateProgressDefault
import app.ui5.slideIn
import app.ui5.slideOut
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class AdTransitionView(context: MainActivity) : ConstraintLayout(context, null, 0) {
    // Its own views by id (the merged lookups' ordinals 17 and 15 belong to other views' classes).
    val background: View by lazy { findViewById<View>(R.id.background) }
    val dialog: View by lazy { findViewById<View>(R.id.dialog) }
    val progressBar: ProgressBar by lazy(DeferredViewAction(this, 17)) as Lazy<ProgressBar>
    val progressLabel: TextView by lazy { findViewById<TextView>(R.id.progressLabel) }
    val messageLabel: TextView by lazy(ViewActionFunction4(this, 18)) as Lazy<TextView>
    /**
     * Holds the trigger from the latest showLoading call, and is none before any call.
     */
    var adType: RewardTrigger = RewardTrigger.none
    /**
     * Holds the flag from the latest showLoading call, and is false before any call.
     */
    var dontShowIf = false

    companion object {
        public const val FLAG_NONE: Int = 0
    }

    init {
        // Inflates with this view as the parent, so findViewById in the lazy properties finds the
        // layout's children.
        LayoutInflater.from(context).inflate(R.layout.custom_view_ad_transition, this)
    }

    fun show() {
        // Fades the dialog and background out, and runs PanelActionTask with 17 once that
        // transition ends.
        slideOut(this, dialog, background, transition = Transition.fade, callback = { PanelActionTask(this, 17)() })
    }

    /**
     * Delegates to show(), so both names run the same fade-out and the same callback.
     */
    fun dismiss() = show()

    /** The end of the progress: the overlay hides, then an interstitial shows when one is loaded, else the trigger's next step runs. */
    fun invisible() {
        setInvisible(true)
        ViewCallbackInternals(this, 18)()
    }

    /** The reward prompt form of showLoading (the puzzles' new-puzzle prompt). */
    fun show(adType: RewardTrigger, dontShowIf: Boolean) = showLoading(adType, dontShowIf)

    fun showLoading(adType: RewardTrigger, dontShowIf: Boolean) {
        // Marks the screen as not ready before any text or progress changes and before the overlay
        // slides in.
        AppState.screenReady = false
        this.adType = adType
        this.dontShowIf = dontShowIf

        // Picks the message for the trigger. A trigger not listed, none included, leaves
        // messageLabel with the text it had before.
        when (adType) {
            RewardTrigger.restartDraft -> messageLabel.text = "Loading new Draft"
            RewardTrigger.trading -> messageLabel.text = "Syncing"
            RewardTrigger.sbc -> messageLabel.text = "Syncing"
            RewardTrigger.galdeRexPreMatch -> messageLabel.text = "Downloading Opponent's Squad"
            // For example, with sync enabled and the current objective complete the label reads
            // Syncing. If either one is false, it reads Generating new Puzzle.
            RewardTrigger.puzzlesSkip -> messageLabel.text = if (AppState.syncEnabled && AppState.currentObjective.isComplete()) "Syncing" else "Generating new Puzzle"
            RewardTrigger.packOpenerBonus -> messageLabel.text = "Syncing"
            RewardTrigger.fatalMyClub -> messageLabel.text = "Syncing"
            RewardTrigger.melreNex -> messageLabel.text = "Syncing"
            RewardTrigger.zenneTecMatch -> messageLabel.text = "Syncing"
            RewardTrigger.zalbeDorMatch -> messageLabel.text = "Syncing"
            RewardTrigger.draftPuzzlesNewPuzzle -> messageLabel.text = "Generating new Puzzle"
            RewardTrigger.teldeRixNewSquad -> messageLabel.text = "Generating new Squad"
            RewardTrigger.teldeRixAfterMatch -> messageLabel.text = "Syncing"
            RewardTrigger.jalveToGameOver -> messageLabel.text = "Syncing"
            RewardTrigger.quickSim -> messageLabel.text = "Syncing"
            else -> {}
        }

        // Resets the label to 0% and passes zeros to animateProgressDefault, so a reused overlay
        // starts from the beginning on each call.
        progressLabel.text = "0%"
        animateProgressDefault(progressBar, 0, 0, 0)

        // Slides in last, after the text and progress are set, so they are in place when the
        // overlay appears. DispatchAction with 11 runs when the slide-in finishes.
        slideIn(this, dialog, background, popInTransition = Transition.fade, callback = { DispatchAction(this, 11)() })
    }
}
