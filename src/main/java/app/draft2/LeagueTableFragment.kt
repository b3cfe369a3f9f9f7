/*
 * Runs a draft league screen: a five-page ViewPager with tab labels and a sliding indicator, and a
 * league button whose look follows the league held in AppState.objectiveModel. onCreateView
 * inflates and wires the layout only once, keeping rootView, the lazy view lookups and the four
 * adapters for later view creations, then calls refreshLeague every time. refreshLeague brings the
 * model up to date, sets the button, refills the adapters and binds three reward cards. Pager
 * scrolling reaches applyScrollOffset through PageScrollListener, which moves the indicator and
 * fades tabs, button and overlay. onTransitionEnd grants the previous stage's rewards once,
 * guarded by the model's locked flag.
 */
package app.draft2

import com.jaldavan.madfut.R
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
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
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.LeagueButton
import com.jaldavan.madfut.customViews.LevelBarView
import com.jaldavan.madfut.realm.Player
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.ui2.MatchAdapter
import app.ui2.PlayerStatsAdapter
import app.ui2.StandingsAdapter
import app.ui5.DraftFlags
import app.ui5.hideTitleView
import app.ui5.setBottomMargin
import app.ui5.toggleActionMode
import app.ui5.getDrawableId
import app.ui5.setClickActionWithView
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.ordinalSuffix
import app.ui5.toggleBanner
import app.fragments.ViewLookupAction
import app.draft.AppServices
import app.draft.ViewLookups
import app.cards.RewardUtils
import app.state.AppState
import app.state.ScreenMetrics
import app.core.players.playerFromMap
import app.draft4.DraftTeam
import app.squad.SquadRepository
import app.storage.Analytics
import app.leaderboard.getTopAssistStats
import app.leaderboard.getTopGoalStats
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/**
 * Also serves as the activity's MenuProvider, registered in onViewCreated against the view
 * lifecycle.
 */
class LeagueTableFragment : AnimatedFragment(), MenuProvider {

    companion object {
        // Highlights the win count inside the reward label
        fun setRewardLabel(textView: TextView, count: Int) {
            // The prefix holds no digits, so indexOf finds the count itself: for 2 the text is
            // "Win the League 2 times", the digit sits at index 15 and only the span 15..16 gets
            // the colour; for 12 it is 15..17.
            val fullText = "Win the League $count times"
            val spannable = SpannableString(fullText)
            val numberString = count.toString()
            val start = fullText.indexOf(numberString)
            if (start >= 0) {
                val end = start + numberString.length
                spannable.setSpan(ForegroundColorSpan(Color.parseColor("#00FEC7")), start, end, 33)
            }
            textView.text = spannable
        }
    }

    /**
     * Inflated only while null and never cleared here, so later onCreateView calls reuse the same
     * views, adapters and listeners instead of wiring them again.
     */
    private var rootView: View? = null
    /**
     * Each lazy lookup goes through getRootView, so its first access must come after inflation or
     * it throws; the result is cached against the one kept root view.
     */
    private val contentContainer by lazy { getRootView().findViewById<View>(R.id.contentContainer) }
    private val headerBadge by lazy { getRootView().findViewById<ImageView>(R.id.headerBadge_066e) }
    private val leagueNameText by lazy { getRootView().findViewById<TextView>(R.id.leagueNameText) }
    private val viewPager by lazy { getRootView().findViewById<ViewPager>(R.id.viewPager_0896) }
    private val indicator by lazy { getRootView().findViewById<View>(R.id.indicator) }
    /**
     * Five labels whose list index is the pager page index: applyScrollOffset fades them by index
     * and onCreateView gives each a click handler carrying that index.
     */
    private val tabLabelViews by lazy { listOf(getRootView().findViewById<TextView>(R.id.tabLabelViews), getRootView().findViewById<TextView>(2131297949), getRootView().findViewById<TextView>(2131299059), getRootView().findViewById<TextView>(2131299060), getRootView().findViewById<TextView>(2131297724)) }
    val goalsListView by lazy { getRootView().findViewById<ListView>(R.id.goalsListView) }
    val assistsListView by lazy { getRootView().findViewById<ListView>(R.id.assistsListView) }
    val leaderboardHeader by lazy { getRootView().findViewById<View>(R.id.leaderboardHeader) }
    private val statsHeader by lazy { getRootView().findViewById<View>(R.id.statsHeader) }
    val goalsLeaderboardView by lazy { getRootView().findViewById<View>(R.id.goalsLeaderboardView) }
    private val goalsRecyclerView by lazy { getRootView().findViewById<RecyclerView>(R.id.goalsRecyclerView) }
    private val assistsRecyclerView by lazy { getRootView().findViewById<RecyclerView>(R.id.assistsRecyclerView) }
    private val goalsEmptyLeaderboard by lazy { getRootView().findViewById<View>(R.id.goalsEmptyLeaderboard) }
    private val assistsEmptyLeaderboard by lazy { getRootView().findViewById<View>(R.id.assistsEmptyLeaderboard) }
    private val leagueButtonView by lazy { getRootView().findViewById<LeagueButton>(R.id.duosRewardsView) }
    private val pagerOverlay by lazy { getRootView().findViewById<View>(R.id.pagerOverlay) }
    /**
     * Three cards, paired by index with rewardBadges and with the first three parsed rawRows.
     */
    private val leagueCards by lazy { listOf(getRootView().findViewById<CardBig>(R.id.leagueCards), getRootView().findViewById<CardBig>(2131296630), getRootView().findViewById<CardBig>(2131296631)) }
    private val rewardBadges by lazy { listOf(getRootView().findViewById<ImageView>(R.id.rewardBadges), getRootView().findViewById<ImageView>(2131298037), getRootView().findViewById<ImageView>(2131298038)) }
    private val rewardsLabel2Times by lazy { getRootView().findViewById<TextView>(R.id.rewardsLabel2Times) }
    private val rewardsLabel3Times by lazy { getRootView().findViewById<TextView>(R.id.rewardsLabel3Times) }
    /**
     * Recomputed on each refreshLeague and pushed to the button there.
     */
    private var buttonState = LeagueButton.ButtonState.play
    /**
     * The four adapters are created once, attached in onCreateView and only have their data
     * replaced in refreshLeague.
     */
    private val goalsAdapter by lazy { StandingsAdapter() }
    private val assistsAdapter by lazy { MatchAdapter() }
    private val goalsRankAdapter by lazy { PlayerStatsAdapter() }
    private val assistsRankAdapter by lazy { PlayerStatsAdapter() }
    /**
     * Written by PageScrollListener.onPageSelected and restored into the pager only when the
     * layout is first inflated.
     */
    var currentPage = 0

    fun refreshLeague() {
        val table = AppState.objectiveModel
        // The pending team is picked before the finished check; a match is advanced only while
        // round is a valid index into rounds, so with 10 rounds and round 10 nothing advances.
        table.pickPendingTeam()
        if (!table.isFinished()) {
            val rounds = table.rounds.size
            val r = table.round
            if (r >= 0 && r < rounds) {
                table.advanceMatch()
            }
        }

        val table3 = AppState.objectiveModel
        // Filled only when empty, from every team except the one whose id equals byeTeam, as a new
        // list; later calls keep the existing active list.
        if (table3.activeTeams.isEmpty()) {
            val currentTeams = table3.teams
            val filteredTeams = ArrayList<DraftTeam>()
            for (team in currentTeams) {
                if (team.id != table3.byeTeam) {
                    filteredTeams.add(team)
                }
            }
            table3.activeTeams = ArrayList(filteredTeams)
        }

        val starterTeams = table3.activeTeams
        for (team in starterTeams) {
            // Only non-user teams missing starters or bench are rebuilt from their id lists. An id
            // with no stored Player gets a blank Player(), so each list stays as long as its id
            // list; the capacity of 10 is only a starting size.
            if (!team.isUser()) {
                if (team.startingPlayers.isEmpty() || team.benchPlayers.isEmpty()) {
                    val startIds = team.starting11Ids
                    val players = ArrayList<Player>(10)
                    for (id in startIds) {
                        var p = Player.findById(id)
                        if (p == null) p = Player()
                        players.add(p)
                    }
                    team.startingPlayers = players

                    val bench = team.subIds
                    val benchPlayers = ArrayList<Player>(10)
                    for (id in bench) {
                        var p = Player.findById(id)
                        if (p == null) p = Player()
                        benchPlayers.add(p)
                    }
                    team.benchPlayers = benchPlayers

                    team.refresh()
                }
            }
        }

        val table6 = AppState.objectiveModel
        // Runs after squads are loaded and before the button and standings read positions and
        // points.
        table6.updateStandings()

        // Decide the league button state
        buttonState = when {
            // A finished league wins over the other checks. The middle branch also calls
            // AppServices.initDraft, then asks for a draft build when there is no squad or the
            // pick model needs a rebuild.
            AppState.objectiveModel.isFinished() -> LeagueButton.ButtonState.startNew
            !ClickerGuard.hasFragment("Draft") || !DraftFlags.enabled || AppServices.getDraftSession().isOpen() -> {
                AppServices.initDraft()
                if (!SquadRepository.hasSquad() || AppState.playerPickModel.needsRebuild) {
                    LeagueButton.ButtonState.buildDraft
                } else {
                    LeagueButton.ButtonState.play
                }
            }
            else -> LeagueButton.ButtonState.play
        }

        val view = getLeagueButton()
        // The state is set before the label code below, which reads btn.buttonState to choose the
        // build-draft layout.
        view.buttonState = buttonState
        view.setInteractive(true)
        val btn = getLeagueButton()
        // Only a counter of exactly 1 shows league details; any other value shows the sync
        // background with every label and both badges cleared.
        if (AppState.counter == 1) {
            if (AppState.objectiveModel.isFinished()) {
                btn.backgroundImage.setImageOrResource(getDrawableId("league_button_start_new"))
                val labels = listOf<TextView>(btn.leagueName, btn.matchDay, btn.opponentName, btn.position, btn.points, btn.buildDraft)
                val iterator = labels.iterator()
                while (iterator.hasNext()) {
                    val tv = iterator.next()
                    tv.text = null
                }
                btn.startNewLeagueLabel.setInvisible(false)
                val images = listOf<ImageView>(btn.clubLarge, btn.clubSmall)
                val iterator2 = images.iterator()
                while (iterator2.hasNext()) {
                    val iv = iterator2.next()
                    // Resource 0 is used to clear both badge images.
                    iv.setImageOrResource(0)
                }
            } else {
                btn.backgroundImage.setImageOrResource(getDrawableId("league_button"))
                btn.leagueName.text = AppState.objectiveModel.name
                // round is zero-based, so round 0 shows "Match Day 1".
                btn.matchDay.text = "Match Day ${AppState.objectiveModel.round + 1}"
                btn.clubLarge.setImageOrResource(AppState.objectiveModel.getCurrentTeam().getBadge())
                btn.clubSmall.setImageOrResource(AppState.objectiveModel.getCurrentTeam().getBadge())
                btn.opponentName.text = AppState.objectiveModel.getCurrentTeam().getName()
                btn.position.text =
                    ordinalSuffix(AppState.objectiveModel.getCurrentTeam().getPosition()).uppercase(Locale.ROOT)
                btn.points.text = "${AppState.objectiveModel.getCurrentTeam().points()} PTS"
                btn.startNewLeagueLabel.setInvisible(true)

                // In build-draft state the league name and match day are blanked while opponent,
                // position and points stay visible.
                if (btn.buttonState == LeagueButton.ButtonState.buildDraft) {
                    btn.leagueName.text = null
                    btn.matchDay.text = null
                    btn.buildDraft.text = "Build Draft"
                } else {
                    btn.buildDraft.text = null
                }
            }
        } else {
            btn.backgroundImage.setImageOrResource(getDrawableId("draft_cup_button_sync"))
            val labels = listOf<TextView>(btn.leagueName, btn.matchDay, btn.opponentName, btn.position, btn.points, btn.buildDraft)
            val iterator = labels.iterator()
            while (iterator.hasNext()) {
                val tv = iterator.next()
                tv.text = null
            }
            btn.startNewLeagueLabel.setInvisible(true)
            val images = listOf<ImageView>(btn.clubLarge, btn.clubSmall)
            val iterator2 = images.iterator()
            while (iterator2.hasNext()) {
                val iv = iterator2.next()
                iv.setImageOrResource(0)
            }
        }
        leagueNameText.text = AppState.objectiveModel.name
        AppState.objectiveModel.loadBadge(headerBadge)
        val goalsAdapter = goalsAdapter
        // The standings list gets the model's activeTeams list itself.
        goalsAdapter.items = AppState.objectiveModel.activeTeams
        val table11 = AppState.objectiveModel
        // The shown round steps back once the current round has been played
        val targetIndex = if ((!table11.resultsRecorded || table11.pendingTeam.let { it.wins + it.draws + it.losses } <= 0) && !table11.isFinished()) {
            AppState.objectiveModel.round
        } else {
            AppState.objectiveModel.round - 1
        }
        val assistsAdapter = assistsAdapter
        val rounds = AppState.objectiveModel.rounds.getOrNull(targetIndex)
        // getOrNull turns an out-of-range index such as -1 into an empty match list instead of an
        // exception.
        assistsAdapter.matches = rounds ?: emptyList()
        val goalsRanking = goalsRankAdapter
        // Both leaderboards keep at most the top 50 entries.
        goalsRanking.stats = getTopGoalStats(AppState.objectiveModel.statsByPlayer).take(50)
        val assistsRanking = assistsRankAdapter
        assistsRanking.stats = getTopAssistStats(AppState.objectiveModel.statsByPlayer).take(50)
        // Every adapter is notified only after all four data sets are assigned.
        goalsAdapter.notifyDataSetChanged()
        assistsAdapter.notifyDataSetChanged()
        goalsRanking.notifyDataSetChanged()
        assistsRanking.notifyDataSetChanged()
        // Each empty-leaderboard view is shown exactly when its stats list is empty.
        if (goalsRanking.stats.isEmpty()) {
            goalsEmptyLeaderboard.setInvisible(false)
        } else {
            goalsEmptyLeaderboard.setInvisible(true)
        }
        if (assistsRankAdapter.stats.isEmpty()) {
            assistsEmptyLeaderboard.setInvisible(false)
        } else {
            assistsEmptyLeaderboard.setInvisible(true)
        }
        val rows = AppState.objectiveModel.rawRows
        val playersCollector = ArrayList<Player>()
        for (row in rows) {
            // Null values are dropped and keys cast to String before parsing; rows that
            // playerFromMap cannot turn into a Player are skipped.
            val cleanedRow = HashMap<String, Any>()
            val entries = row.entries.iterator()
            while (entries.hasNext()) {
                val (key, value) = entries.next()
                if (value != null) {
                    cleanedRow[key as String] = value
                }
            }
            val playerFromMap = playerFromMap(cleanedRow)
            if (playerFromMap != null) {
                playersCollector.add(playerFromMap)
            }
        }

        // Cards and badges change only when exactly three players were parsed; otherwise they keep
        // what they showed before.
        if (playersCollector.size == 3) {
            var idx = 0
            while (idx < 3) {
                val p = playersCollector[idx]
                // A card is rebound only when its player id changed, so an unchanged card is left
                // as it is.
                if (leagueCards[idx].player.id != p.id) {
                    leagueCards[idx].bindPlayer(p)
                }
                val packableItem = AppState.objectiveModel.rawRows[idx]["packable"]
                var numValue: Int? = null
                if (packableItem is Number) {
                    numValue = packableItem.toInt()
                }
                // The "packable" value of the matching raw row picks the badge: -8 gives
                // league_table_rewards_past, -9 gives league_table_rewards_present, any other
                // number or a non-number gives league_table_rewards_future.
                val typeName = when (numValue) {
                    -8 -> "past"
                    -9 -> "present"
                    else -> "future"
                }
                val rewardImage = rewardBadges[idx]
                rewardImage.setImageOrResource(getDrawableId("league_table_rewards_" + typeName))
                idx++
            }
        }
        // Re-applies the scroll visuals for the current page, since the button alpha and
        // interactivity set above depend on it.
        applyScrollOffset(getPager().currentItem.toFloat())
    }

    fun applyScrollOffset(position: Float) {
        val tabLabels = getTabLabels()
        val textView = tabLabels[1]
        // The distance between the centres of the first two tabs is the step per page: tab 0 at x
        // 0 and tab 1 at x 100, both 100 wide, give 100, so position 2.5 moves the indicator 250.
        // Other tabs are assumed to be spaced the same.
        val halfTab2 = textView.x + textView.width / 2.0f - tabLabels[0].x - tabLabels[0].width / 2.0f
        indicator.translationX = position * halfTab2
        val tabLabels2 = getTabLabels()
        var index = 0
        val iterator = tabLabels2.iterator()
        while (iterator.hasNext()) {
            val label = iterator.next()
            // Alpha runs from 0.3 to 1.0 with closeness to the position: at 1.25 tab 1 gets 0.825,
            // tab 2 gets 0.475 and the rest 0.3.
            var distance = 1.0f - Math.abs(position - index)
            if (distance < 0.0f) distance = 0.0f
            label.alpha = distance * 0.7f + 0.3f
            index++
        }
        // Pages 0 to 3 keep full alpha; between 3 and 4 the button and overlay fade, with 3.5
        // giving 0.5 and page 4 giving 0, where the button also stops taking input.
        val newAlpha = (4.0f - position).coerceAtMost(1.0f)
        getLeagueButton().alpha = newAlpha
        pagerOverlay.alpha = newAlpha
        val btn = getLeagueButton()
        btn.setInteractive(newAlpha > 0.01f)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val fragmentName = "LeagueTable"
        // Recorded and logged on every view creation, not only the first.
        AppState.lastValue = fragmentName
        Analytics.getInstance().log("fragment_${AppState.lastValue}")

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.league_table_fragment, container, false)
            val app = AppServices
            app.draftFragmentInstance = this

            setBottomMargin(getRootView())
            val h = contentContainer
            val marginParams = contentContainer.layoutParams as ConstraintLayout.LayoutParams
            // Integer division halves the column count, so 7 columns give a bottom margin of 3.
            marginParams.bottomMargin = ScreenMetrics.getColumnCount() / 2
            h.layoutParams = marginParams

            goalsListView.adapter = goalsAdapter
            assistsListView.adapter = assistsAdapter

            goalsRecyclerView.layoutManager = LinearLayoutManager(AppServices.getMainActivity())
            assistsRecyclerView.layoutManager = LinearLayoutManager(AppServices.getMainActivity())

            goalsRecyclerView.adapter = goalsRankAdapter
            assistsRecyclerView.adapter = assistsRankAdapter

            // Runs a second refresh after the button's first layout pass, besides the direct call
            // at the end of onCreateView.
            getLeagueButton().post { refreshLeague() }
            // The league button (its press calls performClick) acts on its state: play the week's
            // match, build a draft, or start a new league. It turns itself off until the next
            // refresh, so a click while off does nothing.
            getLeagueButton().setOnClickListener { if (it.isClickable) ViewLookups(getLeagueButton(), 21)() }

            setRewardLabel(rewardsLabel2Times, 2)
            setRewardLabel(rewardsLabel3Times, 3)

            getPager().adapter = LeaguePagerAdapter()
            // With five pages and a limit of 4 every page stays in range, so destroyItem is not
            // reached and the child order that instantiateItem relies on stays fixed.
            getPager().offscreenPageLimit = 4
            getPager().addOnPageChangeListener(PageScrollListener(this))

            val labels = getTabLabels()
            for ((idx, tab) in labels.withIndex()) {
                tab.setClickActionWithView(ViewClickHandler(this, idx))
            }

            // The page is restored without animation; the offset is applied after layout because
            // tab x and width are zero before then, which would put the indicator at 0.
            getPager().setCurrentItem(currentPage, false)
            getPager().post { applyScrollOffset(currentPage.toFloat()) }
        }

        toggleActionMode(true)
        hideTitleView()

        // Colour 0 makes the toolbar background transparent.
        AppServices.getMainActivity().toolBar.setBackgroundColor(0)

        LevelBarView.playBarAnimation(AppServices.getAlertDialog())

        AppState.adView?.toggleBanner()
        AppState.leagueTableShown = true

        // Runs on every view creation, so returning to the screen shows the current league.
        refreshLeague()

        return getRootView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val menuHost = AppServices.getMainActivity()
        val owner = viewLifecycleOwner
        val state = Lifecycle.State.RESUMED
        // Tied to viewLifecycleOwner with RESUMED, so the menu appears only while the view is
        // resumed and is removed when the view is destroyed.
        menuHost.addMenuProvider(this, owner, state)
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        // Claims only this one item; its work is done by the action view's click handler set in
        // onCreateMenu.
        return item.itemId == 2131298458
    }

    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(2131558412, menu)
        val item = menu.findItem(2131298458)
        if (item != null) {
            val actionView = item.actionView
            if (actionView != null) {
                actionView.setClickActionWithView(MatchUiRefresher(this, 0))
            }
        }
    }

    override fun onTransitionEnd() {
        ClickerGuard.hideBlackScreen()

        val objectiveModel = AppState.objectiveModel
        // locked is set right after rewards are applied, so later transition ends skip this block
        // until something clears it; stage 2 reads lineupAt(1).
        if (objectiveModel.resultsRecorded && !objectiveModel.locked) {
            val rewards = objectiveModel.lineupAt(objectiveModel.stage - 1)
            RewardUtils.applyRewards(rewards)
            AppState.objectiveModel.locked = true
            AppServices.getAlertDialog().refresh()
            // The follow-up action is posted 50 ms later, after the dialog refresh.
            FragmentNavigator.postDelayed(50, ViewLookupAction(rewards, 4))
        }
        // The tab bar is updated on every transition end, whether or not rewards were granted.
        AppServices.getTabBar().update()
    }

    fun getLeagueButton(): LeagueButton = leagueButtonView

    fun getTabLabels(): List<TextView> = tabLabelViews

    fun getRootView(): View {
        // Throws until onCreateView has inflated the layout; every lazy view lookup depends on
        // this.
        return rootView ?: throw UninitializedPropertyAccessException("view")
    }

    fun getPager(): ViewPager = viewPager

    // Pages are the pager's own child views
    inner class LeaguePagerAdapter : PagerAdapter() {

        override fun destroyItem(pager: ViewGroup, position: Int, obj: Any) {
            // Removing a child would shift the indices instantiateItem reads from; the offscreen
            // limit keeps this from being reached.
            pager.removeView(obj as View)
        }

        /**
         * Fixed at five, matching the five tab labels and the cap of 4 in PageScrollListener.
         */
        override fun getCount(): Int = 5

        override fun instantiateItem(pager: ViewGroup, i: Int): Any {
            // Nothing is added here: the page is the child already at index i, so children must
            // stay in page order.
            return getPager().getChildAt(i)
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean = view.equals(obj)
    }
}
