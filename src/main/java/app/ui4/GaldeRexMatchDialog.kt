/*
 * Full-screen overlay for one shot of a match, in which the player taps one of twelve targets to
 * decide a goal or a save. showEvent sets the two players and the event, attaches and resets the
 * view, and slides it in. After 220 ms it binds the cards and calls prepareTargets. prepareTargets
 * tags each target as a hit or a miss, with the number of hits taken from the odds tables by shot
 * type and rating difference. Tapping a target hands it to RoundUiAction, and event, playerLeft,
 * playerRight and numCorrect hold the state these steps share.
 */
package app.ui4

import app.squad.CardThemes
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.match.MatchCommentary
import app.state.ScreenMetrics
import app.ui5.*
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.ProgressRing
import com.jaldavan.madfut.realm.Player

/**
 * Built in code with the activity as context, and its layout is inflated into itself in init, so
 * the lazy findViewById lookups work only after init has run.
 */
class GaldeRexMatchDialog(
    activity: MainActivity
) : ConstraintLayout(activity, null, 0) {

    val title by lazy { findViewById<TextView>(R.id.titleView) }
    val cardOutlineBrightLeft by lazy { findViewById<ImageView>(R.id.outlineBrightLeft) }
    val cardOutlineBlackLeft by lazy { findViewById<ImageView>(R.id.outlineBlackLeft) }
    val cardOutlineBrightRight by lazy { findViewById<ImageView>(R.id.outlineBrightRight) }
    val cardOutlineBlackRight by lazy { findViewById<ImageView>(R.id.outlineBlackRight) }
    val cardLeft by lazy { findViewById<CardBig>(R.id.cardLeft) }
    val cardRight by lazy { findViewById<CardBig>(R.id.cardRight) }
    val chancePercent by lazy { findViewById<TextView>(R.id.chancePercent) }
    val chanceProgressRing by lazy { findViewById<ProgressRing>(R.id.chanceProgressRing) }
    val chanceLabel by lazy { findViewById<TextView>(R.id.chanceLabel) }
    val netArea by lazy { findViewById<ConstraintLayout>(R.id.netArea) }
    val goalMissLabel by lazy { findViewById<TextView>(R.id.goalMissLabel) }
    /**
     * The order of the ids sets the index prepareTargets uses when handing out outcomes, and both
     * loops there expect exactly 12 views.
     */
    val targets: List<ImageView> by lazy {
        listOf(
            R.id.image1, R.id.image2, R.id.image3, R.id.image4,
            R.id.image5, R.id.image6, R.id.image7, R.id.image8, R.id.image9, R.id.image10, R.id.image11, R.id.image12
        ).map { findViewById<ImageView>(it) }
    }

    /**
     * A nonzero value makes prepareTargets skip the odds lookup and use it as the hit count, and
     * nothing in this class resets it between shots.
     */
    var numCorrect = 0
    var isCorrect = false
    var event = MatchCommentary()
    var playerLeft = Player()
    var playerRight = Player()

    init {
        LayoutInflater.from(activity).inflate(R.layout.dialog_draft_cup_match, this)
        layoutParams = ConstraintLayout.LayoutParams(ScreenMetrics.viewWidth, ScreenMetrics.viewHeight - ScreenMetrics.rowCount)
        trackImpression("DialogGaldeRexShoot")
        targets.forEach {
            // The tapped target turns green and has its interaction switched off before it is
            // scored.
            it.setPressScale(0.94f) {
                it.setImageOrResourceSafe(targetGreen)
                it.setInteractive(false)
                // Scores the tap: goal or save by the target's tag, then the result goes back to
                // the match (RoundUiAction kind 0).
                RoundUiAction(0, it, this)()
            }
        }
    }

    /**
     * The thresholds run in descending order and give 13 columns, one for each entry of every odds
     * list. For example, a difference of 9 first reaches 8 at index 3, and a left-side penalty
     * then gets goalOdds[penalty][3] = 10 hits out of 12.
     */
    val ratingDiffs = intArrayOf(15, 12, 10, 8, 6, 4, 2, 0, -2, -4, -6, -8, -100).toList()
    /**
     * These are the hit counts out of 12 when the left side shoots. Each list never rises from
     * column to column, so a lower rating difference never gives more hit targets.
     */
    val goalOdds = mapOf(
        MatchCommentary.ShotType.volley to intArrayOf(10, 9, 9, 8, 7, 7, 6, 5, 4, 3, 3, 3, 2).toList(),
        MatchCommentary.ShotType.outsideTheBox to intArrayOf(10, 9, 9, 8, 7, 7, 6, 5, 4, 3, 3, 3, 2).toList(),
        MatchCommentary.ShotType.tapIn to intArrayOf(11, 11, 10, 10, 9, 9, 8, 8, 6, 6, 5, 5, 4).toList(),
        MatchCommentary.ShotType.oneOnOne to intArrayOf(11, 11, 10, 10, 9, 9, 8, 8, 6, 6, 5, 5, 4).toList(),
        MatchCommentary.ShotType.headerShot to intArrayOf(10, 10, 9, 9, 8, 8, 7, 7, 6, 5, 5, 4, 4).toList(),
        MatchCommentary.ShotType.corner to intArrayOf(10, 10, 9, 9, 8, 8, 7, 7, 6, 5, 5, 4, 4).toList(),
        MatchCommentary.ShotType.freeKick to intArrayOf(10, 9, 9, 8, 7, 7, 6, 5, 4, 3, 3, 3, 2).toList(),
        MatchCommentary.ShotType.penalty to intArrayOf(11, 11, 11, 10, 10, 9, 9, 9, 8, 7, 6, 6, 6).toList()
    )
    /**
     * Used when the right side shoots, and the difference is still left minus right, with the left
     * card then being the defender. Keeper 80 against shooter 86 gives -6, which lands at index
     * 10, so a penalty leaves 2 save targets.
     */
    val saveOdds = mapOf(
        MatchCommentary.ShotType.volley to intArrayOf(10, 10, 9, 8, 8, 7, 7, 7, 6, 6, 5, 5, 5).toList(),
        MatchCommentary.ShotType.outsideTheBox to intArrayOf(10, 10, 9, 8, 8, 7, 7, 7, 6, 6, 5, 5, 5).toList(),
        MatchCommentary.ShotType.tapIn to intArrayOf(8, 8, 8, 6, 6, 6, 5, 5, 5, 4, 4, 3, 2).toList(),
        MatchCommentary.ShotType.oneOnOne to intArrayOf(8, 8, 8, 6, 6, 6, 5, 5, 5, 4, 4, 3, 2).toList(),
        MatchCommentary.ShotType.headerShot to intArrayOf(9, 9, 8, 7, 7, 6, 6, 6, 6, 5, 5, 4, 4).toList(),
        MatchCommentary.ShotType.corner to intArrayOf(9, 9, 8, 7, 7, 6, 6, 6, 6, 5, 4, 4, 4).toList(),
        MatchCommentary.ShotType.freeKick to intArrayOf(10, 10, 9, 8, 8, 7, 7, 7, 6, 6, 5, 5, 5).toList(),
        MatchCommentary.ShotType.penalty to intArrayOf(7, 7, 6, 5, 5, 4, 4, 4, 3, 2, 2, 2, 1).toList()
    )

    fun showEvent(event: MatchCommentary) {
        if (event.isLeftSide) {
            playerLeft = event.primaryPlayer
            // The right card takes the last right player matching isGroupDPosition, else the last
            // matching isGroupCPosition, else the last one in the list; last() throws if the list
            // is empty.
            val rightGK = AppServices.teamLineup.rightPlayers.lastOrNull { it.isGroupDPosition() }
                ?: AppServices.teamLineup.rightPlayers.lastOrNull { it.isGroupCPosition() }
                ?: AppServices.teamLineup.rightPlayers.last()
            playerRight = rightGK
        } else {
            // The same fallback order picks the left card from the left lineup when the right side
            // shoots.
            val leftGK = AppServices.teamLineup.leftPlayers.lastOrNull { it.isGroupDPosition() }
                ?: AppServices.teamLineup.leftPlayers.lastOrNull { it.isGroupCPosition() }
                ?: AppServices.teamLineup.leftPlayers.last()
            playerLeft = leftGK
            playerRight = event.primaryPlayer
        }
        ClickerGuard.enablePackages(listOf(playerLeft.faceUrlAuto, playerRight.faceUrlAuto))

        this.event = event
        // The view is reused across shots, so it is added to the overlay only the first time and
        // made visible again on every call.
        if (parent == null) {
            AppServices.getMainActivity().overlayLayout().addView(this)
        }
        setGone(false)

        // The cards, chance display, label and targets are reset to hidden and untappable before
        // the slide-in, so nothing from the last shot shows.
        cardLeft.alpha = 0f
        cardRight.alpha = 0f
        // Throws if the event has no shot type, and the same type must also be a key of both odds
        // maps for prepareTargets.
        title.text = event.shotType!!.raw.uppercase()
        chancePercent.text = "0%"
        chanceProgressRing.setProgress(0f)
        chanceLabel.text = if (event.isLeftSide) "GOAL CHANCE" else "SAVE CHANCE"
        goalMissLabel.alpha = 0f
        targets.forEach {
            it.alpha = 0f
            it.setInteractive(false)
        }

        val leftColor = CardThemes.getBigIcon(playerLeft.color)
        val rightColor = CardThemes.getBigIcon(playerRight.color)
        cardOutlineBlackLeft.setImageOrResourceSafe(leftColor)
        cardOutlineBrightLeft.setImageOrResourceSafe(leftColor)
        cardOutlineBlackRight.setImageOrResourceSafe(rightColor)
        cardOutlineBrightRight.setImageOrResourceSafe(rightColor)

        // The view slides in from the right over 200 ms, and the cards are bound at 220 ms, after
        // the slide has ended.
        translateX(ScreenMetrics.viewWidth, 0, 200)
        FragmentNavigator.postDelayed(220) {
            cardLeft.bindPlayer(playerLeft)
            cardRight.bindPlayer(playerRight)
            prepareTargets()
        }
    }

    /**
     * Deals the 12 targets their tags (1 for a hit, 0 for a miss, numCorrect of them hits from the
     * odds of the shot type and the rating difference, unless the caller set numCorrect), shows
     * the chance and makes the targets tappable once it is shown.
     */
    fun prepareTargets() {
        targets.forEach { it.setImageOrResourceSafe(targetEmpty) }
        val difference = playerLeft.rating - playerRight.rating
        // The first threshold the difference reaches picks the column.
        val correctIndex = ratingDiffs.indexOfFirst { difference >= it }
        if (numCorrect == 0) {
            val odds = if (event.isLeftSide) goalOdds else saveOdds
            numCorrect = odds[event.shotType]!![correctIndex]
        }
        // For example, numCorrect 10 gives ten 1s and two 0s in random order, so the place of each
        // hit changes every shot.
        val outcomes = (List(numCorrect) { 1 } + List(12 - numCorrect) { 0 }).shuffled()
        for (i in 0 until 12) {
            targets[i].tag = outcomes[i]
        }
        fadeTo(cardLeft, 300)
        fadeTo(cardRight, 300)
        FragmentNavigator.postDelayed(300) { ViewLoaderFunction(this, 2)() }
        // The targets take taps 1050 ms after the 300 ms card fade.
        FragmentNavigator.runDelayed(300 + 1050, ViewActionFunction3(this, 3))
    }

    /**
     * Each image getter resolves its drawable on every read from the current event's side, with
     * shoot images for the left side and save images for the right.
     */
    val targetEmpty: Int
        get() = drawableId(
            if (event.isLeftSide) "draft_cup_match_dialog_shoot_empty"
            else "draft_cup_match_dialog_save_empty"
        )

    val targetGreen: Int
        get() = drawableId(
            if (event.isLeftSide) "draft_cup_match_dialog_shoot_green"
            else "draft_cup_match_dialog_save_green"
        )

    val targetRed: Int
        get() = drawableId(
            if (event.isLeftSide) "draft_cup_match_dialog_shoot_red"
            else "draft_cup_match_dialog_save_red"
        )

    val targetSemiGreen: Int
        get() = drawableId(
            if (event.isLeftSide) "draft_cup_match_dialog_shoot_semi_green"
            else "draft_cup_match_dialog_save_semi_green"
        )

    val targetSemiRed: Int
        get() = drawableId(
            if (event.isLeftSide) "draft_cup_match_dialog_shoot_semi_red"
            else "draft_cup_match_dialog_save_semi_red"
        )
}
