package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.market.AnimatedFragment
import app.state.AppState
import app.state.GameMode
import app.state.PlayerSortField
import app.state.ScreenMetrics
import app.squad.PlayerCache
import app.ui2.CardListAdapter
import app.ui3.RatingFilterView
import app.ui5.fadeTo
import app.ui5.interactive
import app.ui5.isHidden
import app.ui5.searchBar
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.translateY
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.SearchBar
import com.jaldavan.madfut.realm.Player

/**
 * My cards (tag MyCards): the club's cards, or every card of the database in the latest-cards
 * view (GameMode.latestPlayers), narrowed by the search text and the filters kept in
 * AppState.tokenModel and sorted by its sort type. The other modes open this screen to pick a
 * card; CardListAdapter gives each cell the action of the current mode (open the card, swap it
 * into a squad, trade it). The view is inflated once and reused; the screen registers itself as
 * AppServices.myCardsFragment.
 */
class MyCardsFragment : AnimatedFragment(), SearchBar.SearchDelegate {
    lateinit var rootView: View
    val listContainer: View by lazy { rootView.findViewById(R.id.my_cards_list_container) }
    val recyclerView: RecyclerView by lazy { rootView.findViewById(R.id.recyclerView) }
    val progressBar: ProgressBar by lazy { rootView.findViewById(R.id.progress_bar) }
    val adapter: CardListAdapter by lazy { CardListAdapter() }

    // Filter rows; a row tagged 1 has a filter set, and a tap on it clears the filter.
    val positionLayout: View by lazy { rootView.findViewById(R.id.my_cards_filter_position) }
    val nationLayout: Lazy<View> = lazy { rootView.findViewById<View>(R.id.my_cards_filter_nation) }
    val leagueLayout: Lazy<View> = lazy { rootView.findViewById<View>(R.id.my_cards_filter_league) }
    val clubLayout: Lazy<View> = lazy { rootView.findViewById<View>(R.id.my_cards_filter_club) }
    val colorLayout: View by lazy { rootView.findViewById(R.id.my_cards_filter_color) }
    val ratingLayout: View by lazy { rootView.findViewById(R.id.my_cards_filter_rating) }

    /** The rating sheet, created on the first tap on the rating row. */
    var bottomSheet: RatingFilterView? = null

    /** The cards before search and filters. */
    var cards: List<Player> = emptyList()

    /** Positions filter on a card's main position only, or on its alternative positions too. */
    var primaryPositionsOnly = true

    /** The sort type kept for the cards list when a sort is chosen from the filter rows. */
    var permanentType: app.model.SortMode = AppState.tokenModel.sortType

    fun adapter(): CardListAdapter = adapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppState.lastValue = "MyCards"
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_my_cards, container, false)
            AppServices.myCardsFragment = this
            recyclerView.layoutManager = GridLayoutManager(AppServices.mainActivity, adapter.columns)
            recyclerView.adapter = adapter
            listOf(positionLayout, nationLayout.value, leagueLayout.value, clubLayout.value, colorLayout, ratingLayout)
                .zip(listOf(PlayerSortField.position, PlayerSortField.nation, PlayerSortField.league, PlayerSortField.club, PlayerSortField.color, PlayerSortField.rating))
                .forEach { (layout, field) -> layout.setOnClickListener { onFilterRowClicked(layout, field) } }
        }
        searchBar.reset()
        searchBar.delegate = this
        reload()
        return rootView
    }

    /**
     * The cards of the current mode: every card in the latest-cards view, Pack Duos' opened
     * players, else the owned ones (a count entry, which holds the duplicates: 0 for a single copy).
     */
    fun loadCards(): List<Player> = if (AppState.mode == GameMode.latestPlayers) {
        PlayerCache.allPlayers.sortedWith(compareByDescending<Player> { it.date }.thenByDescending { it.rating })
    } else if (AppState.mode == GameMode.evo) {
        // Picking the player of a standard evolution: the club's cards that meet its requirements.
        app.market.PlayerFilter().apply { conditions = AppState.rewardModel.standardRequirements; parse() }
            .select(PlayerCache.allPlayers.filter { PlayerCache.counts[it.id] != null })
    } else if (AppState.mode == GameMode.zenneTec) {
        // Pack Duos' squad is picked from the players of the user's opened packs (its filter
        // screens count the same players).
        AppServices.zenneTecFragment.bottomPlayers
    } else {
        PlayerCache.allPlayers.filter { PlayerCache.counts[it.id] != null }
    }

    /** Reloads the cards and shows them through the current search and filters. */
    fun reload() {
        cards = loadCards()
        refreshCards()
    }

    fun refresh() = reload()

    /** Shows cards through the current search and filters, marking the rows that have a filter. */
    fun refreshCards() {
        val filter = AppState.tokenModel
        adapter.players = filter.filter(cards)
        adapter.notifyDataSetChanged()
        positionLayout.tag = if (filter.positions.isEmpty()) 0 else 1
        nationLayout.value.tag = if (filter.nation == -1) 0 else 1
        leagueLayout.value.tag = if (filter.league == -1) 0 else 1
        clubLayout.value.tag = if (filter.club == -1) 0 else 1
        colorLayout.tag = if (filter.color == "") 0 else 1
        ratingLayout.tag = if (filter.rating.first == 0 && filter.rating.last == 0) 0 else 1
    }

    fun onFilterApplied() {
        refreshCards()
        scrollToTop()
    }

    fun setRangeFilter(range: IntRange) {
        AppState.tokenModel.rating = range
    }

    /** The form the positions filter screen applies its choice by. */
    fun applySort(positions: Collection<String>, field: PlayerSortField) = applyPositionFilter(positions)

    fun applyPositionFilter(positions: Collection<String>) {
        AppState.tokenModel.positions = positions.toSet()
        onFilterApplied()
    }

    /**
     * A filter screen's choice (the tapped nation, league, club or colour cell): from now on only
     * that nation's, league's, club's or colour's cards are shown.
     */
    fun applyFilter(value: Any, field: PlayerSortField) {
        val filter = AppState.tokenModel
        when (field) {
            PlayerSortField.nation -> filter.nation = value as Int
            PlayerSortField.league -> filter.league = value as Int
            PlayerSortField.club -> filter.club = value as Int
            PlayerSortField.color -> filter.color = value as String
            else -> {}
        }
        onFilterApplied()
    }

    /** The forms the league, club and colour filter cells apply their choice by. */
    fun sortBy(league: Int, field: PlayerSortField) = applyFilter(league, field)
    fun select(club: Int, field: PlayerSortField) = applyFilter(club, field)
    fun setColor(color: String, field: PlayerSortField) = applyFilter(color, field)

    /**
     * A row with a filter clears it; an empty row opens the filter screen of that field (the
     * rating row, the rating sheet).
     */
    fun onFilterRowClicked(layout: View, field: PlayerSortField) {
        if (layout.tag == 1) {
            resetFilter(layout, field, true)
            return
        }
        when (field) {
            PlayerSortField.position -> app.market.FragmentNavigator.showFragment(6, "FiltersPositions")
            PlayerSortField.nation -> app.market.FragmentNavigator.showFragment(6, "FiltersNations")
            PlayerSortField.league -> app.market.FragmentNavigator.showFragment(6, "FiltersLeagues")
            PlayerSortField.club -> app.market.FragmentNavigator.showFragment(6, "FiltersClubs")
            PlayerSortField.color -> app.market.FragmentNavigator.showFragment(6, "FiltersColors")
            PlayerSortField.rating -> {
                // The sheet is created once, right after the card list inside its container.
                if (bottomSheet == null) {
                    bottomSheet = RatingFilterView(AppServices.mainActivity)
                    (listContainer as ViewGroup).addView(bottomSheet, (listContainer as ViewGroup).indexOfChild(recyclerView) + 1)
                }
                val sheet = bottomSheet!!
                // A tap on a hidden sheet resets it to the full range and slides it in; a tap on
                // a shown sheet hides it.
                if (sheet.isHidden) {
                    sheet.setInteractive(false)
                    sheet.rangeRatingLabelLeft.text = AppState.cardLimitBase.toString()
                    sheet.rangeRatingLabelRight.text = "99"
                    sheet.rangeButton.text = "SHOW " + AppState.cardLimitBase + "-99"
                    sheet.exactRatingLabel.text = AppState.cardLimitBase.toString()
                    sheet.exactButton.text = "SHOW " + AppState.cardLimitBase
                    // The knobs' margins are only known once the sheet has been laid out.
                    if (sheet.height != 0) {
                        (sheet.rangeKnobLeft.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = sheet.defaultMargin
                        (sheet.rangeKnobRight.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = sheet.defaultMargin
                        (sheet.exactKnob.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = sheet.defaultMargin
                    }
                    sheet.setInvisible(false)
                    sheet.fadeTo(300)
                    // Slides back down to where the sheet starts (ScreenMetrics.minItems), the way hide() slides it up.
                    sheet.translateY(-sheet.layoutParams.height, ScreenMetrics.minItems, 300, onEnd = { sheet.interactive = true })
                } else {
                    sheet.hide()
                }
            }
            else -> {}
        }
    }

    /** Clears one filter; with refresh, the list is shown again at once. */
    fun resetFilter(layout: View, field: PlayerSortField, refresh: Boolean) {
        val filter = AppState.tokenModel
        when (field) {
            PlayerSortField.names -> filter.nameQuery = ""
            PlayerSortField.position -> filter.positions = emptySet()
            PlayerSortField.nation -> filter.nation = -1
            PlayerSortField.league -> filter.league = -1
            PlayerSortField.club -> filter.club = -1
            PlayerSortField.color -> filter.color = ""
            PlayerSortField.rating -> filter.rating = IntRange(0, 0)
            PlayerSortField.duplicatesOnly -> filter.ownedOnly = false
        }
        layout.tag = 0
        if (refresh) onFilterApplied()
    }

    fun scrollToTop() {
        recyclerView.scrollToPosition(0)
    }

    override fun onSearchInput(input: String) {
        AppState.tokenModel.nameQuery = input
        refreshCards()
    }

    override fun onTransitionEnd() {
        progressBar.visibility = View.INVISIBLE
        recyclerView.alpha = 1f
    }
}
