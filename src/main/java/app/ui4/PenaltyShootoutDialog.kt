/*
 * Runs a penalty shootout between two lists of players, one shot at a time, with twelve tappable
 * targets per shot. startRound swaps who shoots, resets the chance display and hides the targets.
 * assignTargets turns the shooter's attack and the rating gap into a count of winning targets and
 * tags each target 1 or 0 at random. revealTargets then shows that count as a percentage and
 * enables taps. The pieces run in a fixed order: animateCards calls startRound through
 * revealChance, fades the cards in, and calls revealTargets after a delay.
 */
package app.ui4

import com.jaldavan.madfut.R
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.data.shuffledCopy
import app.squad.CardThemes
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.state.ScreenMetrics
import app.model.Location
import app.text.ImageLoader
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.animateCounter
import app.ui5.fadeTo
import app.ui5.removeFromParent
import app.ui5.setImageOrResource
import app.ui5.setImageOrResourceSafe
import app.ui5.setInteractive
import app.ui5.setPressScale
import app.ui5.trackImpression
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.ProgressRing
import com.jaldavan.madfut.realm.Player

/**
 * The lazy view lookups only work after init has inflated the layout into this view, so none of
 * them may be read before that.
 */
class PenaltyShootoutDialog(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    val title: TextView by lazy { findViewById(R.id.title) }
    val cardOutlineBrightLeft: ImageView by lazy { findViewById(R.id.cardOutlineBrightLeft) }
    val cardOutlineBlackLeft: ImageView by lazy { findViewById(R.id.cardOutlineBlackLeft) }
    val cardOutlineBrightRight: ImageView by lazy { findViewById(R.id.cardOutlineBrightRight) }
    val cardOutlineBlackRight: ImageView by lazy { findViewById(R.id.cardOutlineBlackRight) }
    val cardLeft: CardBig by lazy { findViewById(R.id.cardLeft) }
    val cardRight: CardBig by lazy { findViewById(R.id.cardRight) }
    val chancePercent: TextView by lazy { findViewById(R.id.chancePercent) }
    val chanceProgressRing: ProgressRing by lazy { findViewById(R.id.chanceProgressRing) }
    val chanceLabel: TextView by lazy { findViewById(R.id.chanceLabel) }
    val netArea: ConstraintLayout by lazy { findViewById(R.id.netArea) }
    val goalMissLabel: TextView by lazy { findViewById(R.id.goalMissLabel) }

    // Пороги атаки бьющего (по убыванию) для удара по воротам
    val goalVsAttacks: List<Int>

    /**
     * Holds exactly twelve targets. assignTargets tags indices 0 to 11 and indexes this list
     * directly, so a different count would leave targets untagged or throw.
     */
    val targets: List<ImageView> by lazy {
        listOf<ImageView>(
            findViewById(R.id.targets), findViewById(2131296602), findViewById(2131296608), findViewById(R.id.bottomSubtitle),
            findViewById(2131296627), findViewById(R.id.closeButton), findViewById(2131296583), findViewById(2131296589),
            findViewById(2131296637), findViewById(2131296645), findViewById(2131296626), findViewById(2131296651),
        )
    }

    // Пороги атаки бьющего соперника (по убыванию), когда защищается вратарь
    val saveVsAttacks: List<Int>
    val badgeLeft: ImageView by lazy { findViewById(R.id.badgeLeft) }
    /**
     * The base number of catching targets out of 12 for each threshold in saveVsAttacks.
     * assignTargets subtracts this from 12 to get the winning targets.
     */
    val saveRedCircles: Map<Int, Int>
    val badgeRight: ImageView by lazy { findViewById(R.id.badgeRight) }
    val saveSubtract1If: Map<Int, Int>
    val saveAdd1If: Map<Int, Int>

    /**
     * Indexes the six-element marker lists, so it must stay in the range 0 to 5.
     */
    var markerIndex = 0
    var currentMarker: ImageView? = null
    var playerLeft = Player()
    var playerRight = Player()

    /**
     * It starts as true and startRound flips it before use. The first round therefore has gkLeft
     * facing the right side's shooter.
     */
    var attacking = true

    var playerIndexLeft = 0
    var playerIndexRight = 0
    var correct = false

    var greenRedMarkers = ArrayList<ImageView>()

    val winnerBannerLeft: ImageView by lazy { findViewById(R.id.winnerBannerLeft) }
    val winnerBannerRight: ImageView by lazy { findViewById(R.id.winnerBannerRight) }
    val markersLeft: List<ImageView> by lazy { listOf(R.id.penaltyMarkerLeft1, R.id.penaltyMarkerLeft2, R.id.penaltyMarkerLeft3, R.id.penaltyMarkerLeft4, R.id.penaltyMarkerLeft5, R.id.penaltyMarkerLeft6).map { findViewById<ImageView>(it) } }
    val markersRight: List<ImageView> by lazy { listOf(R.id.penaltyMarkerRight1, R.id.penaltyMarkerRight2, R.id.penaltyMarkerRight3, R.id.penaltyMarkerRight4, R.id.penaltyMarkerRight5, R.id.penaltyMarkerRight6).map { findViewById<ImageView>(it) } }
    var winnerSide = Location.none
    /**
     * Each of these getters is recomputed on every read, so it follows the current value of
     * attacking. assignTargets reads them after startRound has flipped it.
     */
    val targetEmpty: Int get() = ResourceUtils.getDrawableId(
        if (attacking) "draft_cup_match_dialog_shoot_empty"
        else "draft_cup_match_dialog_save_empty"
    )
    val targetGreen: Int get() = ResourceUtils.getDrawableId(
        if (attacking) "draft_cup_match_dialog_shoot_green"
        else "draft_cup_match_dialog_save_green"
    )
    val targetRed: Int get() = ResourceUtils.getDrawableId(
        if (attacking) "draft_cup_match_dialog_shoot_red"
        else "draft_cup_match_dialog_save_red"
    )
    val targetSemiGreen: Int get() = ResourceUtils.getDrawableId(
        if (attacking) "draft_cup_match_dialog_shoot_semi_green"
        else "draft_cup_match_dialog_save_semi_green"
    )
    val targetSemiRed: Int get() = ResourceUtils.getDrawableId(
        if (attacking) "draft_cup_match_dialog_shoot_semi_red"
        else "draft_cup_match_dialog_save_semi_red"
    )

    /**
     * Both lists must be filled, and the indices must be valid, before startRound indexes them on
     * a shooting turn.
     */
    var playersLeft: List<Player> = emptyList()
    var playersRight: List<Player> = emptyList()
    var gkLeft = Player()
    var gkRight = Player()

    /**
     * Written by assignTargets and read right after by revealTargets to drive the percentage and
     * the ring.
     */
    var numCorrect = 0

    // Для каждого порога атаки: базовое число голевых мишеней из 12 и разницы рейтинга,
    // при которых оно уменьшается или увеличивается на одну
    val goalGreenCircles: Map<Int, Int>
    val goalSubtract1If: Map<Int, Int>
    val goalAdd1If: Map<Int, Int>

    var scoreLeft = 0
    var scoreRight = 0
    var clickTargetCount = 0

    init {
        LayoutInflater.from(activity).inflate(R.layout.penalty_shootout_dialog, this)
        // The height is the view height minus ScreenMetrics.rowCount.
        layoutParams = ConstraintLayout.LayoutParams(ScreenMetrics.viewWidth, ScreenMetrics.viewHeight - ScreenMetrics.rowCount)
        trackImpression("DialogGaldeRexPenalty")
        for (target in targets) {
            target.setPressScale(0.94f, onRelease = { clickTarget(target) })
        }
        // Every threshold list ends in 0, so first() in assignTargets finds a match for any attack
        // of 0 or more. Its keys match the maps below, so the !! lookups succeed.
        goalVsAttacks = listOf(89, 86, 83, 80, 77, 0)
        goalGreenCircles = mapOf(89 to 10, 86 to 9, 83 to 8, 80 to 7, 77 to 6, 0 to 5)
        goalSubtract1If = mapOf(89 to 2, 86 to 3, 83 to 4, 80 to 5, 77 to 7, 0 to 9)
        // A key of 100 means the +1 step needs a rating gap of at least 100.
        goalAdd1If = mapOf(89 to 100, 86 to 8, 83 to 7, 80 to 6, 77 to 5, 0 to 3)
        saveVsAttacks = listOf(91, 88, 85, 82, 80, 0)
        saveRedCircles = mapOf(91 to 10, 88 to 9, 85 to 8, 82 to 7, 80 to 6, 0 to 5)
        saveSubtract1If = mapOf(91 to 1, 88 to 2, 85 to 3, 82 to 4, 80 to 6, 0 to 8)
        saveAdd1If = mapOf(91 to 100, 88 to 9, 85 to 8, 82 to 7, 80 to 6, 0 to 4)
    }

    /**
     * Prepares a shot before the targets are dealt. It swaps sides, resets the chance display to
     * zero, moves the highlight and sets the card outlines.
     */
    fun startRound() {
        attacking = !attacking
        playerLeft = if (attacking) playersLeft[playerIndexLeft] else gkLeft
        playerRight = if (attacking) gkRight else playersRight[playerIndexRight]

        ClickerGuard.enablePackages(listOf(playerLeft.faceUrlAuto, playerRight.faceUrlAuto))

        // The cards stay transparent until animateCards fades them back in.
        cardLeft.alpha = 0f
        cardRight.alpha = 0f

        title.text = "PENALTY SHOOTOUT"
        chancePercent.text = "0%"
        chanceProgressRing.setProgress(0f)
        chanceLabel.text = if (attacking) "GOAL CHANCE" else "SAVE CHANCE"

        goalMissLabel.alpha = 0f

        // The targets stay hidden and untappable until revealTargets. Without this, a tap could
        // land before the targets are tagged.
        for (target in targets) {
            target.alpha = 0f
            target.setInteractive(false)
        }

        // The previous marker goes back to its plain image before the next one is highlighted.
        currentMarker?.let { ImageLoader.loadInto("draft_cup_dialog_penalty_shootout_marker", it) }

        // Each side has a marker for each of its five kicks and one for sudden death (markerIndex 0 to 5).
        currentMarker = (if (attacking) markersLeft else markersRight)[markerIndex]
        currentMarker?.let { imageView ->
            val side = if (attacking) "left" else "right"
            imageView.setImageOrResource(ResourceUtils.getDrawableId("draft_cup_dialog_penalty_shootout_marker_highlighted_$side"))
        }

        // После основной серии перед каждой новой парой ударов убираем две отметки результатов
        if (clickTargetCount >= 12 && clickTargetCount % 2 == 0) {
            for (marker in greenRedMarkers.take(2)) {
                marker.removeFromParent()
            }
        }

        val assetsLeft = CardThemes.getBigIcon(playerLeft.color)
        val assetsRight = CardThemes.getBigIcon(playerRight.color)

        cardOutlineBlackLeft.setImageOrResourceSafe(assetsLeft)
        cardOutlineBrightLeft.setImageOrResourceSafe(assetsLeft)
        cardOutlineBlackRight.setImageOrResourceSafe(assetsRight)
        cardOutlineBrightRight.setImageOrResourceSafe(assetsRight)
    }

    fun assignTargets() {
        for (target in targets) {
            target.setImageOrResource(targetEmpty)
        }

        var currentNumCorrect: Int

        if (attacking) {
            // For example, an attack of 84 picks threshold 83, which gives a base of 8. A
            // right-minus-left rating gap of 4 or more gives 7. Otherwise, a left-minus-right gap
            // of 7 or more gives 9.
            val attack = goalVsAttacks.first { playerLeft.attack >= it }
            currentNumCorrect = goalGreenCircles[attack]!! + (
                if (playerRight.rating - playerLeft.rating >= goalSubtract1If[attack]!!) -1
                else if (playerLeft.rating - playerRight.rating >= goalAdd1If[attack]!!) 1
                else 0
            )
        } else {
            // For example, an attack of 90 picks threshold 88, which gives 9 catches. A
            // left-minus-right gap of 2 gives 8 catches. A right-minus-left gap of 9 gives 10
            // catches.
            val attack = saveVsAttacks.first { playerRight.attack >= it }
            val catches = saveRedCircles[attack]!! + (
                if (playerLeft.rating - playerRight.rating >= saveSubtract1If[attack]!!) -1
                else if (playerRight.rating - playerLeft.rating >= saveAdd1If[attack]!!) 1
                else 0
            )
            // Targets that the keeper does not catch count as successes, so 9 catches leave 3.
            currentNumCorrect = 12 - catches

            if (!playerLeft.isGroupDPosition)
                currentNumCorrect = AppUtils.randomInRange(1, 2)
        }
        numCorrect = currentNumCorrect

        // Метки мишеней: 1 — удачная, 0 — нет, перемешанные по 12 мишеням
        val ones = Array(numCorrect) { 1 }
        val zeros = Array(12 - numCorrect) { 0 }
        val targetsFlag = shuffledCopy((ones + zeros).toList())

        // The tag carries the outcome on each view, so a tap can be scored from the tapped view
        // alone.
        for (targetFlag in 0 until 12) {
            targets[targetFlag].tag = targetsFlag[targetFlag]
        }
    }

    /**
     * Called again for every next shot through prepareNext.
     */
    fun animateCards() {
        revealChance()
        listOf(cardLeft, cardRight).forEach { view ->
            fadeTo(view, 300)
        }

        // The new players appear as the 300 ms card fade starts, and the targets and their chance
        // about a second later.
        FragmentNavigator.postDelayed(1350) { revealTargets() }
    }

    /** A tap on a target: the pick is scored and shown, then the next shot or the end follows. */
    fun clickTarget(target: ImageView) {
        SwitchActionFunction(1, this, target)()
    }

    /** The next shot: the cards fade out, the sides swap and new targets are dealt. */
    fun prepareNext() = animateCards()

    /** The shootout is decided: the winner's score goes up and the match finishes. */
    fun finishPenaltyShootout() {
        ViewActionFunction(this, 4)()
    }

    /** The next shot: sides swap and the new players are shown, their chance at zero. */
    fun revealChance() = startRound()

    /** The targets of the new shot, assigned and made tappable, and the chance they give. */
    fun revealTargets() {
        assignTargets()
        // The percentage uses integer division, so 8 targets show 66 while the ring receives
        // 66.67.
        chancePercent.animateCounter(0, numCorrect * 100 / 12, 500)
        chanceProgressRing.animateProgress(0f, numCorrect * 100f / 12f, 500)
        for (t in targets) {
            t.alpha = 1.0f
            t.setInteractive(true)
        }
    }
}
