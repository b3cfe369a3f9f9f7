/*
 * Shows a modal loading dialog while a rewarded ad is prepared, with a message chosen by the
 * reward trigger that asked for it. show clears AppState.adLoaded, stores the trigger and flag in
 * adType and dontShowIf, sets the message, resets the progress display and slides the dialog in
 * with a fade. Once that slide ends, the bar is set to 100. hide slides the dialog back out but
 * keeps the view attached, so the same instance can be shown again.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.state.RewardTrigger
import app.model.AnimationType
import app.state.AppState
import app.ui5.animateProgress
import app.ui3.slideLeftDialog
import app.ui3.slideRightDialog
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class AdLoadingView(activity: MainActivity) :
    ConstraintLayout(activity, null, 0) {

    var adType = RewardTrigger.none
    var dontShowIf = false

    /**
     * These lookups are lazy and search the children inflated in init, so they resolve only after
     * construction has inflated the layout.
     */
    val backgroundView by lazy { findViewById<View>(R.id.background) }
    val progressBar by lazy { findViewById<ProgressBar>(R.id.progressBar) }
    val progressLabel by lazy { findViewById<TextView>(R.id.progressLabel) }
    val dialog by lazy { findViewById<View>(R.id.dialog) }
    val messageLabel by lazy { findViewById<TextView>(R.id.messageLabel) }

    init {
        LayoutInflater.from(activity).inflate(R.layout.dialog_ad_loading, this)
    }

    fun hide() {
        slideRightDialog(dialog, backgroundView, removeView = false, animationType = AnimationType.fade) {
        }
    }

    /**
     * A trigger not listed in the when keeps whatever text messageLabel showed last time.
     */
    fun show(adType: RewardTrigger, dontShowIf: Boolean) {
        AppState.adLoaded = false
        this.adType = adType
        this.dontShowIf = dontShowIf
        when (adType) {
            RewardTrigger.restartDraft -> messageLabel.text = "Loading new Draft"
            RewardTrigger.zenneTecMatch,
            RewardTrigger.packOpenerBonus,
            RewardTrigger.fatalMyClub,
            RewardTrigger.melreNex,
            RewardTrigger.teldeRixAfterMatch,
            RewardTrigger.jalveToGameOver,
            RewardTrigger.trading,
            RewardTrigger.sbc -> {
                messageLabel.text = "Syncing"
            }
            RewardTrigger.galdeRexPreMatch -> {
                messageLabel.text = "Downloading Opponent's Squad"
            }
            RewardTrigger.draftPuzzlesNewPuzzle -> {
                messageLabel.text = "Generating new Puzzle"
            }
            RewardTrigger.puzzlesSkip -> {
                // A skipped puzzle reads as syncing only when sync is on and the current objective
                // is active; otherwise it reads as generating a new puzzle.
                messageLabel.text = if (AppState.syncEnabled && AppState.currentObjective.isActive()) "Syncing" else "Generating new Puzzle"
            }
            RewardTrigger.teldeRixNewSquad -> {
                messageLabel.text = "Generating new Squad"
            }
            else -> {
            }
        }
        progressLabel.text = "0%"
        // Resets the bar at the start of each show, so the fill set after the slide-in starts from
        // empty.
        progressBar.animateProgress(0, 0, 0)
        slideLeftDialog(dialog, backgroundView, animationType = AnimationType.fade) {
            progressBar.setProgress(100)
        }
    }
}
