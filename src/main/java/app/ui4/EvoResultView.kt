/*
 * A modal dialog that shows one Player on two big card views, with like, evolution and close
 * buttons over a tappable background. show stores the player, binds it to both cards, turns every
 * input back on and slides the dialog in. playAnimation turns those same inputs off, fades the
 * close button and slides the dialog out with the chosen Transition. The two calls are meant to
 * alternate, because show is the only place that turns the inputs back on after playAnimation.
 */
package app.ui4

import com.jaldavan.madfut.R
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.ScreenMetrics
import app.state.Transition
import app.ui5.dpToPx
import app.ui5.fadeAlpha
import app.ui5.setClickAction
import app.ui5.setInteractive
import app.ui5.setPressScale
import app.ui5.slideOut
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.realm.Player

class EvoResultView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    val background by lazy { findViewById<View>(R.id.evo_result_background) }
    val dialog by lazy { findViewById<View>(R.id.evo_result) }
    val closeButton by lazy { findViewById<View>(R.id.evo_result_close_button) }
    val cardLeft by lazy { findViewById<CardBig>(R.id.evo_result_card_left) }
    val cardRight by lazy { findViewById<CardBig>(R.id.evo_result_card_right) }
    val likeButton by lazy { findViewById<View>(R.id.evo_result_like_button) }
    val likeButtonLabel by lazy { findViewById<TextView>(R.id.evo_result_like_button_auc_count) }
    val evoButton by lazy { findViewById<View>(R.id.evo_result_evolution_button) }
    val explosion by lazy { findViewById<ImageView>(R.id.evo_result_explosion) }
    val alreadyVoted by lazy { findViewById<TextView>(R.id.evo_result_already_voted_text) }
    val fullChemDescription by lazy { findViewById<ImageView>(R.id.evo_result_full_chem_description) }
    /**
     * Starts as an empty Player, so the field holds a value before the first show call replaces
     * it.
     */
    var player: Player = Player()

    init {
        LayoutInflater.from(activity).inflate(R.layout.evolution_result, this)

        (evoButton.layoutParams as LayoutParams).apply {
            // Lifts the evolution button above the bottom edge by ScreenMetrics.rowCount plus 20
            // dp converted to pixels. Only the bottom margin gets a value; the other three are set
            // to zero.
            setMargins(0, 0, 0, ScreenMetrics.rowCount + dpToPx(20).toInt())
        }

        // A tap on the background only plays a click sound and does not call playAnimation.
        background.setClickAction { DraftSounds.playSound(R.raw.click_alt) }
        closeButton.setPressScale(onRelease = { ViewLoaderFunction(this, 6)() })
        evoButton.setPressScale(onRelease = { ViewActionFunction3(this, 8)() })
        likeButton.setPressScale(onRelease = {
            DispatchFunction0(this, 10)()
        })
    }

    /**
     * All four inputs are disabled first, so no tap can act while the dialog slides out.
     */
    fun playAnimation(animationType: Transition) {
        likeButton.setInteractive(false)
        evoButton.setInteractive(false)
        closeButton.setInteractive(false)
        background.setInteractive(false)

        closeButton.fadeAlpha(200)
        // The callback is empty, so nothing runs when the slide-out ends, and this method does not
        // remove the view.
        slideOut(this, dialog, background, transition = animationType, callback = {
        })
    }

    /**
     * Opens the dialog on a club card picked for the standard evolution the Evos screens show
     * (AppState.rewardModel); its evolution button starts the evolution with this card.
     */
    fun show(player: Player) {
        this.player = player
        // Both cards get the same player, so the two sides start out identical.
        cardLeft.bindPlayer(player)
        cardRight.bindPlayer(player)
        // These four calls undo what playAnimation turned off; without them a reopened dialog
        // would ignore taps.
        likeButton.setInteractive(true)
        evoButton.setInteractive(true)
        closeButton.setInteractive(true)
        background.setInteractive(true)
        app.ui5.slideIn(this, dialog, background)
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
