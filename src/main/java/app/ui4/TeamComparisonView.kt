/*
 * Shows a side-by-side comparison of a left and a right team, with rows for totals, rating,
 * leagues, nations, two bonuses and chemistry, each backed by views looked up lazily from the
 * layout inflated in init. scheduleReveal queues the show and count actions for one section and
 * returns the count length, so callers can chain sections. The per-side values, sets and player
 * lists are mutable state that this class does not fill; the three points totals pass through
 * holder objects. Holding the opponent-squad button hides the panel, and the first press also
 * loads playersRight into the draft view and restyles the status bar.
 */
package app.ui4

import app.util.runDelayed
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.draft.AppServices
import app.feedback.Haptics
import app.market.FeedbackTouchListener
import app.market.ObfuscatedInt
import app.sbc.postDelayed
import app.state.AppState
import app.state.ScreenMetrics
import app.model.Location
import app.ui5.ResourceUtils
import app.ui5.runOnNextLayout
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.setPressAnimation
import app.ui5.setPressFeedback
import app.ui5.tagTouchListener
import app.ui5.translateY

import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.TeamRatingStars
import com.jaldavan.madfut.realm.Player

import java.util.HashSet

import kotlin.math.min

class TeamComparisonView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    /**
     * Each view is looked up on first access and then cached, so none may be read before init
     * inflates the layout, or a failed lookup would be cached.
     */
    val containerView by lazy { findViewById<ConstraintLayout>(0x7f0a046f) }
    val total by lazy { findViewById<TextView>(0x7f0a049a) }
    val totalLeft by lazy { findViewById<TextView>(0x7f0a049c) }
    val totalRight by lazy { findViewById<TextView>(0x7f0a049e) }
    val totalExplosion1 by lazy { findViewById<ImageView>(0x7f0a0495) }
    val totalExplosion2 by lazy { findViewById<ImageView>(0x7f0a0496) }
    val ratingTitle by lazy { findViewById<ImageView>(0x7f0a049f) }
    val ratingLeft by lazy { findViewById<TextView>(0x7f0a04a0) }
    val ratingRight by lazy { findViewById<TextView>(0x7f0a04a6) }
    val ratingStarsLeft by lazy { findViewById<TeamRatingStars>(0x7f0a04a4) }
    val ratingStarsRight by lazy { findViewById<TeamRatingStars>(0x7f0a04a5) }
    val leaguesTitle by lazy { findViewById<ImageView>(0x7f0a04a7) }
    val leaguesLeft by lazy { findViewById<TextView>(0x7f0a04a8) }
    val leaguesRight by lazy { findViewById<TextView>(0x7f0a04a9) }
    val leaguesStackViewLeft by lazy { findViewById<View>(0x7f0a04aa) }
    val leaguesStackViewRight by lazy { findViewById<View>(0x7f0a04ab) }
    /**
     * Five slots per side; the numOfLeagueImages getters cap their counts at 5 to match.
     */
    val leaguesImagesLeft by lazy { listOf(findViewById<ImageView>(0x7f0a04b0), findViewById<ImageView>(0x7f0a04b1), findViewById<ImageView>(0x7f0a04b2), findViewById<ImageView>(0x7f0a04b3), findViewById<ImageView>(0x7f0a04b4)) }
    val leaguesImagesRight by lazy { listOf(findViewById<ImageView>(0x7f0a04b5), findViewById<ImageView>(0x7f0a04b6), findViewById<ImageView>(0x7f0a04b7), findViewById<ImageView>(0x7f0a04b8), findViewById<ImageView>(0x7f0a04b9)) }
    val nationsTitle by lazy { findViewById<ImageView>(0x7f0a04bd) }
    val nationsLeft by lazy { findViewById<TextView>(0x7f0a04be) }
    val nationsRight by lazy { findViewById<TextView>(0x7f0a04bf) }
    val nationsStackViewLeft by lazy { findViewById<View>(0x7f0a04c0) }
    val nationsStackViewRight by lazy { findViewById<View>(0x7f0a04c1) }
    val nationsImagesLeft by lazy { listOf(findViewById<ImageView>(0x7f0a04c3), findViewById<ImageView>(0x7f0a04c4), findViewById<ImageView>(0x7f0a04c5), findViewById<ImageView>(0x7f0a04c6), findViewById<ImageView>(0x7f0a04c7)) }
    val nationsImagesRight by lazy { listOf(findViewById<ImageView>(0x7f0a04c8), findViewById<ImageView>(0x7f0a04c9), findViewById<ImageView>(0x7f0a04ca), findViewById<ImageView>(0x7f0a04cb), findViewById<ImageView>(0x7f0a04cc)) }
    val bonus1Title by lazy { findViewById<ImageView>(0x7f0a04d2) }
    val bonus1Left by lazy { findViewById<TextView>(0x7f0a04d3) }
    val bonus1Right by lazy { findViewById<TextView>(0x7f0a04d6) }
    val bonus1Bubble by lazy { findViewById<ImageView>(0x7f0a04d4) }
    val bonus1Icon by lazy { findViewById<ImageView>(0x7f0a04d5) }
    val bonus2Title by lazy { findViewById<ImageView>(0x7f0a04d7) }
    val bonus2Left by lazy { findViewById<TextView>(0x7f0a04d8) }
    val bonus2Right by lazy { findViewById<TextView>(0x7f0a04da) }
    val bonus2Bubble by lazy { findViewById<ImageView>(0x7f0a04d9) }
    val bonus2Icon by lazy { findViewById<ImageView>(0x7f0a04db) }
    val chemistryTitle by lazy { findViewById<ImageView>(0x7f0a04dc) }
    val chemistryLeft by lazy { findViewById<TextView>(0x7f0a04dd) }
    val chemistryRight by lazy { findViewById<TextView>(0x7f0a04de) }
    val chemistryProgressBarLeft by lazy { findViewById<ProgressBar>(0x7f0a04df) }
    val chemistryProgressBarRight by lazy { findViewById<ProgressBar>(0x7f0a04e2) }
    val chemistryMultiplierLeft by lazy { findViewById<TextView>(0x7f0a04e0) }
    val chemistryMultiplierRight by lazy { findViewById<TextView>(0x7f0a04e3) }
    val sectionLtmPointsAreaLeft by lazy { findViewById<View>(0x7f0a04ce) }
    val sectionLtmPointsAreaRight by lazy { findViewById<View>(0x7f0a04cf) }
    val sectionLtmPointsLeft by lazy { findViewById<TextView>(0x7f0a04d0) }
    val sectionLtmPointsRight by lazy { findViewById<TextView>(0x7f0a04d1) }
    val continueButton by lazy { findViewById<View>(0x7f0a008f) }
    val viewOpponentSquadButton by lazy { findViewById<ImageView>(0x7f0a049d) }
    val chatButton by lazy { findViewById<ImageView>(0x7f0a009b) }
    val durationFadeIn = 1000
    val durationCount = 2000
    var valueRatingLeft = 0
    var valueRatingRight = 0
    var valueLeaguesLeft = 0
    var valueLeaguesRight = 0
    var valueNationsLeft = 0
    var valueNationsRight = 0
    var valueBonus1Left = 0
    var valueBonus1Right = 0
    var valueBonus2Left = 0
    var valueBonus2Right = 0
    var valueChemistryLeft = 0
    var valueChemistryRight = 0
    /**
     * Set on the first press of the opponent-squad button, so the draft view is filled and
     * restyled once rather than on every hold.
     */
    var seenOpponentSquad = false
    var clickedContinue = false
    var playersLeft: List<Player> = emptyList()
    var playersRight: List<Player> = emptyList()
    /**
     * Backing storage for the three points totals below; each property reads and writes value on
     * its holder, so replacing a holder replaces the total.
     */
    var holder1 = ObfuscatedInt()
    var holder2 = ObfuscatedInt()
    var holder3 = ObfuscatedInt()
    /**
     * Sets keep distinct ids, so adding the same league or nation twice leaves the count
     * unchanged; these sizes feed the image-count getters.
     */
    var leaguesSetLeft = HashSet<Int>()
    var leaguesSetRight = HashSet<Int>()
    var nationsSetLeft = HashSet<Int>()
    var nationsSetRight = HashSet<Int>()
    /**
     * Section offsets in pixels, filled once by scheduleReveal from the container height; an empty
     * list means they are not yet computed.
     */
    var sectionLtmPointsConstants: List<Float> = emptyList()

    init {
        // Must run before any lazy view is read; the lines below depend on it.
        LayoutInflater.from(activity).inflate(0x7f0d007f, this)
        // A new ContinueButtonAction2 is built and invoked on each press, receiving this view and
        // 1.
        continueButton.setPressFeedback(0.8f) { ContinueButtonAction2(this, 1)() }
        chatButton.setPressAnimation(0.97f) { openChat(Location.right) }
        // After the first layout pass, moves the panel from offset 0 to the screen height over the
        // animated duration.
        runOnNextLayout { fadeContainer(true) }
        if (!isInEditMode) {
            val opponentSquadTouchListener = OpponentSquadTouchListener()
            viewOpponentSquadButton.tagTouchListener(opponentSquadTouchListener)
            viewOpponentSquadButton.setOnTouchListener(opponentSquadTouchListener)
        }
    }

    var ltmPointsTotal: Int
        get() = holder1.value
        set(value) {
            holder1.value = value
        }

    var ltmPointsTotalLeft: Int
        get() = holder2.value
        set(value) {
            holder2.value = value
        }

    var ltmPointsTotalRight: Int
        get() = holder3.value
        set(value) {
            holder3.value = value
        }

    /**
     * Capped at the five image slots: for example, 7 distinct leagues give 5 and an empty set
     * gives 0.
     */
    val numOfLeagueImagesLeft
        get() = min(leaguesSetLeft.size, 5)

    val numOfLeagueImagesRight
        get() = min(leaguesSetRight.size, 5)

    val numOfNationsImagesLeft
        get() = min(nationsSetLeft.size, 5)

    val numOfNationsImagesRight
        get() = min(nationsSetRight.size, 5)

    /**
     * Queues the show action at delay and the count 500 later, then returns how long the count
     * runs. With delay 1000, to 40 and mapScale 3, the show runs at 1000, the count starts at
     * 1500, and 2000 is returned.
     */
    fun scheduleReveal(delay: Int, from: Int, to: Int, mapScale: Int): Int {
        // Counting is shorter when there is nothing to count on either side
        val duration = if (to == 0 && mapScale == 0) 1200 else durationCount
        // Computed on the first call only. A container height of 1000 gives 252, 388, 541, 653 and
        // 767. If the container is not yet laid out, its height of 0 yields an all-zero list that
        // stays cached, because the list is no longer empty.
        if (sectionLtmPointsConstants.isEmpty()) {
            sectionLtmPointsConstants = listOf(0.252, 0.388, 0.541, 0.653, 0.767).map { it.toFloat() * containerView.height }
        }
        runDelayed(delay, ShowSectionPointsAction(this, from, to, mapScale))
        // Queued 500 after the show action, so for the same delay it always starts after it.
        runDelayed(delay + 500, CountSectionPointsAction(this, to, duration, mapScale))
        return duration
    }

    /**
     * Moves the panel down from offset 0 to the full screen height over 200 when animated,
     * otherwise over 1, which makes the move effectively immediate; the completion callback does
     * nothing.
     */
    fun fadeContainer(animated: Boolean) {
        translateY(from = 0, to = ScreenMetrics.screenHeight, duration = if (animated) 200 else 1) { }
    }

    // Holding the button shows the opponent's squad; releasing it brings this view back
    inner class OpponentSquadTouchListener : FeedbackTouchListener {
        /**
         * Ignores the event when the button is fully transparent or either argument is null,
         * returning false so the touch is not consumed.
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            if (v != null && event != null && v.alpha != 0f) {
                when {
                    // On press, prepares the opponent view once, then hides this panel for as long
                    // as the finger stays down.
                    event.action == MotionEvent.ACTION_DOWN -> {
                        if (!seenOpponentSquad) {
                            seenOpponentSquad = true
                            // Indexes rightCardsList by player position, so it needs at least
                            // as many entries as playersRight.
                            playersRight.forEachIndexed { index, player -> (AppServices.getDraftView().rightCardsList[index] as CardWithPosition).card.set(player) }
                            AppServices.getDraftView().updateChemistry(Location.right)
                            AppServices.getDraftView().updateRatingBar(Location.right)
                            AppServices.getDraftView().benchPager.setCurrentItem(1, false)
                            // Restyles the shared status bar for the right side: the timer text
                            // and back-button tint are set to -1, the packed ARGB value for opaque
                            // white; the ready markers and left gradient are hidden, and both
                            // names are shown.
                            with(AppServices.getMatchStatusBar()) {
                                alpha = 1f
                                timerProgressRing.alpha = 0f
                                with(timerLabel) {
                                    setTextColor(-1)
                                    text = ""
                                }
                                readyLeft.setInvisible(true)
                                readyRight.setInvisible(true)
                                nameLeft.setInvisible(false)
                                nameRight.setInvisible(false)
                                nameLeft.setTextColor(-1)
                                fakeBackButton.setColorFilter(-1)
                                gradientLeft.setInvisible(true)
                                gradientRight.setInvisible(false)
                                middleImage.setImageOrResource(ResourceUtils.getDrawableId("draft_duos_top_bar_middle_right"))
                                chatButton.setInvisible(true)
                            }
                            AppServices.getDraftView().finishButton.setInvisible(true)
                            AppServices.getDraftView().readyRight.setInvisible(true)
                            AppServices.getDraftView().readyTopDarkRight.setInvisible(true)
                            AppServices.getDraftView().bonusesButton.setInvisible(true)
                            AppServices.getDraftView().benchButtonRight.setInvisible(true)
                        }
                        // Haptic feedback runs on every press, not only the first, unless it is
                        // disabled in app state.
                        if (!AppState.hapticsDisabled) {
                            Haptics.trigger(8)
                        }
                        // Alpha 0 hides this panel while leaving it in place, and the flag records
                        // that the opponent squad is on show until release.
                        this@TeamComparisonView.alpha = 0f
                        AppState.viewingOpponentSquad = true
                        return true
                    }
                    // Release and cancel both restore the panel and clear the flag; without the
                    // cancel case, an interrupted gesture would leave the panel hidden.
                    event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL -> {
                        this@TeamComparisonView.alpha = 1f
                        AppState.viewingOpponentSquad = false
                        return true
                    }
                }
            }
            return false
        }
    }

    /** While true, incoming chat messages are not shown over the summary (as BingoPanelHolder). */
    var chatMuted = false
}
