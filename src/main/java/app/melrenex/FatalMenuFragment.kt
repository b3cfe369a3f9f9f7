/*
 * Builds and refreshes the menu that leads to three modes, My Club, the sim mode and the draft,
 * each with a season label, a timer and reward images. onCreateView inflates the layout once per
 * instance and keeps it in view, so button setup runs once while search, title, XP animation and
 * refreshContent run on every call. refreshContent reads the My Club, TeldeRix and draft helpers
 * and the new-season flags in PrefsStore and writes them into the lazily found views.
 */
package app.melrenex

import com.jaldavan.madfut.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.market.AnimatedFragment
import app.mainmenu.SwitchFunctionA
import app.mainmenu.SwitchFunctionB
import app.state.AppState
import app.state.ScreenMetrics
import app.model.StorageKey
import app.reward.RewardItem
import app.storage.Analytics
import app.ui3.BannerHelper
import app.ui3.PrefsStore
import app.ui3.StringUtils
import app.ui3.setBottomMargin
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import app.ui3.setPressScaleAndAlpha
import app.ui3.showTitle
import app.ui3.toggleSearch
import app.ui3.trackView
import app.work.formatTimeLeft
import com.jaldavan.madfut.customViews.LevelProgressBar
import com.jaldavan.madfut.customViews.ProgressRing
import com.jaldavan.madfut.customViews.RewardCover
import kotlin.math.max

class FatalMenuFragment : AnimatedFragment() {
    lateinit var view: View
    /**
     * Each lazy lookup resolves once, on first use, against whatever view holds then; touching one
     * before onCreateView assigns view throws, as view is lateinit.
     */
    val myClubButton: View by lazy { view.findViewById(StringUtils.getViewId("fatalMyClubButton")) }
    val myClubNewSeason: ImageView by lazy { view.findViewById(StringUtils.getViewId("fatalMyClubNewSeason")) }
    /**
     * List order matches series order: refreshContent writes series i into cardSlot(i+1),
     * ringSlot(i+1) and ratingSlot(i+1).
     */
    val myClubCards: List<ImageView> by lazy { arrayOf("cardSlot1", "cardSlot2", "cardSlot3").map { view.findViewById<ImageView>(StringUtils.getViewId(it)) } }
    val myClubRings: List<ProgressRing> by lazy { arrayOf("ringSlot1", "ringSlot2", "ringSlot3").map { view.findViewById<ProgressRing>(StringUtils.getViewId(it)) } }
    val myClubRatings: List<ImageView> by lazy { arrayOf("ratingSlot1", "ratingSlot2", "ratingSlot3").map { view.findViewById<ImageView>(StringUtils.getViewId(it)) } }
    val myClubTimerBackground: ImageView by lazy { view.findViewById(StringUtils.getViewId("fatalMyClubTimerBackground")) }
    val myClubTimeLeft: TextView by lazy { view.findViewById(StringUtils.getViewId("fatalSeriesTimeLeft")) }
    val myClubSeasonLabel: TextView by lazy { view.findViewById(StringUtils.getViewId("fatalMyClubSeason")) }
    val simButton: View by lazy { view.findViewById(StringUtils.getViewId("teldeRixButton")) }
    val simNewSeason: ImageView by lazy { view.findViewById(StringUtils.getViewId("teldeRixNewSeason")) }
    val simCards: List<ImageView> by lazy { arrayOf("simCardSlot1", "simCardSlot2", "simCardSlot3").map { view.findViewById<ImageView>(StringUtils.getViewId(it)) } }
    val simRings: List<ProgressRing> by lazy { arrayOf("simRingSlot1", "simRingSlot2", "simRingSlot3").map { view.findViewById<ProgressRing>(StringUtils.getViewId(it)) } }
    val simRatings: List<ImageView> by lazy { arrayOf("simRatingSlot1", "simRatingSlot2", "simRatingSlot3").map { view.findViewById<ImageView>(StringUtils.getViewId(it)) } }
    val simTimerBackground: ImageView by lazy { view.findViewById(StringUtils.getViewId("teldeRixTimerBackground")) }
    val simTimeLeft: TextView by lazy { view.findViewById(StringUtils.getViewId("teldeRixTimeLeft")) }
    val simSeasonLabel: TextView by lazy { view.findViewById(StringUtils.getViewId("teldeRixSeason")) }
    val draftButton: View by lazy { view.findViewById(StringUtils.getViewId("fatalDraftButton")) }
    val draftNewSeason: ImageView by lazy { view.findViewById(StringUtils.getViewId("fatalDraftNewSeason")) }
    val draftRewardCover: RewardCover by lazy { view.findViewById(StringUtils.getViewId("fatalDraftRewardCover")) }
    /**
     * Two images against three labels: the reward cover shows draft reward 0, these images show
     * rewards 1 and 2, and the labels carry the amounts of all three.
     */
    val draftRewardImages: List<ImageView> by lazy { arrayOf("fatalDraftRewardImage1", "fatalDraftRewardImage2").map { view.findViewById<ImageView>(StringUtils.getViewId(it)) } }
    val draftRewardLabels: List<TextView> by lazy { arrayOf("fatalDraftRewardLabel1", "fatalDraftRewardLabel2", "fatalDraftRewardLabel3").map { view.findViewById<TextView>(StringUtils.getViewId(it)) } }
    val draftTimerBackground: ImageView by lazy { view.findViewById(StringUtils.getViewId("fatalDraftTimerBackground")) }
    val draftTimeLeft: TextView by lazy { view.findViewById(StringUtils.getViewId("fatalDraftTimeLeft")) }
    val divisionLabel: TextView by lazy { view.findViewById(StringUtils.getViewId("draftDivisionLabel")) }
    val divisionBars: List<ImageView> by lazy { arrayOf("draftDivisionBar1", "draftDivisionBar2", "draftDivisionBar3").map { view.findViewById<ImageView>(StringUtils.getViewId(it)) } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Set before logging so the analytics event reads fragment_FatalMenu.
        AppState.lastValue = "FatalMenu"
        Analytics.getInstance().log("fragment_${AppState.lastValue}")

        // Reuses the inflated view when the fragment is shown again, so the holder registration,
        // margin, constraint change and press effects are applied only once.
        if (!::view.isInitialized) {
            view = inflater.inflate(R.layout.fatal_menu_fragment, container, false)

            // Stores this instance in AppServices on first inflation only; another instance
            // replaces it when that one inflates its own view.
            AppServices.fatalMyClubFragmentHolder = this
            view.trackView("FatalMenu Fragment")
            setBottomMargin(view)

            // On these screen shapes the three mode buttons get another constraint value
            if (ScreenMetrics.isWideScreen() || ScreenMetrics.isTallScreen.value) {
                // A screen that is both wide and tall gets 0.999, since the wide check wins; a
                // tall-only screen gets 0.8, and other shapes keep the layout's own value.
                listOf(myClubButton, simButton, draftButton)
                    .forEach {
                        (it.layoutParams as ConstraintLayout.LayoutParams)
                            .N = if (ScreenMetrics.isWideScreen()) 0.999f else 0.8f
                    }
            }

            with (myClubButton) {
                // All three buttons share the 0.99 press scale and differ only in the switch
                // function passed in.
                setPressScaleAndAlpha(0.99f, switchFunctionB = SwitchFunctionA(15))
            }
            with (simButton) {
                setPressScaleAndAlpha(0.99f, switchFunctionB = SwitchFunctionB(20))
            }
            with (draftButton) {
                setPressScaleAndAlpha(0.99f, switchFunctionB = SwitchFunctionA(16))
            }

        }


        toggleSearch(true)
        showTitle(StringUtils.loadDrawable("fatal_menu_fatal_title"), titleWidth = 0.675f)

        with(AppServices.getCustomViews()) {
            LevelProgressBar.animateXpAndCards(this)
        }

        // Called on each show, so labels, rings and badges reflect the helpers' current state
        // whenever the menu returns.
        refreshContent()

        return view
    }

    /**
     * Refreshes the banner only when AppState.adView is set; with no ad view nothing happens.
     */
    override fun onExitFinished() {
        AppState.adView?.run { BannerHelper.updateBanner(this) }
    }

    /**
     * Needs view inflated, each helper's series to carry at least one reward, and the draft season
     * to have at least three rewards, since rewards are read by fixed index.
     */
    fun refreshContent() {
        // Season number and time left both come from the My Club helper, and the formatted time is
        // uppercased before display.
        myClubSeasonLabel.text = "SEASON ${AppServices.getFatalMyClubHelper().currentUpdateNumber()}"
        myClubTimeLeft.text = AppServices.getFatalMyClubHelper().remainingTime().formatTimeLeft(13, "LEFT").uppercase()
        // Ring progress is points over pointsNeeded. For example, 30 of 60 gives 0.5. max(..., 1)
        // keeps the divisor at one or more.
        AppServices.getFatalMyClubHelper().series.withIndex().forEach { clubSeries ->
            myClubRings[clubSeries.index].apply {
                (this as ProgressRing).setProgress(
                    clubSeries.value.points.get().toFloat() / max(clubSeries.value.pointsNeeded.get(), 1)
                )
            }

            myClubCards[clubSeries.index].apply {
                // The card slot shows the icon of the series' first reward.
                setImageOrResource(RewardItem.getIconResId(clubSeries.value.rewards[0]))
            }
            myClubRatings[clubSeries.index].apply {
                // The drawable name carries the rating, so rating 3 loads
                // fatal_menu_button_my_club_rating_3.
                setImageOrResource(StringUtils.getDrawableId("fatal_menu_button_my_club_rating_${clubSeries.value.rating.get()}"))
            }
        }

        // When fatalMyClubIsNewSeries is true the season label and timer background are hidden and
        // the new-season badge is shown; when false it is the reverse, so only one of the two
        // appears.
        with (myClubSeasonLabel) {
            setInvisible(PrefsStore.getBoolean(StorageKey.fatalMyClubIsNewSeries))
        }
        with ((myClubTimerBackground as ImageView)) {
            setInvisible(PrefsStore.getBoolean(StorageKey.fatalMyClubIsNewSeries))
        }
        with (myClubTimerBackground) {
            setInvisible(PrefsStore.getBoolean(StorageKey.fatalMyClubIsNewSeries))
        }
        with (myClubNewSeason) {
            setInvisible(!PrefsStore.getBoolean(StorageKey.fatalMyClubIsNewSeries))
        }
        // The sim block mirrors the My Club block above, using the TeldeRix helper and its own
        // drawable names and flag.
        simSeasonLabel.text = "SEASON ${AppServices.getTeldeRixHelper().getUpdateNumber()}"
        simTimeLeft.text = AppServices.getTeldeRixHelper().remainingTime().formatTimeLeft(13, "LEFT").uppercase()
        // take(simRings.size) caps the loop at the three slots, so any series beyond the third are
        // not drawn.
        AppServices.getTeldeRixHelper().series.take(simRings.size).withIndex().forEach { series ->
            simRings[series.index].apply {
                (this as ProgressRing).setProgress(
                    series.value.points.get().toFloat() / max(series.value.pointsNeeded.get(), 1)
                )
            }

            simCards[series.index].apply {
                setImageOrResource(RewardItem.getIconResId(series.value.rewards[0]))
            }
            simRatings[series.index].apply {
                setImageOrResource(StringUtils.getDrawableId("fatal_menu_button_sim_rating_${series.value.rating.get()}"))
            }
        }

        // teldeRixIsNewSeries switches between the season label plus timer and the new-season
        // badge, as for My Club.
        with (simSeasonLabel) {
            setInvisible(PrefsStore.getBoolean(StorageKey.teldeRixIsNewSeries))
        }
        with ((simTimerBackground as ImageView)) {
            setInvisible(PrefsStore.getBoolean(StorageKey.teldeRixIsNewSeries))
        }
        with (simTimerBackground) {
            setInvisible(PrefsStore.getBoolean(StorageKey.teldeRixIsNewSeries))
        }
        with (simNewSeason) {
            setInvisible(!PrefsStore.getBoolean(StorageKey.teldeRixIsNewSeries))
        }

        draftTimeLeft.text = AppServices.getFatalDraftHelper().season.remainingTime.formatTimeLeft(13, "LEFT").uppercase()

        (draftRewardCover as RewardCover)
            .bindReward(AppServices.getFatalDraftHelper().season.rewards()[0])
        // Rewards 1 and 2 are shown with their exchange icons (isExchange = true), unlike reward 0
        // on the cover.
        draftRewardImages[0].setImageOrResource(RewardItem.getIconResId(AppServices.getFatalDraftHelper().season.rewards()[1], isExchange = true))
        draftRewardImages[1].setImageOrResource(RewardItem.getIconResId(AppServices.getFatalDraftHelper().season.rewards()[2], isExchange = true))

        // Each of the first three rewards gets its amount label, formatted with x as the
        // multiplication sign.
        for (index in 0 until 3) {
            draftRewardLabels[index]
                .text = RewardItem.formatAmount(AppServices.getFatalDraftHelper().season.rewards()[index], true, multiplicationSymbol = "x")
        }

        // Worked example for the bars below: division 2 gives 3 - 2 = 1, so bars at index 0 and 1
        // are filled and index 2 is empty; division 1 fills all three, and division 4 or higher
        // fills none.
        divisionLabel.text = "DIVISION ${AppServices.getFatalDraftHelper().season.division}"

        // Bars up to index (3 - division) are shown filled
        divisionBars.withIndex().forEach { bar ->
            bar.value.setImageOrResource(
                StringUtils.getDrawableId(
                    if ((3 - AppServices.getFatalDraftHelper().season.division) >= bar.index)
                        "fatal_draft_division_bar_fill"
                    else
                        "fatal_draft_division_bar_empty"
                )
            )
        }

        // For the draft only the timer background and the new-season badge swap on
        // fatalDraftIsNewSeason; the division label is not touched by the flag.
        with (draftTimerBackground) {
            setInvisible(PrefsStore.getBoolean(StorageKey.fatalDraftIsNewSeason))
        }
        with ((draftTimerBackground as ImageView)) {
            setInvisible(PrefsStore.getBoolean(StorageKey.fatalDraftIsNewSeason))
        }
        with (draftNewSeason) {
            setInvisible(!PrefsStore.getBoolean(StorageKey.fatalDraftIsNewSeason))
        }
    }
}
