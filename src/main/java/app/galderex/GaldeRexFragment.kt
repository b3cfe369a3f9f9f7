/*
 * Shows the current cup from galdeRex() either as a league (a table page and a fixtures page in a
 * two-page ViewPager) or as a knockout bracket with a final, plus one action button whose contents
 * depend on a computed DraftStage. onCreateView wires the views once, guarded by whether rootView
 * is initialized, and then calls refreshUi on every show. refreshUi computes draftStage first,
 * because the button code later in the same pass reads it. PageChangeListener moves the tab slider
 * and fades the labels while scrolling, and records the settled page in selectedPage so that
 * refreshLater can restore it. onExitFinished grants the cup's completion rewards once.
 */
package app.galderex

import android.graphics.Color
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.actions.performDataActions
import app.adapters.MatchListAdapter
import app.adapters.PlayerListAdapter
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.content.GaldeRex
import app.core.currentGaldeRexFragment
import app.core.customViews
import app.core.galdeRex
import app.core.galdeRexFragment
import app.core.draftFragment
import app.core.mainActivity
import app.core.userData
import app.heartbeat.Flags
import app.mainmenu.AnimationSet
import app.state.AppState
import app.model.MatchMode
import app.state.ScreenMetrics
import app.scheduling.GetMainFragmentHeaderA
import app.util.postDelayedOnMain
import app.storage.Analytics
import app.text.MatchUtils
import app.ui.views.FinalScoreAction
import app.ui3.BannerHelper
import app.ui3.ImageViewHelper
import app.ui3.ListViewUtils
import app.ui3.StringUtils
import app.ui3.centerX
import app.ui3.observeLifecycle
import app.ui3.pulseViewDefault
import app.ui3.removeBackListener
import app.ui3.runOnGlobalLayout
import app.ui3.setBottomMargin
import app.ui3.setClickHandler
import app.ui3.setHidden
import app.ui3.setInvisible
import app.ui3.setPressFeedback
import app.ui3.setTouchEnabled
import app.ui3.showTitleView
import app.ui3.stopPulse
import app.ui3.toggleSearch
import app.ui3.trackView
import app.view.BackPressListener
import com.jaldavan.madfut.customViews.GaldeRexButton
import com.jaldavan.madfut.customViews.GaldeRexKnockoutScreen
import com.jaldavan.madfut.customViews.LevelProgressBar
import kotlin.math.max

/**
 * Registers as a back-press listener; refreshUi passes this to removeBackListener once the cup has
 * a champion.
 */
class GaldeRexFragment : AnimatedFragment(), BackPressListener {
    /**
     * Inflated only once and reused when the view is created again; whether it is initialized
     * decides if the one-time setup in onCreateView runs.
     */
    lateinit var rootView: View
    /**
     * League tab index (0 or 1) where the pager last settled; PageChangeListener writes it and
     * refreshLater reapplies it without animation.
     */
    var selectedPage = 0

    /**
     * Holds play until the first refreshUi, which recomputes it on each call before any button
     * content is built.
     */
    var draftStage = DraftStage.play


    /**
     * Each lazy view below is resolved on first access and cached for the fragment's lifetime; the
     * first accesses happen in onCreateView after rootView is inflated.
     */
    private val footer by lazy { find<View>(2131297537) }
    private val headerBackground by lazy { find<ImageView>(2131297259) }
    private val headerBadge by lazy { find<ImageView>(2131297360) }
    private val headerCupName by lazy { find<TextView>(2131297596) }
    private val winnerCupName by lazy { find<TextView>(2131298270) }
    private val winnerArea by lazy { find<View>(2131298265) }
    private val winnerAreaBackground by lazy { find<ImageView>(2131298264) }
    private val winnerAreaLabel by lazy { find<TextView>(2131298266) }
    private val viewPager by lazy { find<ViewPager>(2131298058) }
    private val tabSlider by lazy { find<View>(2131298029) }
    /**
     * Order matters: index 0 is the first page, because the click handlers use indexOf and the
     * scroll listener fades [0] and [1].
     */
    private val tabLabels by lazy { listOf(find<TextView>(2131297689), find<TextView>(2131297741)) }
    private val leagueButton by lazy { find<GaldeRexButton>(2131296805) }
    private val tableListView by lazy { find<ListView>(2131297930) }
    private val fixturesListView by lazy { find<ListView>(2131296562) }
    private val knockoutScreen by lazy { find<GaldeRexKnockoutScreen>(2131296807) }
    private val knockoutButton by lazy { find<ConstraintLayout>(2131296774) }
    private val knockoutButtonBackgroundImage by lazy { find<ImageView>(2131296778) }
    private val knockoutButtonName by lazy { find<TextView>(2131296887) }
    private val knockoutButtonStage by lazy { find<TextView>(2131296889) }
    private val knockoutButtonDetail by lazy { find<TextView>(2131296885) }
    private val knockoutButtonScore by lazy { find<TextView>(2131296888) }
    private val knockoutButtonScoreLabel by lazy { find<TextView>(2131296886) }
    private val knockoutButtonClubLeft by lazy { find<ImageView>(2131296776) }
    private val knockoutButtonClubRight by lazy { find<ImageView>(2131296777) }
    private val knockoutButtonLabel by lazy { find<TextView>(2131296775) }

    /**
     * Each adapter is created once and stays attached to its list; refreshUi swaps in new teams or
     * matches and then refreshes the list.
     */
    private val tableAdapter by lazy { PlayerListAdapter() }
    private val fixturesAdapter by lazy { MatchListAdapter() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        // The screen name is stored first, so the logged analytics screen is "fragment_GaldeRex".
        AppState.lastValue = "GaldeRex"
        Analytics.get().logScreen("fragment_${AppState.lastValue}")
        // On later calls with an existing rootView, the wiring is skipped and only the per-show
        // steps below run.
        if (!::rootView.isInitialized) {
            // Publishes this instance through the shared galdeRexFragment property before any
            // views are built.
            galdeRexFragment = this

            rootView = inflater.inflate(2131493062, container, false)

            trackView(rootView, "GaldeRex Fragment")

            setBottomMargin(this, rootView)

            // Raises the footer by half the screen height; for example, a 2000 px tall screen
            // gives a 1000 px bottom margin.
            val params = footer.layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = ScreenMetrics.height() / 2
            footer.layoutParams = params

            // The press action is attached only once; refreshUi later changes only what the button
            // shows, not what a press does.
            knockoutButton.apply {
                setPressFeedback(0.8F) {
                    AnimationSet.startNewTournament()
                }
            }

            viewPager.apply {
                // An offscreen limit of 2 covers both pages, so table and fixtures stay attached
                // while the user swipes.
                adapter = TabPagerAdapter()
                offscreenPageLimit = 2
                addOnPageChangeListener(PageChangeListener())
            }

            // Both lists start hidden and fully transparent.
            tableListView.apply {
                adapter = tableAdapter
                setHidden(true)
                alpha = 0F
            }

            fixturesListView.apply {
                adapter = fixturesAdapter
                setHidden(true)
                alpha = 0F
            }

            // Each label jumps to its own page with a smooth scroll, found by its index in
            // tabLabels.
            tabLabels.forEach { label ->
                label.setClickHandler {
                    viewPager.setCurrentItem(tabLabels.indexOf(label), true)
                }
            }
        }

        // Everything from here runs on every onCreateView, including the first.
        toggleSearch(true)
        showTitleView()

        mainActivity().toolBar.setBackgroundColor(Color.TRANSPARENT)

        LevelProgressBar.animateXp(customViews())
        AppState.adView?.also {
            BannerHelper.updateBanner(it)
        }
        // Set to true on every show, as in the non-reward branch of onExitFinished.
        AppState.flagN = true
        // Runs last so that every lazy view and both adapters already exist.
        refreshUi()

        return rootView
    }


    /**
     * Creates no pages: instantiateItem hands back the ViewPager's existing child at that
     * position, so the two pages must already be children of the pager in the inflated layout.
     */
    inner class TabPagerAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return 2
        }

        /**
         * The page object and its view are the same instance, so identity decides the match.
         */
        override fun isViewFromObject(view: View, any: Any): Boolean {
            return view == any
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return viewPager.getChildAt(position)
        }

        /**
         * Removes the page view that instantiateItem returned.
         */
        override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
            container.removeView(any as View)
        }
    }

    inner class PageChangeListener : ViewPager.OnPageChangeListener {
        /**
         * Left-hand page index from the latest onPageScrolled call.
         */
        private var lastScrolledPage = 0
        /**
         * Read once, when the listener is created in onCreateView.
         */
        private val sliderWidth = ScreenMetrics.tabWidth()

        /**
         * Intentionally empty; the page is recorded only once scrolling goes idle.
         */
        override fun onPageSelected(position: Int) {
        }

        /**
         * 0 is ViewPager.SCROLL_STATE_IDLE. At rest on page 1, onPageScrolled has reported
         * position 1 with offset 0, so lastScrolledPage equals the settled page.
         */
        override fun onPageScrollStateChanged(state: Int) {
            // Remember the page once scrolling has settled
            if (state == 0) {
                selectedPage = lastScrolledPage
            }
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            lastScrolledPage = position
            // f runs from 0 (first page) to 1 (second page); for example, position 0 with offset
            // 0.4 gives 0.4. The clamp keeps the slider and alphas within the two tabs.
            val f = (position + positionOffset).coerceIn(0F, 1F)
            tabSlider.apply {
                // The slider centre moves from a quarter to three quarters of sliderWidth; with a
                // width of 400 and f 0.4, it is 100 + 80 = 180.
                centerX(sliderWidth * 0.25F + sliderWidth * 0.5F * f)
            }
            tabLabels[0].apply {
                // Each label's alpha lies between 0.3 and 1. With f 0.4, the first label is 0.3 +
                // 0.6 × 0.7 = 0.72 and the second (below) is 0.3 + 0.4 × 0.7 = 0.58.
                alpha = 0.3F + (1F - f) * 0.7F
            }
            tabLabels[1].apply {
                alpha = 0.3F + f * 0.7F
            }
        }
    }


    /**
     * Rebuilds the whole screen from galdeRex(): menu, stage, header, the league or knockout body,
     * then the button or the winner area. The champion branch returns early and skips
     * observeLifecycle.
     */
    fun refreshUi() {
        // The callback invalidates the options menu so the activity rebuilds it, and the menu
        // choice in setupMenu reflects the new standings.
        GetMainFragmentHeaderA {
            mainActivity().invalidateOptionsMenu()
        }
        // A complete or empty cup gives startNewTournament. Otherwise the stage is play if an
        // active Draft run (with draft enabled) or an active SquadBuilder run has not been
        // submitted, and buildDraft if neither applies.
        draftStage = if (
            galdeRex().isComplete() || galdeRex().isEmptyMatchUp()
        ) {
            DraftStage.startNewTournament
        } else if (
            (ClickerGuard.isActive("Draft") && Flags.draftEnabled && !draftFragment().isSubmitted)
            || (ClickerGuard.isActive("SquadBuilder") && !AppState.playerPickModel.isSubmitted)
        ) {
            DraftStage.play
        } else {
            DraftStage.buildDraft
        }

        // The cup name is tinted with the cup's hex textColor, which the winner label uses as
        // well.
        headerCupName.apply {
            text = galdeRex().name
            setTextColor(StringUtils.parseColorHex(galdeRex().textColor))
        }

        galdeRex().loadBadge(headerBadge)
        ImageViewHelper.loadImage(headerBackground, galdeRex().bracketHeaderUrl, "draft_cup_bracket_header_default")
        ImageViewHelper.loadImage(winnerAreaBackground, galdeRex().bracketWinnerUrl, "draft_cup_bracket_winner_default")

        // The league and knockout layouts are mirror images: each branch shows its own views and
        // hides the other's.
        if (galdeRex().cupStyle == MatchMode.league) {
            knockoutScreen.setInvisible(true)
            knockoutButton.setInvisible(true)

            leagueButton.setInvisible(false)
            viewPager.setInvisible(false)
            tabLabels.forEach {
                it.setInvisible(false)
            }
            tabSlider.setInvisible(false)

            // The table receives every team of the cup.
            tableAdapter.teams = galdeRex().teams

            // Parsed as (hasPlayed && played > 0) || complete. When this holds, the previous match
            // day's fixtures and results are shown, otherwise the upcoming day's. For example,
            // matchDay 3 after a played match gives schedule[2].
            fixturesAdapter.matches = galdeRex().schedule[if (galdeRex().hasPlayed && galdeRex().run {
                    (userTeam.wins + userTeam.draws + userTeam.losses) > 0
                } || galdeRex().isComplete())
                galdeRex().matchDay - 1
            else
                galdeRex().matchDay]

            // The lists are refreshed after the data swap so that the new teams and matches are
            // drawn.
            ListViewUtils.refresh(tableListView)
            ListViewUtils.refresh(fixturesListView)
        } else {
            knockoutScreen.setInvisible(false)
            knockoutButton.setInvisible(false)

            leagueButton.setInvisible(true)
            viewPager.setInvisible(true)
            tabLabels.forEach {
                it.setInvisible(true)
            }
            tabSlider.setInvisible(true)

            knockoutScreen.run {
                // Gives each bracket cell a 1-based tag matching its position.
                cells
                    .forEachIndexed { i, cell -> cell.tag = i + 1 }

                // The final area is cleared first, so a final from an earlier cup does not stay on
                // screen unless the final stage fills it again below.
                ImageViewHelper.setImageOrResource(finalCornerLeft, 0)
                ImageViewHelper.setImageOrResource(finalCornerRight, 0)
                ImageViewHelper.setImageOrResource(finalBadgeLeft, 0)
                ImageViewHelper.setImageOrResource(finalBadgeRight, 0)


                finalNameLeft.text = null
                finalNameRight.text = null

                finalScoreLeft.text = null
                finalScoreRight.text = null

                championBannerRight.setInvisible(true)
                championBannerLeft.setInvisible(true)

                vs.text = null

                // Before match day 9 the bracket shows no ties, so every cell is reset. From day 9
                // on, the stages are filled.
                if (galdeRex().matchDay < 9) {
                    cells
                        .forEach {
                            it.reset()
                        }
                } else {
                    // Cell index ranges of the three bracket stages
                    listOf(0 to 8, 8 to 12, 12 to 14)
                        .also { ranges ->

                            galdeRex().knockoutStageIndex
                                .takeUnless { it < 0 }
                                ?.let { lastStage ->
                                    for (stage in 0..2) {
                                        // Stage 0 fills cells 0–7, stage 1 cells 8–11 and stage 2
                                        // cells 12–13. A negative knockoutStageIndex skips filling
                                        // entirely.
                                        var index = ranges[stage].first
                                        val end = ranges[stage].second
                                        while (index < end) {
                                            // The end of the previous stage's range is the offset
                                            // into that stage's schedule, and 0 for stage 0. For
                                            // example, cell 10 in stage 1 maps to schedule[1][10 -
                                            // 8] = schedule[1][2].
                                            val previousIndex = ranges.getOrElse(stage - 1) { 0 to 0 }.second
                                            cells[index].setup(
                                                galdeRex().schedule[stage][index - previousIndex]
                                            )
                                            // Only ties of the current stage for which isEmpty()
                                            // is true get the corner highlight; every other filled
                                            // cell has its highlight cleared.
                                            if (stage == galdeRex().knockoutStageIndex && galdeRex().schedule[stage][index - previousIndex].isEmpty()) {
                                                ImageViewHelper.setImageOrResource(
                                                    cells[index].highlight,
                                                    StringUtils.getDrawableId("draft_cup_knockout_cell_corner")
                                                )
                                            } else {
                                                ImageViewHelper.setImageOrResource(cells[index].highlight, 0)
                                            }
                                            index++
                                        }
                                        // Stops after the current stage, so later stages are not
                                        // set up from schedule entries.
                                        if (stage == lastStage) {
                                            break
                                        }
                                    }
                                }
                        }

                    // At stage 0, the last six cells (the stage 1 and stage 2 ranges) are reset
                    // because the loop did not reach them; at stage 1 (below), only the last two
                    // are reset.
                    if (galdeRex().knockoutStageIndex == 0) {
                        cells
                            .takeLast(6)
                            .forEach {
                                it.reset()
                            }
                    }
                    if (galdeRex().knockoutStageIndex == 1) {
                        cells
                            .takeLast(2)
                            .forEach {
                                it.reset()
                            }
                    }

                    // The final's winner is decided by comparing leftEnd and rightEnd of the
                    // single tie in the last schedule round.
                    if (galdeRex().isFinalStage()) {
                        val (leftTeam, rightTeam) = galdeRex().schedule.last()[0].findPair()
                        val leftScore = galdeRex().schedule.last()[0].leftEnd()
                        val rightScore = galdeRex().schedule.last()[0].rightEnd()

                        // The higher score gets the bright corner; on a tie both corners are
                        // black.
                        ImageViewHelper.setImageOrResource(
                            finalCornerLeft,
                            if (leftScore > rightScore)
                                StringUtils.getDrawableId("draft_cup_knockout_corner_bright")
                            else
                                StringUtils.getDrawableId("draft_cup_knockout_corner_black")
                        )
                        ImageViewHelper.setImageOrResource(
                            finalCornerRight,
                            if (leftScore < rightScore)
                                StringUtils.getDrawableId("draft_cup_knockout_corner_bright")
                            else
                                StringUtils.getDrawableId("draft_cup_knockout_corner_black")
                        )
                        // The left corner is mirrored unless the left side wins, and the right
                        // corner is mirrored only when the right side wins; a tie gives -1 on the
                        // left and 1 on the right.
                        finalCornerLeft.scaleX = if (leftScore > rightScore) 1F else -1F
                        finalCornerRight.scaleX = if (leftScore < rightScore) -1F else 1F

                        ImageViewHelper.setImageOrResource(finalBadgeLeft, leftTeam.badgeLevel())
                        ImageViewHelper.setImageOrResource(finalBadgeRight, rightTeam.badgeLevel())

                        finalNameLeft.text = leftTeam.displayName()
                        finalNameRight.text = rightTeam.displayName()

                        // The losing side's name and score are dimmed to 0.3; on a tie both stay
                        // fully opaque.
                        finalNameLeft.alpha = if (leftScore < rightScore) 0.3F else 1F
                        finalNameRight.alpha = if (leftScore > rightScore) 0.3F else 1F
                        finalScoreLeft.alpha = if (leftScore < rightScore) 0.3F else 1F
                        finalScoreRight.alpha = if (leftScore > rightScore) 0.3F else 1F

                        // A champion banner appears only on a strictly winning side, so a tie
                        // shows neither.
                        championBannerRight.setInvisible(leftScore >= rightScore)
                        championBannerLeft.setInvisible(rightScore >= leftScore)

                        vs.text = "vs"

                        // Passes both scores and the knockout screen to runOnGlobalLayout together
                        // with a FinalScoreAction.
                        runOnGlobalLayout(section = this, action = FinalScoreAction(leftScore, rightScore, this))
                    }
                }
            }
        }

        // Once there is a champion, the winner area replaces both action buttons, their pulses
        // stop, and the back listener is removed.
        if (galdeRex().isChampion) {
            winnerCupName.setInvisible(false)
            winnerArea.setInvisible(false)

            winnerAreaLabel.setTextColor(StringUtils.parseColorHex(galdeRex().textColor))

            winnerCupName.text = galdeRex().name

            leagueButton.stopPulse()
            leagueButton.setInvisible(true)

            knockoutButton.stopPulse()
            knockoutButton.setInvisible(true)

            removeBackListener(this)
            // Returns before observeLifecycle at the end of refreshUi.
            return
        } else {
            winnerCupName.setInvisible(true)
            winnerArea.setInvisible(true)

            // The league branch fills leagueButton; otherwise the nested knockoutButton block
            // fills the knockout button.
            leagueButton.apply {
                if (galdeRex().cupStyle == MatchMode.league) {
                    setTouchEnabled(true)
                    setInvisible(false)

                    // This is the same test that yields DraftStage.startNewTournament: every text
                    // is blanked, the start label is shown and both crests are cleared.
                    if (galdeRex().isComplete() || galdeRex().isEmptyMatchUp()) {
                        ImageViewHelper.setImageOrResource(backgroundImage, StringUtils.getDrawableId("draft_cup_button_start_new"))
                        listOf<TextView>(
                            tournamentName,
                            matchDay,
                            opponentName,
                            position,
                            points,
                            buildDraft,
                        )
                            .forEach {
                                it.text = null
                            }
                        startNewTournamentLabel.setInvisible(false)

                        listOf<ImageView>(
                            clubLarge,
                            clubSmall,
                        )
                            .forEach {
                                ImageViewHelper.setImageOrResource(it, 0)
                            }
                    } else {
                        ImageViewHelper.setImageOrResource(backgroundImage, StringUtils.getDrawableId("draft_cup_button"))
                        tournamentName.text = galdeRex().name
                        // matchDay is zero-based, so matchDay 0 is shown as "MATCH DAY 1".
                        matchDay.text = "MATCH DAY ${galdeRex().matchDay + 1}"

                        ImageViewHelper.setImageOrResource(clubLarge, galdeRex().getCurrentTeam().badgeLevel())
                        ImageViewHelper.setImageOrResource(clubSmall, galdeRex().getCurrentTeam().badgeLevel())
                        opponentName.text = galdeRex().getCurrentTeam().displayName().uppercase()
                        position.text = MatchUtils.ordinalLabel(galdeRex().getCurrentTeam().position()).uppercase()
                        points.text = "${galdeRex().getCurrentTeam().points()} PTS"

                        startNewTournamentLabel.setInvisible(true)

                        // The stage is read through currentGaldeRexFragment(). In buildDraft the
                        // cup name and match day are blanked and the BUILD DRAFT label is shown in
                        // their place.
                        if (currentGaldeRexFragment().draftStage == DraftStage.buildDraft) {
                            tournamentName.text = null
                            matchDay.text = null
                            buildDraft.setInvisible(false)
                            buildDraft.text = "BUILD DRAFT"
                        } else {
                            buildDraft.setInvisible(true)
                        }
                    }
                    // The pulse is restarted on each refresh; hideButtons stops it.
                    pulseViewDefault(scaleRate = 0F, logParam = 7)
                } else {
                    knockoutButton.apply {
                        setTouchEnabled(true)
                        setInvisible(false)

                        if (galdeRex().isComplete() || galdeRex().isEmptyMatchUp()) {
                            ImageViewHelper.setImageOrResource(knockoutButtonBackgroundImage, StringUtils.getDrawableId("draft_cup_button_start_new"))

                            // Blanks every direct TextView child of the button before only the
                            // start label is set again.
                            children
                                .mapNotNull {
                                    it as? TextView
                                }
                                .forEach {
                                    it.text = null
                                }
                            knockoutButtonLabel.text = "START NEW TOURNAMENT"

                            ImageViewHelper.setImageOrResource(knockoutButtonClubLeft, 0)
                            ImageViewHelper.setImageOrResource(knockoutButtonClubRight, 0)
                        } else {
                            ImageViewHelper.setImageOrResource(knockoutButtonBackgroundImage, StringUtils.getDrawableId("draft_cup_button"))
                            knockoutButtonLabel.text = null
                            knockoutButtonName.text = galdeRex().name
                            // The round name and leg label both come from matchDay.
                            knockoutButtonStage.text = "${GaldeRex.roundName(galdeRex().matchDay)}".uppercase()
                            knockoutButtonDetail.text = GaldeRex.legLabel(galdeRex().matchDay).uppercase()

                            knockoutButtonScoreLabel.text = "AGG SCORE"
                            // When leftIndexA is -1 the score reads " - ", otherwise it shows the
                            // aggregate as left - right, for example "2 - 1".
                            knockoutButtonScore.text = if (galdeRex().currentMatch.leftIndexA != -1)
                                "${galdeRex().currentMatch.leftEnd()} - ${galdeRex().currentMatch.rightEnd()}"
                            else
                                " - "
                            ImageViewHelper.setImageOrResource(knockoutButtonClubLeft, galdeRex().currentMatchTeams.first.badgeLevel())
                            ImageViewHelper.setImageOrResource(knockoutButtonClubRight, galdeRex().currentMatchTeams.second.badgeLevel())

                            // In buildDraft, the name and leg text are cleared and the stage line
                            // is reused for the BUILD DRAFT prompt.
                            if (draftStage == DraftStage.buildDraft) {
                                knockoutButtonName.text = null
                                knockoutButtonStage.text = "BUILD DRAFT"
                                knockoutButtonDetail.text = null
                            }
                        }
                        pulseViewDefault(scaleRate = 0F, logParam = 7)
                    }
                }
            }
        }

        // Reached only when the cup has no champion.
        observeLifecycle(this)
    }

    /**
     * Shows the rewards menu only in a league where the user is first and the points gap between
     * teams[0] and teams[1] exceeds three points per remaining match. Remaining matches are
     * teams.size − 1 − played, floored at 0: with 10 teams and 7 played, 2 remain, so the gap must
     * exceed 6. Otherwise the refresh menu is shown.
     */
    override fun setupMenu(menu: Menu, menuInflater: MenuInflater) {
        if (galdeRex().cupStyle == MatchMode.league && galdeRex().userTeam.position() == 1 && galdeRex().teams[0].points() - galdeRex().teams[1].points() > max(galdeRex().teams.size - 1 - (galdeRex().userTeam.wins + galdeRex().userTeam.draws + galdeRex().userTeam.losses), 0) * 3) {
            menuInflater.inflate(2131558401, menu)
            // The click is handled on the action view, not through handleMenuItem.
            menu.findItem(2131297215).actionView?.apply {
                setClickHandler {
                    AnimationSet.restartForRewards()
                }
            }
        } else {
            menuInflater.inflate(2131558411, menu)
            menu.findItem(2131298239).actionView?.apply {
                setClickHandler {
                    refreshLater()
                }
            }
        }
    }
    /**
     * Reports both custom items as handled, since their action views already carry the click
     * handlers.
     */
    override fun handleMenuItem(menuItem: MenuItem) = when (menuItem.itemId) {
        2131298239,
        2131297215,
        -> {
            true
        }


        else -> {
            false
        }
    }

    /**
     * refreshUi never moves the pager, so the stored selectedPage is reapplied without animation
     * after the overlay callback rebuilds the screen.
     */
    fun refreshLater() {
        ClickerGuard.showOverlay {
            refreshUi()
            if (galdeRex().cupStyle == MatchMode.league) {
                viewPager.setCurrentItem(selectedPage, false)
            }
        }
    }

    /**
     * The base class hides the buttons first, then both button pulses are stopped.
     */
    override fun hideButtons() {
        super.hideButtons()
        knockoutButton.stopPulse()
        leagueButton.stopPulse()
    }

    /**
     * The overlay is hidden first. Rewards are granted only for a champion whose rewards have not
     * yet been seen; any other exit sets flagN instead.
     */
    override fun onExitFinished() {
        ClickerGuard.hideOverlay()

        if (galdeRex().isChampion && !galdeRex().hasSeenCupCompletionRewards) {
            performDataActions(galdeRex().rewards)
            // The flag is set before saving, so the stored user data records that the rewards were
            // given and a later exit does not grant them again.
            galdeRex().hasSeenCupCompletionRewards = true
            galdeRex()
            userData().save()

            // AnimationSet.json() is called on the main thread after a 50 ms delay, following the
            // save.
            postDelayedOnMain(50) {
                galdeRex().run {
                    AnimationSet.json()
                }
            }
        } else {
            AppState.flagN = true
        }
    }

    /**
     * refreshUi picks one value per pass; the button text and the stage labels read it.
     */
    enum class DraftStage {
        startNewTournament,
        buildDraft,
        play,
    }
}
