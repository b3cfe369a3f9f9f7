/*
 * Runs a penalty shootout screen in which the left and right sides take turns shooting and saving
 * by tapping one of twelve targets. Each round, assignTargets tags every target as success (1) or
 * failure (0), with the number of successes set by the shooter's attack tier and the rating gap. A
 * tap goes to click, which reads the tag, colours the target and starts hideCards. hideCards then
 * fades the cards and calls advanceShot, which flips the side and resets the screen, and only
 * afterwards assigns and enables new targets. The attacking flag, current players and click count
 * are shared by all these methods, so the order click, hideCards, advanceShot, assignTargets
 * matters.
 */
package app.ui2

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.market.ClickerGuard
import app.util.postDelayedOnMain
import app.cards.CardAssets
import app.model.Location
import app.state.ScreenMetrics
import app.squad.CardThemes
import app.storage.Analytics
import app.ui3.ImageViewHelper
import app.ui3.StringUtils
import app.ui3.detachFromParent
import app.ui3.fadeAlpha
import app.ui3.isTouchEnabled
import app.ui3.setPressScaleAndAlpha
import app.ui3.trackView
import app.util.RandomUtils
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.ProgressRing
import com.jaldavan.madfut.realm.Player

class ChanceView(
    activity: MainActivity
) : ConstraintLayout(activity, null, 0) {
    /**
     * Each view is looked up on first access, which works only because init has already inflated
     * the layout into this view.
     */
    val title: TextView by lazy { findViewById(2147352576) }
    val cardOutlineBrightLeft: ImageView by lazy { findViewById(2147352577) }
    val cardOutlineBlackLeft: ImageView by lazy { findViewById(2147352578) }
    val cardOutlineBrightRight: ImageView by lazy { findViewById(2147352580) }
    val cardOutlineBlackRight: ImageView by lazy { findViewById(2147352579) }
    val cardLeft: CardBig by lazy { findViewById(2147352585) }
    val cardRight: CardBig by lazy { findViewById(2147352586) }
    val chancePercent: TextView by lazy { findViewById(2147352582) }
    val chanceProgressRing: ProgressRing by lazy { findViewById(2147352583) }
    val chanceLabel: TextView by lazy { findViewById(2147352581) }
    val netArea: ConstraintLayout by lazy { findViewById(2147352584) }
    val goalMissLabel: TextView by lazy { findViewById(2147352587) }
    /**
     * Twelve targets, matching the twelve tags that assignTargets shuffles and hands out by index.
     */
    val targets: List<ImageView> by lazy {
        listOf(
            findViewById(2147352588), findViewById(2147352589), findViewById(2147352590),
            findViewById(2147352591), findViewById(2147352592), findViewById(2147352593),
            findViewById(2147352594), findViewById(2147352595), findViewById(2147352596),
            findViewById(2147352597), findViewById(2147352598), findViewById(2147352599)
        )
    }
    val badgeLeft: ImageView by lazy { findViewById(2147352600) }
    val badgeRight: ImageView by lazy { findViewById(2147352601) }
    val markersLeft: List<ImageView> by lazy {
        listOf(
            findViewById(2147352602), findViewById(2147352603),
            findViewById(2147352604), findViewById(2147352612)
        )
    }
    val markersRight: List<ImageView> by lazy {
        listOf(
            findViewById(2147352608), findViewById(2147352609),
            findViewById(2147352610), findViewById(2147352611)
        )
    }
    val winnerBannerLeft: ImageView by lazy { findViewById(2147352606) }
    val winnerBannerRight: ImageView by lazy { findViewById(2147352607) }

    /**
     * Counts taps across rounds; advanceShot checks it to prune result markers.
     */
    var clickTargetCount = 0
    var scoreLeft = 0
    var scoreRight = 0
    var numCorrect = 0
    var correct = false
    var playerLeft = Player()
    var playerRight = Player()
    /**
     * Starts true, so the first advanceShot call flips it to false and opens with a save round.
     */
    var attacking = true
    var playersLeft: List<Player> = emptyList()
    var playersRight: List<Player> = emptyList()
    var gkLeft = Player()
    var gkRight = Player()
    var playerIndexLeft = 0
    var playerIndexRight = 0
    var markerIndex = 0
    var currentMarker: ImageView? = null
    var winnerSide = Location.none
    var greenRedMarkers = arrayListOf<ImageView>()

    init {
        // Inflates into this view, so the lazy lookups above resolve against its children.
        LayoutInflater.from(activity).inflate(2131492980, this)
        // Fills the screen width and the height left below the status bar.
        layoutParams = ConstraintLayout.LayoutParams(
            ScreenMetrics.width(),
            ScreenMetrics.height() - ScreenMetrics.statusBarHeight()
        )
        trackView("DialogGaldeRexPenalty")
        // A press on any target goes to click with that target, but only while
        // assignTargets-prepared targets are enabled by hideCards.
        targets.forEach { target ->
            target.setPressScaleAndAlpha(0.94f) { click(target) }
        }
    }

    // Attack thresholds of the shooter, checked from the highest down
    val goalVsAttacks: List<Int> = listOf(89, 86, 83, 80, 77, 0)
    /**
     * These maps are keyed by the values in goalVsAttacks, so each threshold must be present or
     * the !! lookups in assignTargets throw.
     */
    val goalGreenCircles: Map<Int, Int> = mapOf(89 to 10, 86 to 9, 83 to 8, 80 to 7, 77 to 6, 0 to 5)
    val goalSubtract1If: Map<Int, Int> = mapOf(89 to 2, 86 to 3, 83 to 4, 80 to 5, 77 to 7, 0 to 9)
    val goalAdd1If: Map<Int, Int> = mapOf(89 to 100, 86 to 8, 83 to 7, 80 to 6, 77 to 5, 0 to 3)

    // Attack thresholds of the opposing shooter when saving
    val saveVsAttacks: List<Int> = listOf(91, 88, 85, 82, 80, 0)
    val saveRedCircles: Map<Int, Int> = mapOf(91 to 10, 88 to 9, 85 to 8, 82 to 7, 80 to 6, 0 to 5)
    val saveSubtract1If: Map<Int, Int> = mapOf(91 to 1, 88 to 2, 85 to 3, 82 to 4, 80 to 6, 0 to 8)
    val saveAdd1If: Map<Int, Int> = mapOf(91 to 100, 88 to 9, 85 to 8, 82 to 7, 80 to 6, 0 to 4)

    /**
     * Switches sides, so a shooter faces the opposing keeper, then clears the board. Targets stay
     * hidden and disabled until hideCards re-enables them.
     */
    fun advanceShot() {
        attacking = !attacking
        playerLeft = if (attacking) playersLeft[playerIndexLeft] else gkLeft
        playerRight = if (attacking) gkRight else playersRight[playerIndexRight]
        ClickerGuard.addBlockRules(listOf(playerLeft.faceUrl, playerRight.faceUrl))
        cardLeft.alpha = 0.0f
        cardRight.alpha = 0.0f
        title.text = "PENALTY SHOOTOUT"
        chancePercent.text = "0%"
        chanceProgressRing.setProgress(0.0f)
        chanceLabel.text = if (attacking) "GOAL CHANCE" else "SAVE CHANCE"
        goalMissLabel.alpha = 0.0f
        targets.forEach {
            it.alpha = 0.0f
            it.isTouchEnabled = false
        }
        currentMarker?.let { Analytics.logView("draft_cup_dialog_penalty_shootout_marker", it) }
        // The marker comes from the side that is shooting now, at markerIndex.
        currentMarker = (if (attacking) markersLeft else markersRight)[markerIndex]
        currentMarker?.let { marker ->
            ImageViewHelper.setImageOrResource(
                marker,
                StringUtils.getDrawableId("draft_cup_dialog_penalty_shootout_marker_highlighted_${if (attacking) "left" else "right"}")
            )
        }
        // Once at least twelve taps have been made, on every even count all but the first two
        // entries of greenRedMarkers are detached.
        if (clickTargetCount >= 12 && clickTargetCount % 2 == 0) {
            greenRedMarkers.drop(2).forEach { marker -> detachFromParent(marker) }
        }
        CardAssets.prepare()
        // The same outline icon is used for both the black and bright layers on each side, and
        // CardAssets.prepare runs before each lookup.
        val leftOutline = CardThemes.getBigIcon(playerLeft.color)
        CardAssets.prepare()
        val rightOutline = CardThemes.getBigIcon(playerRight.color)
        ImageViewHelper.setImageOrResourceCompat(cardOutlineBlackLeft, leftOutline)
        ImageViewHelper.setImageOrResourceCompat(cardOutlineBrightLeft, leftOutline)
        ImageViewHelper.setImageOrResourceCompat(cardOutlineBlackRight, rightOutline)
        ImageViewHelper.setImageOrResourceCompat(cardOutlineBrightRight, rightOutline)
    }

    private fun click(target: ImageView) {
        // Disables every target at once, so a second tap in the same round cannot be counted.
        targets.forEach { it.isTouchEnabled = false }
        correct = target.tag == 1
        ImageViewHelper.setImageOrResource(target, if (correct) getTargetGreen() else getTargetRed())
        ++clickTargetCount
        hideCards()
    }

    fun assignTargets() {
        targets.forEach { target -> ImageViewHelper.setImageOrResource(target, getTargetEmpty()) }
        if (attacking) {
            // Takes the highest threshold the shooter's attack reaches. For example, attack 84
            // gives tier 83 and 8 green targets; a right rating 4 or more above the left drops
            // this to 7, and a left rating 7 or more above the right raises it to 9. An attack
            // below 0 matches no threshold, and first throws.
            val attack = goalVsAttacks.first { value -> playerLeft.attack >= value }
            var value = goalGreenCircles[attack]!!
            if (playerRight.rating - playerLeft.rating >= goalSubtract1If[attack]!!) {
                value--
            } else if (playerLeft.rating - playerRight.rating >= goalAdd1If[attack]!!) {
                value++
            }
            numCorrect = value
        } else {
            // The tier comes from the right shooter's attack. For example, attack 86 gives tier 85
            // and 8 red targets, leaving 4 successes. A left rating 3 or more above the right
            // gives 7 red (5 successes), and a right rating 8 or more above the left gives 9 red.
            val attack = saveVsAttacks.first { value -> playerRight.attack >= value }
            var value = saveRedCircles[attack]!!
            if (playerLeft.rating - playerRight.rating >= saveSubtract1If[attack]!!) {
                value--
            } else if (playerRight.rating - playerLeft.rating >= saveAdd1If[attack]!!) {
                value++
            }
            numCorrect = 12 - value
            // A keeper who is not defensive overrides the computed count with
            // RandomUtils.randomInt(1, 2).
            if (!playerLeft.isDefensive()) {
                numCorrect = RandomUtils.randomInt(1, 2)
            }
        }
        // Tag 1 marks a successful target, tag 0 a failed one
        val flags = arrayOfNulls<Int>(numCorrect)
        // The counts stay between 4 and 11 here, so both arrays have non-negative sizes and
        // together fill exactly twelve targets.
        for (index in flags.indices) {
            flags[index] = 1
        }
        val misses = arrayOfNulls<Int>(12 - numCorrect)
        for (index in misses.indices) {
            misses[index] = 0
        }
        (flags + misses).toList().shuffled().forEachIndexed { index, tag -> targets[index].tag = tag }
    }

    fun hideCards() {
        fadeAlpha(cardLeft, 300)
        fadeAlpha(cardRight, 300)
        // advanceShot runs after the fade, so the next round's players and side are in place
        // before assignTargets runs at 1350 ms.
        postDelayedOnMain(300) { advanceShot() }
        postDelayedOnMain(1350) {
            assignTargets()
            targets.forEach {
                it.alpha = 1.0f
                it.isTouchEnabled = true
            }
        }
    }

    /**
     * Each target image depends on attacking, so getTargetGreen and getTargetRed in click show the
     * art for the round that was just played.
     */
    fun getTargetEmpty(): Int =
        StringUtils.getDrawableId(if (attacking) "draft_cup_match_dialog_shoot_empty" else "draft_cup_match_dialog_save_empty")

    fun getTargetGreen(): Int =
        StringUtils.getDrawableId(if (attacking) "draft_cup_match_dialog_shoot_green" else "draft_cup_match_dialog_save_green")

    fun getTargetSemiGreen(): Int =
        StringUtils.getDrawableId(if (attacking) "draft_cup_match_dialog_shoot_semi_green" else "draft_cup_match_dialog_save_semi_green")

    fun getTargetSemiRed(): Int =
        StringUtils.getDrawableId(if (attacking) "draft_cup_match_dialog_shoot_semi_red" else "draft_cup_match_dialog_save_semi_red")

    fun getTargetRed(): Int =
        StringUtils.getDrawableId(if (attacking) "draft_cup_match_dialog_shoot_red" else "draft_cup_match_dialog_save_red")
}
