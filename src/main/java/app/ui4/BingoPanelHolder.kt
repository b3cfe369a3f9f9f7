/*
 * Inflates the bingo board layout into this ConstraintLayout and finds its views by lazy lookups.
 * It also holds the per-side section values, league sets, LTM point totals and the flags the
 * reveal and touch code read. startAnimation and scheduleReveal run the reveal as a chain of
 * action objects handed to FragmentNavigator.postDelayed, each given this board. The
 * view-opponent-squad button has a touch listener: on its first press it loads the opponent's
 * players into the shared squad once, and for each press it hides the board until the finger lifts
 * or the gesture is cancelled.
 */
package app.ui4

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.ZenneTecBingoConditionDisplay
import com.jaldavan.madfut.customViews.TeamRatingStars
import com.jaldavan.madfut.realm.Player

import app.playerfilter.PlayerFilter as BingoCondition
import app.draft.AppServices
import app.feedback.Haptics
import app.market.FeedbackTouchListener
import app.market.FragmentNavigator
import app.market.ObfuscatedInt
import app.state.AppState
import app.state.ScreenMetrics
import app.ui5.runOnNextLayout
import app.ui5.setInvisible
import app.ui5.setPressAnimation
import app.ui5.setPressFeedback
import app.ui5.tagTouchListener
import app.ui5.translateY

/**
 * Must be built with a MainActivity, because init inflates the layout from it; AttributeSet null
 * and style 0 are passed straight to the superclass.
 */
class BingoPanelHolder(activity: MainActivity) : `ConstraintLayout`(activity, null, 0) {

    /**
     * Every view below is looked up lazily on first access and cached after that, so none may be
     * read before init has inflated the layout into this board.
     */
    val containerView: `ConstraintLayout` by lazy { findViewById(R.id.zennetec_bingo_board) }

    val total: `TextView` by lazy { findViewById(R.id.bingo_board_rating_total_text_view) }
    val totalLeft: `TextView` by lazy { findViewById(R.id.bingo_board_total_left_text_view) }
    val totalRight: `TextView` by lazy { findViewById(R.id.bingo_board_total_right_text_view) }
    val totalExplosion1: `ImageView` by lazy { findViewById(R.id.bingo_board_total_explosion_1) }
    val totalExplosion2: `ImageView` by lazy { findViewById(R.id.bingo_board_total_explosion_2) }

    val ratingTitle: `ImageView` by lazy { findViewById(R.id.bingo_board_rating_title_img_view) }
    val ratingLeft: `TextView` by lazy { findViewById(R.id.bingo_board_rating_left_text_view) }
    val ratingRight: `TextView` by lazy { findViewById(R.id.bingo_board_rating_right_text_view) }
    val ratingStarsLeft: `TeamRatingStars` by lazy { findViewById(R.id.bingo_board_rating_stars_left) }
    val ratingStarsRight: `TeamRatingStars` by lazy { findViewById(R.id.bingo_board_rating_stars_right) }
    /** The rating section's middle label, shown (at zero alpha) once the ratings have faded in. */
    val ratingMid: `TextView` by lazy { RatingAnimator(this, 0).invoke() as `TextView` }

    val leaguesTitle: `ImageView` by lazy { findViewById(R.id.bingo_board_leagues_title_image_view) }
    val leaguesLeft: `TextView` by lazy { findViewById(R.id.bingo_board_leagues_left_text_view) }
    val leaguesRight: `TextView` by lazy { findViewById(R.id.bingo_board_leagues_right_text_view) }
    val leaguesStackViewLeft: `View`  by lazy { findViewById(R.id.bingo_board_leagues_left_stack_view) }
    val leaguesStackViewRight: `View`  by lazy { findViewById(R.id.bingo_board_leagues_right_stack_view) }
    /**
     * Ids are built by name, bingo_board_leagues_image_view_1_left through _5_left, and are
     * searched only under the left stack view; list index 0 holds image 1.
     */
    val leaguesImagesLeft: `List`<`ImageView`> by lazy {
        `List`(5) { index -> `leaguesStackViewLeft`.findViewById<`ImageView`>(`resources`.getIdentifier("bingo_board_leagues_image_view_${index + 1}_left", "id", `getContext`().getPackageName())) }
    }
    val leaguesImagesRight: `List`<`ImageView`> by lazy {
        // Same five-slot lookup as the left list, using the _right id names under the right stack
        // view.
        `List`(5) { index -> `leaguesStackViewRight`.findViewById<`ImageView`>(`resources`.getIdentifier("bingo_board_leagues_image_view_${index + 1}_right", "id", `getContext`().getPackageName())) }
    }

    val bonus1Title: `ImageView` by lazy { findViewById(R.id.bingo_board_bonus1_title_img_view) }
    val bonus1Left: `TextView` by lazy { findViewById(R.id.bingo_board_bonus1_left_text_view) }
    val bonus1Right: `TextView` by lazy { findViewById(R.id.bingo_board_bonus1_right_text_view) }
    val bonus1Bubble: `ImageView` by lazy { findViewById(R.id.bingo_board_bonus1_bubble_img_view) }
    val bonus1Icon: `ImageView` by lazy { findViewById(R.id.bingo_board_bonus1_icon_img_view) }
    val bonus2Title: `ImageView` by lazy { findViewById(R.id.bingo_board_bonus2_title_img_view) }
    val bonus2Left: `TextView` by lazy { findViewById(R.id.bingo_board_bonus2_left_text_view) }
    val bonus2Right: `TextView` by lazy { findViewById(R.id.bingo_board_bonus2_right_text_view) }
    val bonus2Bubble: `ImageView` by lazy { findViewById(R.id.bingo_board_bonus2_bubble_img_view) }
    val bonus2Icon: `ImageView` by lazy { findViewById(R.id.bingo_board_bonus2_icon_img_view) }

    val bingosTitle: `ImageView` by lazy { findViewById(R.id.bingo_board_bingos_title_img_view) }
    val bingosLeft: `TextView` by lazy { findViewById(R.id.bingo_board_bingos_left_text_view) }
    val bingosRight: `TextView` by lazy { findViewById(R.id.bingo_board_bingos_right_text_view) }
    val bingosDisplaysAreaLeft: `View`  by lazy { findViewById(R.id.bingo_displays_left) }
    val bingosDisplaysAreaRight: `View`  by lazy { findViewById(R.id.bingo_displays_right) }
    /**
     * The first five children of the area must be ZenneTecBingoConditionDisplay, or the cast
     * throws.
     */
    val bingoDisplaysLeft: `List`<ZenneTecBingoConditionDisplay> by lazy {
        // The area itself is also cast to ViewGroup, and child order fixes which display lands in
        // which of the five slots.
        `List`(5) { index -> (bingosDisplaysAreaLeft as `ViewGroup`).getChildAt(index) as ZenneTecBingoConditionDisplay }
    }
    val bingoDisplaysRight: `List`<ZenneTecBingoConditionDisplay> by lazy {
        `List`(5) { index -> (bingosDisplaysAreaRight as `ViewGroup`).getChildAt(index) as ZenneTecBingoConditionDisplay }
    }

    val chemistryTitle: `ImageView` by lazy { findViewById(R.id.bingo_board_chemistry_title_img_view) }
    val chemistryLeft: `TextView` by lazy { findViewById(R.id.bingo_board_chemistry_left_text_view) }
    val chemistryRight: `TextView` by lazy { findViewById(R.id.bingo_board_chemistry_right_text_view) }
    val chemistryProgressBarLeft: `ProgressBar` by lazy { findViewById(R.id.bingo_board_chemistry_progress_bar_left) }
    val chemistryProgressBarRight: `ProgressBar` by lazy { findViewById(R.id.bingo_board_chemistry_progress_bar_right) }
    val chemistryMultiplierLeft: `TextView` by lazy { findViewById(R.id.bingo_board_chemistry_multiplier_left_text_view) }
    val chemistryMultiplierRight: `TextView` by lazy { findViewById(R.id.bingo_board_chemistry_multiplier_right_text_view) }

    val sectionLtmPointsAreaLeft: `View` by lazy { findViewById(R.id.bingo_board_ltm_points_left) }
    val sectionLtmPointsAreaRight: `View` by lazy { findViewById(R.id.bingo_board_ltm_points_right) }
    val sectionLtmPointsLeft: `TextView` by lazy { findViewById(R.id.bingo_board_ltm_points_left_text_view) }
    val sectionLtmPointsRight: `TextView` by lazy { findViewById(R.id.bingo_board_ltm_points_right_text_view) }

    val continueButton: `View` by lazy { findViewById(R.id.bingo_board_bottom_continue_button) }
    val viewOpponentSquadButton: `ImageView` by lazy { findViewById(R.id.bingo_board_bottom_view_opponent_squad_button) }
    val chatButton: `ImageView` by lazy { findViewById(R.id.bingo_board_bottom_chat_button) }

    /**
     * Shared timing values: startAnimation adds them to build its delays, and scheduleReveal
     * returns durationCount as the count duration unless both bounds are zero.
     */
    val durationFadeIn: Int = 1000
    val durationCount: Int = 2000

    /**
     * Per-side section values, each starting at 0; nothing in this class changes them after that.
     */
    var valueRatingLeft = 0
    var valueRatingRight = 0
    var valueLeaguesLeft = 0
    var valueLeaguesRight = 0
    var valueBonus1Left = 0
    var valueBonus1Right = 0
    var valueBonus2Left = 0
    var valueBonus2Right = 0
    var valueBingosLeft = 0
    var valueBingosRight = 0
    var valueChemistryLeft = 0
    var valueChemistryRight = 0

    /**
     * All three lists start empty; on the first press of the opponent button, each entry of
     * playersRight is copied into the squad card at the same index.
     */
    var bingoConditions: `List`<BingoCondition> = `emptyList`()
    var playersLeft: `List`<Player> = `emptyList`()
    var playersRight: `List`<Player> = `emptyList`()

    var holder1 = ObfuscatedInt()
    var ltmPointsTotal: Int
        get() = holder1.value
        set(value) {
            holder1.value = value
        }
    var holder2 = ObfuscatedInt()
    var ltmPointsTotalLeft: Int
        get() = holder2.value
        set(value) {
            holder2.value = value
        }
    var holder3 = ObfuscatedInt()
    var ltmPointsTotalRight: Int
        get() = holder3.value
        set(value) {
            holder3.value = value
        }

    /**
     * Set on the first press of the opponent button so that the squad is loaded only once; later
     * presses only hide and show the board.
     */
    var seenOpponentSquad = false
    var fullBingo = false
    /**
     * Capped at the five league image slots per side: 7 distinct leagues give 5, and 3 give 3.
     */
    val numOfLeagueImagesLeft: Int
        get() = minOf(leaguesSetLeft.size, 5)
    val numOfLeagueImagesRight: Int
        get() = minOf(leaguesSetRight.size, 5)
    /**
     * Sets hold each league id only once, so the image counts above count distinct leagues.
     */
    var leaguesSetLeft = HashSet<Int>()
    var leaguesSetRight = HashSet<Int>()

    /**
     * Stays empty until the first scheduleReveal call fills it with pixel offsets.
     */
    var sectionLtmPointsConstants: `List`<Float> = `emptyList`()
    var clickedContinue = false
    /** While true, incoming chat messages are not shown over the board. */
    var chatMuted = false
    /** False while the summary's reveal runs; the continue button's enabling ends it. */
    var animationDone = false
    /** True while the board is held away to show the opponent's squad. */
    var showingOpponent = false

    /** Starts the summary's reveal: the ratings first, each step then schedules the next. */
    fun startAnimation() {
        // The rating section is started here, before either delayed step below is posted.
        RatingAnimator(this, 1).invoke()
        // The ratings count up once faded in; the leagues follow once their points are shown.
        `FragmentNavigator`.postDelayed(durationFadeIn, RatingsRevealAction(this, 1))
        // The delay is 1000 + 2 × 2000 + 800 = 5800, placed after the fade-in and two count
        // durations.
        `FragmentNavigator`.postDelayed(durationFadeIn + durationCount * 2 + 800, LeaguesLayoutAction(1, this))
    }

    init {
        // Inflation must come first, because the continue, chat and opponent button lookups below
        // resolve their lazy views against this inflated layout.
        `LayoutInflater`.from(activity).inflate(R.layout.bingo_board, this)
        // The continue press hands this board and 1 to ZenneTecViewFunction and calls it.
        `continueButton`.setPressFeedback(0.8f) {
            ZenneTecViewFunction(this, 1)()
        }
        `chatButton`.setPressAnimation(0.97f) {
        }
        runOnNextLayout {
        }
        // isInEditMode is true only in the layout editor preview, so the opponent listener is
        // attached only at runtime; the same instance is both tagged on the button and set as its
        // touch listener.
        if (!`isInEditMode`()) {
            val opponentSquadTouchListener = OpponentSquadTouchListener()
            `viewOpponentSquadButton`.tagTouchListener(opponentSquadTouchListener)
            `viewOpponentSquadButton`.`setOnTouchListener`(opponentSquadTouchListener)
        }
    }

    /**
     * Posts two steps for one section: SectionPointsUpdate at delay x with y, start and end, then
     * TotalsLayoutUpdater 500 later with start, duration and end. It returns the count duration so
     * the caller can time what follows. For example, start 0 and end 0 give 1200, and any other
     * pair gives 2000.
     */
    fun scheduleReveal(x: Int, y: Int, start: Int, end: Int): Int {
        var duration: Int
        if (start == 0 && end == 0) {
            duration = 1200
        } else {
            duration = durationCount
        }
        // Vertical positions of the LTM point sections, as fractions of the board height
        if (sectionLtmPointsConstants.`isEmpty`()) {
            // Computed once, on the first call, from the container height at that time. With a
            // height of 1000 the offsets are 252, 388, 479, 591 and 767.
            sectionLtmPointsConstants = listOf(0.252, 0.388, 0.479, 0.591, 0.767).map { it.toFloat() * containerView.height }
        }
        `FragmentNavigator`.postDelayed(x, SectionPointsUpdate(this, y, start, end))
        `FragmentNavigator`.postDelayed(x + 500, TotalsLayoutUpdater(this, start, duration, end))
        return duration
    }

    fun fadeIn() {
        // Passes 0, the view height from ScreenMetrics and 200 to translateY, with an empty
        // completion block.
        `translateY`(0, ScreenMetrics.getViewHeight(), 200) {
        }
    }

    inner class OpponentSquadTouchListener : FeedbackTouchListener {
        override fun onTouch(view: `View`?, event: MotionEvent?): Boolean {
            // A button with alpha 0 is treated as hidden, so touches on it are not consumed.
            if (view == null || event == null || view.alpha == 0.0f) {
                return false
            }
            // Action 0 is ACTION_DOWN. Returning true here is what lets the same gesture's up or
            // cancel reach this listener, and those events restore the board.
            if (event.action == 0) {
                if (!seenOpponentSquad) {
                    seenOpponentSquad = true
                    // Card indices follow playersRight order, so the squad must have at least as
                    // many cards as there are right-side players. The !! calls throw if
                    // AppServices has no squad.
                    playersRight.`forEachIndexed` { index, player -> `AppServices`.zenneTecSquad!!.cards[index].card.set(player) }
                    val chemistryCalculator = `AppServices`.chemistryCalculator()
                    val duoChemistryEngine = AppServices.zenneTecSquad
                    // Chemistry is recalculated from the cards just set, together with the squad's
                    // links area and formation, before the timer and buttons are changed.
                    chemistryCalculator.updateChemistry(duoChemistryEngine!!.cards, duoChemistryEngine.linksArea, duoChemistryEngine.formation, null)
                    val timer = `AppServices`.timerView()
                    timer.updateStats(false)
                    `AppServices`.timerView().alpha = 1.0f
                    `AppServices`.timerView().timerProgressRing.alpha = 0.0f
                    val label = `AppServices`.timerView().timerLabel
                    // -1 is the ARGB int for opaque white; the label then shows an infinity sign
                    // while the progress ring is hidden by zero alpha.
                    label.setTextColor(-1)
                    `AppServices`.timerView().timerLabel.`setText`("\u221e")
                    AppServices.zenneTecSquad!!.finishButton.`setInvisible`(true)
                    AppServices.zenneTecSquad!!.ready.`setInvisible`(true)
                    AppServices.zenneTecSquad!!.partnerReady.`setInvisible`(true)
                    AppServices.zenneTecSquad!!.chemistryButton.`setInvisible`(true)
                }
                if (!`AppState`.hapticsDisabled) {
                    // No vibration while haptics are turned off.
                    `Haptics`.vibrate(8)
                }
                // The board is only made transparent, not removed, and the AppState flag and
                // showingOpponent mark the peek until release.
                this@BingoPanelHolder.alpha = 0.0f
                `AppState`.viewingOpponentSquad = true
                showingOpponent = true
                return true
            } else if (event.action == 1 || event.action == 3) {
                this@BingoPanelHolder.alpha = 1.0f
                `AppState`.viewingOpponentSquad = false
                showingOpponent = false
                return true
            }
            // Any other action, such as a move, is not consumed.
            return false
        }
    }
}
