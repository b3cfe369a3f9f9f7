/*
 * Shows the Fatal Draft menu screen: the current division and season, a points progress bar, the
 * boost conditions for the current division, and four division reward panels. onCreateView
 * inflates and wires the layout only once, then calls updateRewards on every call. updateRewards
 * fills labels, condition slots and reward panels from AppServices.fatalDraftHelper.progress and
 * calls updateProgress for the bar. Arrays in progress are indexed by 3 - division, so division 3
 * reads entry 0 and division 0 reads entry 3. onExitFinished clears the new-season flag and
 * refreshes the bar.
 */
package app.melrenex

import com.jaldavan.madfut.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.draft.AppServices
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.challenge3.SbcCondition
import app.customviews.Toasts
import app.fataldraft.FatalHelper
import app.heartbeat.Flags
import app.state.AppState
import app.state.ScreenMetrics
import app.model.StorageKey
import app.reward.RewardItem
import app.scheduling.ActionUtils
import app.storage.Analytics
import app.ui3.BannerHelper
import app.ui3.ImageViewHelper
import app.ui3.PrefsStore
import app.ui3.StringUtils
import app.ui3.TextViewUtils.applyTextColor
import app.ui3.runOnGlobalLayout
import app.ui3.ViewExtensions.setInvisible
import app.ui3.setPressScaleAndAlpha
import app.ui3.ViewExtensions.setScale
import app.ui3.setBottomMargin
import app.ui3.setTitle
import app.ui3.toggleSearch
import app.work.StringBuilders
import com.jaldavan.madfut.customViews.FatalDraftRewardsArea
import com.jaldavan.madfut.customViews.GradientView
import com.jaldavan.madfut.customViews.LevelProgressBar
import com.jaldavan.madfut.customViews.RewardCover
import java.util.Locale

/**
 * Each view below is looked up lazily on rootView the first time it is used, so rootView must be
 * inflated before any of them is read.
 */
class FatalDraftMenuFragment : AnimatedFragment() {
    private val divisionLabel by lazy { rootView.findViewById<TextView>(R.id.tv_division) }
    private val seasonLabel by lazy { rootView.findViewById<TextView>(R.id.tv_season_id) }
    private val progressArea by lazy { rootView.findViewById<ConstraintLayout>(R.id.progress_bar_area) }
    val progressBar by lazy { rootView.findViewById<ProgressBar>(R.id.progress_bar) }
    private val progressBarBackground by lazy { rootView.findViewById<ImageView>(R.id.progress_bar_background) }
    private val progressBarLeftPart by lazy { rootView.findViewById<View>(R.id.progress_bar_left_part) }
    private val progressBarThumb by lazy { rootView.findViewById<ImageView>(R.id.progress_bar_thumb) }
    private val pointsLabel by lazy { rootView.findViewById<TextView>(R.id.progress_badge) }
    private val ptsWordLabel by lazy { rootView.findViewById<TextView>(R.id.pts_word_label) }
    private val pointsNeededLabel by lazy { rootView.findViewById<TextView>(R.id.progress_next_badge) }
    private val championLabel by lazy { rootView.findViewById<TextView>(R.id.champion_text) }
    private val titleLabel by lazy { rootView.findViewById<TextView>(R.id.tv_time_left) }
    /**
     * The four condition slots share one index: slotHeaders, playerImages, playerNames and
     * slotLabels entry i all belong to condition i.
     */
    private val slotHeaders by lazy { listOf(R.id.slot_0, R.id.slot_1, R.id.slot_2, R.id.slot_3).map { rootView.findViewById<View>(it) } }
    private val playerImages by lazy { listOf(R.id.my_club_player_image_0, R.id.my_club_player_image_1, R.id.my_club_player_image_2, R.id.my_club_player_image_3).map { rootView.findViewById<ImageView>(it) } }
    private val playerNames by lazy { listOf(R.id.player_name_0, R.id.player_name_1, R.id.player_name_2, R.id.player_name_3).map { rootView.findViewById<TextView>(it) } }
    private val slotLabels by lazy { listOf(R.id.slot_0_boost_label, R.id.slot_1_boost_label, R.id.slot_2_boost_label, R.id.slot_3_boost_label).map { rootView.findViewById<TextView>(it) } }
    /**
     * Eight boost containers, two per condition slot: slot i owns entries i*2 and i*2+1, and the
     * left and right icon lists below follow the same pairing.
     */
    private val boostContainers by lazy { listOf(R.id.boost_type_container_0, R.id.boost_type_container_1, R.id.boost_type_container_2, R.id.boost_type_container_3, R.id.boost_type_container_4, R.id.boost_type_container_5, R.id.boost_type_container_6, R.id.boost_type_container_7).map { rootView.findViewById<View>(it) } }
    private val leftBoostIcons by lazy { listOf(R.id.boost_type_0_left, R.id.boost_type_1_left, R.id.boost_type_2_left, R.id.boost_type_3_left, R.id.boost_type_4_left, R.id.boost_type_5_left, R.id.boost_type_6_left, R.id.boost_type_7_left).map { rootView.findViewById<ImageView>(it) } }
    private val rightBoostIcons by lazy { listOf(R.id.boost_type_0_right, R.id.boost_type_1_right, R.id.boost_type_2_right, R.id.boost_type_3_right, R.id.boost_type_4_right, R.id.boost_type_5_right, R.id.boost_type_6_right, R.id.boost_type_7_right).map { rootView.findViewById<ImageView>(it) } }
    private val progressBarGuide by lazy { rootView.findViewById<ConstraintLayout>(R.id.progress_bar_guide) }
    val rewardsProgressBar by lazy { rootView.findViewById<GradientView>(R.id.rewards_progress_bar) }
    /**
     * Public, like progressBar and rewardsProgressBar; index i holds the rewards panel for
     * divRewards[i].
     */
    val rewardsAreas by lazy { listOf(R.id.div_0_rewards, R.id.div_1_rewards, R.id.div_2_rewards, R.id.div_3_rewards).map { rootView.findViewById<FatalDraftRewardsArea>(it) } }
    private val topGuideline by lazy { rootView.findViewById<Guideline>(R.id.guide_bottom) }
    private val guideline1 by lazy { rootView.findViewById<Guideline>(R.id.guide_1) }
    private val guideline2 by lazy { rootView.findViewById<Guideline>(R.id.guide_2_half) }
    private val guideline3 by lazy { rootView.findViewById<Guideline>(R.id.guide_3) }
    private val guideline4 by lazy { rootView.findViewById<Guideline>(R.id.guide_4) }
    private val guideline5 by lazy { rootView.findViewById<Guideline>(R.id.guide_5) }
    private val buildDraftButton by lazy { rootView.findViewById<View>(R.id.build_draft_button) }
    private val simButton by lazy { rootView.findViewById<View>(R.id.sim_button) }
    private val classicButton by lazy { rootView.findViewById<View>(R.id.classic_button) }
    /**
     * Set once in onCreateView and then reused, so the lazy lookups above stay bound to the same
     * view tree.
     */
    lateinit var rootView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        // lastValue is set before logging, so the event name is "fragment_FatalDraft".
        AppState.lastValue = "FatalDraft"
        Analytics.getInstance().log("fragment_" + AppState.lastValue)
        // Inflation and listener wiring happen only on the first call; a fresh inflate would leave
        // the already-resolved lazy views pointing at the old tree.
        if (!this::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_fatal_draft_menu, container, false)
            AppServices.fatalDraftFragment = this
            setBottomMargin(this, rootView)
            // On non-tablet screens narrower than the base ratio, N on the guide is scaled by
            // aspect/base; for example 0.45 / 0.5 gives 0.9.
            if (ScreenMetrics.aspectRatio() < ScreenMetrics.baseAspectRatio() && !ScreenMetrics.isTablet()) {
                val guide = progressBarGuide
                val params = guide.layoutParams as ConstraintLayout.LayoutParams
                params.N = ScreenMetrics.aspectRatio().toFloat() / ScreenMetrics.baseAspectRatio()
                guide.layoutParams = params
            }
            // Each button gets a 0.95 press scale; the draft and classic buttons and every rewards
            // panel start the tutorial, while sim shows the requirement toast.
            setPressScaleAndAlpha(buildDraftButton, 0.95f, null, null, { AppServices.tutorialsManager.startTutorial("RTG TUTORIAL") }, 30)
            setPressScaleAndAlpha(simButton, 0.95f, null, null, { Toasts.showBadChallengeRequirementToast() }, 30)
            setPressScaleAndAlpha(classicButton, 0.95f, null, null, { AppServices.tutorialsManager.startTutorial("RTG TUTORIAL") }, 30)
            rewardsAreas.forEach {
                setPressScaleAndAlpha(it, 0.99f, null, null, { AppServices.tutorialsManager.startTutorial("RTG TUTORIAL") }, 30)
            }
        }
        // Runs on every call, including when the view is reused, so the title, banner and reward
        // data refresh each time the screen opens.
        toggleSearch(this, true)
        setTitle(this, StringUtils.loadDrawable("fatal_draft_menu_title"), size = 0.75f)
        LevelProgressBar.animateXpAndCards(AppServices.customViews)
        AppState.adView?.let { BannerHelper.updateBanner(it) }
        // Called before updateRewards, so whatever progress it loads is what the labels and panels
        // then read.
        AppServices.fatalDraftHelper.loadNewSeasonIfNeeded()
        updateRewards()
        return rootView
    }

    /**
     * Clears the stored new-season flag, redraws the bar and marks the screen as visited.
     */
    override fun onExitFinished() {
        PrefsStore.save(false, StorageKey.fatalDraftIsNewSeason)
        updateProgress()
        AppState.fatalDraftVisited = true
    }

    /**
     * Because && binds tighter than ||, this is true only when the division is not complete and
     * either drafting is allowed, active and unfinished, or a saved draft exists and the session
     * is not locked.
     */
    fun shouldShowBuildButton(): Boolean = !AppServices.fatalDraftHelper.progress.isDivisionComplete() && (ClickerGuard.isAllowed("Draft") && Flags.draftActive && !AppServices.draftFragment.isFinished || AppServices.fatalDraftHelper.hasSavedDraft() && !AppState.draftSession.isLocked)

    fun updateRewards() {
        divisionLabel.text = "Division " + AppServices.fatalDraftHelper.progress.division
        seasonLabel.text = "SEASON " + AppServices.fatalDraftHelper.progress.id
        // Locale.ROOT keeps the upper-casing the same whatever the device language.
        titleLabel.text = StringBuilders.formatTimeLeft(AppServices.fatalDraftHelper.progress.expireAt, 15, null).uppercase(Locale.ROOT)
        updateProgress()
        // The second slot's header, image and name, and the labels of slots 2 and 3, get true as
        // their flag when the current division has exactly one boost condition.
        listOf(slotHeaders[1], playerImages[1], playerNames[1], slotLabels[2], slotLabels[3]).forEach { setInvisible(it, AppServices.fatalDraftHelper.progress.let { p -> p.boostConditions[3 - p.division].size == 1 }) }
        val progress = AppServices.fatalDraftHelper.progress
        // The current division's conditions are matched against the draft's selected ids, or
        // against an empty list when no draft is active.
        ActionUtils.applySelection(progress.boostConditions[3 - progress.division], if (Flags.draftActive) AppServices.draftFragment.selectedIds() else emptyList())
        AppServices.fatalDraftHelper.progress.boostConditions[3 - AppServices.fatalDraftHelper.progress.division].forEachIndexed { index: Int, condition: SbcCondition ->
            val progress = AppServices.fatalDraftHelper.progress
            // Each boost entry is a comma-separated string: its first part names the left icon
            // drawable and its second part names the right one.
            val boostImages = progress.boostAmounts[3 - progress.division][index]
            ImageViewHelper.setImage(playerImages[index], condition.iconRes())
            // An ARGB value of -1 tints player conditions white; other conditions are shown
            // untinted.
            if (condition.isPlayerCondition()) playerImages[index].setColorFilter(-1) else playerImages[index].clearColorFilter()
            playerNames[index].text = FatalHelper.conditionLabel(AppServices.fatalHelper, condition)
            val isGroupCondition = AppServices.fatalHelper.isGroupCondition(condition)
            // For condition index 2 this toggles containers 4 and 5; the second container also
            // gets true as its flag when only one boost entry exists.
            setInvisible(boostContainers[index * 2], !isGroupCondition)
            setInvisible(boostContainers[index * 2 + 1], !isGroupCondition || boostImages.size == 1)
            ImageViewHelper.setImage(leftBoostIcons[index * 2], StringUtils.getDrawableId("fatal_draft_boost_${boostImages.getOrNull(0)?.split(",")?.get(0) ?: ""}"))
            ImageViewHelper.setImage(leftBoostIcons[index * 2 + 1], StringUtils.getDrawableId("fatal_draft_boost_${boostImages.getOrNull(1)?.split(",")?.get(0) ?: ""}"))
            ImageViewHelper.setImage(rightBoostIcons[index * 2], StringUtils.getDrawableId("fatal_draft_boost_${boostImages.getOrNull(0)?.split(",")?.get(1) ?: ""}"))
            ImageViewHelper.setImage(rightBoostIcons[index * 2 + 1], StringUtils.getDrawableId("fatal_draft_boost_${boostImages.getOrNull(1)?.split(",")?.get(1) ?: ""}"))
        }
        // The layout depends on the division: 3 and 2 pass false for the rewards bar and anchor it
        // and the panels to different guidelines, while any other division passes true for the bar
        // and restacks the panels.
        when (AppServices.fatalDraftHelper.progress.division) {
            3 -> {
                setInvisible(rewardsProgressBar, false)
                // Writes guideline ids, 0 or -1 into the h and k fields of the layout params, then
                // reassigns the params so the view is laid out again.
                rewardsProgressBar.run { layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply { h = topGuideline.id } }
                rewardsAreas[0].run { layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply { h = 0; k = -1 } }
                rewardsAreas[1].run { layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply { h = guideline4.id; k = guideline4.id } }
                rewardsAreas[2].run { layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply { h = guideline5.id; k = guideline5.id } }
            }
            2 -> {
                setInvisible(rewardsProgressBar, false)
                rewardsProgressBar.run { layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply { h = guideline1.id } }
                rewardsAreas[0].run { layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply { h = guideline2.id; k = guideline2.id } }
                rewardsAreas[1].run { layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply { h = 0; k = 0 } }
                rewardsAreas[2].run { layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply { h = guideline5.id; k = guideline5.id } }
            }
            else -> {
                setInvisible(rewardsProgressBar, true)
                rewardsAreas[0].run { layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply { h = guideline2.id; k = guideline2.id } }
                rewardsAreas[1].run { layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply { h = guideline3.id; k = guideline3.id } }
                rewardsAreas[2].run { layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply { h = -1; k = 0 } }
            }
        }
        // Panel index 3 - division is the current one: it uses the "current" drawables and white
        // text, and every other panel uses "other" drawables and black text.
        rewardsAreas.forEachIndexed { index: Int, area: FatalDraftRewardsArea ->
            val progress = AppServices.fatalDraftHelper.progress
            val rewards = progress.divRewards[index]
            val value = index == 3 - AppServices.fatalDraftHelper.progress.division
            val value2 = if (value) "current" else "other"
            ImageViewHelper.setImage(area.backgroundImage, StringUtils.getDrawableId("fatal_draft_" + value2 + "_rewards_background"))
            // Badge numbers run backwards from the panel index, so panel 0 shows the division 3
            // badge.
            ImageViewHelper.setImage(area.badge, StringUtils.getDrawableId("fatal_draft_" + value2 + "_div_" + (3 - index)))
            ImageViewHelper.setImage(area.pointsBackground, StringUtils.getDrawableId("fatal_draft_" + value2 + "_rewards_points"))
            area.pointsLabel.text = AppServices.fatalDraftHelper.progress.divPointsNeeded[index].value().toString()
            applyTextColor(area.pointsLabel, if (value) -1 else -16777216)
            applyTextColor(area.ptsWordLabel, if (value) -1 else -16777216)
            // Each panel has four reward slots; each cover is bound and its amount label is
            // formatted with an "x" prefix.
            for (slot in 0 until 4) {
                RewardCover.bindReward(area.rewardCovers[slot], rewards[slot], false, false, true, 894)
                area.rewardAmounts[slot].text = RewardItem.formatAmount(rewards[slot], true, "x", 12)
            }
            // The last slot's plain image is replaced with the reward icon and its scale reset to
            // 1, after bindReward has run.
            area.rewardCovers[3].justImage?.let { ImageViewHelper.setImage(it, RewardItem.getIconResId(rewards[3], false, false, false, 15)) }
            area.rewardCovers[3].justImage?.setScale(1.0f)
        }
        // All three buttons are driven by the same shouldShowBuildButton result, with the sim and
        // classic buttons getting its negation.
        setInvisible(buildDraftButton, shouldShowBuildButton())
        setInvisible(simButton, !shouldShowBuildButton())
        setInvisible(classicButton, !shouldShowBuildButton())
    }

    fun updateProgress() {
        // Reads the current division's earned points from divPoints at index 3 - division.
        val pointsNeeded = AppServices.fatalDraftHelper.progress.divPoints[3 - AppServices.fatalDraftHelper.progress.division].value()
        // The points shown are capped at the target; 1200 earned against a 1000 target shows 1000.
        val min = minOf(minOf(pointsNeeded, AppServices.fatalDraftHelper.progress.getPointsNeeded()), AppServices.fatalDraftHelper.progress.getPointsNeeded())
        pointsLabel.text = min.toString()
        pointsNeededLabel.text = AppServices.fatalDraftHelper.progress.getPointsNeeded().toString()
        // Each bar part receives isDivisionComplete as its flag, while the champion text receives
        // its negation, and the bar background switches to the completed drawable.
        setInvisible(progressBar, AppServices.fatalDraftHelper.progress.isDivisionComplete())
        setInvisible(progressBarThumb, AppServices.fatalDraftHelper.progress.isDivisionComplete())
        setInvisible(progressBarLeftPart, AppServices.fatalDraftHelper.progress.isDivisionComplete())
        setInvisible(pointsLabel, AppServices.fatalDraftHelper.progress.isDivisionComplete())
        setInvisible(pointsNeededLabel, AppServices.fatalDraftHelper.progress.isDivisionComplete())
        setInvisible(ptsWordLabel, AppServices.fatalDraftHelper.progress.isDivisionComplete())
        setInvisible(championLabel, !AppServices.fatalDraftHelper.progress.isDivisionComplete())
        ImageViewHelper.setImage(progressBarBackground, StringUtils.getDrawableId(if (AppServices.fatalDraftHelper.progress.isDivisionComplete()) "fatal_my_club_menu_progress_bar_completed" else "fatal_my_club_menu_progress_bar_dots"))
        // The fill fraction uses at least 1 as the divisor, so a zero target cannot divide by
        // zero; 300 of 1000 gives 0.3.
        val fl = min.toFloat() / Math.max(AppServices.fatalDraftHelper.progress.getPointsNeeded(), 1)
        // Before the first layout the bar width is 0, so the progress and thumb are set once layout has run.
        if (progressBar.width == 0) {
            progressArea.runOnGlobalLayout {
                // Progress is scaled by 1000, so 0.3 becomes 300.
                progressBar.progress = (1000 * fl).toInt()
                // The thumb's right edge is aligned with the end of the fill; a 500 px bar at x 20
                // with a 40 px thumb at 0.3 gives 150 + 0.5 + 20 - 40 = 130.5.
                progressBarThumb.x = progressBar.width * fl + 0.5f + progressBar.x - progressBarThumb.width
            }
        } else {
            // Once the bar has a width, progress and thumb are set at once with the same formula.
            progressBar.progress = (1000 * fl).toInt()
            progressBarThumb.x = progressBar.width * fl + 0.5f + progressBar.x - progressBarThumb.width
        }
    }

}
