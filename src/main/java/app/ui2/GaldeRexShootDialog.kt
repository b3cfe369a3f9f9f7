/*
 * Shows a full-screen overlay for one match chance, setting the event's primary player against an
 * opposing player picked from the other team, above a net of tappable targets. The constructor
 * inflates the layout, sizes the view and wires each child of netArea to UiAction.onTargetTapped.
 * showEvent then picks both players, resets the cards, labels, ring and targets, attaches the view
 * to the activity's top frame if it has no parent, and slides it in. The target drawable getters
 * pick shoot or save art from the current event's side, so they give the intended art only once
 * showEvent has set event.
 */
package app.ui2

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.content.MatchCommentary
import app.content.UiAction
import app.state.ScreenMetrics
import app.ui3.StringUtils
import androidx.core.view.isInvisible
import app.ui3.setHidden
import app.ui3.setImageOrResourceCompat
import app.ui3.setPressScaleAndAlpha
import app.ui3.trackView
import app.ui3.translateX
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.ProgressRing
import com.jaldavan.madfut.realm.Player

class GaldeRexShootDialog : ConstraintLayout {
	constructor(activity: MainActivity) : super(activity, null, 0) {
		val inflater = LayoutInflater.from(activity)
		// Inflating into this view must come before the targets loop below, because the lazy
		// targets list reads netArea's children on first access.
		inflater.inflate(R.layout.d_draft_cup_match_shoot, this)
		// Height leaves out the bar: with a screen height of 2000 and a bar height of 100, the
		// view is 1900 tall.
		val lp = ConstraintLayout.LayoutParams(
			ScreenMetrics.screenWidth(), ScreenMetrics.screenHeight() - ScreenMetrics.barHeight())
		layoutParams = lp

		this.trackView("DialogGaldeRexShoot")

		for (target in this.targets) {
			target.setPressScaleAndAlpha(0.94f, onAction = { UiAction.onTargetTapped(this, target) })
		}
	}


	/**
	 * Holds 13 values, the same count as every list in goalOdds and saveOdds.
	 */
	val ratingDiffs = listOf(15, 12, 10, 8, 6, 4, 2, 0, -2, -4, -6, -8, -100)

	/**
	 * Every chance type maps to 13 values, which do not rise from one entry to the next; tapIn and
	 * oneOnOne share one list, as do headerShot and corner.
	 */
	val goalOdds: Map<MatchCommentary.ChanceType, List<Int>> = mapOf(
		MatchCommentary.ChanceType.volley to listOf(
			10, 9, 9, 8, 7, 7, 6, 5, 4, 3, 3, 3, 2
		),
		MatchCommentary.ChanceType.outsideTheBox to listOf(
			10, 9, 9, 8, 7, 7, 6, 5, 4, 3, 3, 3, 2
		),
		MatchCommentary.ChanceType.tapIn to listOf(
			11, 11, 10, 10, 9, 9, 8, 8, 6, 6, 5, 5, 4
		),
		MatchCommentary.ChanceType.oneOnOne to listOf(
			11, 11, 10, 10, 9, 9, 8, 8, 6, 6, 5, 5, 4
		),
		MatchCommentary.ChanceType.headerShot to listOf(
			10, 10, 9, 9, 8, 8, 7, 7, 6, 5, 5, 4, 4
		),
		MatchCommentary.ChanceType.corner to listOf(
			10, 10, 9, 9, 8, 8, 7, 7, 6, 5, 5, 4, 4
		),
		MatchCommentary.ChanceType.freeKick to listOf(
			10, 9, 9, 8, 7, 7, 6, 5, 4, 3, 3, 3, 2
		),
		MatchCommentary.ChanceType.penalty to listOf(
			11, 11, 11, 10, 10, 9, 9, 9, 8, 7, 6, 6, 6
		)
	)

	/**
	 * Mostly mirrors goalOdds per chance type, but corner differs from headerShot at its eleventh
	 * entry (4 against 5).
	 */
	val saveOdds: Map<MatchCommentary.ChanceType, List<Int>> = mapOf(
		MatchCommentary.ChanceType.volley to listOf(
			10, 10, 9, 8, 8, 7, 7, 7, 6, 6, 5, 5, 5
		),
		MatchCommentary.ChanceType.outsideTheBox to listOf(
			10, 10, 9, 8, 8, 7, 7, 7, 6, 6, 5, 5, 5
		),
		MatchCommentary.ChanceType.tapIn to listOf(
			8, 8, 8, 6, 6, 6, 5, 5, 5, 4, 4, 3, 3
		),
		MatchCommentary.ChanceType.oneOnOne to listOf(
			8, 8, 8, 6, 6, 6, 5, 5, 5, 4, 4, 3, 3
		),
		MatchCommentary.ChanceType.headerShot to listOf(
			9, 9, 8, 7, 7, 6, 6, 6, 6, 5, 5, 4, 4
		),
		MatchCommentary.ChanceType.corner to listOf(
			9, 9, 8, 7, 7, 6, 6, 6, 6, 5, 4, 4, 4
		),
		MatchCommentary.ChanceType.freeKick to listOf(
			10, 10, 9, 8, 8, 7, 7, 7, 6, 6, 5, 5, 5
		),
		MatchCommentary.ChanceType.penalty to listOf(
			7, 7, 6, 5, 5, 4, 4, 4, 3, 3, 2, 2, 1
		)
	)


	val title: TextView by lazy { findViewById<TextView>(R.id.title) }

	val cardOutlineBrightLeft: ImageView by lazy { findViewById<ImageView>(R.id.cardOutlineBrightLeft) }
	val cardOutlineBlackLeft: ImageView by lazy { findViewById<ImageView>(R.id.cardOutlineBlackLeft) }
	val cardOutlineBrightRight: ImageView by lazy { findViewById<ImageView>(R.id.cardOutlineBrightRight) }
	val cardOutlineBlackRight: ImageView by lazy { findViewById<ImageView>(R.id.cardOutlineBlackRight) }
	val cardLeft: CardBig by lazy { findViewById<CardBig>(R.id.cardLeft) }
	val cardRight: CardBig by lazy { findViewById<CardBig>(R.id.cardRight) }
	val chancePercent: TextView by lazy { findViewById<TextView>(R.id.chancePercent) }
	val chanceProgressRing: ProgressRing by lazy { findViewById<ProgressRing>(R.id.chanceProgressRing) }
	val chanceLabel: TextView by lazy { findViewById<TextView>(R.id.chanceLabel) }
	val netArea: ConstraintLayout by lazy { findViewById<ConstraintLayout>(R.id.netArea) }
	val goalMissLabel: TextView by lazy { findViewById<TextView>(R.id.goalMissLabel) }
	/**
	 * Each child of netArea is cast to ImageView, so any other kind of child view throws
	 * ClassCastException when this list is first read.
	 */
	val targets: List<ImageView> by lazy {
		(0 until netArea.childCount).map { netArea.getChildAt(it) as ImageView }
	}


	/**
	 * Default value until showEvent replaces it; the target drawable getters read its isLeftSide.
	 */
	var event: MatchCommentary = MatchCommentary()

	var playerLeft: Player = Player()
	var playerRight: Player = Player()
	var numCorrect: Int = 0
	var correct: Boolean = false


	/**
	 * Can be called again on the same instance: the view is added to the top frame only while it
	 * has no parent, and each call resets the visible state.
	 */
	fun showEvent(event: MatchCommentary) {
		// Opponent: last defensive player, else last central one, else the first of the team
		if (event.isLeftSide) {
			playerLeft = event.primaryPlayer
			// findLast gives the last matching player or null, so the fallback chain tries
			// defensive, then central, then first(), which throws if the team list is empty.
			val player = (AppServices.instance().rightTeam)
				.findLast { it.isDefensive }
				?: (AppServices.instance().rightTeam)
					.findLast { it.isCentral }
				?: (AppServices.instance().rightTeam)
					.first()
			playerRight = player
		} else {
			val player = (AppServices.instance().leftTeam)
				.findLast { it.isDefensive }
				?: (AppServices.instance().leftTeam)
					.findLast { it.isCentral }
				?: (AppServices.instance().leftTeam)
					.first()
			playerLeft = player
			playerRight = event.primaryPlayer
		}
		// Both face URLs of the chosen pair are passed to ClickerGuard before the view is shown.
		ClickerGuard.addBlockRules(listOf(
			playerLeft.getFaceUrl(),
			playerRight.getFaceUrl()
		))

		this.event = event

		if (parent == null) {
			AppServices.getMainActivity().topFrame.addView(this)
		}
		this.setHidden(false)
		cardLeft.alpha = 0f
		cardRight.alpha = 0f
		// The non-null assertion throws if the event has no chanceType, before any card outline is
		// set.
		title.text = this.event.chanceType!!.raw.uppercase()
		chancePercent.text = "0%"
		chanceProgressRing.setProgress(0f)
		chanceLabel.text =
			if (this.event.isLeftSide)
				"GOAL CHANCE"
			else
				"SAVE CHANCE"
		goalMissLabel.alpha = 0f

		// Targets are made visible but fully transparent, so they stay laid out and tappable while
		// unseen.
		for (target in targets) {
			target.alpha = 0f
			target.isInvisible = false
		}

		val bigIconLeft = AppServices.getCardColorHelper().getBigIcon(playerLeft.color)
		val bigIconRight = AppServices.getCardColorHelper().getBigIcon(playerRight.color)
		cardOutlineBlackLeft.setImageOrResourceCompat(bigIconLeft)
		cardOutlineBrightLeft.setImageOrResourceCompat(bigIconLeft)
		cardOutlineBlackRight.setImageOrResourceCompat(bigIconRight)
		cardOutlineBrightRight.setImageOrResourceCompat(bigIconRight)

		// Starts a translateX from the screen width over a duration argument of 200; the second
		// call is posted 220 ms later, after that duration has passed.
		this.translateX(ScreenMetrics.screenWidth(), 0, 200)
		FragmentNavigator.postDelayedOnMain(220, { this.translateX(0, 0, 200) })
	}


	/**
	 * Looked up by name on every read, so the result follows whichever event is current at the
	 * time.
	 */
	val targetEmpty: Int
		get() = StringUtils.getDrawableId(
			if (event.isLeftSide)
				"draft_cup_match_dialog_shoot_empty"
			else
				"draft_cup_match_dialog_save_empty"
		)


	val targetSemiGreen: Int
		get() = StringUtils.getDrawableId(
			if (event.isLeftSide)
				"draft_cup_match_dialog_shoot_semi_green"
			else
				"draft_cup_match_dialog_save_semi_green"
		)


	val targetGreen: Int
		get() = StringUtils.getDrawableId(
			if (event.isLeftSide)
				"draft_cup_match_dialog_shoot_green"
			else
				"draft_cup_match_dialog_save_green"
		)


	val targetSemiRed: Int
		get() = StringUtils.getDrawableId(
			if (event.isLeftSide)
				"draft_cup_match_dialog_shoot_semi_red"
			else
				"draft_cup_match_dialog_save_semi_red"
		)


	val targetRed: Int
		get() = StringUtils.getDrawableId(
			if (event.isLeftSide)
				"draft_cup_match_dialog_shoot_red"
			else
				"draft_cup_match_dialog_save_red"
		)

}
