/*
 * A side-by-side comparison screen for two squads: it inflates one layout into itself and binds
 * each score row by lazy view lookups. Each row (rating, leagues, two bonuses, bingos, chemistry,
 * points, totals) keeps its per-side values in plain fields. A caller drives the reveal by calling
 * scheduleAnimation once per step with a growing delay; each call posts a bingo-display update and
 * then, 500 ms later, a count-up of both point labels. The opponent-squad button fills the shared
 * squad fragment with the right-hand players on its first press and shows that squad only while
 * the finger is held down.
 */
package app.ui2

import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.actions.DuelAction
import app.autoclick.CardTouchListener
import app.market.FragmentNavigator
import app.autoclick.XorMaskedInt
import app.state.AppState
import app.state.ScreenMetrics
import app.playerfilter.PlayerFilter
import app.ui3.attachTouchListener
import app.ui5.setClickAction
import app.ui3.setInvisible
import app.ui3.setPressFeedback
import app.ui3.setPressScale
import app.ui3.translateY
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.ZenneTecBingoConditionDisplay
import com.jaldavan.madfut.customViews.TeamRatingStars
import com.jaldavan.madfut.realm.Player
import kotlin.math.min

/**
 * Every lazy view lookup below searches this view's own children, so none may be read before init
 * inflates the layout. A lookup made earlier would find nothing and keep that null result for
 * good.
 */
class ZenneTecView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    /**
     * The first scheduleAnimation call reads this container's height to build the point offsets.
     */
    val containerView: ConstraintLayout by lazy { findViewById(R.id.pack_duos_container_view) }
    val total: TextView by lazy { findViewById(R.id.pack_duos_total) }
    val totalLeft: TextView by lazy { findViewById(R.id.pack_duos_total_left) }
    val totalRight: TextView by lazy { findViewById(R.id.pack_duos_total_right) }
    val totalExplosion1: ImageView by lazy { findViewById(R.id.pack_duos_total_explosion) }
    val totalExplosion2: ImageView by lazy { findViewById(R.id.pack_duos_total_explosion_2) }
    val ratingTitle: ImageView by lazy { findViewById(R.id.pack_duos_rating_title) }
    val ratingLeft: TextView by lazy { findViewById(R.id.pack_duos_rating_left) }
    val ratingRight: TextView by lazy { findViewById(R.id.pack_duos_rating_right) }
    val ratingStarsLeft: TeamRatingStars by lazy { findViewById(R.id.pack_duos_rating_stars) }
    val ratingStarsRight: TeamRatingStars by lazy { findViewById(R.id.pack_duos_rating_stars_2) }
    val leaguesTitle: ImageView by lazy { findViewById(R.id.pack_duos_leagues_title) }
    val leaguesLeft: TextView by lazy { findViewById(R.id.pack_duos_leagues_left) }
    val leaguesRight: TextView by lazy { findViewById(R.id.pack_duos_leagues_right) }
    val leaguesStackViewLeft: View by lazy { findViewById(R.id.pack_duos_club_badges_scroll_view) }
    val leaguesStackViewRight: View by lazy { findViewById(R.id.pack_duos_club_badges_scroll_view_2) }

    /**
     * There are five badge slots per side, which is why numOfLeagueImagesLeft and
     * numOfLeagueImagesRight are capped at 5.
     */
    val leaguesImagesLeft: List<ImageView> by lazy {
        listOf(
            findViewById(R.id.pack_duos_club_badge_0),
            findViewById(R.id.pack_duos_club_badge_1),
            findViewById(R.id.pack_duos_club_badge_2),
            findViewById(R.id.pack_duos_club_badge_3),
            findViewById(R.id.pack_duos_club_badge_4))
    }

    val leaguesImagesRight: List<ImageView> by lazy {
        listOf(
            findViewById(R.id.pack_duos_club_badge_5),
            findViewById(R.id.pack_duos_club_badge_6),
            findViewById(R.id.pack_duos_club_badge_7),
            findViewById(R.id.pack_duos_club_badge_8),
            findViewById(R.id.pack_duos_club_badge_9))
    }

    val bonus1Title: ImageView by lazy { findViewById(R.id.pack_duos_bonus_1_title) }
    val bonus1Left: TextView by lazy { findViewById(R.id.pack_duos_bonus_1_left) }
    val bonus1Right: TextView by lazy { findViewById(R.id.pack_duos_bonus_1_right) }
    val bonus1Bubble: ImageView by lazy { findViewById(R.id.pack_duos_bonus_1_drawable_wrapper) }
    val bonus1Icon: ImageView by lazy { findViewById(R.id.pack_duos_bonus_1_drawable) }
    val bonus2Title: ImageView by lazy { findViewById(R.id.pack_duos_bonus_2_title) }
    val bonus2Left: TextView by lazy { findViewById(R.id.pack_duos_bonus_2_left) }
    val bonus2Right: TextView by lazy { findViewById(R.id.pack_duos_bonus_2_right) }
    val bonus2Bubble: ImageView by lazy { findViewById(R.id.pack_duos_bonus_2_drawable_wrapper) }
    val bonus2Icon: ImageView by lazy { findViewById(R.id.pack_duos_bonus_2_drawable) }
    val bingosTitle: ImageView by lazy { findViewById(R.id.pack_duos_bingos_title) }
    val bingosLeft: TextView by lazy { findViewById(R.id.pack_duos_bingos_left) }
    val bingosRight: TextView by lazy { findViewById(R.id.pack_duos_bingos_right) }
    val bingosDisplaysAreaLeft: View by lazy { findViewById(R.id.pack_duos_bingo_conditions_left) }
    val bingosDisplaysAreaRight: View by lazy { findViewById(R.id.pack_duos_bingo_conditions_right) }

    /**
     * There are three condition displays per side; scheduleAnimation indexes them by its step and
     * skips steps past the end.
     */
    val bingoDisplaysLeft: List<ZenneTecBingoConditionDisplay> by lazy {
        listOf(
            findViewById(R.id.pack_duos_bingo_condition_left_0),
            findViewById(R.id.pack_duos_bingo_condition_left_1),
            findViewById(R.id.pack_duos_bingo_condition_left_2))
    }

    val bingoDisplaysRight: List<ZenneTecBingoConditionDisplay> by lazy {
        listOf(
            findViewById(R.id.pack_duos_bingo_condition_right_0),
            findViewById(R.id.pack_duos_bingo_condition_right_1),
            findViewById(R.id.pack_duos_bingo_condition_right_2))
    }

    val chemistryTitle: ImageView by lazy { findViewById(R.id.pack_duos_chemistry_title) }
    val chemistryLeft: TextView by lazy { findViewById(R.id.pack_duos_chemistry_left) }
    val chemistryRight: TextView by lazy { findViewById(R.id.pack_duos_chemistry_right) }
    val chemistryProgressBarLeft: ProgressBar by lazy { findViewById(R.id.pack_duos_chemistry_progress_left) }
    val chemistryProgressBarRight: ProgressBar by lazy { findViewById(R.id.pack_duos_chemistry_progress_right) }
    val chemistryMultiplierLeft: TextView by lazy { findViewById(R.id.pack_duos_chemistry_multiplier_left) }
    val chemistryMultiplierRight: TextView by lazy { findViewById(R.id.pack_duos_chemistry_multiplier_right) }
    val sectionLtmPointsAreaLeft: View by lazy { findViewById(R.id.pack_duos_ltm_points) }
    val sectionLtmPointsAreaRight: View by lazy { findViewById(R.id.pack_duos_ltm_points_2) }
    val sectionLtmPointsLeft: TextView by lazy { findViewById(R.id.pack_duos_ltm_points_points_left) }
    val sectionLtmPointsRight: TextView by lazy { findViewById(R.id.pack_duos_ltm_points_points_right) }
    val continueButton: View by lazy { findViewById(R.id.pack_duos_continue_button) }
    val viewOpponentSquadButton: ImageView by lazy { findViewById(R.id.pack_duos_view_opponents_squad) }
    val chatButton: ImageView by lazy { findViewById(R.id.pack_duos_chat) }

    /**
     * Raw per-side score for each row; each starts at 0 until a caller assigns it.
     */
    var valueRatingLeft: Int = 0
    var valueRatingRight: Int = 0
    var valueLeaguesLeft: Int = 0
    var valueLeaguesRight: Int = 0
    var valueBonus1Left: Int = 0
    var valueBonus1Right: Int = 0
    var valueBonus2Left: Int = 0
    var valueBonus2Right: Int = 0
    var valueBingosLeft: Int = 0
    var valueBingosRight: Int = 0
    var valueChemistryLeft: Int = 0
    var valueChemistryRight: Int = 0

    /**
     * The touch listener sets this on the first press, so the opponent's cards are loaded into the
     * squad fragment only once.
     */
    var seenOpponentSquad: Boolean = false
    var fullBingo: Boolean = false
    /**
     * Only ever set to true in this code, by a press on the continue button.
     */
    var clickedContinue = false

    /**
     * Durations are in milliseconds; durationCount is the count-up length whenever either side has
     * a nonzero value.
     */
    val durationFadeIn = 1000
    val durationCount = 2000

    var bingoConditions: List<PlayerFilter> = emptyList()
    var playersLeft: List<Player> = emptyList()
    var playersRight: List<Player> = emptyList()

    /**
     * These back the three points properties below, so those totals are stored only inside these
     * holders.
     */
    var holder1 = XorMaskedInt()
    var holder2 = XorMaskedInt()
    var holder3 = XorMaskedInt()

    /**
     * Distinct leagues are capped at the five badge slots; for example, 7 leagues show 5 badges
     * and 3 leagues show 3.
     */
    val numOfLeagueImagesLeft: Int
        get() = min(leaguesSetLeft.size, 5)

    val numOfLeagueImagesRight: Int
        get() = min(leaguesSetRight.size, 5)

    /**
     * A set, so a league id added twice for the same side counts once.
     */
    var leaguesSetLeft = HashSet<Int>()

    var leaguesSetRight = HashSet<Int>()


    /**
     * Both reads and writes go through holder1 rather than a plain field; the left and right
     * totals follow the same pattern with holder2 and holder3.
     */
    var ltmPointsTotal: Int
        get() {
            return holder1.get()

        }
        set(currentValue) {
            holder1.set(currentValue)

        }

    var ltmPointsTotalLeft: Int
        get() {
            return holder2.get()

        }
        set(currentValue) {
            holder2.set(currentValue)

        }

    var ltmPointsTotalRight: Int
        get() {
            return holder3.get()

        }
        set(currentValue) {
            holder3.set(currentValue)

        }


    /**
     * Reveals one step: delay is when it starts in ms and step is the bingo row index. The result
     * is the count-up length in ms, not counting the 500 ms lead-in. For example, (0, 0) gives
     * 1200 and (3, 0) gives 2000.
     */
    fun scheduleAnimation(delay: Int, step: Int, leftValue: Int, rightValue: Int): Int {
        var animLength: Int = if (leftValue == 0 && rightValue == 0) {
            1200
        } else {
            durationCount
        }

        // Built once, on the first call, as fractions of the container height; a height of 1000
        // gives 252, 388, 479, 591 and 767. If the height is still 0 at that point, every entry is
        // 0 and stays 0.
        if (sectionLtmPointsConstants.isEmpty()) {
            val ltmVals = floatArrayOf(0.252f, 0.388f, 0.479f, 0.591f, 0.767f)
            sectionLtmPointsConstants = ltmVals.map {
                it * containerView.height
            }

        }

        // A positive value shows the full-bingo state for the matching condition, and zero or less
        // marks the row as claimed. A positive value therefore needs bingoConditions to have at
        // least step + 1 entries.
        FragmentNavigator.postDelayedOnMain(delay, {
            // Read when the posted block runs, not when it is scheduled, so later reassignment of
            // the lists is seen.
            val bingoDisplaysLeft = bingoDisplaysLeft
            val bingoConditions = bingoConditions

            if (step < bingoDisplaysLeft.size) {
                if (leftValue > 0) {
                    bingoDisplaysLeft[step].setFullBingo(bingoConditions[step])
                } else {
                    bingoDisplaysLeft[step].markClaimed()
                }

            }

            if (step < bingoDisplaysRight.size) {
                if (rightValue > 0) {
                    bingoDisplaysRight[step].setFullBingo(bingoConditions[step])
                } else {
                    bingoDisplaysRight[step].markClaimed()
                }

            }

        })

        // Starts half a second after the bingo update. The labels are scaled by the animated
        // fraction and truncated: a leftValue of 80 shows 40 at fraction 0.5 and 80 at the end.
        FragmentNavigator.postDelayedOnMain(delay + 500, {
            // Count both sides up to their values
            val counter = ValueAnimator.ofFloat(0f, 1f)
            counter.duration = animLength.toLong()
            counter.addUpdateListener {
                sectionLtmPointsLeft.text = (leftValue * it.animatedFraction).toInt().toString()
                sectionLtmPointsRight.text = (rightValue * it.animatedFraction).toInt().toString()
            }
            counter.start()
        })

        return animLength
    }

    /**
     * Hands translateY a range from 0 to the screen height and a value of 200, together with a
     * block that sets this view to GONE.
     */
    fun animateIn() {
        translateY(0, ScreenMetrics.screenHeight(), 200, null) { visibility = View.GONE }
    }

    /**
     * Pixel offsets stay empty until the first scheduleAnimation call fills them.
     */
    var sectionLtmPointsConstants: List<Float> = emptyList()

    /**
     * A press shows the opponent's squad in the shared squad fragment; a release or cancel returns
     * to the normal view.
     */
    inner class OpponentSquadTouchListener : CardTouchListener {
        override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
            // A fully transparent button ignores touches, and returning false lets the event pass
            // on.
            if (view == null || motionEvent == null || view.alpha == 0.0f) {
                return false
            }

            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                val thisView = this@ZenneTecView
                // The fragment cards are filled by index, so the fragment must exist (the !!
                // throws otherwise) and must hold at least as many cards as playersRight.
                if (!thisView.seenOpponentSquad) {
                    thisView.seenOpponentSquad = true

                    thisView.playersRight.forEachIndexed { i, player ->
                        AppServices.zenneTecSquadFragment!!.cards[i].card.set(player)
                    }

                    // Chemistry is recomputed after the cards change and before the team stats are
                    // refreshed from them.
                    AppServices.chemistryCalculator().updateFormationChemistry(AppServices.zenneTecSquadFragment!!.cards, AppServices.zenneTecSquadFragment!!.linksArea, AppServices.zenneTecSquadFragment!!.formation, null)

                    AppServices.teamStatsView().updateStats(false)
                    AppServices.teamStatsView().alpha = 1.0f

                    // The countdown ring is hidden and the label shows an infinity sign in white
                    // (-1 is opaque white as an ARGB int).
                    AppServices.teamStatsView().timerProgressRing.alpha = 0.0f

                    AppServices.teamStatsView().timerLabel.setTextColor(-1)
                    AppServices.teamStatsView().timerLabel.text = "\u221e"

                    // The fragment's action buttons are hidden so the opponent's squad can only be
                    // viewed, not edited.
                    AppServices.zenneTecSquadFragment!!.finishButton.setInvisible(true)
                    AppServices.zenneTecSquadFragment!!.ready.setInvisible(true)
                    AppServices.zenneTecSquadFragment!!.partnerReady.setInvisible(true)
                    AppServices.zenneTecSquadFragment!!.chemistryButton.setInvisible(true)

                }

                // Haptic feedback is given only when the user has not turned haptics off.
                if (!AppState.hapticsDisabled) {
                    AppServices.activity().frameContainer.performHapticFeedback(8)
                }

                // While the finger is down, the player list helper is hidden and the global flag
                // marks that the opponent's squad is being viewed.
                AppServices.playerListHelper().alpha = 0.0f
                AppState.viewingOpponentSquad = true

                // Returning true on ACTION_DOWN makes Android deliver the matching UP or CANCEL to
                // this listener.
                return true

            }

            // CANCEL is handled as well, so the list and the flag are restored even when a parent
            // takes over the gesture.
            if (motionEvent.action == MotionEvent.ACTION_UP || motionEvent.action == MotionEvent.ACTION_CANCEL) {
                AppServices.playerListHelper().alpha = 1.0f
                AppState.viewingOpponentSquad = false

                return true

            }

            return false

        }
    }

    init {
        // Must run before any lazy view property is read.
        LayoutInflater.from(activity).inflate(R.layout.layout_pack_duos_container_view, this)

        // The continue button only records the press; a reader of clickedContinue acts on it.
        continueButton.setPressFeedback(0.8f) {
            clickedContinue = true
        }

        val viewOpponentFeedbackAction = DuelAction(this, 12)
        chatButton.setPressScale(0.97f, viewOpponentFeedbackAction)

        // Taps on the background itself do nothing
        setClickAction { }

        // The layout editor preview runs with isInEditMode true, and in that case the touch
        // listener is not installed.
        if (!isInEditMode) {
            val viewOpponentSquadButton = viewOpponentSquadButton
            val touchListener = OpponentSquadTouchListener()

            // The same listener instance is passed to attachTouchListener and is also set as the
            // standard OnTouchListener.
            viewOpponentSquadButton.attachTouchListener(touchListener)
            viewOpponentSquadButton.setOnTouchListener(touchListener)

        }
    }
}
