/*
 * Runs a draft cup prompt in which the user picks which of two player cards has the higher value
 * of cardStat, then turns that pick into a match event. A tap on either button or either card goes
 * through onPlayerChosen. It scores the pick into event.detail.active, locks the controls and
 * stops the timer display. It then fades the stat numbers and overlays a green or red outline.
 * After 2500 ms, showActionBackground fades in the match fragment's action background and slides
 * this view out to the right. Separately, prepareEvent fills the event's players and shot type,
 * passes the event to the match fragment, and slides this view out to the left before removing it.
 */
package app.ui4

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.draft3.addMatchEvent
import app.util.selectWeighted
import app.match.MatchCommentary
import app.sbc.TrackUtils
import app.state.PlayerAttribute
import app.state.ScreenMetrics
import app.util.runDelayed
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.TextViewAnimations
import app.ui5.fadeIn
import app.ui5.fadeOut
import app.ui5.getIntTag
import app.ui5.removeFromParent
import app.ui5.setBackgroundSafely
import app.ui5.setInteractive
import app.ui5.setPressFeedback
import app.ui5.setPressScale
import app.ui5.translateX
import app.ui5.trackImpression
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.ProgressRing
import com.jaldavan.madfut.realm.Player

/**
 * Draft cup dialog in which the user picks which of two cards has the higher value of a stat.
 */
class CardRevealView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    /**
     * These lookups run lazily on first access, so they resolve only after init has inflated the
     * layout into this view.
     */
    val subtitle: TextView by lazy { findViewById<TextView>(R.id.subtitle) }
    val cardOutlineBrightLeft: ImageView by lazy { findViewById<ImageView>(R.id.card_outline_bright_left) }
    val cardOutlineBlackLeft: ImageView by lazy { findViewById<ImageView>(R.id.card_outline_black_left) }
    val cardOutlineBrightRight: ImageView by lazy { findViewById<ImageView>(R.id.card_outline_bright_right) }
    val cardOutlineBlackRight: ImageView by lazy { findViewById<ImageView>(R.id.card_outline_black_right) }
    val cardLeft: CardBig by lazy { findViewById<CardBig>(R.id.card_left) }
    val cardRight: CardBig by lazy { findViewById<CardBig>(R.id.card_right) }
    val buttonLeft: TextView by lazy { findViewById<TextView>(R.id.button_left) }
    val buttonRight: TextView by lazy { findViewById<TextView>(R.id.button_right) }
    val timerLabel: TextView by lazy { findViewById<TextView>(R.id.timer_text) }
    val timerProgressRing: ProgressRing by lazy { findViewById<ProgressRing>(R.id.timer_progress_ring) }

    /**
     * Created on each pick and kept here so that cancelAnimations can remove it from the parent
     * later.
     */
    var buttonOutline: ImageView? = null

    /**
     * The stat compared on both cards; it stays pac unless the caller sets it before a pick.
     */
    var cardStat: PlayerAttribute = PlayerAttribute.pac
    /**
     * Set by onPlayerChosen to playerLeft or playerRight; prepareEvent makes it either the primary
     * or the assist player.
     */
    var selectedPlayer: Player = Player()
    var playerLeft: Player = Player()
    var playerRight: Player = Player()
    var event: MatchCommentary = MatchCommentary()
    /**
     * While true, onPlayerChosen returns at once and the pick is ignored.
     */
    var timeUp = false
    /** The name the cup match's event handler resets this view's timeUp by, before each event. */
    var choiceMade: Boolean
        get() = timeUp
        set(value) { timeUp = value }
    /**
     * Neither highlight is set in the code shown here; cancelAnimations removes them only when
     * they are non-null.
     */
    var statHighlightLeft: View? = null
    var statHighlightRight: View? = null
    /**
     * Picks the right side when run; onPlayerChosen and cancelAnimations both cancel it through
     * TrackUtils.cancelPosted.
     */
    val runnable: Runnable = Runnable { onPlayerChosen(buttonRight) }

    init {
        LayoutInflater.from(activity).inflate(R.layout.view_card_reveal, this)

        // The height leaves out ScreenMetrics.getRowCount() from the full view height.
        layoutParams = ConstraintLayout.LayoutParams(
            ScreenMetrics.getViewWidth(),
            ScreenMetrics.getViewHeight() - ScreenMetrics.getRowCount()
        )

        trackImpression("DialogGaldeRexChooseHighest")

        // All four targets feed onPlayerChosen, which decides the side by the view's int tag, so
        // only the left views may carry tag 0.
        buttonLeft.setPressScale(0.94f, onRelease = { onPlayerChosen(buttonLeft) })
        buttonRight.setPressScale(0.94f, onRelease = { onPlayerChosen(buttonRight) })
        cardLeft.setPressFeedback(onRelease = { onPlayerChosen(cardLeft) })
        cardRight.setPressFeedback(onRelease = { onPlayerChosen(cardRight) })
    }

    /**
     * Handles a pick: records whether the chosen side has the higher stat, locks the controls,
     * reveals the stat values and shows a green or red outline over the chosen button.
     */
    fun onPlayerChosen(view: View) {
        if (timeUp) {
            return
        }

        TrackUtils.cancelPosted(runnable)
        // Uses >=, so a tie counts as correct for either side: with 80 against 80, both picks give
        // true. The event's detail must be non-null, or the !! throws.
        event.detail!!.active = if (view.getIntTag() == 0) {
            cardLeft.getPlayerStat(cardStat) >= cardRight.getPlayerStat(cardStat)
        } else {
            cardRight.getPlayerStat(cardStat) >= cardLeft.getPlayerStat(cardStat)
        }

        val animationView = if (view.getIntTag() == 0) buttonLeft else buttonRight

        // Disabling every target stops a second pick from scoring the event again.
        buttonLeft.setInteractive(false)
        buttonRight.setInteractive(false)

        cardLeft.setInteractive(false)
        cardRight.setInteractive(false)

        TextViewAnimations.cancelCounterAnimation(timerLabel)

        timerProgressRing.clearAnimation()

        cardLeft.getStatNumView(cardStat).fadeOut(300)
        cardRight.getStatNumView(cardStat).fadeOut(300)

        // Keeps a 406:162 aspect ratio against the button width; for example, a 406 px button
        // gives a 162 px outline.
        val height = animationView.width * 162 / 406.0f

        buttonOutline = ImageView(AppServices.getMainActivity()).apply {
            layoutParams = ConstraintLayout.LayoutParams(animationView.width, height.toInt())
            x = animationView.x
            // Aligns the bottom edges, so a shorter outline covers only the lower part of the
            // button.
            y = animationView.y + animationView.height - height

            setBackgroundSafely(
                ResourceUtils.getDrawableId(
                    if (event.detail!!.active) {
                        "draft_cup_match_dialog_button_green"
                    } else {
                        "draft_cup_match_dialog_button_red"
                    }
                )
            )
        }

        addView(buttonOutline)

        // Tag 0 maps to playerLeft and any other tag to playerRight, matching the scoring above.
        selectedPlayer = if (view.getIntTag() == 0) playerLeft else playerRight

        // Leaves 2500 ms for the outline and faded stats to show before the view moves on.
        runDelayed(2500) {
            showActionBackground()
        }
    }

    fun showActionBackground() {
        val actionBackground = AppServices.galdeRexMatchFragment.actionBackground
        actionBackground.fadeIn(200)
        // Slides out to the right by one view width, then tears down and the match goes on.
        translateX(from = 0, to = ScreenMetrics.getViewWidth(), duration = 200, onEnd = { app.ui2.ViewLookupAction2(this, 28)() })
    }

    /**
     * Cancels the pending right-side pick, then detaches this view and any overlays it created.
     */
    fun cancelAnimations() {
        TrackUtils.cancelPosted(runnable)

        removeFromParent()

        buttonOutline?.removeFromParent()
        statHighlightLeft?.removeFromParent()
        statHighlightRight?.removeFromParent()
    }

    /**
     * populate MatchCommentary event with primary and assist player depending on chance calculations
     */
    fun prepareEvent() {
        // The left side decides whether the chosen player assists or scores.
        if (event.isLeftSide) {
            // With pas the chosen player always assists, and with sho never. Otherwise breaksLeft
            // rolls AppUtils.randomInRange(1, 100) against a position threshold: CB 30, LB/RB 75,
            // CDM 65, CM/CAM 50, wide positions 40, ST 25, and any other or null position false.
            val breaks = cardStat == PlayerAttribute.pas || (cardStat != PlayerAttribute.sho && breaksLeft(selectedPlayer.position))
            // The candidate list excludes group D positions and the chosen player, so the chosen
            // player cannot fill both roles.
            val candidates = AppServices.teamLineup.leftPlayers.filter { !it.isGroupDPosition() && it.id != selectedPlayer.id }

            if (breaks) {
                // Weights are squared, so gaps widen: attack 90 gives 8100 and attack 60 gives
                // 3600.
                event.primaryPlayer = selectWeighted(candidates, candidates.map { it.attack * it.attack })!!
                event.assistPlayer = selectedPlayer
            } else {
                event.primaryPlayer = selectedPlayer
                event.assistPlayer = selectWeighted(candidates, candidates.map { it.control * it.control })!!
            }
        } else {
            // The right side ignores the user's pick and draws both roles from its own non-group D
            // players.
            val candidates = AppServices.teamLineup.rightPlayers.filter { !it.isGroupDPosition() }
            event.primaryPlayer = selectWeighted(candidates, candidates.map { it.attack * it.attack })!!
            val assistCandidates = candidates.filter { it != event.primaryPlayer }
            // The scorer is filtered out of the assist candidates, and the result stays nullable
            // here, unlike on the left side.
            event.assistPlayer = selectWeighted(assistCandidates, assistCandidates.map { it.control * it.control })
        }

        // A CB scorer only gets a header or a corner, weighted 30 to 70.
        if (event.primaryPlayer.position == "CB") {
            event.shotType = selectWeighted(
                listOf(MatchCommentary.ShotType.headerShot, MatchCommentary.ShotType.corner),
                listOf(30, 70)
            )
        } else {
            // Eight shot types with weights that sum to 100, so each weight reads as a share in
            // percent.
            event.shotType = selectWeighted(
                listOf(
                    MatchCommentary.ShotType.oneOnOne,
                    MatchCommentary.ShotType.volley,
                    MatchCommentary.ShotType.outsideTheBox,
                    MatchCommentary.ShotType.tapIn,
                    MatchCommentary.ShotType.headerShot,
                    MatchCommentary.ShotType.corner,
                    MatchCommentary.ShotType.freeKick,
                    MatchCommentary.ShotType.penalty
                ),
                listOf(15, 10, 10, 20, 15, 10, 10, 10)
            )!!
        }

        // A penalty or free kick scored by the chosen player drops the assist.
        if ((event.shotType == MatchCommentary.ShotType.penalty || event.shotType == MatchCommentary.ShotType.freeKick) &&
            event.primaryPlayer == selectedPlayer) {
            event.assistPlayer = null
        }

        // Hands the finished event to the match fragment before this view leaves the screen.
        AppServices.galdeRexMatchFragment.addMatchEvent(event)

        // Slides left by one view width, the opposite direction to showActionBackground, then
        // detaches.
        translateX(from = 0, to = -ScreenMetrics.getViewWidth(), duration = 200, onEnd = { removeFromParent() })
    }

    /**
     * Position-based roll of whether the selected player becomes the assist instead of the primary player
     */
    private fun breaksLeft(position: String?) = when (position) {
        "CB" -> AppUtils.randomInRange(1, 100) <= 30
        "LB", "RB" -> AppUtils.randomInRange(1, 100) <= 75
        "CDM" -> AppUtils.randomInRange(1, 100) <= 65
        "CM", "CAM" -> AppUtils.randomInRange(1, 100) <= 50
        "LM", "LW", "RM", "RW" -> AppUtils.randomInRange(1, 100) <= 40
        "ST" -> AppUtils.randomInRange(1, 100) <= 25
        else -> false
    }
}
