/*
 * Builds the draft modes menu screen: it inflates its layout once and keeps it, then on every
 * onCreateView it binds the featured cup and its three rewards, the rank panel and the daily draft
 * progress ring from the AppServices helpers. Every view field is a lazy lookup on rootView, so
 * rootView must be inflated before any of them, or the two getters, is touched. bindRanks chooses
 * between a two-slot rank comparison and a claim-rewards mode, depending on
 * ZallaLin.hasWeeklyNextRanks(). Click handlers and the layout tweak are set up only on the first
 * inflation.
 */
package app.draft

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.market.AnimatedFragment
import app.backup.MenuCallback
import app.mainmenu.SwitchFunctionB
import app.mainmenu.SwitchFunctionC
import app.state.AppState
import app.state.ScreenMetrics
import app.ranks.ZallaLin
import app.reward.RewardItem
import app.squad.SortComparator
import app.squad.WeekTimer
import app.storage.Analytics
import app.text.NumberText
import app.ui3.BannerHelper
import app.ui3.ImageViewHelper
import app.ui3.StringUtils
import app.ui3.runOnGlobalLayout
import app.ui3.setBottomMargin
import app.ui3.setInvisible
import app.ui3.setPressScaleAndAlpha
import app.ui3.setScale
import app.ui3.setTitle
import app.ui3.setTouchEnabled
import app.ui3.toggleSearch
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelProgressBar
import com.jaldavan.madfut.customViews.ProgressRing
import com.jaldavan.madfut.customViews.RewardCover
import kotlin.math.abs

/**
 * Each lazy view below caches its first findViewById result, which stays valid because rootView is
 * inflated only once per fragment instance.
 */
class DraftMenuFragment : AnimatedFragment() {

    /**
     * Being lateinit, reading this before the first onCreateView throws
     * UninitializedPropertyAccessException, and so does any lazy view below or either getter.
     */
    private lateinit var rootView: View

    private val cupsButton by lazy { rootView.findViewById<View>(R.id.draft_menu_cups_button) }
    private val modeTitle by lazy { rootView.findViewById<TextView>(R.id.draft_menu_mode_title) }
    private val cupsBadge by lazy { rootView.findViewById<ImageView>(R.id.draft_menu_cups_badge) }
    /**
     * Three cup reward slots, filled by matching index from cup.rewards in onCreateView.
     */
    private val cupsRewardCovers by lazy {
        listOf(
            rootView.findViewById<RewardCover>(R.id.draft_menu_cups_reward_1),
            rootView.findViewById<RewardCover>(R.id.draft_menu_cups_reward_2),
            rootView.findViewById<RewardCover>(R.id.draft_menu_cups_reward_3)
        )
    }
    private val cupsRewardLabels by lazy {
        listOf(
            rootView.findViewById<TextView>(R.id.draft_menu_cups_label_1),
            rootView.findViewById<TextView>(R.id.draft_menu_cups_label_2),
            rootView.findViewById<TextView>(R.id.draft_menu_cups_label_3)
        )
    }
    private val ranksButton by lazy { rootView.findViewById<View>(R.id.draft_menu_button_ranks) }
    private val ranksButtonCornerRight by lazy { rootView.findViewById<View>(R.id.draft_menu_button_ranks_corner_right) }
    private val ranksButtonCornerLeft by lazy { rootView.findViewById<View>(R.id.draft_menu_button_ranks_corner_left) }
    private val ranksCoins by lazy { rootView.findViewById<TextView>(R.id.draft_menu_ranks_coins) }
    private val ranksRewardsIcon by lazy { rootView.findViewById<ImageView>(R.id.draft_menu_ranks_rewards_icon) }
    private val ranksCurrentRankBar by lazy { rootView.findViewById<View>(R.id.draft_menu_ranks_current_rank_bar) }
    private val ranksNextRankBar by lazy { rootView.findViewById<View>(R.id.draft_menu_ranks_next_rank_bar) }
    private val ranksProgressBarThumb by lazy { rootView.findViewById<ImageView>(R.id.draft_menu_ranks_progress_bar_thumb) }
    private val ranksCurrentRankArea by lazy { rootView.findViewById<View>(R.id.draft_menu_ranks_current_rank) }
    private val ranksCurrentRankHighlight by lazy { rootView.findViewById<ImageView>(R.id.draft_menu_ranks_current_rank_highlight) }
    private val ranksCurrentRankName by lazy { rootView.findViewById<TextView>(R.id.draft_menu_ranks_current_rank_name) }
    private val ranksCurrentRankBadge by lazy { rootView.findViewById<ImageView>(R.id.draft_menu_ranks_current_rank_badge) }
    private val ranksCurrentRankPoints by lazy { rootView.findViewById<TextView>(R.id.draft_menu_ranks_current_rank_points) }
    private val ranksCurrentRankPercent by lazy { rootView.findViewById<TextView>(R.id.draft_menu_ranks_current_rank_percentage) }
    private val ranksCurrentRankBackground by lazy { rootView.findViewById<View>(R.id.draft_menu_ranks_current_rank_background) }
    private val ranksNextRankArea by lazy { rootView.findViewById<View>(R.id.draft_menu_ranks_next_rank) }
    private val ranksNextRankHighlight by lazy { rootView.findViewById<ImageView>(R.id.draft_menu_ranks_next_rank_highlight) }
    private val ranksNextRankName by lazy { rootView.findViewById<TextView>(R.id.draft_menu_ranks_next_rank_name) }
    private val ranksNextRankBadge by lazy { rootView.findViewById<ImageView>(R.id.draft_menu_ranks_next_rank_badge) }
    private val ranksNextRankPoints by lazy { rootView.findViewById<TextView>(R.id.draft_menu_ranks_next_rank_points) }
    private val ranksNextRankPercent by lazy { rootView.findViewById<TextView>(R.id.draft_menu_ranks_next_rank_percentage) }
    private val ranksNextRankBackground by lazy { rootView.findViewById<View>(R.id.draft_menu_ranks_next_rank_background) }
    private val ranksClaimRewardsBlockingView by lazy { rootView.findViewById<View>(R.id.draft_menu_button_ranks_claim_rewards_blocking_view) }
    private val ranksClaimRewardsButton by lazy { rootView.findViewById<View>(R.id.draft_menu_button_ranks_claim_rewards) }
    private val ranksClaimRewardsRankImage by lazy { rootView.findViewById<ImageView>(R.id.draft_menu_ranks_claim_reward_rank_image) }
    private val ranksClaimRewardsPercentText by lazy { rootView.findViewById<TextView>(R.id.draft_menu_ranks_claim_reward_percent_text) }
    private val ranksClaimRewardsBadge by lazy { rootView.findViewById<ImageView>(R.id.draft_menu_ranks_claim_badge) }
    /**
     * Three reward slots for the claim-rewards mode, filled from currentRank.rewards in bindRanks.
     */
    private val ranksClaimRewardsCovers by lazy {
        listOf(
            rootView.findViewById<RewardCover>(R.id.draft_menu_reward_cover_ranks_1),
            rootView.findViewById<RewardCover>(R.id.draft_menu_reward_cover_ranks_2),
            rootView.findViewById<RewardCover>(R.id.draft_menu_reward_cover_ranks_3)
        )
    }
    private val pastDotdsButton by lazy { rootView.findViewById<View>(R.id.draft_menu_past_drafts_button) }
    private val draftPercentText by lazy { rootView.findViewById<TextView>(R.id.draft_menu_draft_percent_text) }
    private val draftProgressRing by lazy { rootView.findViewById<ProgressRing>(R.id.draft_menu_draft_progress_ring) }
    private val draftCountText by lazy { rootView.findViewById<TextView>(R.id.draft_menu_draft_count_text) }

    /**
     * Runs on every show of the fragment; the guarded block below runs only the first time, while
     * title, cup, ranks and daily progress are rebound on every call.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? {
        // Records the screen name and logs it as "fragment_DraftMenu".
        AppState.lastValue = "DraftMenu"
        Analytics.getInstance().log("fragment_" + AppState.lastValue)
        // Skipping inflation when rootView already exists keeps the same views, listeners and lazy
        // lookups across returns to this screen.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_draft_menu, container, false)
            AppServices.notificationsFragment = this
            this.setBottomMargin(getRootView())
            // Only on portrait phones is the cups button's N constraint field set to the quotient
            // of width over height, scaled by 0.94.
            if (ScreenMetrics.getWidth() < ScreenMetrics.getHeight() && !ScreenMetrics.isTablet()) {
                cupsButton.layoutParams = (cupsButton.layoutParams as ConstraintLayout.LayoutParams).apply {
                    this.N = (ScreenMetrics.getWidth() / ScreenMetrics.getHeight()) * 0.94f
                }
            }
            // Every button shrinks to 0.99 when pressed; the claim button calls
            // onClaimRewardsClick, the others run their numbered callbacks.
            cupsButton.setPressScaleAndAlpha(0.99f, null, null, SwitchFunctionC(9))
            ranksButton.setPressScaleAndAlpha(0.99f, null, null, MenuCallback(1))
            getRanksClaimRewardsButton().setPressScaleAndAlpha(0.99f, null, null, { onClaimRewardsClick() })
            pastDotdsButton.setPressScaleAndAlpha(0.99f, null, null, SwitchFunctionB(12))
        }
        this.toggleSearch(true)
        this.setTitle(null, "Draft Modes", 0.0f)
        LevelProgressBar.animateXpAndCards(AppServices.getCustomViews())
        // Picks the first cup that is neither daily nor champion, falling back to the helper's
        // default cup when none qualifies.
        var cup = AppServices.getDraftCupsHelper().cups.firstOrNull { !it.isDaily && !it.isChampion }
        if (cup == null) cup = AppServices.getDraftCupsHelper().getDefaultCup()
        modeTitle.text = cup.name.uppercase()
        cup.loadBadge(cupsBadge)
        // Indexes rewards 0 to 2, so the chosen cup needs at least three rewards or the lookup
        // throws.
        for (i in 0..2) {
            cupsRewardCovers[i].bindReward(cup.rewards[i], false, false, false)
            cupsRewardLabels[i].text = RewardItem.formatAmount(cup.rewards[i], true, "x")
        }
        bindRanks()
        // Sorts the daily days, then keeps those whose id is below the day count (86400 seconds
        // each) of the absolute gap between elapsed seconds and the Saturday mark.
        val dailyDays = AppServices.getDailyHelper().days.sortedWith(SortComparator(7))
            .filter { it.id < abs(AppState.getElapsedSeconds() - WeekTimer.saturdaySeconds) / 86400 }
        val completed = dailyDays.filter { it.isCompleted() }.size
        val total = dailyDays.size
        // Integer percentage that rounds down, e.g. 2 of 3 completed gives 200 / 3 = "66%"; the
        // total == 0 check avoids dividing by zero on an empty list.
        draftPercentText.text = if (total == 0) "0%" else "${(completed * 100) / total}%"
        // Same ratio as a fraction for the ring, e.g. 2 / 3 gives about 0.667, or 0.0 when there
        // are no days.
        draftProgressRing.progress = if (total == 0) 0.0f else completed.toFloat() / total.toFloat()
        draftCountText.text = "$completed / $total"
        return getRootView()
    }

    /**
     * Refreshes the banner once the exit animation ends, but only if an ad view exists.
     */
    override fun onExitFinished() {
        val flow = AppState.adView
        if (flow != null) {
            BannerHelper.updateBanner(flow)
        }
    }

    fun getRanksClaimRewardsButton(): View {
        return ranksClaimRewardsButton
    }

    fun getRootView(): View {
        return rootView
    }

    /**
     * Fills the rank panel from the rank helper; it updates the current rank first so every read
     * below sees the fresh value.
     */
    fun bindRanks() {
        AppServices.getZallaLinHelper().updateCurrentRank()
        // Without weekly next ranks the regular ranks button is shown and the claim button is
        // hidden and made untouchable; otherwise the reverse.
        if (!ZallaLin.hasWeeklyNextRanks()) {
            val current = AppServices.getZallaLinHelper().currentRank
            val ranks = AppServices.getZallaLinHelper().ranks
            val rankNumber = current.rank
            val points = current.points
            val name = current.name
            // The rank one index lower is the better one and is shown in the "next" slot
            val nextRank = ranks.getOrNull(rankNumber - 1)
            // Index rank + 1 is the worse neighbour, e.g. rank 3 gives next = ranks[2] and
            // previous = ranks[4]; rank 0 gives next = ranks[-1], which getOrNull turns into null.
            val previousRank = ranks.getOrNull(current.rank + 1)
            ranksButton.setInvisible(false)
            getRanksClaimRewardsButton().setInvisible(true)
            getRanksClaimRewardsButton().setTouchEnabled(false)
            ranksClaimRewardsBlockingView.setInvisible(true)
            // The point counter is started only after layout, so it animates towards the current
            // rank's points once views have sizes.
            runOnGlobalLayout(getRootView(), {
                AppServices.getZallaLinHelper().pointCounter.animateTo(AppServices.getZallaLinHelper().currentRank.points.get())
                AppServices.getZallaLinHelper().pointCounter.start()
            })
            // Shows the counter's value at bind time, before the posted animation has moved it.
            ranksCoins.text = NumberText.format(AppServices.getZallaLinHelper().pointCounter.get())
            // Normal case: the current rank sits in the left slot at full size with black text and
            // an opaque background, while the better rank is shrunk to 0.85 and dimmed to 0.3
            // alpha in the right slot.
            if (nextRank != null) {
                ranksButtonCornerLeft.setInvisible(true)
                ranksButtonCornerRight.setInvisible(false)
                ranksCurrentRankArea.setScale(1.0f)
                ranksCurrentRankName.text = name.uppercase()
                ImageViewHelper.setBitmapOrResource(ranksCurrentRankBadge, current.getBadgeResId())
                ranksCurrentRankPoints.text = NumberText.format(points.get())
                ranksCurrentRankPercent.text = current.getPercentLabel()
                ranksCurrentRankPercent.setTextColor(Color.BLACK)
                ranksCurrentRankBackground.alpha = 1.0f
                // The highlight drawable is found by name from the rank's tier name.
                ImageViewHelper.setBitmapOrResource(ranksCurrentRankHighlight, StringUtils.getDrawableId("draft_menu_ranks_highlight_" + current.getTierName()))
                ranksNextRankArea.setScale(0.85f)
                ranksNextRankHighlight.setInvisible(true)
                ranksNextRankName.text = nextRank.name.uppercase()
                ImageViewHelper.setBitmapOrResource(ranksNextRankBadge, nextRank.getBadgeResId())
                ranksNextRankPoints.text = NumberText.format(nextRank.points.get())
                ranksNextRankPercent.text = nextRank.getPercentLabel()
                ranksNextRankPercent.setTextColor(Color.WHITE)
                ranksNextRankBackground.alpha = 0.3f
                ImageViewHelper.setBitmapOrResource(ranksNextRankHighlight, 0)
                // Deferred to after layout because widths and positions are zero until then;
                // pivots are put at half the thumb width, and the thumb is moved to the current
                // bar's right edge minus half its width.
                runOnGlobalLayout(getRootView(), {
                    val end = ranksCurrentRankBar.right - ranksProgressBarThumb.width / 2.0f
                    ranksCurrentRankBar.pivotX = ranksProgressBarThumb.width / 2.0f
                    ranksNextRankBar.pivotX = ranksProgressBarThumb.width / 2.0f
                    ranksProgressBarThumb.setInvisible(false)
                    ranksProgressBarThumb.x = end
                })
                // Returning here keeps the previous-rank layout below from overwriting the slots.
                return
            }
            // With no better rank, the two slots swap roles: the worse rank fills the left slot,
            // dimmed and shrunk, and the current rank takes the highlighted right slot. The bars
            // are reset to x 0 and the thumb is hidden. If neither neighbour exists, neither slot
            // is rebound.
            if (previousRank != null) {
                ranksButtonCornerLeft.setInvisible(false)
                ranksButtonCornerRight.setInvisible(true)
                ranksCurrentRankArea.setScale(0.85f)
                ranksCurrentRankName.text = previousRank.name.uppercase()
                ImageViewHelper.setBitmapOrResource(ranksCurrentRankBadge, previousRank.getBadgeResId())
                ranksCurrentRankPoints.text = NumberText.format(previousRank.points.get())
                ranksCurrentRankPercent.text = previousRank.getPercentLabel()
                ranksCurrentRankPercent.setTextColor(Color.WHITE)
                ranksCurrentRankBackground.alpha = 0.3f
                ImageViewHelper.setBitmapOrResource(ranksCurrentRankHighlight, 0)
                ranksNextRankArea.setScale(1.0f)
                ranksNextRankHighlight.setInvisible(false)
                ranksNextRankName.text = name.uppercase()
                ImageViewHelper.setBitmapOrResource(ranksNextRankBadge, current.getBadgeResId())
                ranksNextRankPoints.text = NumberText.format(points.get())
                ranksNextRankPercent.text = current.getPercentLabel()
                ranksNextRankPercent.setTextColor(Color.BLACK)
                ranksNextRankBackground.alpha = 1.0f
                ImageViewHelper.setBitmapOrResource(ranksNextRankHighlight, StringUtils.getDrawableId("draft_menu_ranks_highlight_" + current.getTierName()))
                ranksCurrentRankBar.x = 0.0f
                ranksNextRankBar.x = 0.0f
                ranksProgressBarThumb.setInvisible(true)
            }
        } else {
            // Claim mode: the blocking view is shown together with the touch-enabled claim button.
            ranksButton.setInvisible(true)
            getRanksClaimRewardsButton().setInvisible(false)
            getRanksClaimRewardsButton().setTouchEnabled(true)
            ranksClaimRewardsBlockingView.setInvisible(false)
            // The rank name image is looked up by drawable name from the numeric rank.
            ImageViewHelper.setBitmapOrResource(ranksClaimRewardsRankImage, StringUtils.getDrawableId("draft_ranks_name_" + AppServices.getZallaLinHelper().currentRank.rank))
            ranksClaimRewardsPercentText.text = AppServices.getZallaLinHelper().currentRank.getPercentLabel() + " OF ALL PLAYERS"
            ImageViewHelper.setBitmapOrResource(ranksClaimRewardsBadge, AppServices.getZallaLinHelper().currentRank.getBadgeResId())
            // Like the cup, the current rank needs at least three rewards for indices 0 to 2.
            for (i in 0..2) {
                ranksClaimRewardsCovers[i].bindReward(AppServices.getZallaLinHelper().currentRank.rewards[i], true, false, true)
            }
        }
    }
}
