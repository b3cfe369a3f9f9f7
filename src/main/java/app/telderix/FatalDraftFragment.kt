/*
 * Shows the fatal draft screen: the division and season headings, points progress toward the next
 * division, the current division's boost conditions with their boost icons, and a reward panel per
 * division. onCreateView inflates the layout once, wires the buttons and reward panels, loads a
 * new season if needed, then calls refreshContent, which reads everything from
 * AppServices.getFatalDraft().state and ends by calling updateProgress. Per-division lists are
 * indexed with 3 - division, so division 3 reads index 0 and division 1 reads index 2.
 * updateProgress runs again in onTransitionEnd, when the bar has usually been measured.
 */
package app.telderix

import app.storage.Analytics
import app.ui2.TextHelper
import app.draft.AppServices
import app.heartbeat.Flags as GameFlags
import app.lineup.AiModeOverlay
import app.lineup.FatalDraft
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.sbc.applyListToAll
import app.state.AppState
import app.state.ScreenMetrics
import app.state.StorageKey
import app.ui4.*
import app.ui5.*
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.FatalDraftRewardsArea
import com.jaldavan.madfut.customViews.GradientView
import com.jaldavan.madfut.customViews.LevelBarView
import kotlin.math.max
import kotlin.math.min

class FatalDraftFragment : AnimatedFragment() {

    /**
     * Inflated once in onCreateView and kept for later calls; every lazy lookup below reads from
     * it, so none of them may be touched before onCreateView has run.
     */
    private lateinit var view: View

    private val divisionLabel by lazy { view.findViewById<TextView>(2131362303) }
    private val seasonLabel by lazy { view.findViewById<TextView>(2131362806) }
    private val progressArea by lazy { view.findViewById<ConstraintLayout>(R.id.fatal_draft_progress_area) }
    val progressBar by lazy { view.findViewById<ProgressBar>(R.id.fatal_draft_progress_bar) }
    private val progressBarBackground by lazy { view.findViewById<ImageView>(2131361876) }
    private val progressBarLeftPart by lazy { view.findViewById<View>(2131361881) }
    private val progressBarThumb by lazy { view.findViewById<ImageView>(2131361878) }
    private val pointsLabel by lazy { view.findViewById<TextView>(R.id.fatal_draft_points_label) }
    private val ptsWordLabel by lazy { view.findViewById<TextView>(2131362615) }
    private val pointsNeededLabel by lazy { view.findViewById<TextView>(2131362510) }
    private val championLabel by lazy { view.findViewById<TextView>(R.id.fatal_draft_champion_label) }
    private val titleLabel by lazy { view.findViewById<TextView>(2131361823) }
    /**
     * Child lists keep layout order and later code indexes them directly (slotViews[3],
     * rewardCoverViews[index * 2 + 1], rewardAreas[2]), so each container must hold at least that
     * many children.
     */
    private val clubBadges by lazy { view.findViewById<ViewGroup>(2131361889).children.toList() }
    private val rankIcons by lazy {
        view.findViewById<ViewGroup>(R.id.draft_duos_hof_all_icons_wrapper).children.map { it as ImageView }.toList()
    }
    private val rankLabels by lazy {
        view.findViewById<ViewGroup>(2131362152).children.map { it as TextView }.toList()
    }
    private val slotViews by lazy { view.findViewById<ViewGroup>(2131362286).children.toList() }
    private val rewardCoverViews by lazy { view.findViewById<ViewGroup>(2131362337).children.toList() }
    private val firstBoostIcons by lazy {
        view.findViewById<ViewGroup>(2131362081).children.map { it as ImageView }.toList()
    }
    private val secondBoostIcons by lazy {
        view.findViewById<ViewGroup>(2131362634).children.map { it as ImageView }.toList()
    }
    private val rewardsLayout by lazy { view.findViewById<ConstraintLayout>(2131362339) }
    val rewardsProgressBar by lazy { view.findViewById<GradientView>(2131362190) }
    val rewardAreas by lazy {
        view.findViewById<ViewGroup>(2131362187).children.map { it as FatalDraftRewardsArea }.toList()
    }
    private val guideline3 by lazy { view.findViewById<Guideline>(R.id.guideline3) }
    private val guideline2A by lazy { view.findViewById<Guideline>(R.id.guideline2a) }
    private val guideline2B by lazy { view.findViewById<Guideline>(R.id.guideline2b) }
    private val guideline1A by lazy { view.findViewById<Guideline>(R.id.guideline1a) }
    private val guideline3B by lazy { view.findViewById<Guideline>(R.id.guideline3b) }
    private val guideline3C by lazy { view.findViewById<Guideline>(R.id.guideline3c) }
    private val buildDraftButton by lazy { view.findViewById<View>(2131361897) }
    private val simButton by lazy { view.findViewById<View>(R.id.fatal_draft_sim_button) }
    val classicButton by lazy { view.findViewById<View>(2131362254) }

    /**
     * Rebuilds the whole screen from the current fatal draft state; every visibility and image is
     * set on both branches, so it can be called again after the state changes.
     */
    @SuppressLint("SetTextI18n")
    fun refreshContent() {
        val div = AppServices.getFatalDraft().state.division
        divisionLabel.text = "Division $div"
        seasonLabel.text = "SEASON ${AppServices.getFatalDraft().state.seasonId}"
        titleLabel.text =
            TextHelper.formatLabel(AppServices.getFatalDraft().state.expireAt, 15, null).uppercase()
        updateProgress()
        listOf(
            clubBadges[1],
            rankIcons[1],
            rankLabels[1],
            slotViews[2],
            slotViews[3]
        ).forEach {
            // With a single boost condition in the current division, the second badge, rank icon,
            // rank label and slots 2 and 3 are hidden; for example division 3 checks
            // boostConditions[0].
            it.setGone(AppServices.getFatalDraft().state.let { s -> s.boostConditions[3 - s.division].size == 1 })
        }

        AppServices.getFatalDraft().state.let {
            // The current division's condition list gets the draft's conditions when
            // GameFlags.draftEnabled is on, otherwise an empty list, before the loop below reads
            // that same list.
            it.boostConditions[3 - it.division].applyListToAll(
                if (GameFlags.draftEnabled) AppServices.getDraft().getConditions() else listOf()
            )
        }
        // Condition number index drives rank icon and label index, plus the cover and icon pairs
        // at index * 2 and index * 2 + 1; boostAmounts is read with the same division row and the
        // same index.
        AppServices.getFatalDraft().state.boostConditions[3 - AppServices.getFatalDraft().state.division].forEachIndexed { index, sbcCondition ->
            val boostAmount = AppServices.getFatalDraft().state.boostAmounts[3 - AppServices.getFatalDraft().state.division][index]

            rankIcons[index].setImageOrResource(
                sbcCondition.icon
            )
            // The tint is cleared in the other case because these views are reused across
            // refreshes and would otherwise keep an earlier white filter.
            if (sbcCondition.isMinimumOne)
                rankIcons[index].setColorFilter(Color.WHITE)
            else
                rankIcons[index].clearColorFilter()

            rankLabels[index].text = AiModeOverlay.conditionLabel(AppServices.getAiModeOverlay(), sbcCondition)

            // Reward covers show only for group conditions; the second cover is also hidden when
            // the condition has just one boost entry.
            val hide = !AiModeOverlay.isGroupCondition(sbcCondition)
            rewardCoverViews[index * 2].setGone(hide)

            val hide2 = hide || boostAmount.size == 1
            rewardCoverViews[index * 2 + 1].setGone(hide2)

            // Each boost entry is "first,second"; the first part feeds the first icon row, the second part the second row
            firstBoostIcons[index * 2].setImageOrResource(
                getDrawableId("fatal_draft_boost_${boostAmount.getOrNull(0)?.split(",")?.get(0) ?: ""}")
            )
            firstBoostIcons[index * 2 + 1].setImageOrResource(
                getDrawableId("fatal_draft_boost_${boostAmount.getOrNull(1)?.split(",")?.get(0) ?: ""}")
            )
            secondBoostIcons[index * 2].setImageOrResource(
                getDrawableId("fatal_draft_boost_${boostAmount.getOrNull(0)?.split(",")?.get(1) ?: ""}")
            )
            secondBoostIcons[index * 2 + 1].setImageOrResource(
                getDrawableId("fatal_draft_boost_${boostAmount.getOrNull(1)?.split(",")?.get(1) ?: ""}")
            )
        }


        // Each branch repositions the gradient bar and the three reward panels on guidelines for
        // the division; in ConstraintLayout params 0 means the parent and -1 means unset. In
        // division 3, panel 0 is pinned to the parent top with no bottom, and panels 1 and 2 are
        // centred on guidelines 3B and 3C.
        if (AppServices.getFatalDraft().state.division == 3) {
            rewardsProgressBar.setGone(false)
            rewardsProgressBar.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topToTop = guideline3.id
            }

            rewardAreas[0].updateLayoutParams<ConstraintLayout.LayoutParams> {
                topToTop = 0
                bottomToBottom = -1
            }
            rewardAreas[1].updateLayoutParams<ConstraintLayout.LayoutParams> {
                topToTop = guideline3B.id
                bottomToBottom = guideline3B.id
            }
            rewardAreas[2].updateLayoutParams<ConstraintLayout.LayoutParams> {
                topToTop = guideline3C.id
                bottomToBottom = guideline3C.id
            }
        } else if (AppServices.getFatalDraft().state.division == 2) {
            // In division 2, panel 1 is constrained to both parent top and bottom, which centres
            // it vertically.
            rewardsProgressBar.setGone(false)
            rewardsProgressBar.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topToTop = guideline2A.id
            }

            rewardAreas[0].updateLayoutParams<ConstraintLayout.LayoutParams> {
                topToTop = guideline2B.id
                bottomToBottom = guideline2B.id
            }
            rewardAreas[1].updateLayoutParams<ConstraintLayout.LayoutParams> {
                topToTop = 0
                bottomToBottom = 0
            }
            rewardAreas[2].updateLayoutParams<ConstraintLayout.LayoutParams> {
                topToTop = guideline3C.id
                bottomToBottom = guideline3C.id
            }
        } else {
            // Any other division hides the gradient bar, and panel 2 is pinned to the parent
            // bottom with its top unset.
            rewardsProgressBar.setGone(true)

            rewardAreas[0].updateLayoutParams<ConstraintLayout.LayoutParams> {
                topToTop = guideline2B.id
                bottomToBottom = guideline2B.id
            }
            rewardAreas[1].updateLayoutParams<ConstraintLayout.LayoutParams> {
                topToTop = guideline1A.id
                bottomToBottom = guideline1A.id
            }
            rewardAreas[2].updateLayoutParams<ConstraintLayout.LayoutParams> {
                topToTop = -1
                bottomToBottom = 0
            }
        }

        // Panel index lines up with divRewards and divPointsNeeded, with index 0 for division 3.
        // In division 2 only index 1 is current, so it gets the current drawables, white text and
        // badge fatal_draft_current_div_2.
        rewardAreas.forEachIndexed { index, rewardsArea ->
            val rewards = AppServices.getFatalDraft().state.divRewards[index]

            val currentDiv = index == 3 - AppServices.getFatalDraft().state.division
            val type = if (currentDiv) "current" else "other"

            rewardsArea.backgroundImage.setImageOrResource(getDrawableId("fatal_draft_${type}_rewards_background"))

            rewardsArea.badge.setImageOrResource(getDrawableId("fatal_draft_${type}_div_${3 - index}"))
            rewardsArea.pointsBackground.setImageOrResource(getDrawableId("fatal_draft_${type}_rewards_points"))
            rewardsArea.pointsLabel.text = "${AppServices.getFatalDraft().state.divPointsNeeded[index].value}"
            rewardsArea.pointsLabel.setTextColor(
                if (currentDiv) Color.WHITE else Color.BLACK
            )
            rewardsArea.ptsWordLabel.setTextColor(
                if (currentDiv) Color.WHITE else Color.BLACK
            )

            // Binds the first four rewards of each division, so every divRewards entry needs at
            // least four items.
            repeat(4) {
                rewardsArea.rewardCovers[it].bindReward(
                    rewards[it],
                    false,
                    false,
                    true
                )
                rewardsArea.rewardAmounts[it].text = rewards[it].formatAmount(true, "x")
            }

            // After bindReward, the fourth cover's plain image is replaced with the reward icon
            // and its scale reset to 1.
            rewardsArea.rewardCovers[3].justImage?.setImageOrResource(
                rewards[3].getIcon()
            )
            rewardsArea.rewardCovers[3].justImage?.setScale(1f)
        }

        // When isBuildDraftAvailable is true, the build button is hidden and the sim and classic
        // buttons are shown; when false, the reverse.
        buildDraftButton.setGone(isBuildDraftAvailable())
        simButton.setGone(!isBuildDraftAvailable())
        classicButton.setGone(!isBuildDraftAvailable())
    }

    @SuppressLint("SetTextI18n")
    fun updateProgress() {
        // Caps the shown points at the current division's requirement; for example 350 points
        // against 300 needed shows 300.
        val points = min(
            min(
                AppServices.getFatalDraft().state.divPoints[3 - AppServices.getFatalDraft().state.division].value,
                AppServices.getFatalDraft().state.getCurrentDivPointsNeeded()
            ),
            AppServices.getFatalDraft().state.getCurrentDivPointsNeeded()
        )

        pointsLabel.text = "$points"
        pointsNeededLabel.text = "${AppServices.getFatalDraft().state.getCurrentDivPointsNeeded()}"
        // Once the final division is reached, the bar, thumb and point labels hide, the champion
        // label shows, and the background switches to the completed image.
        progressBar.setGone(AppServices.getFatalDraft().state.isFinalDivisionReached())
        progressBarThumb.setGone(AppServices.getFatalDraft().state.isFinalDivisionReached())
        progressBarLeftPart.setGone(AppServices.getFatalDraft().state.isFinalDivisionReached())
        pointsLabel.setGone(AppServices.getFatalDraft().state.isFinalDivisionReached())
        pointsNeededLabel.setGone(AppServices.getFatalDraft().state.isFinalDivisionReached())
        ptsWordLabel.setGone(AppServices.getFatalDraft().state.isFinalDivisionReached())
        championLabel.setGone(!AppServices.getFatalDraft().state.isFinalDivisionReached())

        progressBarBackground.setImageOrResource(getDrawableId(if (AppServices.getFatalDraft().state.isFinalDivisionReached()) "fatal_my_club_menu_progress_bar_completed" else "fatal_my_club_menu_progress_bar_dots"))

        // max(..., 1) keeps the divisor non-zero when the requirement is 0; 150 points of 300
        // gives 0.5.
        val progress =
            points * 1f / max(AppServices.getFatalDraft().state.getCurrentDivPointsNeeded(), 1)
        if (progressBar.width == 0) {
            // Not measured yet, position the bar once the layout pass is done
            progressArea.runOnNextLayout {
                progressBar.progress = (1000 * progress).toInt()
                progressBarThumb.x =
                    progressBar.width * progress + 0.5f + progressBar.x - progressBarThumb.width
            }
        } else {
            progressBar.progress = (1000 * progress).toInt()
            // Bar progress is the fraction times 1000, and the thumb's right edge is placed at the
            // fill end: width 400, bar x 20, thumb width 30 and progress 0.5 give x = 200 + 0.5 +
            // 20 - 30 = 190.5.
            progressBarThumb.x =
                progressBar.width * progress + 0.5f + progressBar.x - progressBarThumb.width
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The stored screen name also builds the analytics event, here fragment_FatalDraft.
        AppState.lastValue = "FatalDraft"
        Analytics.getInstance().logEvent("fragment_${AppState.lastValue}")
        // Inflation, registering this instance in AppServices and listener setup happen only on
        // the first call; later calls reuse the same view and only redo the steps after this
        // block.
        if (!::view.isInitialized) {
            view = inflater.inflate(R.layout.fatal_draft_fragment, container, false)
            AppServices.fatalDraftFragment = this
            setBottomMargin(view)
            // When padding is smaller than spacing outside compact mode, the rewards layout takes
            // that ratio of the width; padding 300 and spacing 400 give 75 percent.
            if (ScreenMetrics.getPadding() < ScreenMetrics.getSpacing() && !ScreenMetrics.isCompactMode) {
                rewardsLayout.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    matchConstraintPercentWidth = ScreenMetrics.getPadding() / ScreenMetrics.getSpacing()
                }
            }
            // The build and classic buttons both switch to "Draft", while the sim button switches
            // to "DraftFragment".
            buildDraftButton.setPressScale(0.95f) {
                    requireMainActivity().switchFragment("Draft")
                }
            simButton.setPressScale(0.95f) {
                    requireMainActivity().switchFragment("DraftFragment")
                }
            classicButton.setPressScale(0.95f) {
                    requireMainActivity().switchFragment("Draft")
                }
            // Tapping a reward panel toggles its details view, with a slight press scale of 0.99.
            rewardAreas.forEach {
                it.setPressScale(0.99f) {
                        it.toggleDetails()
                    }
            }
        }
        toggleActionMode(true)
        setTitleContent(
            loadDrawableBitmap("fatal_draft_menu_title"),
            widthRatio = 0.75f
        )
        LevelBarView.playBarAnimation(AppServices.getLevelBar())
        AppState.adView?.toggleBanner()
        // A possible new season is loaded before refreshContent, so the screen is built from that
        // season's state.
        AppServices.getFatalDraft().loadNewSeasonIfNeeded()
        refreshContent()

        return view
    }

    /**
     * True only when the final division is not reached and either the draft route (guard allows
     * "Draft", flag on, squad not locked) or the fatal draft route (available and no active player
     * pick) passes; && binds tighter than ||.
     */
    fun isBuildDraftAvailable(): Boolean {
        return !AppServices.getFatalDraft().state.isFinalDivisionReached() &&
            (ClickerGuard.isAllowed("Draft") && GameFlags.draftEnabled && !AppServices.getDraft().isSquadLocked() ||
                FatalDraft.isFatalDraftAvailable && !AppState.playerPickModel.isActive)
    }

    /**
     * Runs after the enter transition: stores false for fatalDraftIsNewSeason through
     * Prefs.putDefault, repositions the progress bar now that it has likely been laid out, and
     * marks the screen ready.
     */
    override fun onTransitionEnd() {
        Prefs.putDefault(false, StorageKey.fatalDraftIsNewSeason)
        updateProgress()
        AppState.screenReady = true
    }
}
