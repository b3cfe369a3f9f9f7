/*
 * Runs one duel of a match simulation as a view: each side shows three cards, a weighted
 * randomizer picks one card per side, and the picked players' stats are then revealed, with a
 * tiebreaker round for some draws. setUpDuel chooses the players and weights and resets every
 * widget, showCards reveals the cards, and startRandomizer spins both highlights. After that,
 * dismissDuel, showResult and the tiebreaker methods each post a timed task that moves the duel
 * on. The randomizer controllers, player lists, percent weights and flags are shared state that
 * these steps read in that order.
 */
package com.jaldavan.madfut.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.draft.AppServices

import app.ui3.ChemistryStatsUpdate
import app.ui3.DelayedAction
import app.ui3.DuelActionFunction
import app.ui3.DuelResultAnimation
import app.ui3.DuelStateUpdater
import app.ui3.MutationWriteTask
import app.ui.views.DuelRevealAction
import duel.RandomizerFinishedCallback
import duel.SlideOffFinished
import duel.TargetsView

import app.market.CountdownController
import app.util.runDelayed

import app.ui3.HandlerUtils

import app.ui5.ResourceUtils
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.center
import app.ui5.centerX
import app.ui5.overshootScale
import app.ui5.setCenterX
import app.ui5.setImageOrResource
import app.ui5.translateX

import app.util.RandomUtils

import app.core.players.calculateFormationScore

import app.lineup.LineupSlot
import app.state.Focus
import app.state.MatchResult
import app.model.Location
import app.state.AppState.getElapsedSeconds as currentDeviceTime

import com.airbnb.lottie.LottieAnimationView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.realm.Player

/**
 * Inflates fatal_sim_duel_screen into itself, so each lazy findViewById below resolves only after
 * init has run and the view is first touched.
 */
class TeldeRixDuelScreen(context: Context, attrs: AttributeSet?) : ConstraintLayout(
    context, attrs, 0
) {
    val backgroundImage: ImageView by lazy { findViewById(R.id.fatal_sim_duel_background) }
    val title: TextView by lazy { findViewById(R.id.fatal_sim_duel_title) }

    val highlightLeft: ImageView by lazy { findViewById(R.id.fatal_sim_duel_highlight_left) }
    val highlightRight: ImageView by lazy { findViewById(R.id.fatal_sim_duel_highlight_right) }

    /**
     * Index i of cardsLeft, percentLabelsLeft, playersLeft and percentsLeft all describe the same
     * slot, and randomizerLeft.elapsed indexes into them; the right-side lists match the same way.
     */
    val cardsLeft: List<CardSmall> by lazy { listOf(findViewById(R.id.fatal_sim_duel_card_left_0), findViewById(R.id.fatal_sim_duel_card_left_1), findViewById(R.id.fatal_sim_duel_card_left_2)) }
    val cardsRight: List<CardSmall> by lazy { listOf(findViewById(R.id.fatal_sim_duel_card_right_0), findViewById(R.id.fatal_sim_duel_card_right_1), findViewById(R.id.fatal_sim_duel_card_right_2)) }

    val percentLabelsLeft: List<TextView> by lazy { listOf(findViewById(R.id.fatal_sim_duel_card_left_percent_0), findViewById(R.id.fatal_sim_duel_card_left_percent_1), findViewById(R.id.fatal_sim_duel_card_left_percent_2)) }
    val percentLabelsRight: List<TextView> by lazy { listOf(findViewById(R.id.fatal_sim_duel_card_right_percent_0), findViewById(R.id.fatal_sim_duel_card_right_percent_1), findViewById(R.id.fatal_sim_duel_card_right_percent_2)) }

    val statAreaLeft: ConstraintLayout by lazy { findViewById(R.id.fatal_sim_duel_stat_area_left) }
    val statAreaRight: ConstraintLayout by lazy { findViewById(R.id.fatal_sim_duel_stat_area_right) }
    val statBackgroundLeft: ImageView by lazy { findViewById(R.id.fatal_sim_duel_stat_background_left) }
    val statBackgroundRight: ImageView by lazy { findViewById(R.id.fatal_sim_duel_stat_background_right) }
    val statLabelLeft: TextView by lazy { findViewById(R.id.fatal_sim_duel_stat_label_left) }
    val statLabelRight: TextView by lazy { findViewById(R.id.fatal_sim_duel_stat_label_right) }
    val statNumberLeft: TextView by lazy { findViewById(R.id.fatal_sim_duel_stat_number_left) }
    val statNumberRight: TextView by lazy { findViewById(R.id.fatal_sim_duel_stat_number_right) }

    val chemistryAreaLeft: ConstraintLayout by lazy { findViewById(R.id.fatal_sim_duel_chemistry_area_left) }
    val chemistryAreaRight: ConstraintLayout by lazy { findViewById(R.id.fatal_sim_duel_chemistry_area_right) }
    val chemistryProgressBarLeft: ProgressBar by lazy { findViewById(R.id.fatal_sim_duel_chemistry_area_stat_progress_bar_left) }
    val chemistryProgressBarRight: ProgressBar by lazy { findViewById(R.id.fatal_sim_duel_chemistry_area_stat_progress_bar_right) }
    val chemistryBonusLeft: TextView by lazy { findViewById(R.id.fatal_sim_duel_chemistry_area_stat_chemistry_bonus_left) }
    val chemistryBonusRight: TextView by lazy { findViewById(R.id.fatal_sim_duel_chemistry_area_stat_chemistry_bonus_right) }
    val boostImageLeft: ImageView by lazy { findViewById(R.id.fatal_sim_duel_chemistry_area_stat_boost_image_left) }
    val boostImageRight: ImageView by lazy { findViewById(R.id.fatal_sim_duel_chemistry_area_stat_boost_image_right) }
    val boostLabelLeft: TextView by lazy { findViewById(R.id.fatal_sim_duel_chemistry_area_stat_boost_label_left) }
    val boostLabelRight: TextView by lazy { findViewById(R.id.fatal_sim_duel_chemistry_area_stat_boost_label_right) }
    val resultTitle: ImageView by lazy { findViewById(R.id.fatal_sim_duel_result) }

    val tiebreakerTitle: ImageView by lazy { findViewById(R.id.fatal_sim_duel_big_title) }
    /**
     * Four cells and four options; showTiebreakerLayout shows cells 0 and 3 for result 2 and cells
     * 0 to 2 for result 3.
     */
    val tiebreakerCells: List<ImageView> by lazy { listOf(findViewById(R.id.fatal_sim_duel_cell_0), findViewById(R.id.fatal_sim_duel_cell_1), findViewById(R.id.fatal_sim_duel_cell_2), findViewById(R.id.fatal_sim_duel_cell_3)) }
    val tiebreakerOptions: List<ImageView> by lazy { listOf(findViewById(R.id.fatal_sim_duel_option_0), findViewById(R.id.fatal_sim_duel_option_1), findViewById(R.id.fatal_sim_duel_option_2), findViewById(R.id.fatal_sim_duel_option_3)) }
    val tiebreakerHighlight: ImageView by lazy { findViewById(R.id.fatal_sim_duel_big_highlight) }
    val tiebreakerSmallTitle: ImageView by lazy { findViewById(R.id.fatal_sim_duel_small_title) }
    val tiebreakerStatAreaLeft: ConstraintLayout by lazy { findViewById(R.id.fatal_sim_duel_small_stat_area_left) }
    val tiebreakerStatAreaRight: ConstraintLayout by lazy { findViewById(R.id.fatal_sim_duel_small_stat_area_right) }
    val tiebreakerStatBackgroundLeft: ImageView by lazy { findViewById(R.id.fatal_sim_duel_small_stat_background_left) }
    val tiebreakerStatBackgroundRight: ImageView by lazy { findViewById(R.id.fatal_sim_duel_small_stat_background_right) }
    val tiebreakerStatLabelLeft: TextView by lazy { findViewById(R.id.fatal_sim_duel_small_stat_label_left) }
    val tiebreakerStatLabelRight: TextView by lazy { findViewById(R.id.fatal_sim_duel_small_stat_label_right) }
    val tiebreakerStatNumberLeft: TextView by lazy { findViewById(R.id.fatal_sim_duel_small_stat_number_left) }
    val tiebreakerStatNumberRight: TextView by lazy { findViewById(R.id.fatal_sim_duel_small_stat_number_right) }

    val goalOverlay: View by lazy { findViewById(R.id.fatal_sim_duel_goal_overlay) }
    val goalLottie: LottieAnimationView by lazy { findViewById(R.id.fatal_sim_duel_goal_lottie) }

    /**
     * Each controller counts over three slots (or the tiebreaker options) and keeps the landed
     * index in elapsed, which playerLeft, playerRight, dismissDuel and setUpTiebreaker read.
     */
    val randomizerLeft = CountdownController()
    val randomizerRight = CountdownController()
    val randomizerTiebreaker = CountdownController()

    var playersLeft: List<Player> = emptyList()
    var playersRight: List<Player> = emptyList()

    /**
     * Weights for card indices 0 to 2, set by setPercents; they need not sum to 100 (for example
     * 45+35+25 = 105).
     */
    var percentsLeft: List<Int> = emptyList()
    var percentsRight: List<Int> = emptyList()

    /**
     * Start x for the slide in prepareNoGoal and prepareNextEvent, while slideOff starts from the
     * current x instead.
     */
    var originX = 0F

    /**
     * Supplies the player left out of each side's pick: startingPlayer on the left,
     * firstSubstitute on the right.
     */
    var event: LineupSlot = LineupSlot()
    var fatalTypeLeft: Focus = Focus.control
    var fatalTypeRight: Focus = Focus.control

    /**
     * Read by setPercents, where it wins over needNoGoal, and by prepareNoGoal as one of the
     * no-goal locks.
     */
    var needHelpToScore = false
    /**
     * Rewritten by every prepareNoGoal call before the next duel is set up, so it describes the
     * coming duel, not the current one.
     */
    var needNoGoal = false
    /**
     * Reset to false at each randomizer start.
     */
    var didFinishAnimatingRandomizer = false
    var deviceTimeWhenStartedRandomizer: Int = 0
    /**
     * Kept in fields so dismissDuel and setUpTiebreaker can cancel the pending post with
     * removeCallbacks before it fires.
     */
    var taskRandomizerFinished: Runnable = Runnable { }
    var taskTiebreakerRandomizerFinished: Runnable = Runnable { }

    init {
        LayoutInflater.from(context).inflate(R.layout.fatal_sim_duel_screen, this)
    }

    /**
     * Needs setPercents to have run first (setUpDuel does this), since the weights come from
     * percentsLeft and percentsRight.
     */
    fun startRandomizer(fatalTypeLeft: Focus, fatalTypeRight: Focus) {
        val leftIndexRandomizer = listOf(0, 1, 2)
        val rightIndexRandomizer = listOf(0, 1, 2)
        didFinishAnimatingRandomizer = false
        deviceTimeWhenStartedRandomizer = currentDeviceTime()
        highlightLeft.alpha = 1F
        highlightRight.alpha = 1F
        // A timed task posted 2700 ms ahead alongside the randomizers, and stored so a later
        // dismiss or tiebreaker can cancel it.
        taskRandomizerFinished = MutationWriteTask(this, fatalTypeLeft, fatalTypeRight, 0)
        HandlerUtils.postDelayed(taskRandomizerFinished, 2700)

        // The landing index of each randomizer is picked by the percents as weights
        val weightsLeft = percentsLeft
        // With weights 50,30,20, index 0 lands half the time; the controller is then told to stop
        // on that index, so the spin only animates a choice already made.
        val selectedIndexLeft = RandomUtils.pickWeighted(leftIndexRandomizer, weightsLeft)!!
        randomizerLeft.start(3, selectedIndexLeft, LeftRandomizerListener(this), null)

        val weightsRight = percentsRight
        val selectedIndexRight = RandomUtils.pickWeighted(rightIndexRandomizer, weightsRight)!!
        // Only the right randomizer gets a finish callback, so the end of the left spin triggers
        // nothing by itself.
        randomizerRight.start(3, selectedIndexRight, RightRandomizerListener(this), RandomizerFinishedCallback(this, fatalTypeLeft, fatalTypeRight, 0))
    }

    /**
     * Slides from the current x to -width - x over 200 ms; with x = 20 and width = 1000 it ends at
     * -1020, then SlideOffFinished runs.
     */
    fun slideOff() {
        val duration = 200
        AppServices.teldeRixFragment.duelBackground.fadeAlpha(duration)
        translateX(x, -width - x, duration, onEnd = SlideOffFinished(this, 1))
    }

    fun setAnimatingRandomizer(randomizing: Boolean) {
    }

    /**
     * Both lists start empty on each call, and a branch fills them only for a matching type and
     * flag; anything left empty falls to the defaults below.
     */
    fun setPercents(fatalTypeLeft: Focus) {
        percentsRight = emptyList<Int>()
        percentsLeft = percentsRight

        // For control only needHelpToScore has weights, so control with needNoGoal alone ends up
        // with the defaults.
        if (fatalTypeLeft == Focus.control) {
            if (needHelpToScore) {
                percentsLeft = listOf(50, 30, 20)
                percentsRight = listOf(25, 30, 45)
            }
        } else if (fatalTypeLeft == Focus.attack) {
            if (needHelpToScore) {
                percentsLeft = listOf(45, 35, 25)
                percentsRight = listOf(25, 30, 45)
            } else if (needNoGoal) {
                percentsLeft = listOf(25, 30, 45)
                percentsRight = listOf(40, 35, 25)
            }
        } else if (fatalTypeLeft == Focus.defense) {
            if (needHelpToScore) {
                percentsLeft = listOf(50, 30, 20)
                percentsRight = listOf(20, 35, 45)
            } else if (needNoGoal) {
                percentsLeft = listOf(45, 30, 25)
                percentsRight = listOf(25, 35, 40)
            }
        }

        // Example: attack with neither flag gives left 40,40,20 and right 33,33,33; control or
        // defense with no flag gives 33s on both sides.
        if (percentsLeft.isEmpty()) {
            if (fatalTypeLeft == Focus.attack) {
                percentsLeft = listOf(40, 40, 20)
            } else {
                percentsLeft = listOf(33, 33, 33)
            }
            percentsRight = listOf(33, 33, 33)
        }
    }

    fun showCards() {
        val duration = 300
        // The third argument steps 200, 300, 400, and the right side walks its indices from 2 down
        // to 0, so left card 0 and right card 2 start together, and so on.
        for (i in 0 ..< 3) {
            cardsLeft[i].overshootScale(0.5F, duration, i * 100 + 200, 1F)
            cardsRight[2 - i].overshootScale(0.5F, duration, i * 100 + 200, 1F)
            percentLabelsLeft[i].overshootScale(0.5F, duration, i * 100 + 200, 1F)
            percentLabelsRight[2 - i].overshootScale(0.5F, duration, i * 100 + 200, 1F)
        }
    }

    /**
     * Assumes evenly spaced cards: the highlight center for slot id is card 0's center plus id
     * times this gap, e.g. 100 + 2 × 150 = 400.
     */
    val distanceBetweenCards: Float
        get() = cardsLeft[1].center.x - cardsLeft[0].center.x
    /**
     * Measured between cells 1 and 2, and applied from cell 0 in TiebreakerRandomizerListener.
     */
    val distanceBetweenTiebreakerOptions: Float
        get() = tiebreakerCells[2].center.x - tiebreakerCells[1].center.x

    /**
     * Meaningful only once the left randomizer has landed, since elapsed picks which card's player
     * is returned.
     */
    val playerLeft: Player
        get() = cardsLeft[randomizerLeft.elapsed].player
    val playerRight: Player
        get() = cardsRight[randomizerRight.elapsed].player

    /**
     * Resets every widget of the duel to its start state: cards and labels hidden until showCards,
     * stat numbers at "0", chemistry and boost parts hidden, result image cleared and all
     * tiebreaker views at alpha 0.
     */
    fun setUpDuel(fatalTypeLeft: Focus, fatalTypeRight: Focus) {
        this.fatalTypeLeft = fatalTypeLeft
        this.fatalTypeRight = fatalTypeRight
        highlightLeft.setAlpha(0F)
        highlightRight.setAlpha(0F)
        // Drawable names are built from the enum's string form, so each Focus value needs matching
        // fatal_sim_duel_* resources.
        backgroundImage.setImageOrResource(ResourceUtils.getDrawableId("fatal_sim_duel_background_$fatalTypeLeft"))
        highlightLeft.setImageOrResource( ResourceUtils.getDrawableId("fatal_sim_duel_highlight_$fatalTypeLeft"))
        title.text = when (fatalTypeLeft) {
            Focus.control -> "Control Battle"
            Focus.attack -> "Attacking Chance"
            else -> "Defend"
        }

        playersLeft = selectPlayers(Location.left, fatalTypeLeft, false)
        playersRight = selectPlayers(Location.right, fatalTypeRight, false)

        setPercents(fatalTypeLeft)

        // Assumes selectPlayers returned three players per side; fewer would make these index
        // reads throw.
        for (i in 0 ..< 3) {
            cardsLeft[i].set(playersLeft[i])
            cardsRight[i].set(playersRight[i])
            // The labels show each player's stat for the duel type, while the random pick is
            // weighted by percentsLeft and percentsRight instead.
            percentLabelsLeft[i].text = playersLeft[i].getStatByType(fatalTypeLeft).toString()
            percentLabelsLeft[i].setTextColor(fatalTypeLeft.color)
            percentLabelsRight[i].text = playersRight[i].getStatByType(fatalTypeRight).toString()
            percentLabelsRight[i].setTextColor(fatalTypeRight.color)
        }

        cardsLeft.forEach { card -> card.setAlpha(0F) }
        cardsRight.forEach { card -> card.setAlpha(0F) }
        percentLabelsLeft.forEach { label -> label.setAlpha(0F) }
        percentLabelsRight.forEach { label -> label.setAlpha(0F) }

        statBackgroundLeft.setImageOrResource(ResourceUtils.getDrawableId("fatal_sim_duel_$fatalTypeLeft"))
        statBackgroundRight.setImageOrResource(ResourceUtils.getDrawableId("fatal_sim_duel_$fatalTypeRight"))
        statAreaLeft.setAlpha(1F)
        statAreaRight.setAlpha(1F)
        statLabelLeft.text = fatalTypeLeft.verb.uppercase()
        statLabelRight.text = fatalTypeRight.verb.uppercase()
        statNumberLeft.text = "0"
        statNumberRight.text = "0"

        chemistryAreaLeft.setAlpha(1F)
        chemistryAreaRight.setAlpha(1F)
        chemistryBonusLeft.setTextColor(fatalTypeLeft.color)
        chemistryBonusRight.setTextColor(fatalTypeRight.color)
        chemistryBonusLeft.setAlpha(0F)
        chemistryBonusRight.setAlpha(0F)
        boostLabelLeft.setTextColor(fatalTypeLeft.color)
        boostLabelRight.setTextColor(fatalTypeRight.color)
        boostImageLeft.setAlpha(0F)
        boostImageRight.setAlpha(0F)
        boostLabelLeft.setAlpha(0F)
        boostLabelRight.setAlpha(0F)
        chemistryProgressBarLeft.setAlpha(0F)
        chemistryProgressBarRight.setAlpha(0F)

        resultTitle.setImageOrResource(0)

        val tiebreakerViewsToShow = listOf(tiebreakerTitle, tiebreakerHighlight, tiebreakerSmallTitle, tiebreakerStatAreaLeft, tiebreakerStatAreaRight)
        (tiebreakerOptions + (tiebreakerCells + tiebreakerViewsToShow)).forEach { view -> view.setAlpha(0F) }
    }

    /**
     * Cancels both pending tasks first so a stored randomizer task cannot fire after the duel is
     * dismissed.
     */
    fun dismissDuel(fatalTypeLeft: Focus, fatalTypeRight: Focus) {
        val duration = 300
        HandlerUtils.removeCallbacks(taskRandomizerFinished)
        HandlerUtils.removeCallbacks(taskTiebreakerRandomizerFinished)
        for (i in 0 ..< 3) {
            percentLabelsLeft[i].fadeAlpha(duration)
            percentLabelsRight[i].fadeAlpha(duration)
            // The landed card keeps full alpha, and the other two fade to 0.3.
            if (i != randomizerLeft.elapsed) { fadeAlpha(cardsLeft[i], duration, ending = 0.3F) }
            if (i != randomizerRight.elapsed) { fadeAlpha(cardsRight[i], duration, ending = 0.3F) }
        }
        // Starts the chemistry and stat update one second later, once the fades above are done.
        runDelayed(1000, ChemistryStatsUpdate(this, fatalTypeLeft, fatalTypeRight))
    }

    /**
     * Picks three players for a side by position-weighted random order, retries once with relaxed
     * = true when too few qualify, and sorts the result by total bonus, highest first.
     */
    fun selectPlayers(side: Location, fatalType: Focus, relaxed: Boolean): List<Player> {
        val nation = if (side == Location.left) AppServices.teldeRixFragment.homeNation else AppServices.teldeRixFragment.awayNation
        val playerToRemove = if (side == Location.left) event.startingPlayer else event.firstSubstitute
        val players = if (side == Location.left) AppServices.teldeRixFragment.leftPlayers else AppServices.teldeRixFragment.rightPlayers
        // Runs on the whole side pool before filtering, so it sees the excluded player as well.
        calculateFormationScore(nation, players)
        var candidates = players.filter { player -> player.id != playerToRemove.id }
        // The level ≥ 4 filter applies only on the first pass; the relaxed pass keeps everyone
        // except the excluded player.
        if (!relaxed) { candidates = candidates.filter { player -> player.level >= 4 }}

        // Each player is repeated once per weight point of his position for this duel type
        val rankedCandidates = candidates.flatMap { player ->
            val count = if (fatalType == Focus.control) {
                // Position weights come from lastQuery: for control, CM/CAM/CDM 4, LB/RB 3, LM/RM
                // 2, LW/RW 1; weight 0 drops the player from this pass.
                if (listOf("CM", "CAM", "CDM").contains(player.lastQuery)) { 4 } else if (listOf("LB", "RB").contains(player.lastQuery)) { 3 } else if (listOf("LM", "RM").contains(player.lastQuery)) { 2 } else if (listOf("LW", "RW").contains(player.lastQuery)) { 1 } else { 0 }
            } else if (fatalType == Focus.attack) {
                if (listOf("ST").contains(player.lastQuery)) { 4 } else if (listOf("LW", "RW").contains(player.lastQuery)) { 3 } else if (listOf("CAM", "LM", "RM").contains(player.lastQuery)) { 2 } else { 0 }
            } else {
                // Every type other than control and attack, total included, uses these defensive
                // weights.
                if (listOf("CB", "GK").contains(player.lastQuery)) { 3 }
                else if (listOf("CDM", "LB", "RB").contains(player.lastQuery)) { 2 }
                else { 0 }
            }

            // Repeating a player count times before the shuffle makes him likelier to come first:
            // a CM with 4 copies beats an LW with 1 about four times in five.
            List(count) { _ -> player }
        }

        val options = rankedCandidates.shuffled()

        // Keeps only the first copy of each id, which gives a weighted random order without
        // repeats.
        val selection = ArrayList<Player>()
        val selectedIds = HashSet<String>()
        for (player in options) {
            if (selectedIds.contains(player.id)) { continue }
            selectedIds.add(player.id)
            selection.add(player)
        }
        // Example: control with only a CM and an LB weighted above 0 gives two players, so the
        // strict pass retries relaxed, and a relaxed pass still short fills the gap from the
        // remaining candidates.
        if (selection.count() < 3) {
            // Recursion happens at most once, since the relaxed call never recurses again.
            if (!relaxed) { return selectPlayers(side, fatalType, true) }
            val difference = 3 - selection.count()
            for (i in 0..< difference) {
                val shuffledPlayers = candidates.shuffled().filter  {player -> !selectedIds.contains(player.id)}
                // Fillers prefer group E, then B, then F positions; if no unselected candidate is
                // left, first() throws NoSuchElementException, so a side needs at least three
                // candidates.
                val value = shuffledPlayers.firstOrNull { it.isGroupEPosition() } ?: shuffledPlayers.firstOrNull { it.isGroupBPosition() } ?: shuffledPlayers.firstOrNull { it.isGroupFPosition() } ?: shuffledPlayers.first()
                selection.add(value)
                selectedIds.add(value.id)
            }
        }

        // take(3) trims the longer weighted order before sorting, so which players are kept
        // depends on the shuffle, not on bonus.
        return selection.take(3).sortedWith(PlayerSideComparator(side, fatalType))
    }



    /**
     * The result animation plays at 1700 ms; the state update at 3500 ms is skipped only for a
     * draw that is not yet a replay.
     */
    fun showResult(fatalTypeLeft: Focus, fatalTypeRight: Focus, result: MatchResult, replayed: Boolean) {
        runDelayed(1700, DuelResultAnimation(fatalTypeLeft, result, this, replayed))
        if (result == MatchResult.draw && !replayed) { return }
        runDelayed(3500, DuelStateUpdater(fatalTypeLeft, result, this, replayed))
    }

    fun prepareNoGoal(fatalTypeLeft: Focus, fatalTypeRight: Focus) {
        val teldeRixFragment = AppServices.teldeRixFragment
        // Left defending is what counts as isHome here; goalDifference is left minus right.
        val isHome = fatalTypeLeft == Focus.defense
        val goalDifference = teldeRixFragment.leftScore - teldeRixFragment.rightScore
        // Example: left defending in a tense match at 1–1 gives goalDifference 0, so locked1 makes
        // needNoGoal true.
        val locked1 = isHome && teldeRixFragment.isTense && goalDifference <= 0
        val locked2 = isHome && teldeRixFragment.rightScore >= 5
        val locked3 = isHome && needHelpToScore
        // The one lock for the other case: left has at least 5 goals and leads by at least one.
        val locked4 = !isHome && teldeRixFragment.leftScore >= 5 && goalDifference >= 1
        needNoGoal = locked1 || locked2 || locked3 || locked4

        // Slides the screen off to the left over 200 ms, then TargetsView sets up and slides in
        // the next duel with the same types.
        translateX(originX, -width - originX, 200, onEnd = TargetsView(this, fatalTypeLeft, fatalTypeRight))
    }

    /**
     * Called with each index the left randomizer passes through, and moves the left highlight onto
     * that card.
     */
    private class LeftRandomizerListener(private val receiver: TeldeRixDuelScreen): (Int) -> Unit {
        override operator fun invoke(id: Int) {
            receiver.highlightLeft.setCenterX(receiver.distanceBetweenCards * id + receiver.cardsLeft[0].centerX)
        }
    }

    private class RightRandomizerListener(private val receiver: TeldeRixDuelScreen): (Int) -> Unit {
        override operator fun invoke(id: Int) {
            receiver.highlightRight.setCenterX(receiver.distanceBetweenCards * id + receiver.cardsRight[0].centerX)
        }
    }

    /**
     * The stat areas dim to 0.15 while the chemistry areas fade; only result 2 or 3 places and
     * shows cells, and any other value shows just the title.
     */
    fun showTiebreakerLayout(result: Int) {
        val longDuration = 500
        val duration = 400
        val retryDuration = 300

        fadeAlpha(statAreaLeft, retryDuration, ending = 0.15F)
        fadeAlpha(statAreaRight, retryDuration, ending = 0.15F)
        chemistryAreaLeft.fadeAlpha(retryDuration)
        chemistryAreaRight.fadeAlpha(retryDuration)
        tiebreakerTitle.overshootScale(0.5F, retryDuration, retryDuration, 1F)

        if (result == 2) {
            // Center at 36.65% of the width, e.g. 366.5 px on a 1000 px screen, and the shown
            // cells are 0 and 3.
            tiebreakerHighlight.setCenterX(width * 0.3665F)
            tiebreakerCells[0].setCenterX(width * 0.3665F)
            tiebreakerOptions[0].setCenterX(width * 0.3665F)
            tiebreakerCells[0].overshootScale(0.5F, retryDuration, duration, 1F)
            tiebreakerOptions[0].overshootScale(0.5F, retryDuration, duration, 1F)
            tiebreakerCells[3].overshootScale(0.5F, retryDuration, longDuration, 1F)
            tiebreakerOptions[3].overshootScale(0.5F, retryDuration, longDuration, 1F)
        }
        else if (result == 3) {
            // Center at 23.3% of the width, and cells 0 to 2 pop in 100 apart starting at 400.
            tiebreakerHighlight.setCenterX(width * 0.233F)
            tiebreakerCells[0].setCenterX(width * 0.233F)
            tiebreakerOptions[0].setCenterX(width * 0.233F)
            for (i in 0..< 3) {
                tiebreakerCells[i].overshootScale(0.5F, retryDuration, i * 100 + duration, 1F)
                tiebreakerOptions[i].overshootScale(0.5F, retryDuration, i * 100 + duration, 1F)
            }
        }

        // DelayedAction continues the tiebreaker 1500 ms later, once the cells are shown.
        runDelayed(1500, DelayedAction(this, result, 0))
    }

    /**
     * The tiebreaker randomizer must have landed within the list for this result: index 0–1 for
     * result 2, 0–2 otherwise, or values[...] throws.
     */
    fun setUpTiebreaker(result: Int) {
        val retryDuration = 300
        HandlerUtils.removeCallbacks(taskRandomizerFinished)
        HandlerUtils.removeCallbacks(taskTiebreakerRandomizerFinished)
        // Index 0 is always total; result 2 adds control, and any other result adds attack and
        // defense.
        val values = if (result == 2) listOf(Focus.total, Focus.control) else listOf(Focus.total, Focus.attack, Focus.defense)
        val tiebreakerType = values[randomizerTiebreaker.elapsed]

        tiebreakerTitle.fadeAlpha(retryDuration)
        tiebreakerHighlight.fadeAlpha(retryDuration)
        tiebreakerCells.forEach { cell -> cell.fadeAlpha(retryDuration)}
        tiebreakerOptions.forEach { option -> option.fadeAlpha(retryDuration)}

        // The small stat areas fade in while the pick widgets fade out, and both sides show the
        // same stat type, starting at "0".
        tiebreakerStatAreaLeft.fadeTo(retryDuration, retryDuration, fadeIn = true)
        tiebreakerStatAreaRight.fadeTo(retryDuration, retryDuration, fadeIn = true)
        tiebreakerSmallTitle.overshootScale(0.5F, retryDuration, retryDuration, 1F)
        tiebreakerStatBackgroundLeft.setImageOrResource(ResourceUtils.getDrawableId("fatal_sim_duel_$tiebreakerType"))
        tiebreakerStatBackgroundRight.setImageOrResource(ResourceUtils.getDrawableId("fatal_sim_duel_$tiebreakerType"))
        tiebreakerStatLabelLeft.text = tiebreakerType.verb.uppercase()
        tiebreakerStatLabelRight.text = tiebreakerType.verb.uppercase()
        tiebreakerStatNumberLeft.text = "0"
        tiebreakerStatNumberRight.text = "0"

        // The tiebreaker duel action starts 1000 ms later with the chosen type.
        runDelayed(1000, DuelActionFunction(0, this, tiebreakerType))
    }

    /**
     * Public, unlike the two side listeners, and moves the tiebreaker highlight to option id using
     * the cell spacing.
     */
    class TiebreakerRandomizerListener(private val receiver: TeldeRixDuelScreen): (Int) -> Unit {
        override operator fun invoke(id: Int) {
            receiver.tiebreakerHighlight.setCenterX(receiver.distanceBetweenTiebreakerOptions * id + receiver.tiebreakerCells[0].centerX)
        }
    }
    /**
     * Orders players by getTotalBonus for the given side and type; sortedWith is stable, so equal
     * bonuses keep their shuffled order.
     */
    private class PlayerSideComparator(private val side: Location, private var fatalType: Focus): Comparator<Player> {
        // Highest bonus first
        override fun compare(first: Player, second: Player): Int {
            val bonus0 = first.getTotalBonus(side, fatalType)
            val bonus1 = second.getTotalBonus(side, fatalType)

            // Arguments are swapped on purpose, so a larger bonus sorts earlier: bonuses 7 and 9
            // give a positive result, putting the 9 first.
            return compareValues(bonus1, bonus0)
        }
    }

    // The duel event reveal (MutationWriteTask kind 0): chemistry, boosts and totals of both sides.
    fun showEvent(from: Focus, to: Focus) = DuelRevealAction(this, from, to, 0)()

    /** The finished duel slides off to the left; simEvent then brings the next one in (prepareNoGoal does both in one step). */
    fun prepareNextEvent() { translateX(originX, -width - originX, 200) }

    /** The next duel of the given types is set up and slides in from the right, its randomizers started (TargetsView). */
    fun simEvent(fatalTypeLeft: Focus, fatalTypeRight: Focus) { TargetsView(this, fatalTypeLeft, fatalTypeRight)() }
}
