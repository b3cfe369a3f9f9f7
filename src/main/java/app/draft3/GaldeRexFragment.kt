/*
 * Shows the current cup from AppServices.currentCup() either as a league, with a table and a
 * fixtures list on a two-page ViewPager, or as a knockout bracket, plus a pulsing action button
 * and a winner banner. onCreateView inflates and wires the layout once, then calls refreshViews on
 * every view creation. refreshViews first picks a DraftPhase, then fills the header, the league or
 * bracket area, the winner area and the button, and finally refreshes the toolbar menu.
 * onCreateMenu chooses between a star item and a controller item from the league standings, and
 * the controller item reloads behind a black screen. onTransitionEnd hides that screen and grants
 * cup-completion rewards at most once, guarded by a saved flag.
 */
package app.draft3

import android.graphics.Color
import android.os.Bundle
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
import androidx.core.view.MenuProvider
import androidx.core.view.children
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.GaldeRexButton
import com.jaldavan.madfut.customViews.GaldeRexKnockoutScreen
import com.jaldavan.madfut.customViews.playBarAnimation
import app.draft.AppServices
import app.content.GaldeRex
import app.ui2.MatchAdapter2
import app.ui2.PlayerStatsAdapter2
import app.ui3.KnockoutScoreTask
import app.ui5.*
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.state.AppState
import app.state.CompetitionType
import app.state.ScreenMetrics
import app.cards.RewardUtils
import app.storage.Analytics
import java.util.Locale
import kotlin.math.max

/**
 * Also acts as its own MenuProvider, so the toolbar menu is rebuilt from the cup state each time
 * refreshViews calls refreshMenuProvider.
 */
class GaldeRexFragment : AnimatedFragment(), MenuProvider {

    /**
     * Set in refreshViews: startNewTournament when the cup is over or in a placeholder round; play
     * when a Draft or SquadBuilder session is pending; buildDraft otherwise.
     */
    enum class DraftPhase {
        startNewTournament,
        buildDraft,
        play
    }

    /**
     * Inflated only on the first onCreateView, so the same view tree is reused when the view is
     * recreated; every lazy lookup below resolves against it on first access and must not be
     * touched before then.
     */
    lateinit var rootView: View
    private val galdeRexBottomBar by lazy { rootView.findViewById<View>(R.id.include10) }
    private val infoButton by lazy { rootView.findViewById<View>(R.id.button38) }

    private val headerBackground by lazy { rootView.findViewById<ImageView>(R.id.imageView95) }
    private val headerBadge by lazy { rootView.findViewById<ImageView>(R.id.cupBadge) }
    private val headerCupName by lazy { rootView.findViewById<TextView>(R.id.cupTitle) }

    private val winnerCupName by lazy { rootView.findViewById<TextView>(R.id.win) }
    private val winnerArea by lazy { rootView.findViewById<View>(R.id.winArea) }
    private val winnerAreaBackground by lazy { rootView.findViewById<ImageView>(R.id.imageView110) }
    private val winnerAreaLabel by lazy { rootView.findViewById<TextView>(R.id.winText) }

    /**
     * Both pages are views already inside this pager; BracketPagerAdapter hands them out rather
     * than creating them.
     */
    val viewPager by lazy { rootView.findViewById<ViewPager>(R.id.flexibleViewPager6) }
    private val tabSlider by lazy { rootView.findViewById<View>(R.id.flexibleTabView6) }

    /**
     * Order matters: index 0 is the table tab and index 1 the fixtures tab, matching the page
     * positions used by the alpha math and the 1 - p toggle.
     */
    private val tabTextViewList by lazy {
        listOf<TextView>(rootView.findViewById(R.id.tableTab), rootView.findViewById(R.id.fixturesTab))
    }
    val leagueButton by lazy { rootView.findViewById<GaldeRexButton>(R.id.button10) }

    private val tableListView by lazy { rootView.findViewById<ListView>(R.id.listView12) }
    private val fixturesListView by lazy { rootView.findViewById<ListView>(R.id.listView13) }

    private val knockoutScreen by lazy { rootView.findViewById<GaldeRexKnockoutScreen>(R.id.galdeRexKnockoutScreen) }
    val knockoutButton by lazy { rootView.findViewById<ConstraintLayout>(R.id.button11) }

    private val knockoutButtonBackgroundImage by lazy { rootView.findViewById<ImageView>(R.id.imageView105) }
    private val knockoutButtonTournamentName by lazy { rootView.findViewById<TextView>(R.id.textView46) }
    private val knockoutButtonRoundName by lazy { rootView.findViewById<TextView>(R.id.knockoutRoundName) }
    private val knockoutButtonLegName by lazy { rootView.findViewById<TextView>(R.id.textView47) }
    private val knockoutButtonAggScore by lazy { rootView.findViewById<TextView>(R.id.textView48) }
    private val knockoutButtonAggScoreLabel by lazy { rootView.findViewById<TextView>(R.id.knockoutAggScoreLabel) }

    private val knockoutButtonClubLeft by lazy { rootView.findViewById<ImageView>(R.id.imageView98) }
    private val knockoutButtonClubRight by lazy { rootView.findViewById<ImageView>(R.id.imageView106) }
    private val knockoutButtonStartNewLabel by lazy { rootView.findViewById<TextView>(R.id.textView49) }

    /**
     * Filled with the cup's teams on first access; refreshViews reassigns items on each league
     * refresh.
     */
    private val tableAdapter by lazy {
        PlayerStatsAdapter2().apply {
            items = AppServices.currentCup().teams
        }
    }
    /**
     * Once the season has started and the user team has played at least one match, the previous
     * round (matchDay - 1) is shown, otherwise the current one; e.g. matchDay 3 with two games
     * played shows rounds[2]; getOrElse turns an out-of-range index, including -1, into an empty
     * list.
     */
    private val fixturesAdapter by lazy {
        MatchAdapter2().apply {
            // A cup whose tournament has not been drawn yet (a new cup) has no rounds: no fixtures.
            matches = AppServices.currentCup().rounds.getOrElse(if(AppServices.currentCup().hasSeasonStarted() && AppServices.currentCup().userTeam.let { it.wins + it.draws + it.losses > 0 }) AppServices.currentCup().matchDay-1 else AppServices.currentCup().matchDay) { listOf() }
        }
    }

    /**
     * Starts as play until the first refreshViews recomputes it.
     */
    var phase = DraftPhase.play

    /**
     * Written only by ScreenSlidePageListener when a scroll comes to rest.
     */
    var lastPosition = 0

    /**
     * Drives the tab slider position and tab fading from the pager's scroll offset.
     */
    inner class ScreenSlidePageListener : ViewPager.OnPageChangeListener {
        var pos = 0
        /**
         * Captured once when the listener is created in onCreateView.
         */
        val width = ScreenMetrics.getViewWidth()

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // ViewPager reports the left-hand page here, so during a drag pos is the page being
            // scrolled away from or towards on the left.
            pos = position

            // Two pages, so (position + positionOffset) is clamped to 0..1. The slider centre moves from 0.25 to
            // 0.75 of the width; halfway (offset 0.5) it sits at 0.5 * width. Tab alpha ranges
            // from 0.3 to 1.0.
            val offset = (position + positionOffset).coerceIn(0.0f, 1.0f)
            tabSlider.setCenterX(width * 0.5f * offset + 0.25f * width)
            // At offset 0 the table tab is 1.0 and the fixtures tab 0.3; at offset 0.5 both are
            // 0.65.
            tabTextViewList[0].alpha = (1.0f - offset) * 0.7f + 0.3f
            tabTextViewList[1].alpha = offset * 0.7f + 0.3f
        }

        override fun onPageScrollStateChanged(state: Int) {
            // remember the page once scrolling has come to rest
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                lastPosition = pos
            }
        }

        /**
         * Page changes are tracked through scroll callbacks only.
         */
        override fun onPageSelected(position: Int) {
        }
    }

    /**
     * Supplies no new pages: the count is fixed at 2 and each position maps to the pager's
     * existing child of the same index.
     */
    inner class BracketPagerAdapter : PagerAdapter() {
        override fun getCount(): Int = 2

        override fun isViewFromObject(view: View, `object`: Any) = view == `object`
        override fun destroyItem(
            container: ViewGroup,
            position: Int,
            `object`: Any
        ) {
            // Detaches the page view from the pager; offscreenPageLimit set in onCreateView keeps
            // both pages attached.
            container.removeView(`object` as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Relies on the pager's child order matching page positions: child 0 is the table,
            // child 1 the fixtures.
            val v = viewPager.getChildAt(position)
            return v
        }
    }

    /**
     * Shows ClickerGuard's black screen and passes refreshViews as its callback; onTransitionEnd
     * later calls hideBlackScreen.
     */
    fun reloadInBackground(){
        ClickerGuard.showBlackScreen(null, {
            this.refreshViews()

        })
    }

    /**
     * Recomputes all visible state from the current cup; it is safe to call repeatedly because
     * every branch either sets or clears each view it touches.
     */
    fun refreshViews() {
        // The user's match of the current round (a drawn tournament only; a new cup has no rounds).
        FragmentNavigator.runOrRestartApp { if (AppServices.currentCup().rounds.isNotEmpty()) AppServices.currentCup().selectCurrentMatch() }
        if(AppServices.currentCup().isCupOver() || AppServices.currentCup().isPlaceholderRound()){
            phase = DraftPhase.startNewTournament
        } else {
            // && binds tighter than ||, so phase is play when (Draft is open, DraftSession is
            // active and no draft is in progress) or (SquadBuilder is open and the pick model is
            // not completed).
            if(ClickerGuard.hasFragment("Draft") && DraftSession.isActive && !AppServices.getZallaLin().isDraftInProgress()
                || ClickerGuard.hasFragment("SquadBuilder") && !AppState.playerPickModel.completed){
                phase = DraftPhase.play
            } else
                phase = DraftPhase.buildDraft

        }

        headerCupName.text = AppServices.currentCup().name
        headerCupName.setTextColor(ResourceUtils.parseColorOrDefault(AppServices.currentCup().textColor))
        AppServices.currentCup().loadBadge(headerBadge)
        // The second argument names the drawable used when the URL gives no image.
        headerBackground.loadImage(AppServices.currentCup().bracketHeaderUrl, "draft_cup_bracket_header_default")
        winnerAreaBackground.loadImage(AppServices.currentCup().bracketWinnerUrl, "draft_cup_bracket_winner_default")

        // League style: the bracket and its button are hidden and the pager, tabs and slider are
        // shown.
        if(AppServices.currentCup().cupStyle == CompetitionType.league){
            knockoutScreen.setGone(true)
            knockoutButton.setGone(true)
            leagueButton.setGone(false)
            viewPager.setGone(false)
            tabTextViewList.forEach { it.setGone(false) }
            tabSlider.setGone(false)

            tableAdapter.items = AppServices.currentCup().teams
            // Same round choice as fixturesAdapter, except that a finished cup also steps back one
            // round; e.g. a cup over at matchDay 10 shows rounds[9].
            fixturesAdapter.matches = AppServices.currentCup().rounds.getOrElse(if((AppServices.currentCup().hasSeasonStarted() && AppServices.currentCup().userTeam.let { it.wins + it.draws + it.losses > 0 }) || AppServices.currentCup().isCupOver()) AppServices.currentCup().matchDay-1 else AppServices.currentCup().matchDay) { listOf() }

            // Both lists start invisible with alpha 0 from onCreateView and are revealed here
            // after their data is set.
            tableListView.showAfterRefresh()
            fixturesListView.showAfterRefresh()
        } else {
            knockoutScreen.setGone(false)
            knockoutButton.setGone(false)
            leagueButton.setGone(true)
            viewPager.setGone(true)
            tabTextViewList.forEach { it.setGone(true) }
            tabSlider.setGone(true)

            // The final area is wiped first on each refresh, so it only shows data when the
            // isLateRound block below fills it again.
            knockoutScreen.let{galdeRexKnockoutScreen ->
                galdeRexKnockoutScreen.cells.forEachIndexed{ i, it->  it.setTag(i+1) }

                galdeRexKnockoutScreen.finalCornerLeft.setImageOrResource(0)
                galdeRexKnockoutScreen.finalCornerRight.setImageOrResource(0)
                galdeRexKnockoutScreen.finalBadgeLeft.setImageOrResource(0)
                galdeRexKnockoutScreen.finalBadgeRight.setImageOrResource(0)
                galdeRexKnockoutScreen.finalNameLeft.text =null
                galdeRexKnockoutScreen.finalNameRight.text = null
                galdeRexKnockoutScreen.finalScoreLeft.text = null
                galdeRexKnockoutScreen.finalScoreRight.text = null
                galdeRexKnockoutScreen.championBannerRight.setGone(true)
                galdeRexKnockoutScreen.championBannerLeft.setGone(true)
                galdeRexKnockoutScreen.vs.text = null

                // While matchDay is below 9 the bracket is left empty; from 9 on, drawn rounds are
                // filled.
                if(AppServices.currentCup().matchDay < 9){
                    for(c in galdeRexKnockoutScreen.cells){
                        c.clear()
                    }
                } else {
                    // cell index ranges of the three bracket rounds
                    val limits = arrayOf(
                        0 to 8,
                        8 to 12,
                        12 to 14
                    ).toList()


                    // round is the last bracket round filled; the guard skips filling entirely
                    // when it is negative or not yet drawn.
                    val round = AppServices.currentCup().getCurrentRoundIndex()
                    // Only the rounds drawn so far are shown (none before the tournament starts).
                    if(round >= 0 && round < AppServices.currentCup().rounds.size){
                        // Fills round 0 through round; each round's cells start where the previous
                        // range ended, so cell i maps to match i - offset, e.g. r = 1, cell 9,
                        // offset 8 gives rounds[1][1].
                        for (r in 0..2) {
                            for (i in limits[r].first until limits[r].second) {

                                val offset = if (r == 0) 0 else limits[r - 1].second
                                galdeRexKnockoutScreen.cells[i].setup(AppServices.currentCup().rounds[r][i - offset])
                                // A corner highlight marks the current round's matches that still
                                // have unset data; every other filled cell gets its highlight
                                // cleared.
                                if (r == AppServices.currentCup().getCurrentRoundIndex() && AppServices.currentCup().rounds[r][i - offset].hasUnset())
                                    galdeRexKnockoutScreen.cells[i].highlight.setImageOrResource(
                                        ResourceUtils.getDrawableId("draft_cup_knockout_cell_corner")
                                    )
                                else {
                                    galdeRexKnockoutScreen.cells[i].highlight.setImageOrResource(0)
                                }
                            }

                            // Stops after the current round so later rounds keep whatever the
                            // clearing below leaves.
                            if (r == round)
                                break
                        }
                    }
                    // later rounds are not known yet
                    if (AppServices.currentCup().getCurrentRoundIndex() == 0) {
                        // With round 0 current, the last 6 cells (the 4 cells of round 1 and the 2
                        // of round 2) are blanked; with round 1 current only the 2 cells of round
                        // 2 are.
                        for(c in galdeRexKnockoutScreen.cells.takeLast(6)){
                            c.clear()
                        }
                    }
                    if (AppServices.currentCup().getCurrentRoundIndex() == 1) {
                        for(c in galdeRexKnockoutScreen.cells.takeLast(2)){
                            c.clear()
                        }
                    }
                    // The final is taken as the first match of the last drawn round; s1 is the
                    // left (home) total and s2 the right.
                    if(AppServices.currentCup().isLateRound){
                        val f = AppServices.currentCup().rounds.last()[0]

                        val (homeTeam, awayTeam) = f.findEntries()
                        val s1 = f.getFirstEnd()
                        val s2 = f.getSecondEnd()

                        val ac = ResourceUtils.getDrawableId("draft_cup_knockout_corner_bright")
                        val bc = ResourceUtils.getDrawableId("draft_cup_knockout_corner_black")

                        // The winner's side gets the bright corner; e.g. s1 = 2, s2 = 1 gives left
                        // bright with scale 1 and right black with scale 1, and s1 = 1, s2 = 2
                        // gives left black with scale -1 and right bright with scale -1.
                        galdeRexKnockoutScreen.finalCornerLeft.setImageOrResource(ac.takeIf { s1 > s2 } ?: bc)
                        galdeRexKnockoutScreen.finalCornerRight.setImageOrResource(ac.takeIf { s1 < s2 } ?: bc)
                        galdeRexKnockoutScreen.finalCornerLeft.scaleX = 1f.takeIf { s1 > s2 } ?: -1f
                        // On a tie both corners are black, the left one flipped to -1 and the
                        // right one left at 1.
                        galdeRexKnockoutScreen.finalCornerRight.scaleX = 1f.takeIf { s1 >= s2 } ?: -1f

                        galdeRexKnockoutScreen.finalBadgeLeft.setImageOrResource(homeTeam.getBadge())
                        galdeRexKnockoutScreen.finalBadgeRight.setImageOrResource(awayTeam.getBadge())
                        galdeRexKnockoutScreen.finalNameLeft.text = homeTeam.getName()
                        galdeRexKnockoutScreen.finalNameRight.text = awayTeam.getName()
                        // The losing side fades to 0.3 alpha; on a tie both names and scores stay
                        // at 1.
                        galdeRexKnockoutScreen.finalNameLeft.alpha = 1f.takeIf { s1 >= s2 } ?: 0.3f
                        galdeRexKnockoutScreen.finalNameRight.alpha = 1f.takeIf { s1 <= s2 } ?: 0.3f
                        galdeRexKnockoutScreen.finalScoreLeft.alpha = 1f.takeIf { s1 >= s2 } ?: 0.3f
                        galdeRexKnockoutScreen.finalScoreRight.alpha = 1f.takeIf { s1 <= s2 } ?: 0.3f
                        // setGone(true) hides, so each banner shows only on a strict win; a tie
                        // hides both.
                        galdeRexKnockoutScreen.championBannerRight.setGone(s1 >= s2)
                        galdeRexKnockoutScreen.championBannerLeft.setGone(s2 >= s1)
                        galdeRexKnockoutScreen.vs.text = "vs"
                        // The score is applied by KnockoutScoreTask after the next layout pass.
                        galdeRexKnockoutScreen.runOnNextLayout(KnockoutScoreTask(leftScore = s1, rightScore = s2, screen = galdeRexKnockoutScreen))
                    }

                }
            }

        }
        // A champion cup shows the winner area and hides both buttons; the early returns skip the
        // button setup below.
        if(AppServices.currentCup().isChampion){
            winnerCupName.setGone(false)
            winnerArea.setGone(false)
            winnerAreaLabel.setTextColor(ResourceUtils.parseColorOrDefault(AppServices.currentCup().textColor))
            winnerCupName.text = AppServices.currentCup().name
            leagueButton.clearPulse()
            leagueButton.setGone(true)
            knockoutButton.clearPulse()
            knockoutButton.setGone(true)
            // At the latest level the menu is removed outright instead of rebuilt.
            if (AppState.isLatestLevel()) {
                removeMenuProvider()
                return
            }
            refreshMenuProvider()
            return
        }
        winnerCupName.setGone(true)
        winnerArea.setGone(true)

        if(AppServices.currentCup().cupStyle == CompetitionType.league){
            leagueButton.setInteractive(true)
            leagueButton.setGone(false)


            // Start-new state: every text field is blanked, both badges cleared and only the
            // start-new label is shown.
            if(AppServices.currentCup().isCupOver() || AppServices.currentCup().isPlaceholderRound()){
                leagueButton.backgroundImage.setImageOrResource(ResourceUtils.getDrawableId("draft_cup_button_start_new"))
                leagueButton.apply {
                    listOf(tournamentName, matchDay, opponentName, position, points, buildDraft).forEach { it.text = null}
                    startNewTournamentLabel.setGone(false)
                    listOf(clubLarge, clubSmall).forEach { it.setImageOrResource(0) }
                }

            } else {
                leagueButton.backgroundImage.setImageOrResource(ResourceUtils.getDrawableId("draft_cup_button"))
                leagueButton.tournamentName.text = AppServices.currentCup().name
                // matchDay is zero-based in display terms: matchDay 0 shows MATCH DAY 1.
                leagueButton.matchDay.text = "MATCH DAY ${AppServices.currentCup().matchDay + 1}"
                leagueButton.clubLarge.setImageOrResource(AppServices.currentCup().getCurrentOpponent()
                    .getBadge())
                leagueButton.clubSmall.setImageOrResource(AppServices.currentCup().getCurrentOpponent()
                    .getBadge())
                leagueButton.opponentName.text =
                    AppServices.currentCup().getCurrentOpponent().getName().uppercase(Locale.ROOT)
                leagueButton.position.text = AppUtils.ordinalSuffix(
                    AppServices.currentCup().getCurrentOpponent().getRank()).uppercase(Locale.ROOT)
                leagueButton.points.text = AppServices.currentCup().getCurrentOpponent()
                    .getPoints().toString()+" PTS"
                leagueButton.startNewTournamentLabel.setGone(true)
                // This branch reads the phase from AppServices.getGaldeRexState(), whereas the
                // knockout branch reads this fragment's phase field.
                if(AppServices.getGaldeRexState().phase == DraftPhase.buildDraft){
                    leagueButton.tournamentName.text = null
                    leagueButton.matchDay.text = null
                    leagueButton.buildDraft.setGone(false)
                    leagueButton.buildDraft.text = "BUILD DRAFT"
                } else {
                    leagueButton.buildDraft.setGone(true)
                }
            }
            leagueButton.pulse()
        } else {
            knockoutButton.setInteractive(true)
            knockoutButton.setGone(false)

            // Knockout start-new state: every TextView child of the button is blanked before the
            // start-new label is set.
            if(AppServices.currentCup().isCupOver() || AppServices.currentCup().isPlaceholderRound()){
                knockoutButtonBackgroundImage.setImageOrResource(ResourceUtils.getDrawableId("draft_cup_button_start_new"))
                knockoutButton.children.forEach { if(it is TextView) it.text = null }

                knockoutButtonStartNewLabel.text = "START NEW TOURNAMENT"
                knockoutButtonClubLeft.setImageOrResource(0)
                knockoutButtonClubRight.setImageOrResource(0)
            } else {
                knockoutButtonBackgroundImage.setImageOrResource(ResourceUtils.getDrawableId("draft_cup_button"))
                knockoutButtonStartNewLabel.text = null
                knockoutButtonTournamentName.text = AppServices.currentCup().name
                knockoutButtonRoundName.text = GaldeRex.roundName(AppServices.currentCup().matchDay).uppercase(Locale.ROOT)
                knockoutButtonLegName.text = GaldeRex.legLabel(AppServices.currentCup().matchDay).uppercase(Locale.ROOT)
                knockoutButtonAggScoreLabel.text = "AGG SCORE"
                // A firstBase of -1 shows a bare dash; otherwise the aggregate is shown as first
                // end - second end.
                knockoutButtonAggScore.text =
                    if(AppServices.currentCup().currentMatch.firstBase != -1)
                        AppServices.currentCup().currentMatch.getFirstEnd().toString()+" - "+AppServices.currentCup().currentMatch.getSecondEnd()
                    else " - "
                knockoutButtonClubLeft.setImageOrResource(AppServices.currentCup().currentPair.first.getBadge())
                knockoutButtonClubRight.setImageOrResource(AppServices.currentCup().currentPair.second.getBadge())

                if(phase == DraftPhase.buildDraft){
                    knockoutButtonTournamentName.text = null
                    knockoutButtonRoundName.text = "BUILD DRAFT"
                    knockoutButtonLegName.text = null
                }
            }
            knockoutButton.pulse()
        }
        // Triggers onCreateMenu again so the star or controller item matches the refreshed
        // standings.
        refreshMenuProvider()
    }

    /**
     * Reports both items as handled; their real actions are attached as click actions on the
     * action views in onCreateMenu.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return menuItem.itemId == R.id.menuitem_controller || menuItem.itemId == R.id.menuitem_star
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Star item only for a league where the user ranks first and the lead of teams[0] over
        // teams[1] exceeds 3 times the matches left (team count - 1 - games played, floored at 0);
        // e.g. 8 teams with 5 played leaves 2, so the lead must exceed 6.
        if((!AppServices.currentCup().isChampion || AppState.isLatestLevel()) && AppServices.currentCup().cupStyle == CompetitionType.league && AppServices.currentCup().userTeam.getRank() == 1 && AppServices.currentCup().teams[0].getPoints() - AppServices.currentCup().teams[1].getPoints() > 3*max(AppServices.currentCup().teams.size-1 - (AppServices.currentCup().userTeam.wins + AppServices.currentCup().userTeam.draws + AppServices.currentCup().userTeam.losses), 0)){
            menuInflater.inflate(R.menu.draft_cup_menu_star, menu)

            val menuItem = menu.findItem(R.id.menuitem_star)
            menuItem.getActionView()?.let {
                it.setClickAction { AppServices.showGaldeRexStarDialog(this@GaldeRexFragment) }
            }
        } else {
            menuInflater.inflate(R.menu.draft_cup_menu_controller, menu)

            // The controller item reloads the screen behind the black screen.
            menu.findItem(R.id.menuitem_controller).getActionView()?.let { it.setClickAction { reloadInBackground() } }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Records this screen name and logs it as a fragment impression on every view creation.
        AppState.lastValue = "GaldeRex"
        Analytics.getInstance().log("fragment_" + AppState.lastValue)
        // One-time setup: layout inflation, margins, listeners and adapters are wired only when
        // rootView is first created.
        if (!this::rootView.isInitialized) {
            AppServices.galdeRexFragment = this
            rootView = inflater.inflate(R.layout.draft_cup_layout, container, false)
            rootView.trackImpression("GaldeRex Fragment")
            setBottomMargin(rootView)
            galdeRexBottomBar.layoutParams = (galdeRexBottomBar.layoutParams
                    as ConstraintLayout.LayoutParams).apply {
                bottomMargin = ScreenMetrics.getColumnCount() / 2
            }


            // For a finished or placeholder knockout cup the press first reloads;
            // GaldeRexClickAction with 0 is invoked in every case.
            knockoutButton.setPressFeedback(0.8f) {
                if(AppServices.currentCup().cupStyle == CompetitionType.knockout && (AppServices.currentCup().isCupOver() || AppServices.currentCup().isPlaceholderRound()))
                    reloadInBackground()
                GaldeRexClickAction(this@GaldeRexFragment, 0)()
            }
            viewPager.adapter = BracketPagerAdapter()
            // With a limit of 2 and only 2 pages, both pages stay attached.
            viewPager.offscreenPageLimit = 2
            viewPager.addOnPageChangeListener(ScreenSlidePageListener())
            tableListView.adapter = tableAdapter
            // Hidden and fully transparent until refreshViews reveals them with showAfterRefresh.
            tableListView.setInvisible(true)
            tableListView.alpha = 0.0f
            fixturesListView.adapter = fixturesAdapter
            fixturesListView.setInvisible(true)
            fixturesListView.alpha = 0.0f
            // Either tab flips the pager to the other page (0 to 1 or 1 to 0) with animation,
            // whichever tab is tapped.
            tabTextViewList.forEach { it.setClickAction { val p = viewPager.currentItem; viewPager.setCurrentItem(1-p, true) } }

        }


        // Toolbar, banner and screen flags are reset on every view creation, even when rootView is
        // reused.
        toggleActionMode(true)
        hideTitleView()
        AppServices.getMainActivity().toolBar.setBackgroundColor(Color.TRANSPARENT)
        AppServices.getAlertDialog().playBarAnimation()
        AppState.adView?.toggleBanner()
        AppState.screenReady = true

        refreshViews()
        return rootView
    }


    /**
     * Stops the pulses started by refreshViews so they do not outlive the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        knockoutButton.clearPulse()
        leagueButton.clearPulse()
    }

    /**
     * Runs after the screen transition; the completion rewards are granted once per cup because
     * the flag is set and saved before the summary dialog is posted 50 ms later.
     */
    override fun onTransitionEnd() {
        ClickerGuard.hideBlackScreen()
        if (AppServices.currentCup().isChampion && !AppServices.currentCup().hasSeenCupCompletionRewards) {
            RewardUtils.applyRewards(AppServices.currentCup().rewards)
            AppServices.currentCup().hasSeenCupCompletionRewards = true
            AppServices.currentCup().also { AppServices.getCupSaver().flush() }
            FragmentNavigator.postDelayed(50) { AppServices.showDraftSummaryDialog() }
            // This path returns before screenReady is set again.
            return
        }
        AppState.screenReady = true
    }

}
