/*
 * A bottom panel that shows the player's draft points, the last rating breakdown, progress towards
 * the current gift and the two active bonus conditions. Init inflates the layout, sizes the panel
 * from the screen width and wires the close gestures. It then defers bindData to the next layout.
 * bindData reads AppServices, ZallaLinManager and the bonus conditions, then schedules the gift
 * bar, which needs measured widths. close slides the panel out and detaches it from its parent.
 */
package app.ui3

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.market.FragmentNavigator
import app.market.ObfuscatedInt
import app.zallalin.ZallaLinManager
import app.state.ScreenMetrics
import app.ui5.AppUtils
import app.ui5.isHidden
import app.ui5.runOnNextLayout
import app.ui5.scaleIfEnabled
import app.ui5.setClickAction
import app.ui5.setImageOrResource
import app.ui5.setImageOrResourceSafe
import app.ui5.setInvisible
import app.ui5.setPressAnimation
import app.ui5.setSwipeDownAction
import app.ui5.translateY
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

/**
 * The only constructor takes a MainActivity, so the lint rule that asks for the standard view
 * constructors is suppressed.
 */
@SuppressLint("ViewConstructor")
class RankProgressView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
	/**
	 * The lookups are lazy, so each runs on first access. That comes after init has inflated
	 * v_rank_progress into this view.
	 */
	val totalPointsLabel by lazy { findViewById<TextView>(R.id.totalPointsLabel) }
	val ratingLabel by lazy { findViewById<TextView>(R.id.ratingLabel) }
	val bonusLabel by lazy { findViewById<TextView>(R.id.bonusLabel) }
	val chemLabel by lazy { findViewById<TextView>(R.id.chemLabel) }
	val benchLabel by lazy { findViewById<TextView>(R.id.benchLabel) }
	val bonusConditionPointsLabel1 by lazy { findViewById<TextView>(R.id.bonusConditionPointsLabel1) }
	val bonusConditionPointsLabel2 by lazy { findViewById<TextView>(R.id.bonusConditionPointsLabel2) }
	val bonusConditionBackgroundImage1 by lazy { findViewById<ImageView>(R.id.bonusConditionBackgroundImage1) }
	val bonusConditionBackgroundImage2 by lazy { findViewById<ImageView>(R.id.bonusConditionBackgroundImage2) }
	val bonusConditionAmountLabel1 by lazy { findViewById<TextView>(R.id.bonusConditionAmountLabel1) }
	val bonusConditionAmountLabel2 by lazy { findViewById<TextView>(R.id.bonusConditionAmountLabel2) }
	val bonusConditionIcon1 by lazy { findViewById<ImageView>(R.id.bonusConditionIcon1) }
	val bonusConditionIcon2 by lazy { findViewById<ImageView>(R.id.bonusConditionIcon2) }
	val bonusConditionDescription1 by lazy { findViewById<TextView>(R.id.bonusConditionDescription1) }
	val bonusConditionDescription2 by lazy { findViewById<TextView>(R.id.bonusConditionDescription2) }
	val giftCurrentLabel by lazy { findViewById<TextView>(R.id.giftCurrentLabel) }
	val giftNeededLabel by lazy { findViewById<TextView>(R.id.giftNeededLabel) }
	val giftProgressBarBackground by lazy { findViewById<ImageView>(R.id.giftProgressBarBackground) }
	val giftProgressBar by lazy { findViewById<View>(R.id.giftProgressBar) }
	val weeklyRankProgressBar by lazy { findViewById<ProgressBar>(R.id.weeklyRankProgressBar) }
	val weeklyCurrentRankName by lazy { findViewById<TextView>(R.id.weeklyCurrentRankName) }
	val weeklyCurrentRankBadge by lazy { findViewById<ImageView>(R.id.weeklyCurrentRankBadge) }
	val weeklyCurrentRankPoints by lazy { findViewById<TextView>(R.id.weeklyCurrentRankPoints) }
	val weeklyNextRankName by lazy { findViewById<TextView>(R.id.weeklyNextRankName) }
	val weeklyNextRankBadge by lazy { findViewById<ImageView>(R.id.weeklyNextRankBadge) }
	val weeklyNextRankPoints by lazy { findViewById<TextView>(R.id.weeklyNextRankPoints) }
	val seeRanksButton by lazy { findViewById<View>(R.id.seeRanksButton) }

	init {
		LayoutInflater.from(activity).inflate(R.layout.v_rank_progress, this)
		clipChildren = false
		setInvisible(true)
		// The width comes from ScreenMetrics.getViewWidth() passed through scaleIfEnabled(0.5f).
		val width = ScreenMetrics.getViewWidth().scaleIfEnabled(0.5f)
		// keeps the 450 x 231 aspect ratio of the panel
		val newHeight = 231.0f * width / 450.0f
		// For example, a width of 900 gives a height of 231 × 900 / 450 = 462. Both values are
		// truncated to Int.
		layoutParams = LayoutParams(width.toInt(), newHeight.toInt())
		// A tap or a downward swipe anywhere on the panel closes it.
		setClickAction(::close)
		setSwipeDownAction(::close)
		// The button opens fragment 6 through FragmentNavigator and does not close this panel.
		seeRanksButton.setPressAnimation(0.97f) { FragmentNavigator.showFragment(6, "ZallaLinMenu") }
		// Binding waits for the next layout, so the inflated views are attached before they are
		// filled.
		runOnNextLayout { bindData() }
	}

	fun close() {
		// An already hidden panel is left alone.
		if (isHidden) {
			return
		}
		// The panel animates from its current y over 200 and then removes itself. If the parent is
		// not a ViewGroup, the removal does nothing.
		translateY(y, ScreenMetrics.getScale().toFloat(), 200, onEnd = { (parent as? ViewGroup)?.removeView(this) })
	}

	fun bindData() {
		this.totalPointsLabel.text = AppUtils.formatWithCommas(AppServices.getDraftFragment().draftPoints.get())
		// lastRatings must hold at least five entries. Indices 1 to 4 feed these labels, and
		// index 0 is not shown here.
		this.ratingLabel.text = "${AppServices.getDraftFragment().lastRatings[1]}"
		this.bonusLabel.text = "${AppServices.getDraftFragment().lastRatings[2]}"
		this.chemLabel.text = "${AppServices.getDraftFragment().lastRatings[3]}"
		this.benchLabel.text = "${AppServices.getDraftFragment().lastRatings[4]}"
		this.giftCurrentLabel.text = AppUtils.formatWithCommas(ZallaLinManager.bonusPointsCurrent)
		this.giftNeededLabel.text = AppUtils.formatWithCommas(AppServices.getZallaLinHelper().currentBonus.points)
		// The gift bar is scheduled, not drawn now, because its width depends on the background
		// image's measured width.
		runOnNextLayout(::animateGiftProgress)
		// Each points label shows the condition's points formatted by formatSignedNonZero.
		this.bonusConditionPointsLabel1.text = AppUtils.formatSignedNonZero(AppServices.bonusConditions().points1.value())
		this.bonusConditionIcon1.setImageOrResourceSafe(AppServices.bonusConditions().condition1.icon())
		// Asterisk conditions always show their amount on a tinted background, with the
		// description "Each <type> Card". Binary conditions show no amount on a gray background.
		// All others show the amount, tinted, with the human description.
		if (AppServices.bonusConditions().condition1.isAsterisk()) {
			this.bonusConditionAmountLabel1.text = "${AppServices.bonusConditions().condition1.amount}"
			this.bonusConditionBackgroundImage1.setImageOrResource(R.drawable.bonuses_tint)
			this.bonusConditionDescription1.text = "Each ${AppServices.bonusConditions().condition1.conditionTypeString()} Card"
		} else {
			this.bonusConditionAmountLabel1.text = if (AppServices.bonusConditions().condition1.isBinary) null else "${AppServices.bonusConditions().condition1.amount}"
			this.bonusConditionBackgroundImage1.setImageOrResource(if (AppServices.bonusConditions().condition1.isBinary) R.drawable.bonuses_gray else R.drawable.bonuses_tint)
			this.bonusConditionDescription1.text = AppServices.bonusConditions().condition1.getHumanDescription()
		}
		// The second condition follows exactly the same rules as the first.
		this.bonusConditionPointsLabel2.text = AppUtils.formatSignedNonZero(AppServices.bonusConditions().points2.value())
		this.bonusConditionIcon2.setImageOrResourceSafe(AppServices.bonusConditions().condition2.icon())
		if (AppServices.bonusConditions().condition2.isAsterisk()) {
			this.bonusConditionAmountLabel2.text = "${AppServices.bonusConditions().condition2.amount}"
			this.bonusConditionBackgroundImage2.setImageOrResource(R.drawable.bonuses_tint)
			this.bonusConditionDescription2.text = "Each ${AppServices.bonusConditions().condition2.conditionTypeString()} Card"
		} else {
			this.bonusConditionAmountLabel2.text = if (AppServices.bonusConditions().condition2.isBinary) null else "${AppServices.bonusConditions().condition2.amount}"
			this.bonusConditionBackgroundImage2.setImageOrResource(if (AppServices.bonusConditions().condition2.isBinary) R.drawable.bonuses_gray else R.drawable.bonuses_tint)
			this.bonusConditionDescription2.text = AppServices.bonusConditions().condition2.getHumanDescription()
		}
	}

	private fun animateGiftProgress() {
		// A second runOnNextLayout runs here, so with the call in bindData the bar is sized two
		// layouts after binding.
		runOnNextLayout {
			val fullWidth = this.giftProgressBarBackground.width.toFloat()
			// This is the share of the needed points already collected. For example, 30 of 120
			// gives 0.25.
			val percent = ZallaLinManager.bonusPointsCurrent.toFloat() / AppServices.getZallaLinHelper().currentBonus.points
			// The width gets a constant 4 added and is capped at the full width. With a 200 px
			// background and 0.25, the target is 50 + 4 = 54 px.
			val targetWidth = (fullWidth * percent + 2.0f * 2.0f).coerceAtMost(fullWidth)
			this.giftProgressBar.layoutParams.width = targetWidth.toInt()
			this.giftProgressBar.requestLayout()
			// The bar is hidden when no progress is recorded (percent zero or below), so the
			// constant 4 never shows alone.
			this.giftProgressBar.setInvisible(percent <= 0.0f)
		}
	}
}

/** The call form the bonus points labels read. */
private fun ObfuscatedInt.value(): Int = get()
