/*
 * Builds a two-page pager screen once, then refreshes it on every onCreateView: the first page
 * lists the stored draft leagues and the second shows two all-time leaderboards, one for goals and
 * one for assists. The data comes from the draft leagues manager through reload. Tab clicks and
 * page swipes both end in update, which saves the page in current. Because the fragment keeps its
 * inflated view and current, a later visit reopens on the same page.
 */
package app.draft2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.draft.AppServices
import app.leaderboard.getTopAssistStats
import app.leaderboard.getTopGoalStats
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.state.AppState
import app.ui2.LeagueTableAdapter
import app.ui2.PlayerStatsAdapter
import app.ui5.setBottomMargin
import app.ui5.setClickActionWithView
import app.ui5.setTitleContent
import app.ui5.toggleActionMode
import app.ui5.toggleBanner
import com.jaldavan.madfut.R

/**
 * Draft Leagues menu (tag DraftLeaguesMenu): the first page lists the leagues, each opening its
 * LeagueTable; the second shows the all-time top scorers and assisters of every draft league.
 */
class DraftLeaguesFragment : AnimatedFragment() {
    lateinit var rootView: View
    /**
     * The index of the page last shown, either 0 or 1. It keeps its value across visits because
     * the fragment and its view are reused.
     */
    var current = 0

    /**
     * These lazy lookups read rootView, so they work only after it is inflated. Once resolved they
     * stay bound to that first view, which works because the view is never inflated again.
     */
    val viewPager: ViewPager by lazy { rootView.findViewById<ViewPager>(R.id.leaguesPager) }
    val firstTabLabel: TextView by lazy { rootView.findViewById<TextView>(R.id.leaguesTabLeagues) }
    val secondTabLabel: TextView by lazy { rootView.findViewById<TextView>(R.id.leaguesTabStats) }
    val tabIndicatorLabel: View by lazy { rootView.findViewById<View>(R.id.leaguesTabIndicator) }
    private val leaguesRecycler: RecyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.leaguesRecycler) }
    private val goalsRecycler: RecyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.leaguesGoalsRecycler) }
    private val assistsRecycler: RecyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.leaguesAssistsRecycler) }
    private val leaguesAdapter by lazy { LeagueTableAdapter() }
    private val goalsAdapter by lazy { PlayerStatsAdapter("goals") }
    private val assistsAdapter by lazy { PlayerStatsAdapter("assists") }

    fun getRoot(): View = rootView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppState.lastValue = "DraftLeaguesMenu"
        // The view is inflated and wired once; later visits reuse it and only reload the data.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_draft_leagues, container, false)
            // Stores this instance in AppServices.draftLeaguesMenu, which gives other code a way
            // to reach this screen.
            AppServices.draftLeaguesMenu = this
            setBottomMargin(rootView)
            for (list in listOf(leaguesRecycler, goalsRecycler, assistsRecycler)) {
                list.layoutManager = LinearLayoutManager(AppServices.mainActivity)
            }
            leaguesRecycler.adapter = leaguesAdapter
            goalsRecycler.adapter = goalsAdapter
            assistsRecycler.adapter = assistsAdapter
            viewPager.adapter = PagesAdapter()
            viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) = update(position)
            })
            // The tab order must match the pager's page order: the first label selects page 0 and
            // the second selects page 1.
            listOf(firstTabLabel, secondTabLabel).forEachIndexed { index, tab ->
                tab.setClickActionWithView { viewPager.setCurrentItem(index, true) }
            }
        }
        toggleActionMode(true)
        setTitleContent(text = "Draft Leagues")
        AppState.adView?.toggleBanner()
        reload()
        // Jumps to the saved page without animation.
        viewPager.setCurrentItem(current, false)
        // Posted so update runs after layout, once the tab labels have their final x positions;
        // otherwise the indicator could be placed wrongly.
        rootView.post { update(current) }
        return rootView
    }

    /** Shows the stored leagues and the all-time leaderboards again, e.g. after new leagues load. */
    fun reload() {
        leaguesAdapter.leagues = AppServices.draftLeaguesManager().leagues
        leaguesAdapter.notifyDataSetChanged()
        val allTime = AppServices.draftLeaguesManager().allTimePlayerStats
        // Both leaderboards are capped at 50 entries, as in the league table.
        goalsAdapter.stats = getTopGoalStats(allTime).take(50)
        assistsAdapter.stats = getTopAssistStats(allTime).take(50)
        goalsAdapter.notifyDataSetChanged()
        assistsAdapter.notifyDataSetChanged()
    }

    /** Moves the tab indicator under the selected tab and dims the other one. */
    fun update(page: Int) {
        current = page
        val tabs = listOf(firstTabLabel, secondTabLabel)
        // The indicator is moved relative to the first tab. For example, if the second label sits
        // 180 px to the right of the first, page 1 gives a translationX of 180 and page 0 gives 0.
        tabIndicatorLabel.translationX = tabs[page].x - tabs[0].x
        tabs.forEachIndexed { index, tab -> tab.alpha = if (index == page) 1.0f else 0.3f }
    }

    override fun onTransitionEnd() {
        ClickerGuard.hideBlackScreen()
    }

    // The two pages are the pager's own child views.
    inner class PagesAdapter : androidx.viewpager.widget.PagerAdapter() {
        override fun getCount(): Int = 2

        /**
         * Returns the pager's existing child at this position instead of inflating a page. This
         * relies on the layout holding exactly two children, in page order.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any = viewPager.getChildAt(position)

        /**
         * Does nothing, so the two child views are never removed from the pager.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {}

        /**
         * Compares the page with the object from instantiateItem, which is the view itself.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj
    }
}
