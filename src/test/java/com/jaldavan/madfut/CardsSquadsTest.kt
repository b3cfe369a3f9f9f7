package com.jaldavan.madfut

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.autoclick.XorMaskedInt
import app.core.squadbuilder.SquadBuilderFragment
import app.core.squadbuilder.SquadsFragment
import app.draft.AppServices
import app.fragments.CollectionsFragment
import app.fragments.MyCardsFragment
import app.squad.PlayerCache
import com.jaldavan.madfut.realm.Player
import app.state.AppState
import app.state.GameMode
import app.ui.filters.LeagueFilterFragment
import app.ui2.CardListAdapter
import app.ui2.TeamListActivity
import com.jaldavan.madfut.AppDriver.idle
import com.jaldavan.madfut.AppDriver.shownScreen
import com.jaldavan.madfut.AppDriver.startApp
import com.jaldavan.madfut.AppDriver.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CardsSquadsTest {
    /** As a new process starts: no game mode chosen yet. */
    private fun startFresh(): MainActivity {
        AppState.mode = GameMode.none
        return startApp()
    }

    /** The club owns one copy of each of these cards and no other. */
    private fun own(cards: List<Player>): List<Player> {
        PlayerCache.ownedIds().clear()
        cards.forEach { PlayerCache.ownedIds()[it.id] = XorMaskedInt(1) }
        return cards
    }

    /** The club owns one copy of each of the database's highest rated cards. */
    private fun ownBestCards(count: Int) = own(PlayerCache.allPlayers.sortedByDescending { it.rating }.take(count))

    @Test
    fun myCardsListsTheClubsCards() {
        val owned = ownBestCards(3)
        val activity = startFresh()
        tap(activity, R.id.main_menu_button_my_cards)
        val screen = shownScreen(activity) as MyCardsFragment
        assertEquals(owned.map { it.id }.toSet(), screen.adapter.players.map { it.id }.toSet())
    }

    @Test
    fun latestCardsListsTheNewestCardsFirst() {
        val activity = startFresh()
        tap(activity, R.id.main_menu_button_latest_cards)
        val shown = (shownScreen(activity) as MyCardsFragment).adapter.players
        assertEquals(PlayerCache.allPlayers.size, shown.size)
        assertEquals(PlayerCache.allPlayers.maxOf { it.date }, shown.first().date)
    }

    @Test
    fun leagueFilterListsTheLeaguesCards() {
        val activity = startFresh()
        tap(activity, R.id.main_menu_button_latest_cards)
        tap(activity, R.id.my_cards_filter_league)
        val filters = shownScreen(activity) as LeagueFilterFragment
        tap(filters.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView)
        val intent = shadowOf(activity).nextStartedActivity
        val teamList = Robolectric.buildActivity(TeamListActivity::class.java, intent).setup().get()
        idle()
        assertTrue(teamList.adapter.players.isNotEmpty())
        assertTrue(teamList.adapter.players.all { it.leagueId == teamList.teamId })
    }

    @Test
    fun collectionsCountsTheOwnedCards() {
        ownBestCards(2)
        val activity = startFresh()
        tap(activity, R.id.main_menu_button_collections)
        assertTrue(shownScreen(activity) is CollectionsFragment)
        val counter = activity.findViewById<android.widget.TextView>(R.id.counter)!!
        assertTrue(counter.text.toString(), counter.text.startsWith("2 / "))
    }

    @Test
    fun squadBuilderOffersTheClubsCardsForAnEmptySlot() {
        val best = ownBestCards(1).first()
        val activity = startFresh()
        tap(activity, R.id.main_menu_button_my_squads)
        assertTrue(shownScreen(activity) is SquadsFragment)
        tap(activity, R.id.buildNewSquadButton)
        val builder = shownScreen(activity) as SquadBuilderFragment
        assertEquals(-1, builder.cards[0].card.player.baseId)
        tap(builder.cards[0].card)
        val picker = shownScreen(activity) as MyCardsFragment
        assertEquals(listOf(best.id), picker.adapter.players.map { it.id })
    }
}
