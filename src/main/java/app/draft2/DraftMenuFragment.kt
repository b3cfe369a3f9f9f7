/*
 * Builds the draft-mode menu screen, filling its cups, weekly ranks, past daily-challenge and
 * leagues panels from the shared AppServices managers and AppState. onCreateView inflates the
 * layout only once, caches it in rootView and wires the press handlers, then refreshes every panel
 * each time it runs. Every view field is a lazy lookup against rootView, so none may be touched
 * before the first onCreateView. updateRanks and updateLeagues hide their panels unless
 * AppState.isLatestLevel() is true, and onCreateView moves the cups and past-challenge buttons in
 * the constraint layout according to that same flag.
 */
package app.draft2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.backup2.ResetTimes
import app.cards.RewardItem2
import app.dotd.DotdDay
import app.draft.AppServices
import app.draft.DraftCupsFactory
import app.draft.ZallaLinActions
import app.draft.RewardsViewLambda
import app.draft.IndexedThunk
import app.draft.StartupAction
import app.draft4.DraftLeague
import app.fragments.LazyValueProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.market.AnimatedFragment
import app.market.FragmentNavigator
import app.content.GaldeRex
import app.state.AppState
import app.state.ScreenMetrics
import app.squad.SortComparator
import app.state.StorageKey
import app.ui3.DuelAnimationFunction
import app.ui5.AppUtils
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.runOnNextLayout
import app.ui5.setBottomMargin
import app.ui5.setInteractive
import app.ui5.setGone
import app.ui5.setImageOrResource
import app.ui5.setPressScale
import app.ui5.setScale
import app.ui5.setTitleContent
import app.zallalin.ZallaLinManager
import app.ui5.toggleActionMode
import app.ui5.toggleBanner
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelBarView
import com.jaldavan.madfut.customViews.ProgressRing
import com.jaldavan.madfut.customViews.RewardCover
import java.util.ArrayList
import java.util.Locale

class DraftMenuFragment : AnimatedFragment() {
    /**
     * Set once by the first onCreateView and never replaced, because every lazy view below caches
     * its lookup against this view; reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootView: View
    val cupsButton: View by lazy { rootView.findViewById<View>(R.id.cupsButton) }
    private val cupsTitle: TextView by lazy { rootView.findViewById<TextView>(R.id.cupsTitle) }
    private val cupsBadge: ImageView by lazy { rootView.findViewById<ImageView>(R.id.cupsBadge) }

    /**
     * Holds exactly three covers, matched by index to the 0..<3 loop in onCreateView that binds
     * the chosen cup's first three rewards.
     */
    private val cupRewardCovers: List<RewardCover> by lazy {
        listOf(R.id.cupRewardCover1, R.id.cupRewardCover2, R.id.cupRewardCover3).map {
            rootView.findViewById<RewardCover>(it)
        }
    }

    /**
     * Three amount labels, one per cup reward cover at the same index.
     */
    private val cupRewardTexts: List<TextView> by lazy {
        listOf(R.id.cupRewardText1, R.id.cupRewardText2, R.id.cupRewardText3).map {
            rootView.findViewById<TextView>(it)
        }
    }

    private val cupsProgressText: TextView by lazy { rootView.findViewById<TextView>(R.id.cupsProgressText) }
    private val cupsProgressRing: ProgressRing by lazy { rootView.findViewById<ProgressRing>(R.id.cupsProgressRing) }
    private val cupsCountText: TextView by lazy { rootView.findViewById<TextView>(R.id.cupsCountText) }
    /**
     * Used only when the level is not the latest one, where the cups button's bottom edge is tied
     * to this guideline instead of the parent's top.
     */
    private val layoutGuideline: Guideline by lazy { rootView.findViewById<Guideline>(R.id.layoutGuideline) }
    private val ranksButton: View by lazy { rootView.findViewById<View>(R.id.ranksButton) }
    private val ranksButtonCornerRight: View by lazy { rootView.findViewById<View>(R.id.ranksButtonCornerRight) }
    private val ranksButtonCornerLeft: View by lazy { rootView.findViewById<View>(R.id.ranksButtonCornerLeft) }
    private val ranksPoints: TextView by lazy { rootView.findViewById<TextView>(R.id.ranksPoints) }
    val ranksProgressTrack: View by lazy { rootView.findViewById<View>(R.id.ranksProgressTrack) }
    val ranksProgressBar: View by lazy { rootView.findViewById<View>(R.id.ranksProgressBar) }
    val ranksProgressBarFill: View by lazy { rootView.findViewById<View>(R.id.ranksProgressBarFill) }
    val ranksProgressBarThumb: ImageView by lazy { rootView.findViewById<ImageView>(R.id.ranksProgressBarThumb) }
    private val ranksCurrentRankArea: View by lazy { rootView.findViewById<View>(R.id.ranksCurrentRankArea) }
    private val ranksCurrentRankHighlight: ImageView by lazy { rootView.findViewById<ImageView>(R.id.ranksCurrentRankHighlight) }
    private val ranksCurrentRankName: TextView by lazy { rootView.findViewById<TextView>(R.id.ranksCurrentRankName) }
    private val ranksCurrentRankBadge: ImageView by lazy { rootView.findViewById<ImageView>(R.id.ranksCurrentRankBadge) }
    private val ranksCurrentRankValue: TextView by lazy { rootView.findViewById<TextView>(R.id.ranksCurrentRankValue) }
    private val ranksCurrentRankPercent: TextView by lazy { rootView.findViewById<TextView>(R.id.ranksCurrentRankPercent) }
    private val ranksCurrentRankOverlay: View by lazy { rootView.findViewById<View>(R.id.ranksCurrentRankOverlay) }
    private val ranksNextRankArea: View by lazy { rootView.findViewById<View>(R.id.ranksNextRankArea) }
    private val ranksNextRankHighlight: ImageView by lazy { rootView.findViewById<ImageView>(R.id.ranksNextRankHighlight) }
    private val ranksNextRankName: TextView by lazy { rootView.findViewById<TextView>(R.id.ranksNextRankName) }
    private val ranksNextRankBadge: ImageView by lazy { rootView.findViewById<ImageView>(R.id.ranksNextRankBadge) }
    private val ranksNextRankValue: TextView by lazy { rootView.findViewById<TextView>(R.id.ranksNextRankValue) }
    private val ranksNextRankPercent: TextView by lazy { rootView.findViewById<TextView>(R.id.ranksNextRankPercent) }
    private val ranksNextRankOverlay: View by lazy { rootView.findViewById<View>(R.id.ranksNextRankOverlay) }
    /**
     * Shown and hidden together with ranksClaimRewardsButton in updateRanks.
     */
    private val ranksClaimRewardsBlockingView: View by lazy { rootView.findViewById<View>(R.id.ranksClaimRewardsBlockingView) }
    val ranksClaimRewardsButton: View by lazy { rootView.findViewById<View>(R.id.ranksClaimRewardsButton) }
    private val ranksClaimRewardsRankImage: ImageView by lazy { rootView.findViewById<ImageView>(R.id.ranksClaimRewardsRankImage) }
    private val ranksClaimRewardsPoints: TextView by lazy { rootView.findViewById<TextView>(R.id.ranksClaimRewardsPoints) }
    private val ranksClaimRewardsBadge: ImageView by lazy { rootView.findViewById<ImageView>(R.id.ranksClaimRewardsBadge) }

    /**
     * Three covers filled from the current rank's first three rewards when weekly rank rewards can
     * be claimed.
     */
    private val ranksClaimRewardsCovers: List<RewardCover> by lazy {
        listOf(R.id.ranksClaimRewardCover1, R.id.ranksClaimRewardCover2, R.id.ranksClaimRewardCover3).map {
            rootView.findViewById<RewardCover>(it)
        }
    }

    private val pastDotdsButton: View by lazy { rootView.findViewById<View>(R.id.pastDotdsButton) }
    private val leaguesButton: View by lazy { rootView.findViewById<View>(R.id.leaguesButton) }
    private val leaguesName: TextView by lazy { rootView.findViewById<TextView>(R.id.leaguesName) }
    private val leaguesBadge: ImageView by lazy { rootView.findViewById<ImageView>(R.id.leaguesBadge) }

    /**
     * Three covers and, below, three labels, filled by index from the chosen league's lineup for
     * its current stage.
     */
    private val leaguesRewardCovers: List<RewardCover> by lazy {
        listOf(R.id.leaguesRewardCover1, R.id.leaguesRewardCover2, R.id.leaguesRewardCover3).map {
            rootView.findViewById<RewardCover>(it)
        }
    }

    private val leaguesRewardTexts: List<TextView> by lazy {
        listOf(R.id.leaguesRewardText1, R.id.leaguesRewardText2, R.id.leaguesRewardText3).map {
            rootView.findViewById<TextView>(it)
        }
    }

    /**
     * Shows either the claim-rewards button or the ranks panel, never both. Off the latest level
     * both are hidden. Otherwise the current rank is refreshed first, because every later read of
     * currentRank depends on it.
     */
    fun updateRanks() {
        val isDefaultLevel = AppState.isLatestLevel()
        if (!isDefaultLevel) {
            ranksButton.setGone(true)
            ranksClaimRewardsButton.setGone(true)
            return
        } else {
            AppServices.zallaLinManager().updateCurrentRank()
            // Claim mode: the ranks panel is hidden and the claim button is made visible and
            // pressable, with the current rank's name image, percent label, badge and first three
            // rewards. The rank needs at least three rewards, or the loop below throws an index
            // exception.
            if (ZallaLinManager.hasNextWeeklyRanks()) {
                ranksButton.setGone(true)
                ranksClaimRewardsButton.setGone(false)
                ranksClaimRewardsButton.setInteractive(true)
                ranksClaimRewardsBlockingView.setGone(false)
                ranksClaimRewardsRankImage.setImageOrResource(AppServices.zallaLinManager().currentRank.getNameResId())
                ranksClaimRewardsPoints.text =
                    "${AppServices.zallaLinManager().currentRank.getPercentLabel()} OF ALL PLAYERS"
                ranksClaimRewardsBadge.setImageOrResource(AppServices.zallaLinManager().currentRank.getBadgeResId())
                for (rewardIndex in 0..<3) {
                    val cover = ranksClaimRewardsCovers[rewardIndex]
                    val rank = AppServices.zallaLinManager().currentRank
                    val rewardsList = rank.rewards
                    cover.bindReward(rewardsList[rewardIndex], true, false, true)
                }
            } else {
                // Neighbouring tiers are looked up by the rank's id used as a list index. For
                // example, id 3 gives previousRank at index 2 and nextRank at index 4, while id 0
                // gives no previousRank because getOrNull(-1) returns null.
                val currentRank = AppServices.zallaLinManager().currentRank
                val rankTiers = AppServices.zallaLinManager().rankTiers
                val name = currentRank.name
                val points = currentRank.points
                val previousRank = rankTiers.getOrNull(currentRank.id - 1)
                val rankTiers2 = AppServices.zallaLinManager().rankTiers
                val nextRank = rankTiers2.getOrNull(currentRank.id + 1)
                ranksButton.setGone(false)
                ranksClaimRewardsButton.setGone(true)
                ranksClaimRewardsButton.setInteractive(false)
                ranksClaimRewardsBlockingView.setGone(true)
                // Queued before the texts are set, so it runs after the next layout pass, when the
                // new content has been measured.
                rootView.runOnNextLayout(RanksLayoutCallback(this, 1))
                ranksPoints.text = AppUtils.formatWithCommas(AppServices.zallaLinManager().getWeeklyPoints())
                // Any rank with a lower tier: the current rank fills the left slot at full scale,
                // opaque black percent text and its tier highlight, while the tier at id - 1 sits
                // in the other slot at 0.85 scale, white text and a 0.3 overlay. The early return
                // skips the branch below.
                if (previousRank != null) {
                    ranksButtonCornerLeft.setGone(true)
                    ranksButtonCornerRight.setGone(false)
                    ranksCurrentRankArea.setScale(1.0f)
                    ranksCurrentRankName.text = name.uppercase(Locale.ROOT)
                    ranksCurrentRankBadge.setImageOrResource(currentRank.getBadgeResId())
                    ranksCurrentRankValue.text = AppUtils.formatWithCommas(points.value)
                    ranksCurrentRankPercent.text = currentRank.getPercentLabel()
                    ranksCurrentRankPercent.setTextColor(-16777216)
                    ranksCurrentRankOverlay.alpha = 1.0f
                    ranksCurrentRankHighlight.setImageOrResource(
                        ResourceUtils.getDrawableId("draft_menu_ranks_highlight_" + currentRank.getTier())
                    )
                    ranksNextRankArea.setScale(0.85f)
                    ranksNextRankHighlight.setGone(true)
                    ranksNextRankName.text = previousRank.name.uppercase(Locale.ROOT)
                    ranksNextRankBadge.setImageOrResource(previousRank.getBadgeResId())
                    ranksNextRankValue.text = AppUtils.formatWithCommas(previousRank.points.value)
                    ranksNextRankPercent.text = previousRank.getPercentLabel()
                    ranksNextRankPercent.setTextColor(-1)
                    ranksNextRankOverlay.alpha = 0.3f
                    ranksNextRankHighlight.setImageOrResource(0)
                    // Gets both ranks so that it can run its animation once the new layout is in
                    // place.
                    rootView.runOnNextLayout(DuelAnimationFunction(this, currentRank, previousRank, 1))
                    return
                }
                // Reached only when no tier sits below the current one, for example at id 0. The
                // roles flip: the left slot shows the tier at id + 1, dimmed, and the right slot
                // shows the current rank highlighted.
                if (nextRank != null) {
                    ranksButtonCornerLeft.setGone(false)
                    ranksButtonCornerRight.setGone(true)
                    ranksCurrentRankArea.setScale(0.85f)
                    ranksCurrentRankName.text = nextRank.name.uppercase(Locale.ROOT)
                    ranksCurrentRankBadge.setImageOrResource(nextRank.getBadgeResId())
                    ranksCurrentRankValue.text = AppUtils.formatWithCommas(nextRank.points.value)
                    ranksCurrentRankPercent.text = nextRank.getPercentLabel()
                    ranksCurrentRankPercent.setTextColor(-1)
                    ranksCurrentRankOverlay.alpha = 0.3f
                    ranksCurrentRankHighlight.setImageOrResource(0)
                    ranksNextRankArea.setScale(1.0f)
                    ranksNextRankHighlight.setGone(false)
                    ranksNextRankName.text = name.uppercase(Locale.ROOT)
                    ranksNextRankBadge.setImageOrResource(currentRank.getBadgeResId())
                    ranksNextRankValue.text = AppUtils.formatWithCommas(points.value)
                    ranksNextRankPercent.text = currentRank.getPercentLabel()
                    ranksNextRankPercent.setTextColor(-16777216)
                    ranksNextRankOverlay.alpha = 1.0f
                    ranksNextRankHighlight.setImageOrResource(
                        ResourceUtils.getDrawableId("draft_menu_ranks_highlight_" + currentRank.getTier())
                    )
                    // No lower tier to move toward, so the progress bar and fill go back to x = 0
                    // and the thumb is hidden. If neither neighbour exists, none of the slots are
                    // updated and they keep whatever they showed before.
                    ranksProgressBar.x = 0.0f
                    ranksProgressBarFill.x = 0.0f
                    ranksProgressBarThumb.setGone(true)
                    return
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs on every view creation, so the screen name and the Crashlytics log line, here
        // "fragment_DraftMenu", are recorded on each visit.
        AppState.lastValue = "DraftMenu"
        val crashLogger = FirebaseCrashlytics.getInstance()
        crashLogger.log("fragment_" + AppState.lastValue)
        // Inflation, registering this instance in AppServices and the press handlers happen only
        // once, because the same rootView is returned on later calls and the lazy views stay bound
        // to it.
        if (!this::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_draft_menu, container, false)
            AppServices.draftMenuFragment = this
            setBottomMargin(rootView)
            // Narrows the cups button when padding is less than spacing and the screen isn't in
            // compact mode. Its width percent becomes padding/spacing times 0.94, so a ratio of
            // 0.75 gives 70.5% of the constrained width.
            if (ScreenMetrics.getPadding() < ScreenMetrics.getSpacing() && !ScreenMetrics.isCompactMode) {
                val layoutParams = cupsButton.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.matchConstraintPercentWidth =
                    (ScreenMetrics.getPadding() / ScreenMetrics.getSpacing()) * 0.94f
                cupsButton.layoutParams = layoutParams
            }
            cupsButton.setPressScale(0.99f, onRelease = DraftCupsFactory(5))
            ranksButton.setPressScale(0.99f, onRelease = ZallaLinActions(5))
            ranksClaimRewardsButton.setPressScale(0.99f, onRelease = { RewardsViewLambda(this, 7)() })
            pastDotdsButton.setPressScale(0.99f, onRelease = IndexedThunk(6))
            leaguesButton.setPressScale(0.99f, onRelease = StartupAction(7))
        }
        // These three calls run on every onCreateView, not only the first, so the action mode, the
        // "Draft Modes" title and the level bar animation are reapplied on each return to this
        // screen.
        toggleActionMode(true)
        setTitleContent(text = "Draft Modes")
        LevelBarView.playBarAnimationWithDelay(AppServices.getAlertDialog())
        // This picks the first cup that is neither daily nor already won as champion. If every cup
        // is daily or won, or the list is empty, it falls back to today's daily cup.
        val galdeRexList = AppServices.draftCupsManager().cups
        var firstOpenCup: GaldeRex? = null
        val cupIterator = galdeRexList.iterator()
        while (cupIterator.hasNext()) {
            val candidateCup = cupIterator.next()
            if (!(candidateCup as GaldeRex).isDaily) {
                if (!candidateCup.isChampion) {
                    firstOpenCup = candidateCup
                    break
                }
            }
        }
        // The chosen cup needs at least three rewards for the loop below, which fills each cover
        // and its label from the same index.
        val cup = firstOpenCup ?: AppServices.draftCupsManager().todaysDailyCup
        cupsTitle.text = cup.name.uppercase(Locale.ROOT)
        cup.loadBadge(cupsBadge)
        for (rewardIndex in 0..<3) {
            cupRewardCovers[rewardIndex].bindReward(cup.rewards[rewardIndex])
            cupRewardTexts[rewardIndex].text =
                cup.rewards[rewardIndex].formatAmount(true)
        }
        // Called after the cup panel so the ranks panel reflects the rank just refreshed inside
        // it.
        updateRanks()
        val dailyChallengeList = AppServices.dotdManager().getDotdsForUser()
        // Sorting runs before filtering, so the filtered list below keeps this order.
        var sortedDays = dailyChallengeList.sortedWith(SortComparator(7))
        // On the latest level, only days whose dotdId is less than the number of whole days since
        // the Saturday reset are counted. For example, 200000 seconds elapsed gives 200000 / 86400
        // = 2, so dotdId 0 and 1 are kept and dotdId 2 is dropped.
        if (AppState.isLatestLevel()) {
            val list = sortedDays
            val reachedDays = ArrayList<DotdDay>()
            var dayIterator = list.iterator()
            while (dayIterator.hasNext()) {
                val day = dayIterator.next()
                AppServices.dotdManager()
                // Keep only the days that fall within the whole days elapsed since the Saturday reset
                if (day.dotdId <
                    Math.abs(AppState.getElapsedSeconds() - ResetTimes.saturdayTime) / 86400
                ) {
                    reachedDays.add(day)
                }
            }
            sortedDays = reachedDays
        }
        // Progress is the share of the days still in the list that are completed.
        val completedDays = ArrayList<DotdDay>()
        for (day in sortedDays) {
            val completed = day.isCompleted
            if (completed) {
                completedDays.add(day)
            }
        }
        val completedCount = completedDays.size
        val totalCount = sortedDays.size
        // Integer division truncates the label, so 2 of 7 completed shows "28%" while the ring
        // gets 0.2857. An empty list shows 0 rather than dividing by zero.
        cupsProgressText.text = if (totalCount == 0) {
            "0%"
        } else {
            "${completedCount * 100 / totalCount}%"
        }
        if (totalCount == 0) {
            cupsProgressRing.setProgress(0.0f)
        } else {
            cupsProgressRing.setProgress(completedCount.toFloat() / totalCount.toFloat())
        }
        cupsCountText.text = "$completedCount / $totalCount"
        updateLeagues()
        // Latest level: the cups button is pinned to the parent's top (0 is ConstraintLayout's
        // parent id) with a 50dp margin and its bottom constraint unset (-1), and the
        // past-challenge button is placed 10dp below the ranks button.
        if (AppState.isLatestLevel()) {
            val layoutParams2 = cupsButton.layoutParams as ConstraintLayout.LayoutParams
            layoutParams2.topToTop = 0
            layoutParams2.bottomToBottom = -1
            layoutParams2.setMargins(0, AppUtils.dpToPx(50).toInt(), 0, 0)
            cupsButton.layoutParams = layoutParams2
            val layoutParams3 = pastDotdsButton.layoutParams as ConstraintLayout.LayoutParams
            layoutParams3.topToBottom = ranksButton.id
            layoutParams3.setMargins(0, AppUtils.dpToPx(10).toInt(), 0, 0)
            pastDotdsButton.layoutParams = layoutParams3
        } else {
            val layoutParams4 = cupsButton.layoutParams as ConstraintLayout.LayoutParams
            layoutParams4.topToTop = -1
            layoutParams4.bottomToBottom = layoutGuideline.id
            layoutParams4.setMargins(0, 0, 0, 0)
            cupsButton.layoutParams = layoutParams4
            val layoutParams5 = pastDotdsButton.layoutParams as ConstraintLayout.LayoutParams
            layoutParams5.topToBottom = cupsButton.id
            layoutParams5.setMargins(0, AppUtils.dpToPx(50).toInt(), 0, 0)
            pastDotdsButton.layoutParams = layoutParams5
        }
        return rootView
    }

    /**
     * When the transition ends, the banner ad is toggled if one exists. At most one pending id is
     * then taken from the front of AppState.recentIds and passed to LazyValueProvider 300 ms later
     * on the main thread.
     */
    override fun onTransitionEnd() {
        val adView = AppState.adView
        if (adView != null) {
            adView.toggleBanner()
        }
        if (AppState.recentIds.isNotEmpty()) {
            val string = AppState.recentIds.removeFirstOrNull() as String?
            if (string != null) {
                FragmentNavigator.postDelayedOnMain(300, LazyValueProvider(string, 5))
            }
        }
    }

    /**
     * Off the latest level the leagues button is hidden and nothing else happens. Otherwise it is
     * shown before a league is chosen, so if the league list is empty the button stays visible
     * with whatever it showed before.
     */
    fun updateLeagues() {
        val isDefaultLevel = AppState.isLatestLevel()
        if (!isDefaultLevel) {
            leaguesButton.setGone(true)
            return
        } else {
            leaguesButton.setGone(false)
            val prefsLazy = PreferenceStore.prefsLazy
            val selectedLeagueId = PreferenceStore.getInt(StorageKey.draftLeaguesLastSelectedLeague, null, 6)
            // Prefer the last selected unfinished league, then any unfinished one,
            // then the last selected one, then the first league
            var league: DraftLeague? = null
            val draftLeagueList = AppServices.draftLeaguesManager().leagues
            // Each pass scans the list in order and keeps the first match, so among several
            // leagues that qualify, the earliest one in the list wins. A stage of 2 or less is
            // what marks a league as unfinished here.
            for (candidate in draftLeagueList) {
                if (candidate.groupIndex == selectedLeagueId && 2 >= candidate.stage) {
                    league = candidate
                    break
                }
            }
            if (league == null) {
                val draftLeagueList1 = AppServices.draftLeaguesManager().leagues
                for (candidate in draftLeagueList1) {
                    if (2 >= candidate.stage) {
                        league = candidate
                        break
                    }
                }
                if (league == null) {
                    val draftLeagueList2 = AppServices.draftLeaguesManager().leagues
                    for (candidate in draftLeagueList2) {
                        if (candidate.groupIndex == selectedLeagueId) {
                            league = candidate
                            break
                        }
                    }
                    if (league == null) {
                        league = AppServices.draftLeaguesManager().leagues.firstOrNull()
                        if (league == null) {
                            return
                        }
                    }
                }
            }
            leaguesName.text = league.name.uppercase(Locale.ROOT)
            league.loadBadge(leaguesBadge)
            // The rewards come from the lineup for the league's current stage, and that lineup
            // must hold at least three entries for the loop below.
            val rewards = league.lineupAt(league.stage)
            for (rewardIndex in 0..<3) {
                leaguesRewardCovers[rewardIndex].bindReward(rewards[rewardIndex])
                leaguesRewardTexts[rewardIndex].text =
                    rewards[rewardIndex].formatAmount(true)
            }
        }
    }
}
