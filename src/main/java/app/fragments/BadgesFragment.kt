/*
 * Builds a badges screen with three pager pages: special badges, nations, and a clubs page that
 * lists either leagues or the clubs of one league. onCreateView wires views and adapters once,
 * because rootView is kept across calls. On every call it refreshes the id lists, adapters and
 * progress counters, then hides the lists behind a spinner until onTransitionEnd fades them in.
 * BadgesPageChangeListener moves the tab slider and cross-fades labels and covers as the pager
 * scrolls. leagueInstanceId is shared state: onCreateView, showClubs, the listener and
 * BadgesSpanSizeLookup all read or reset it to choose the clubs page's content and grid layout.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.storage.Analytics
import app.draft.AppServices
import app.market.AnimatedFragment
import app.state.AppState
import app.state.ScreenMetrics
import app.ui2.ClubLeagueAdapter
import app.adapters.NationAdapter3
import app.ui2.SpecialBadgeAdapter
import app.ui3.ViewClickHandler
import app.ui5.dpToPx
import app.ui5.fadeInLoading
import app.ui5.fadeInLoadingDefault
import app.ui5.setBottomMargin
import app.ui5.centerX
import app.ui5.setClickActionWithView
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.showLoadingText
import app.ui5.toggleActionMode
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.BadgesProgressView
import com.jaldavan.madfut.customViews.playBarAnimation

class BadgesFragment : AnimatedFragment() {
    lateinit var rootView: View
    /**
     * Every view below is looked up lazily from rootView, so none of them may be touched before
     * onCreateView assigns rootView.
     */
    val iconCircleView: ImageView by lazy { rootView.findViewById<ImageView>(R.id.iconCircleView) }
    val headerBadge: ImageView by lazy { rootView.findViewById<ImageView>(2131297776) }
    val spinContent: TextView by lazy { rootView.findViewById<TextView>(R.id.spinContent) }
    val pager: ViewPager by lazy { rootView.findViewById<ViewPager>(2131299163) }
    val tabSlider: View by lazy { rootView.findViewById<View>(R.id.tabSlider) }
    /**
     * Index 0, 1 and 2 match pager pages 0, 1 and 2, and the page change listener fades them by
     * that index.
     */
    val tabLabels: List<TextView> by lazy { listOf(2131298510, 2131298511, 2131298512).map { rootView.findViewById<TextView>(it) } }
    val specialRecyclerView: RecyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.specialRecyclerView) }
    val nationsRecyclerView: RecyclerView by lazy { rootView.findViewById<RecyclerView>(2131298100) }
    val clubsRecyclerView: RecyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.clubsRecyclerView) }
    /**
     * Index 0 shows special badges, 1 shows nations and 2 shows clubs, matching the counters set
     * in onCreateView.
     */
    val badgeProgressViews: List<BadgesProgressView> by lazy { listOf(2131298242, 2131298243, 2131298244).map { rootView.findViewById<BadgesProgressView>(it) } }
    val spinner: ProgressBar by lazy { rootView.findViewById<ProgressBar>(2131297774) }

    // Selected league whose clubs are listed on the clubs page; null lists the leagues
    var leagueInstanceId: Int? = null
    /**
     * Written only in onPageSelected, which copies the listener's lastPosition when page 0 is
     * selected.
     */
    private var currentPage = 0

    /**
     * These three lists are rebuilt only when AppState.level differs from lastVersion, so they are
     * reused across repeated onCreateView calls.
     */
    private var nationIds = emptyList<Int>()
    private var leagueIds = emptyList<Int>()
    private var clubIds = emptyList<Int>()
    /**
     * Created once and kept; onCreateView only swaps its badges list.
     */
    val stageListAdapter: SpecialBadgeAdapter by lazy { SpecialBadgeAdapter() }
    private val nationAdapter: NationAdapter3 by lazy { NationAdapter3() }

    /**
     * Read by BadgesSpanSizeLookup on every span query, so changing leagueInstanceId changes the
     * grid layout at the next layout pass.
     */
    val inLeague: Boolean
        get() = leagueInstanceId != null

    /** The name the clubs page's adapter and handlers use for inLeague. */
    fun hasSelectedClub() = inLeague

    /**
     * Starts at -1 so the first onCreateView rebuilds the id lists, unless AppState.level is
     * itself -1.
     */
    var lastVersion = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppState.lastValue = "Badges"
        Analytics.getInstance().log("fragment_" + AppState.lastValue)
        // One-time setup. Later calls reuse the inflated view, its adapters and its listeners
        // instead of adding them again.
        if (!this::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.badges_fragment, container, false)
            // Registers this instance globally so other code can reach the badges screen through
            // AppServices.
            AppServices.badgesFragment = this
            setBottomMargin(rootView)
            pager.adapter = TabPagerAdapter()
            // A limit of 3 keeps all three pages attached while the user swipes.
            pager.offscreenPageLimit = 3
            pager.addOnPageChangeListener(BadgesPageChangeListener())
            // Top padding clears the overlaid header. For example, a viewHeight of 2000 gives 170,
            // and adding 10dp at density 3 (30px) gives 200px.
            val pad2 = (ScreenMetrics.viewHeight * 0.085f + 10.dpToPx().toInt()).toInt()
            specialRecyclerView.setPadding(10.dpToPx().toInt(), pad2, 0, 10.dpToPx().toInt())
            specialRecyclerView.layoutManager = GridLayoutManager(AppServices.mainActivity, 1)
            specialRecyclerView.adapter = stageListAdapter
            specialRecyclerView.showLoadingText(10)
            nationsRecyclerView.setPadding(0, pad2, 0, 10.dpToPx().toInt())
            nationsRecyclerView.layoutManager = GridLayoutManager(AppServices.mainActivity, 3)
            nationsRecyclerView.adapter = nationAdapter
            clubsRecyclerView.setPadding(0, pad2, 0, 10.dpToPx().toInt())
            // Twelve spans let BadgesSpanSizeLookup give 4 spans per league (3 columns) or 3 spans
            // per club (4 columns).
            clubsRecyclerView.layoutManager = GridLayoutManager(AppServices.mainActivity, 12)
            // A placeholder adapter; onCreateView replaces it further down on every call.
            clubsRecyclerView.adapter = ClubLeagueAdapter(emptyList())
            (clubsRecyclerView.layoutManager as GridLayoutManager).spanSizeLookup = BadgesSpanSizeLookup(this)
            (badgeProgressViews + tabLabels).forEach { view ->
                view.setClickActionWithView(ViewClickHandler(this, 4))
            }
        }
        toggleActionMode(true)
        AppServices.alertDialog.playBarAnimation()
        // Rebuilds the lists only when the level has changed since the last visit.
        if (lastVersion != AppState.level) {
            nationIds = AppState.getCurrentExtraIds().sortedWith(SortComparator(0))
            // Keeps only ids that have no entry in AppState.specialLevels.
            leagueIds = AppState.getCurrentIds().filter { AppState.specialLevels[it] == null }
            // Merges the clubs of every group into one list, which is used only for the club
            // completion counter.
            clubIds = AppState.getCurrentIdGroups().values.flatten()
        }
        lastVersion = AppState.level
        stageListAdapter.badges = AppServices.specialBadgesHelper.badges
        nationAdapter.nationIds = nationIds
        // With a league selected, lists that league's clubs. The selected id must be a key of
        // getCurrentIdGroups(). Otherwise it lists the leagues.
        clubsRecyclerView.adapter = if (inLeague) ClubLeagueAdapter(AppState.getCurrentIdGroups()[leagueInstanceId!!]!!) else ClubLeagueAdapter(leagueIds)
        // All lists start transparent with the spinner showing; onTransitionEnd fades them in and
        // fades the spinner out.
        specialRecyclerView.alpha = 0.0f
        nationsRecyclerView.alpha = 0.0f
        clubsRecyclerView.alpha = 0.0f
        spinner.alpha = 1.0f
        spinner.setInvisible(false)
        headerBadge.setImageOrResource(AppServices.userInfo.badgeImage())
        spinContent.text = " " + AppServices.userInfo.username
        badgeProgressViews[0].label.text = AppServices.specialBadgesHelper.badges.count { it.isComplete }.toString()
        // The ring shows the share of completed badges; for example, 3 complete out of 12 sets
        // progress 0.25.
        badgeProgressViews[0].progressRing.setProgress(AppServices.specialBadgesHelper.badges.count { it.isComplete }.toFloat() / AppServices.specialBadgesHelper.badges.size)
        badgeProgressViews[1].label.text = nationIds.size.toString()
        // The nations ring is always drawn full; only its label carries a count.
        badgeProgressViews[1].progressRing.setProgress(1.0f)
        // A club counts as complete when the owned count is at least the total count. Missing
        // entries read as 0, so for example owned 5 of 5 counts, owned 4 of 5 does not, and a club
        // absent from both maps counts.
        badgeProgressViews[2].label.text = clubIds.count { id -> (AppServices.collectionStats().getOwnedClubCounts().get(id) ?: 0) >= (AppServices.collectionStats().getClubCounts().get(id) ?: 0) }.toString()
        badgeProgressViews[2].progressRing.setProgress(clubIds.count { id -> (AppServices.collectionStats().getOwnedClubCounts().get(id) ?: 0) >= (AppServices.collectionStats().getClubCounts().get(id) ?: 0) }.toFloat() / clubIds.size)
        return rootView
    }

    /**
     * Runs after the enter transition. The special list fades in together with the spinner, and
     * its callback then starts the CTA animation of the progress views.
     */
    override fun onTransitionEnd() {
        specialRecyclerView.fadeInLoading(true, spinner) {
            BadgesProgressView.startCtaAnimation()
        }
        nationsRecyclerView.fadeInLoadingDefault(true)
        clubsRecyclerView.fadeInLoadingDefault(true)
    }

    /**
     * Does not create pages. It hands back the pager's own child views from the layout, which is
     * why getCount is fixed at 3.
     */
    private inner class TabPagerAdapter : PagerAdapter() {
        override fun getCount() = 3
        override fun isViewFromObject(view: View, item: Any) = view == item
        override fun instantiateItem(container: ViewGroup, position: Int): Any = pager.getChildAt(position)
        override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
    }

    /**
     * Clears the selected league, relabels the third tab and puts the league list back on the
     * clubs page.
     */
    fun showClubs() {
        leagueInstanceId = null
        tabLabels[2].setText("CLUB")
        clubsRecyclerView.adapter = ClubLeagueAdapter(leagueIds)
    }

    inner class BadgesPageChangeListener : ViewPager.OnPageChangeListener {
        var lastPosition = 0
        /**
         * The width is captured once when the listener is created.
         */
        private val width = ScreenMetrics.viewWidth

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            lastPosition = position
            // f is the continuous scroll position across the three pages, clamped to 0..2; for
            // example, position 1 with offset 0.5 gives 1.5.
            val f = (position.toFloat() + positionOffset).coerceIn(0.0f, 2.0f)
            // Moves the slider between the centres of the three thirds: f=0 gives 0.166w, f=1
            // gives 0.5w and f=2 gives 0.834w.
            tabSlider.centerX = width * 0.334f * f + 0.166f * width
            iconCircleView.setAlpha(Math.max(1.0f - f, 0f))
            // Labels range from alpha 0.3 when idle to 1.0 when active; covers range from 0 on the
            // active page to 0.7 on the others.
            tabLabels[0].setAlpha((1.0f - Math.min(f, 1.0f)) * 0.7f + 0.3f)
            badgeProgressViews[0].cover.setAlpha(0.7f * Math.min(f, 1.0f))
            // Page 1 brightens up to f=1 and then dims. For example, f=1.5 gives label alpha 0.65
            // and cover alpha 0.35.
            if (f <= 1.0f) {
                tabLabels[1].setAlpha(f * 0.7f + 0.3f)
                badgeProgressViews[1].cover.setAlpha((1.0f - Math.min(f, 1.0f)) * 0.7f)
            } else {
                tabLabels[1].setAlpha((1.0f - Math.max(f - 1.0f, 0.0f)) * 0.7f + 0.3f)
                badgeProgressViews[1].cover.setAlpha(0.7f * Math.max(f - 1.0f, 0f))
            }
            tabLabels[2].setAlpha(0.7f * Math.max(f - 1.0f, 0f) + 0.3f)
            badgeProgressViews[2].cover.setAlpha((1.0f - Math.max(f - 1.0f, 0.0f)) * 0.7f)
        }

        /**
         * Selecting the nations page while a league is open resets the clubs page to the league
         * list.
         */
        override fun onPageSelected(position: Int) {
            when (position) {
                0 -> currentPage = lastPosition
                1 -> if (inLeague) showClubs()
            }
        }

        /**
         * Scroll state changes need no handling here; all visual updates happen in onPageScrolled.
         */
        override fun onPageScrollStateChanged(state: Int) {}
    }
}
