/*
 * Builds the Evolutions progress screen from AppState.rewardModel: a one-column list of the
 * model's conditions, a main and a secondary player card, a rating row for the current stage, and
 * a three-segment points track with markers, labels and a progress bar. The view is inflated once
 * and reused, and every onCreateView call re-reads the model and resets the text and visibility of
 * all these views. The list stays hidden behind the spinner until onExitFinished calls
 * refreshList.
 */
package app.ui.evos

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.adapters.EvoConditionAdapter
import app.market.AnimatedFragment
import app.ui3.trackView
import app.mainmenu.MenuActions
import app.mainmenu.PressActions
import app.state.AppState
import app.state.ScreenMetrics
import app.util.RandomUtils
import app.ui3.getSearchBar
import app.ui3.iconByName
import app.ui3.isHidden
import app.ui3.refreshList
import app.ui3.setBottomMargin
import app.ui3.setGridSpacing
import app.ui3.setHidden
import app.ui3.setInvisible
import app.ui3.setPressScale
import app.ui3.setTitle
import app.ui3.toggleSearch
import app.ui3.updateBanner
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.animateXpAndCards

class EvosFragment : AnimatedFragment() {
    /**
     * Every lazy lookup below resolves against this view, so none of them may be touched before
     * the first inflation.
     */
    lateinit var rootView: View
    private val recyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.recyclerView) }
    private val adapter by lazy { EvoConditionAdapter() }
    private val spinner by lazy { rootView.findViewById<ProgressBar>(R.id.processBar) }
    private val cardMain by lazy { rootView.findViewById<CardSmall>(R.id.cardMain) }
    private val cardSecondary by lazy { rootView.findViewById<CardSmall>(R.id.cardSecondary) }
    private val stagesTwoRatingsArea by lazy { rootView.findViewById<View>(R.id.stagesTwoRatingsArea) }
    private val firstRatingText by lazy { rootView.findViewById<TextView>(R.id.firstRatingText) }
    private val secondRatingText by lazy { rootView.findViewById<TextView>(R.id.secondRatingText) }
    private val stagesOneRatingArea by lazy { rootView.findViewById<View>(R.id.stagesOneRatingArea) }
    private val oneRatingText by lazy { rootView.findViewById<TextView>(R.id.oneRatingText) }
    private val stagesZeroRatingsArea by lazy { rootView.findViewById<View>(R.id.stagesZeroRatingsArea) }
    private val rewardsButton by lazy { rootView.findViewById<View>(R.id.collectRewards) }
    private val progressBar by lazy { rootView.findViewById<View>(R.id.progressBar) }
    private val progressCorner by lazy { rootView.findViewById<View>(R.id.progressCorner) }
    private val progressMarkerLeft by lazy { rootView.findViewById<ImageView>(R.id.progressMarkerLeft) }
    private val progressMarkerRight by lazy { rootView.findViewById<ImageView>(R.id.progressMarkerRight) }
    private val pointsIntermediateLeft by lazy { rootView.findViewById<TextView>(R.id.pointsIntermediateLeft) }
    private val pointsIntermediateRight by lazy { rootView.findViewById<TextView>(R.id.pointsIntermediateRight) }
    private val pointsCurrent by lazy { rootView.findViewById<TextView>(R.id.pointsCurrent) }
    private val pointsCurrentPtsWord by lazy { rootView.findViewById<TextView>(R.id.pointsCurrentPtsWord) }
    private val pointsNeeded by lazy { rootView.findViewById<TextView>(R.id.pointsNeeded) }
    private val pointsNeededPtsWord by lazy { rootView.findViewById<TextView>(R.id.pointsNeededPtsWord) }
    private val completedLabel by lazy { rootView.findViewById<TextView>(R.id.completedLabel) }
    private val missingBaseCardContainer by lazy { rootView.findViewById<View>(R.id.missingBaseCardContainer) }

    /**
     * Holds the rewardModel id used at the last refresh; -1 makes the first onExitFinished pass
     * true.
     */
    private var lastStageIndex = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Sets last message
        AppState.lastValue = "Evos"
        // Log screen event
        G3.b_2.a().b("fragment_" + AppState.lastValue)

        // Inflation, list setup and the press effect happen once; later calls reuse this view and
        // only rebind data.
        if (!this::rootView.isInitialized) {
            // Load view
            rootView = inflater.inflate(R.layout.fragment_evos, container, false)

            setBottomMargin(this, rootView)

            // Set up grid layout
            recyclerView.layoutManager = GridLayoutManager(AppServices.getMainActivity(), 1)
            recyclerView.adapter = adapter
            recyclerView.setGridSpacing(5)

            // Set press scale effect
            rewardsButton.setPressScale(0.95f, PressActions(11))
        }

        toggleSearch(this, true)
        setTitle(this, iconByName("ic_evo"), "Evolutions", 0.45f)

        AppServices.getMainActivity().toolBar.setBackgroundColor(Color.TRANSPARENT)

        AppServices.getCustomViews().animateXpAndCards()

        AppState.adView?.let { updateBanner(it) }

        // Keep the search bar hidden
        getSearchBar().setHidden(true)

        // Conditions are reassigned on every call so the list follows the current reward model.
        adapter.conditions = AppState.rewardModel.conditions

        recyclerView.alpha = 0f
        spinner.alpha = 1f
        spinner.setInvisible(false)

        cardMain.sbcBubble?.let { trackView("evos_cross_bubble", it) }

        // When the model is complete with no standard requirements the main card shows
        // firstPlayer, when complete with some it shows pickPlayer, otherwise playerAtTier; the
        // secondary card always shows lastPlayer.
        cardMain.set(        if (AppState.rewardModel.isComplete && AppState.rewardModel.standardRequirements.isEmpty())  AppState.rewardModel.firstPlayer()
        else if (AppState.rewardModel.isComplete && AppState.rewardModel.standardRequirements.isNotEmpty()) AppState.rewardModel.pickPlayer()
        else AppState.rewardModel.playerAtTier())
        cardSecondary.set(AppState.rewardModel.lastPlayer())

        // Points and stages
        pointsCurrent.text = AppState.rewardModel.totalPoints.toString()
        pointsNeeded.text = I6.w.h0(AppState.rewardModel.points).toString()
        // Computed as points.size minus tierIndex: with three thresholds, tier 0 gives 3, tier 1
        // gives 2 and tier 2 gives 1, which selects the two-, one- or zero-rating area below.
        val completedRequirements = AppState.rewardModel.points.size - AppState.rewardModel.tierIndex()
        // All three areas are hidden first so that exactly one of them is made visible by the
        // branch below.
        stagesZeroRatingsArea.setInvisible(true)
        stagesOneRatingArea.setInvisible(true)
        stagesTwoRatingsArea.setInvisible(true)

        // This area reads players[1] and players[2], so players needs at least three entries; a
        // complete model uses it whatever its tier.
        if (AppState.rewardModel.isComplete || completedRequirements == 3) {
            stagesTwoRatingsArea.setInvisible(false)
            firstRatingText.text = AppState.rewardModel.players[1].rating.toString()
            secondRatingText.text = AppState.rewardModel.players[2].rating.toString()

        } else if (completedRequirements == 2) {
            stagesOneRatingArea.setInvisible(false)
            // players[size-2] is the second-to-last player, for example index 1 of three.
            oneRatingText.text = AppState.rewardModel.players[AppState.rewardModel.players.size-2].rating.toString()
        }
         else {
            stagesZeroRatingsArea.setInvisible(false)
        }

        // Switch bubble and label
        pointsCurrent.setInvisible(AppState.rewardModel.isComplete || AppState.rewardModel.isFirstPlayerFlagged)
        pointsCurrentPtsWord.setInvisible(AppState.rewardModel.isComplete || AppState.rewardModel.isFirstPlayerFlagged)
        pointsNeeded.setInvisible(AppState.rewardModel.isComplete || AppState.rewardModel.isFirstPlayerFlagged)
        pointsNeededPtsWord.setInvisible(AppState.rewardModel.isComplete || AppState.rewardModel.isFirstPlayerFlagged)
        completedLabel.setInvisible(!AppState.rewardModel.isComplete)
        missingBaseCardContainer.setInvisible(!AppState.rewardModel.isFirstPlayerFlagged)
        cardMain.sbcBubble?.setInvisible(!AppState.rewardModel.isFirstPlayerFlagged)

        progressMarkerLeft.setInvisible(AppState.rewardModel.isComplete || AppState.rewardModel.isFirstPlayerFlagged)
        progressMarkerRight.setInvisible(AppState.rewardModel.isComplete || AppState.rewardModel.isFirstPlayerFlagged)

        // The left marker turns green once tierIndex is past 0, the right one from tier 2 upward;
        // a flagged first player keeps both in darkText.
        progressMarkerLeft.setColorFilter(if (!AppState.rewardModel.isFirstPlayerFlagged && AppState.rewardModel.tierIndex() != 0) RandomUtils.getColor(R.color.darkTextGreen) else RandomUtils.getColor(R.color.darkText))
        progressMarkerRight.setColorFilter(if (!AppState.rewardModel.isFirstPlayerFlagged && AppState.rewardModel.tierIndex() > 1) RandomUtils.getColor(R.color.darkTextGreen) else RandomUtils.getColor(R.color.darkText))

        // Labels show cumulative thresholds: with points [100, 200, 300] the left reads 100 and
        // the right 300.
        pointsIntermediateLeft.text = AppState.rewardModel.points[0].toInt().toString()
        pointsIntermediateRight.text = (AppState.rewardModel.points[0].toInt()+AppState.rewardModel.points[1].toInt()).toString()

        // Switch points label and progress marker
        pointsIntermediateLeft.setInvisible(progressMarkerLeft.isHidden)
        pointsIntermediateRight.setInvisible(progressMarkerRight.isHidden)

        pointsIntermediateLeft.setTextColor(if (!AppState.rewardModel.isFirstPlayerFlagged && AppState.rewardModel.tierIndex() != 0) RandomUtils.getColor(R.color.makeGreen2) else RandomUtils.getColor(R.color.darkText))
        pointsIntermediateRight.setTextColor(if (!AppState.rewardModel.isFirstPlayerFlagged && AppState.rewardModel.tierIndex() > 1) RandomUtils.getColor(R.color.makeGreen2) else RandomUtils.getColor(R.color.darkText))

        // Progress
        progressCorner.setInvisible(AppState.rewardModel.isComplete || AppState.rewardModel.isFirstPlayerFlagged || AppState.rewardModel.totalPoints == 0)
        progressBar.setInvisible(AppState.rewardModel.isComplete)
        // Starts at the full scale width, which is kept when the first player is flagged or when
        // tier 0 has zero points.
        var width: Float = ScreenMetrics.getScale().toFloat()

        // Each tier maps its share of points onto its own span of the scale, and the width shrinks
        // as points grow within that tier.
        if (!AppState.rewardModel.isFirstPlayerFlagged)
            if (AppState.rewardModel.isComplete)
                width = 0f
            else if (AppState.rewardModel.tierIndex() == 0) {
                val pointsPercentage = AppState.rewardModel.totalPoints.toFloat()/AppState.rewardModel.points[0].toInt()
                if (pointsPercentage != 0f) {
                    // With scale 1000 and points [100, 200, 300], 50 points give 0.5, so 934 -
                    // 124.5 = 809.5, stored as 809.
                    width = ScreenMetrics.getScale().toFloat()*0.934f - ScreenMetrics.getScale().toFloat()*0.249f*pointsPercentage
                }
            } else if (AppState.rewardModel.tierIndex() == 1) {
                val pointsInTier = AppState.rewardModel.totalPoints.toFloat()-AppState.rewardModel.points[0].toInt()
                val pointsPercentage = pointsInTier/AppState.rewardModel.points[1].toInt()
                // Same scale and points with 200 in total: 100 in this tier gives 0.5, so 658 -
                // 191.5 = 466.5, stored as 466.
                width = ScreenMetrics.getScale().toFloat()*0.658f - ScreenMetrics.getScale().toFloat()*0.383f*pointsPercentage
            } else if (AppState.rewardModel.tierIndex() == 2) {
                val pointsInTier = AppState.rewardModel.totalPoints.toFloat()-AppState.rewardModel.points[1].toInt()-AppState.rewardModel.points[0].toInt()
                val pointsPercentage = pointsInTier/AppState.rewardModel.points[2].toInt()
                // With 450 in total, 150 of 300 gives 0.5, so 1000 * 0.25 * 0.5 = 125.
                width = ScreenMetrics.getScale().toFloat()*0.25f*(1f-pointsPercentage)
            } else {
                width = 0f
            }

        // Reassigning layoutParams makes the view request a new layout; changing the width field
        // alone would not be applied.
        progressBar.layoutParams.apply {
            this.width = width.toInt()
        }.also {
            progressBar.layoutParams = it
        }

        return rootView
    }

    override fun onExitFinished() {
        // The first argument is true on the first refresh and whenever the reward model's id
        // differs from the one last shown; the id is stored only after the call.
        recyclerView.refreshList(lastStageIndex != AppState.rewardModel.id, spinner, MenuActions(18))
        lastStageIndex = AppState.rewardModel.id
    }
}
