/*
 * Shows the evolution progress screen. Each onCreateView reads AppState.rewardModel and redraws
 * several parts: the featured and base cards, the stage-rating area, the point labels, the stage
 * markers and a progress bar whose width is computed from the tier and points. The root view is
 * inflated once and reused, and every lazy lookup resolves against it, so rootView must be
 * assigned before any of them is read. The menu offers a restart item only while players are
 * selected, and tapping it resets the evolution and reloads the condition list. onTransitionEnd
 * fades the list in and forces a reload only when the model's version differs from
 * lastSyncedVersion.
 */
package app.evolutions

import app.storage.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.MenuProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.market.AnimatedFragment
import app.state.AppState
import app.state.ScreenMetrics
import app.text.ImageLoader
import app.ui2.EvoConditionAdapter
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.fadeInLoading
import app.ui5.isHidden
import app.ui5.refreshMenuProvider
import app.ui5.removeMenuProvider
import app.ui5.searchBar
import app.ui5.setBottomMargin
import app.ui5.setClickActionWithView
import app.ui5.setGone
import app.ui5.setInvisible
import app.ui5.setPressAnimation
import app.ui5.setTitleContent
import app.ui5.showLoadingText
import app.ui5.toggleActionMode
import app.ui5.toggleBanner
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.playBarAnimationWithDelay
import app.util.LogUtils

class EvolutionsFragment : AnimatedFragment(), MenuProvider {
    lateinit var rootView: View
    /**
     * Each lazy lookup runs findViewById on its first read of value and caches the view after
     * that. Reading one before rootView is assigned throws, because rootView is lateinit.
     */
    val cardSmall: Lazy<CardSmall> = lazy { rootView.findViewById<CardSmall>(R.id.selectedPlayerCard) }
    val baseCard: Lazy<CardSmall> = lazy { rootView.findViewById<CardSmall>(R.id.baseCard) }
    val stagesTwoRatingsArea: Lazy<View> = lazy { rootView.findViewById<View>(R.id.stagesTwoRatingArea) }
    val stagesTwoRatingText: Lazy<TextView> = lazy { rootView.findViewById<TextView>(R.id.stageTwoRatingLeft) }
    val stagesTwoRatingTextRight: Lazy<TextView> = lazy { rootView.findViewById<TextView>(R.id.stageTwoRatingRight) }
    val stagesOneRatingArea: Lazy<View> = lazy { rootView.findViewById<View>(R.id.stagesOneRatingArea) }
    val stagesOneRatingText: Lazy<TextView> = lazy { rootView.findViewById<TextView>(R.id.stageOneRating) }
    val stagesZeroRatingsArea: Lazy<View> = lazy { rootView.findViewById<View>(R.id.stageZeroRatingArea) }
    val rewardsButton: Lazy<View> = lazy { rootView.findViewById<View>(R.id.rewardsButton) }
    val progressBar: Lazy<View> = lazy { rootView.findViewById<View>(R.id.currentPointsBar) }
    val progressCorner: Lazy<View> = lazy { rootView.findViewById<View>(R.id.progressBarCorner) }
    val progressMarkerLeft: Lazy<ImageView> = lazy { rootView.findViewById<ImageView>(R.id.leftProgressMarker) }
    val progressMarkerRight: Lazy<ImageView> = lazy { rootView.findViewById<ImageView>(R.id.rightProgressMarker) }
    val pointsIntermediateLeft: Lazy<TextView> = lazy { rootView.findViewById<TextView>(R.id.leftIntermediatePoints) }
    val pointsIntermediateRight: Lazy<TextView> = lazy { rootView.findViewById<TextView>(R.id.rightIntermediatePoints) }
    val pointsCurrent: Lazy<TextView> = lazy { rootView.findViewById<TextView>(R.id.currentPointsNumber) }
    val pointsCurrentPtsWord: Lazy<TextView> = lazy { rootView.findViewById<TextView>(R.id.currentPointsText) }
    val pointsNeeded: Lazy<TextView> = lazy { rootView.findViewById<TextView>(R.id.neededPointsNumber2) }
    val pointsNeededPtsWord: Lazy<TextView> = lazy { rootView.findViewById<TextView>(R.id.neededPointsText) }
    val completedLabel: Lazy<TextView> = lazy { rootView.findViewById<TextView>(R.id.evoCompletedLabel) }
    val missingBaseCardContainer: Lazy<View> = lazy { rootView.findViewById<View>(R.id.missingCardContainer) }
    val recyclerView: Lazy<RecyclerView> = lazy { rootView.findViewById<RecyclerView>(R.id.preEvoRecycler) }
    val spinner: Lazy<ProgressBar> = lazy { rootView.findViewById<ProgressBar>(R.id.evoProgressRight) }
    /**
     * One adapter serves the fragment for its whole life, and onCreateView swaps in the current
     * conditions on every call.
     */
    val adapter: Lazy<EvoConditionAdapter> = lazy { EvoConditionAdapter() }
    /**
     * This holds the model version last shown by onTransitionEnd. Starting at -1 makes the first
     * transition reload, unless the model's version is itself -1.
     */
    var lastSyncedVersion: Int = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This must be set before the log call, which reads AppState.lastValue to build the
        // "fragment_" event name.
        AppState.lastValue = "Evos"

        with (Analytics.getInstance()) {
            LogUtils.appendAndLog(StringBuilder("fragment_"), AppState.lastValue, this)
        }

        // Inflation and the one-time setup happen only on the first call. Later calls reuse the
        // same view, so the layout manager, adapter and rewards click action are not attached
        // twice.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.evolutions, container, false)
            setBottomMargin(rootView)

            recyclerView.value.layoutManager = GridLayoutManager(AppServices.getMainActivity(), 1)
            recyclerView.value.adapter = adapter.value
            recyclerView.value.showLoadingText(5)

            // Tapping the rewards button asks the main activity to slide to "Rewards" at the
            // position before the current one.
            rewardsButton.value.setPressAnimation(0.95f) {
                AppServices.getMainActivity().changePositionSlide("Rewards", Position.CURRENT_MINUS_1)
            }
        }
        toggleActionMode(true)
        setTitleContent(AppUtils.getBitmapFromAssets("ic_evo"), "Evolutions" , 0.45f)
        AppServices.getMainActivity().toolBar.setBackgroundColor(0)
        AppServices.getAlertDialog().playBarAnimationWithDelay()
        AppState.adView?.toggleBanner()
        searchBar.setInvisible(true)
        // The restart menu is only offered while at least one player is selected.
        if (AppState.rewardModel.selectedPlayers.isNotEmpty())
            refreshMenuProvider() else removeMenuProvider()
        adapter.value.conditions = AppState.rewardModel.conditions
        // The list stays transparent and the spinner shows until onTransitionEnd fades the list
        // in.
        recyclerView.value.alpha = 0f
        spinner.value.alpha = 1f
        spinner.value.setGone(false)
        cardSmall.value.sbcBubble?.let { ImageLoader.showImageFromAssets("evos_cross_bubble", it) }
        // The featured card is picked by case. A complete evolution with no selection shows
        // lastPlayer, a complete one with a selection shows selectedPlayer, and any unfinished one
        // shows playerAtTier.
        cardSmall.value.set(when {
            AppState.rewardModel.isComplete() && AppState.rewardModel.selectedPlayers.isEmpty() -> { AppState.rewardModel.lastPlayer() }
            AppState.rewardModel.isComplete() && AppState.rewardModel.selectedPlayers.isNotEmpty() -> { AppState.rewardModel.selectedPlayer() }
            else -> { AppState.rewardModel.playerAtTier() }
        })
        baseCard.value.set(AppState.rewardModel.firstPlayer())
        pointsCurrent.value.text = AppState.rewardModel.totalPoints().toString()
        pointsNeeded.value.text = AppState.rewardModel.stagePoints.sum().toString()
        // This counts the stages left. For example, with three stages, tier 0 gives 3 and tier 1
        // gives 2. A complete model or 3 shows two ratings from players[1] and players[2], 2 shows
        // the second-to-last player's rating, and anything else shows the zero-rating area.
        val stageNum = AppState.rewardModel.stagePoints.size - AppState.rewardModel.currentTier()
        stagesZeroRatingsArea.value.setGone(true)
        stagesOneRatingArea.value.setGone(true)
        stagesTwoRatingsArea.value.setGone(true)
        // All three areas were hidden just above, so exactly one of them is made visible here.
        if (AppState.rewardModel.isComplete() || stageNum == 3)
            stagesTwoRatingsArea.value.setGone(false).also {
                stagesTwoRatingText.value.text = AppState.rewardModel.players[1].rating.toString()
                stagesTwoRatingTextRight.value.text = AppState.rewardModel.players[2].rating.toString()
            }
        else if (stageNum == 2)
            stagesOneRatingArea.value.setGone(false).also { stagesOneRatingText.value.text = AppState.rewardModel.players[AppState.rewardModel.players.size - 2].rating.toString() }
        else
            stagesZeroRatingsArea.value.setGone(false)
        // The point numbers and their words are hidden once the evolution is complete or the base
        // card is missing.
        pointsCurrent.value.setGone(AppState.rewardModel.isComplete() || AppState.rewardModel.isBaseCardMissing())
        pointsCurrentPtsWord.value.setGone(AppState.rewardModel.isComplete() || AppState.rewardModel.isBaseCardMissing())
        pointsNeeded.value.setGone(AppState.rewardModel.isComplete() || AppState.rewardModel.isBaseCardMissing())
        pointsNeededPtsWord.value.setGone(AppState.rewardModel.isComplete() || AppState.rewardModel.isBaseCardMissing())
        completedLabel.value.setGone(!AppState.rewardModel.isComplete())
        missingBaseCardContainer.value.setGone(!AppState.rewardModel.isBaseCardMissing())
        cardSmall.value.sbcBubble?.setGone(!AppState.rewardModel.isBaseCardMissing())
        progressMarkerLeft.value.setGone(AppState.rewardModel.isComplete() || AppState.rewardModel.isBaseCardMissing())
        progressMarkerRight.value.setGone(AppState.rewardModel.isComplete() || AppState.rewardModel.isBaseCardMissing())
        // A marker gets the first colour while its stage is not yet passed, or when the base card
        // is missing. The left marker counts as passed from tier 1 and the right one from tier 2.
        progressMarkerLeft.value.setColorFilter(if (AppState.rewardModel.isBaseCardMissing() || AppState.rewardModel.currentTier() == 0) ResourceUtils.getColorCompat(2131034184) else ResourceUtils.getColorCompat(2131034185))
        progressMarkerRight.value.setColorFilter(if (AppState.rewardModel.isBaseCardMissing() || AppState.rewardModel.currentTier() <= 1 ) ResourceUtils.getColorCompat(2131034184) else ResourceUtils.getColorCompat(2131034185))
        // The intermediate labels show cumulative thresholds. For example, stagePoints [100, 200,
        // 300] gives 100 on the left, 300 on the right and 600 as the total needed.
        pointsIntermediateLeft.value.text = AppState.rewardModel.stagePoints[0].toString()
        pointsIntermediateRight.value.text = (AppState.rewardModel.stagePoints[0] + AppState.rewardModel.stagePoints[1]).toString()
        // Each label copies its marker's visibility, so this must run after the markers' setGone
        // calls.
        pointsIntermediateLeft.value.setGone(progressMarkerLeft.value.isHidden)
        pointsIntermediateRight.value.setGone(progressMarkerRight.value.isHidden)
        pointsIntermediateLeft.value.setTextColor(if (AppState.rewardModel.isBaseCardMissing() || AppState.rewardModel.currentTier() == 0) ResourceUtils.getColorCompat(2131034184) else ResourceUtils.getColorCompat(2131034253))
        pointsIntermediateRight.value.setTextColor(if (AppState.rewardModel.isBaseCardMissing() || AppState.rewardModel.currentTier() <= 1 ) ResourceUtils.getColorCompat(2131034184) else ResourceUtils.getColorCompat(2131034253))
        // The corner is also hidden while no points have been earned.
        progressCorner.value.setGone(AppState.rewardModel.isComplete() || AppState.rewardModel.isBaseCardMissing() || AppState.rewardModel.totalPoints() == 0)
        progressBar.value.setGone(AppState.rewardModel.isComplete())
        // Bar width depends on the current stage and the points earned within it
        var percentage = ScreenMetrics.getViewWidth().toFloat()
        // The bar starts at the full view width W. A missing base card keeps it full, and a
        // complete evolution sets it to 0. Otherwise the bar shrinks as points grow, across three
        // bands: tier 0 runs from 0.934W down to 0.685W, tier 1 from 0.658W down to 0.275W, and
        // tier 2 from 0.25W down to 0.
        if (!AppState.rewardModel.isBaseCardMissing()) {
            if (!AppState.rewardModel.isComplete()) {
                percentage = when {
                    AppState.rewardModel.currentTier() == 0 -> {
                        val pointRatio = (AppState.rewardModel.totalPoints().toFloat()) / AppState.rewardModel.stagePoints[0].toFloat()
                        // With zero points the bar keeps the full width W rather than 0.934W. For
                        // example, with W=1000, stagePoints[0]=100 and 50 points, the width is 934
                        // - 124.5 = 809.5, which becomes 809.
                        if (pointRatio != 0f)
                            (percentage * 0.934f) - (percentage * 0.249f * pointRatio)
                        else percentage
                    }
                    AppState.rewardModel.currentTier() == 1 -> {
                        percentage * 0.658f - percentage * 0.383f * ((AppState.rewardModel.totalPoints().toFloat() - AppState.rewardModel.stagePoints[0]) / AppState.rewardModel.stagePoints[1].toFloat())
                    }
                    AppState.rewardModel.currentTier() == 2 -> {
                        (percentage * 0.25f) * (1f - (AppState.rewardModel.totalPoints().toFloat() - AppState.rewardModel.stagePoints[1] - AppState.rewardModel.stagePoints[0]) / AppState.rewardModel.stagePoints[2].toFloat())
                    }
                    else -> 0f
                }
            } else percentage = 0f
        }
        // Writing layoutParams back makes the view request a layout with the new width. toInt
        // truncates the fraction.
        with (progressBar.value) {
            val params = layoutParams
            params.width = percentage.toInt()
            layoutParams = params
        }
        return rootView
    }

    /**
     * Only the restart item is reported as handled; its actual click is taken by the action view
     * below.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean = menuItem.itemId == R.id.action_evolutions_restart

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.restart_evolutions, menu)
        // The item's action view receives the tap. It resets the evolution with the root view and
        // this fragment, then fades the list back in with a forced reload.
        menu.findItem(R.id.action_evolutions_restart).actionView?.setClickActionWithView {
            resetEvolution(view, this) {
                recyclerView.value.fadeInLoading(true, spinner.value)
            }
        }
    }

    override fun onTransitionEnd() {
        // The list reloads only when the model version changed since the last transition end. The
        // version is recorded afterwards, so repeated transitions with no change just fade in.
        recyclerView.value.fadeInLoading(lastSyncedVersion != AppState.rewardModel.version, spinner.value) { }
        lastSyncedVersion = AppState.rewardModel.version
    }
}
