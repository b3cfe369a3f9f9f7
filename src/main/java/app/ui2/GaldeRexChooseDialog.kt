/*
 * A full-screen dialog asks which of two cards has the higher value in one stat, scores the pick,
 * then builds and submits a match chance event. onChoose reads event, both cards and cardStat as
 * they are set at that moment and marks event.team.active. It draws a green or red outline on the
 * chosen button, stores selectedPlayer and schedules prepareEvent after 2.5 s. prepareEvent picks
 * the scorer, the assister and the chance type, submits the event and slides the dialog out. hide
 * then cancels the pending runnable and removes every view this dialog added.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.market.FragmentNavigator
import app.content.MatchCommentary
import app.content.MatchCommentary.ChanceType
import app.model.CardPosition
import app.state.ScreenMetrics
import app.util.RandomUtils
import app.ui.TaskRunnable
import app.ui3.HandlerUtils
import app.ui3.cancelAnimation
import app.ui3.detachFromParent
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui5.getDrawableId
import app.ui3.setBackgroundResourceSafe
import app.ui3.setPressFeedback
import app.ui3.setPressScaleAndAlpha
import app.ui3.setTouchEnabled
import app.ui3.tagInt
import app.ui3.trackView
import app.ui3.translateX
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.ProgressRing
import com.jaldavan.madfut.realm.Player

class GaldeRexChooseDialog(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    /**
     * The lazy lookups resolve on first access, and init inflates the layout before touching any
     * of them, so they find the inflated views.
     */
    val subtitle: TextView by lazy { findViewById<TextView>(R.id.dcm_dialog_choose_highest_subtitle) }
    val cardOutlineBrightLeft: ImageView by lazy { findViewById<ImageView>(R.id.dcm_dialog_choose_highest_card_outline_bright_left) }
    val cardOutlineBlackLeft: ImageView by lazy { findViewById<ImageView>(R.id.dcm_dialog_choose_highest_card_outline_black_left) }
    val cardOutlineBrightRight: ImageView by lazy { findViewById<ImageView>(R.id.dcm_dialog_choose_highest_card_outline_bright_right) }
    val cardOutlineBlackRight: ImageView by lazy { findViewById<ImageView>(R.id.dcm_dialog_choose_highest_card_outline_black_right) }
    val cardLeft: CardBig by lazy { findViewById<CardBig>(R.id.dcm_dialog_choose_highest_card_left) }
    val cardRight: CardBig by lazy { findViewById<CardBig>(R.id.dcm_dialog_choose_highest_card_right) }
    val buttonLeft: TextView by lazy { findViewById<TextView>(R.id.dcm_dialog_choose_highest_button_left) }
    val buttonRight: TextView by lazy { findViewById<TextView>(R.id.dcm_dialog_choose_highest_button_right) }
    val timerLabel: TextView by lazy { findViewById<TextView>(R.id.dcm_dialog_choose_highest_timer_label) }
    val timerProgressRing: ProgressRing by lazy { findViewById<ProgressRing>(R.id.dcm_dialog_choose_highest_timer_progress_ring) }

    /**
     * onChoose needs event.team to be non-null because it uses !!, and prepareEvent fills
     * primaryPlayer, assistPlayer and chanceType on this object.
     */
    var event: MatchCommentary = MatchCommentary()
    var playerLeft: Player = Player()
    var playerRight: Player = Player()
    /**
     * This is the stat both cards are compared on. In prepareEvent, pas and sho also fix whether
     * the selected player assists or shoots.
     */
    var cardStat: CardPosition = CardPosition.pac
    var buttonOutline: ImageView? = null
    var statHighlightLeft: View? = null
    var statHighlightRight: View? = null
    /**
     * Once this is true, onChoose returns at once and ignores late taps.
     */
    var timeUp: Boolean = false
    var selectedPlayer: Player = Player()
    /**
     * This task is cancelled through HandlerUtils when a choice is made and in hide.
     */
    val runnable: Runnable = TaskRunnable(this, 28)

    init {
        LayoutInflater.from(activity).inflate(R.layout.dialog_draft_cup_choose_highest, this)
        // Sized to the screen width and to the height below the top inset.
        layoutParams = ConstraintLayout.LayoutParams(ScreenMetrics.width(), ScreenMetrics.height() - ScreenMetrics.topInset())
        trackView(this, "DialogGaldeRexChooseHighest")
        setPressScaleAndAlpha(buttonLeft, 0.94f, handler = { onChoose(buttonLeft) })
        setPressScaleAndAlpha(buttonRight, 0.94f, handler = { onChoose(buttonRight) })
        setPressFeedback(cardLeft, handler = { onChoose(cardLeft) })
        setPressFeedback(cardRight, handler = { onChoose(cardRight) })
    }

    fun onChoose(view: View) {
        if (timeUp) return
        HandlerUtils.removeCallbacks(runnable)

        val event = event
        // A tag of 0 means the left side and any other tag means the right. A tie counts as
        // correct, so 84 against 84 sets active to true for either side.
        event.team!!.active = if (view.tagInt == 0) {
            (cardLeft.getStatValue(cardStat) >= cardRight.getStatValue(cardStat))
        } else {
            (cardRight.getStatValue(cardStat) >= cardLeft.getStatValue(cardStat))
        }

        val chosenButton: TextView = if (view.tagInt == 0) buttonLeft else buttonRight

        // Both buttons and both cards stop taking touches, so only one choice is scored.
        listOf<TextView>(buttonLeft, buttonRight).forEach { b -> setTouchEnabled(b, false) }
        listOf<CardBig>(cardLeft, cardRight).forEach { c -> setTouchEnabled(c, false) }

        cancelAnimation(timerLabel)
        timerProgressRing.clearAnimation()
        fadeAlpha(cardLeft.getStatNumView(cardStat), 300)
        fadeAlpha(cardRight.getStatNumView(cardStat), 300)

        val b = chosenButton
        // The outline keeps a 406:162 aspect, so a 406 px wide button gets a 162 px tall outline.
        // Its y is set so its bottom edge matches the button's bottom.
        val outlineHeight = b.width.toFloat() * 162.0f / 406.0f
        buttonOutline = ImageView(AppServices.getMainActivity()).apply {
            layoutParams = ConstraintLayout.LayoutParams(b.width, outlineHeight.toInt())
        }
        buttonOutline?.x = b.x
        buttonOutline?.y = (b.y + b.height.toFloat()) - outlineHeight
        buttonOutline?.let { setBackgroundResourceSafe(it, getDrawableId(if (event.team!!.active) "draft_cup_match_dialog_button_green" else "draft_cup_match_dialog_button_red")) }
        buttonOutline?.let { addView(it) }

        selectedPlayer = if (view.tagInt == 0) playerLeft else playerRight

        // prepareEvent runs 2500 ms later, and the outline stays visible until then.
        FragmentNavigator.postDelayedOnMain(2500, { prepareEvent() })
    }

    fun show() {
        val fragment = AppServices.getGaldeRexMatchFragment()
        fadeAlphaTo(fragment.actionBackground, 200)
        // Fades in the fragment's action background, slides this dialog from x 0 to the screen
        // width over 200 ms, then detaches it through hide.
        translateX(this, fromX = 0, toX = ScreenMetrics.width(), handler = { hide() }, duration = 200)
    }

    fun hide() {
        HandlerUtils.removeCallbacks(runnable)

        detachFromParent(this)
        buttonOutline?.let { detachFromParent(it) }
        statHighlightLeft?.let { detachFromParent(it) }
        statHighlightRight?.let { detachFromParent(it) }
    }

    fun prepareEvent() {
        val event = event
        var substitutePlayer: Player
        var assistingController: Player?

        if (event.isLeftSide()) {
            val cardStat = cardStat

            // true: the selected player assists; false: the selected player takes the chance
            val isAttack = if (cardStat == CardPosition.pas) {
                true
            } else if (cardStat == CardPosition.sho) {
                false
            } else {
                // For other stats, the position sets the chance that the selected player assists.
                // A ST assists only when the 1 to 100 roll is at most 25, and a CDM when it is at
                // most 65. Unlisted positions always shoot.
                when (selectedPlayer.position) {
                    "ST" -> RandomUtils.randomInt(1, 100) <= 25
                    "RW", "LW", "RM", "LM" -> RandomUtils.randomInt(1, 100) <= 40
                    "CAM", "CM" -> RandomUtils.randomInt(1, 100) <= 50
                    "CDM" -> RandomUtils.randomInt(1, 100) <= 65
                    "RB", "LB" -> RandomUtils.randomInt(1, 100) <= 75
                    "CB" -> RandomUtils.randomInt(1, 100) <= 30
                    else -> false
                }
            }

            // Candidates are the helper's non-defensive players other than the selected one.
            val substitutes = ArrayList<Player>()
            for (sub in AppServices.getGaldeRexMatchHelper().players) {
                if (!sub.isDefensive() && sub.getId() != selectedPlayer.id) {
                    substitutes.add(sub)
                }
            }

            if (isAttack) {
                // Squared weights widen gaps: attack 80 against 60 gives 6400 to 3600, about 64%
                // to 36%. The !! makes a null pick throw.
                substitutePlayer = RandomUtils.weightedPick(substitutes, substitutes.map { it.attack * it.attack })!!
                assistingController = selectedPlayer
            } else {
                substitutePlayer = selectedPlayer
                assistingController = RandomUtils.weightedPick(substitutes, substitutes.map { it.control * it.control })!!
            }
            event.primaryPlayer = substitutePlayer
            event.assistPlayer = assistingController
        } else {
            // When it is not the left side, both roles come from the helper's non-defensive
            // substitutes. The assister is drawn from the rest by squared control and may stay
            // null, since no !! is applied.
            val substitutes = AppServices.getGaldeRexMatchHelper().substitutes.filter { !it.isDefensive() }
            substitutePlayer = RandomUtils.weightedPick(substitutes, substitutes.map { it.getAttack() * it.getAttack() })!!
            assistingController = RandomUtils.weightedPick(
                substitutes.filter { it != substitutePlayer },
                substitutes.filter { it != substitutePlayer }.map { it.getControl() * it.getControl() }
            )
            event.primaryPlayer = substitutePlayer
            event.assistPlayer = assistingController
        }

        val event2 = event
        // A CB primary player only gets a header (30) or a corner (70). Any other player draws
        // from eight types whose weights sum to 100, so a tap-in has 20 in 100.
        if (event2.primaryPlayer.position == "CB") {
            val cbChoices = listOf(ChanceType.headerShot, ChanceType.corner)
            val weights = listOf(30, 70)
            event2.chanceType = RandomUtils.weightedPick(cbChoices, weights)
        } else {
            val options = listOf(ChanceType.oneOnOne, ChanceType.volley, ChanceType.outsideTheBox, ChanceType.tapIn, ChanceType.headerShot, ChanceType.corner, ChanceType.freeKick, ChanceType.penalty)
            val nativeWeights = listOf(15, 10, 10, 20, 15, 10, 10, 10)
            event2.chanceType = RandomUtils.weightedPick(options, nativeWeights)!!
        }

        val event3 = event
        val chanceType = event3.chanceType
        // Penalties and free kicks taken by the selected player carry no assister.
        if ((chanceType == ChanceType.penalty || chanceType == ChanceType.freeKick) && event3.primaryPlayer == selectedPlayer) {
            event3.assistPlayer = null
        }

        // The event is submitted before the dialog slides out to the left and hide detaches it.
        AppServices.getPackHelper().submitEvent(event)
        translateX(this, fromX = 0, toX = -ScreenMetrics.width(), handler = { hide() }, duration = 200)
    }
}
