/*
 * Shows a weekly rank panel with draft bonus breakdowns, a bonus progress bar, and weekly rank and
 * reward views. The constructor inflates the layout, starts the panel hidden, sizes it from the
 * screen width and wires the gestures: tapping or swiping down hides it, the see-all button opens
 * a rank menu, and the claim button runs showWeeklyClaim. updateBonus fills the labels from the
 * draft fragment and the bonus helpers, then sizes the bar after layout. showWeeklyClaim slides
 * the visible panel off the bottom of the screen and then hides it.
 */
package app.ui.views

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.ScreenMetrics
import app.ui5.AppUtils
import app.market.FragmentNavigator
import app.zallalin.ZallaLinManager
import app.ui5.scaleIfEnabled
import app.ui3.ViewExtensions
import app.ui5.translateY
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class WeeklyRankView (activity: MainActivity) :
    ConstraintLayout(activity, null, 0) {

    /**
     * Each child is resolved lazily, so it must not be read before init has inflated
     * weekly_rank_view.
     */
    val seeAllRanksButton by lazy{findViewById<View>(R.id.weekly_rank_see_all_ranks_button)}
    val bonusPointsLabel by lazy{findViewById<TextView>(R.id.bonus_points_label)}
    val bonusProgressBarBackground by lazy{findViewById<ImageView>(R.id.bonus_points_progress_bar_background)}
    val bonusProgressBar by lazy{findViewById<View>(R.id.bonus_points_progress_bar)}
    val bonusRatingLabel by lazy{findViewById<TextView>(R.id.bonus_points_rating_label)}
    val bonusHybridLabel by lazy{findViewById<TextView>(R.id.bonus_points_hybrid_label)}
    val bonusChemLabel by lazy{findViewById<TextView>(R.id.bonus_points_chem_label)}
    val bonusBenchLabel by lazy{findViewById<TextView>(R.id.bonus_points_bench_label)}
    val bonusCurrentLabel by lazy{findViewById<TextView>(R.id.bonus_points_current_label)}
    val bonusNeededLabel by lazy{findViewById<TextView>(R.id.bonus_points_needed_label)}

    val weeklyTimerLabel by lazy{findViewById<TextView>(R.id.weekly_rank_timer_label)}
    val weeklyPointsLabel by lazy{findViewById<TextView>(R.id.weekly_rank_points_label)}
    val weeklyProgressArea by lazy{findViewById<View>(R.id.weekly_rank_progress_area)}
    val weeklyProgressContainer by lazy{findViewById<View>(R.id.weekly_rank_progress_bar_container)}
    val weeklyProgressBar by lazy{findViewById<View>(R.id.weekly_rank_progress_bar)}
    val weeklyProgressBarThumb by lazy{findViewById<ImageView>(R.id.weekly_rank_progress_bar_thumb)}

    val weeklyClaimRewardsArea by lazy{findViewById<View>(R.id.weekly_rank_claim_rewards_area)}
    val weeklyClaimRewardsRankName by lazy{findViewById<TextView>(R.id.weekly_rank_claim_rewards_rank_name)}
    val weeklyClaimRewardsPercent by lazy{findViewById<TextView>(R.id.weekly_rank_claim_rewards_percent_label)}
    val weeklyClaimRewardsPoints by lazy{findViewById<TextView>(R.id.weekly_rank_claim_rewards_bonus_points)}
    val weeklyClaimRewardsBadge by lazy{findViewById<ImageView>(R.id.weekly_rank_claim_rewards_badge)}
    val weeklyClaimRewardsButton by lazy{findViewById<ImageView>(R.id.weekly_rank_claim_rewards_button)}

    val weeklyCurrentRankHighlightBackground by lazy{findViewById<ImageView>(R.id.weekly_rank_current_rank_badge_highlight)}
    val weeklyCurrentRankName by lazy{findViewById<TextView>(R.id.weekly_rank_current_rank_name)}
    val weeklyCurrentRankBadge by lazy{findViewById<ImageView>(R.id.weekly_rank_current_rank_badge)}
    val weeklyCurrentRankPoints by lazy{findViewById<TextView>(R.id.weekly_rank_current_rank_points)}
    val weeklyNextRankHighlightBackground by lazy{findViewById<ImageView>(R.id.weekly_rank_next_rank_badge_highlight)}
    val weeklyNextRankName by lazy{findViewById<TextView>(R.id.weekly_rank_next_rank_name)}
    val weeklyNextRankBadge by lazy{findViewById<ImageView>(R.id.weekly_rank_next_rank_badge)}
    val weeklyNextRankPoints by lazy{findViewById<TextView>(R.id.weekly_rank_next_rank_points)}

    init {
        LayoutInflater.from(activity).inflate(R.layout.weekly_rank_view, this)

        // Lets children draw outside the panel's bounds, so the claim button can still show after
        // it is shifted upward below.
        clipChildren = false

        ViewExtensions.setInvisible(this, true)
        // The height keeps a 731:750 ratio to the width; for example, a width of 750 px gives a
        // height of 731 px.
        val myWidth = scaleIfEnabled(ScreenMetrics.screenWidth(), 0.5f)
        val myHeight = 731f * myWidth / 750f
        layoutParams = LayoutParams(myWidth.toInt(), myHeight.toInt())

        // A tap anywhere on the panel hides it.
        ViewExtensions.setClickCallback(this) {
            ViewExtensions.setInvisible(this, true)
        }

        ViewExtensions.setSwipeDownListener(this) {
            ViewExtensions.setInvisible(this, true)
        }

        // The button scales to 0.97 while pressed, and a tap opens fragment 6 under the name
        // "ZallaLinMenu".
        ViewExtensions.setPressScale(seeAllRanksButton, 0.97f, { FragmentNavigator.showFragment(6, "ZallaLinMenu") })

        ViewExtensions.setPressFeedback(weeklyClaimRewardsButton,
                onTap = { showWeeklyClaim() })

        // Button height is only known after layout, so the upward shift of a sixth of the height
        // waits for it; for example, a 60 px button moves up by 10 px.
        ViewExtensions.runOnGlobalLayout(this) {
            val offset = weeklyClaimRewardsButton.height / 6f
            weeklyClaimRewardsButton.translationY = -offset
        }
    }

    fun updateBonus() {
        // The draft points and the bonus target are formatted with commas.
        bonusPointsLabel.text = AppUtils.formatWithCommas(AppServices.getDraftFragment().draftPoints.get())
        // Entries 1 through 4 of lastRatings fill the rating, hybrid, chemistry and bench labels;
        // entry 0 is not shown here.
        bonusRatingLabel.text = AppServices.getDraftFragment().lastRatings[1].toString()
        bonusHybridLabel.text = (AppServices.getDraftFragment().lastRatings[2]).toString()
        bonusChemLabel.text = (AppServices.getDraftFragment().lastRatings[3]).toString()
        bonusBenchLabel.text = (AppServices.getDraftFragment().lastRatings[4]).toString()
        bonusCurrentLabel.text = AppUtils.formatWithCommas(ZallaLinManager.bonusPointsCurrent)
        bonusNeededLabel.text = AppUtils.formatWithCommas(AppServices.zallaLinHelper.currentBonus.points)

        // Sizes the bonus bar once the background has been measured
        ViewExtensions.runOnGlobalLayout(this) {
            val current = ZallaLinManager.bonusPointsCurrent.toFloat()
            val needed = AppServices.zallaLinHelper.currentBonus.points.toFloat()
            // The fill is current divided by needed, clamped to [0, 1]; for example, 150 of 200
            // gives 0.75, so a 400 px background gives a 300 px bar. A target of 0 gives an empty
            // bar, and current above needed gives a full bar.
            val fraction = if (needed > 0f) (current / needed).coerceIn(0f, 1f) else 0f
            bonusProgressBar.layoutParams = bonusProgressBar.layoutParams.apply {
                width = (bonusProgressBarBackground.width * fraction).toInt()
            }
        }
    }

    /**
     * Does nothing while the panel is hidden, so the slide only starts from a visible panel.
     */
    fun showWeeklyClaim() {
        if (ViewExtensions.isHidden(this)) {
            return;
        }
        // The claim button is made non-interactive before the slide, and nothing in this method
        // turns it back on.
        ViewExtensions.setInteractive(weeklyClaimRewardsButton, false)
        // Slides the view from its current position down to the bottom of the screen
        translateY(y, ScreenMetrics.screenHeight().toFloat(),
            200) {
            // The panel is marked hidden only when the slide completes.
            ViewExtensions.setInvisible(this, true)
        }
    }
}
