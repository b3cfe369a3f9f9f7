package com.jaldavan.madfut

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.telderix.FatalDraftFragment
import app.telderix.FatalMenuFragment
import app.telderix.FatalMyClubSquadFragment
import app.telderix.TeldeRixFragment
import app.telderix.TeldeRixSquadFragment
import app.autoclick.XorMaskedInt
import app.fragments.MyCardsFragment
import app.squad.PlayerCache
import app.lineup.TeldeRixSquad
import com.jaldavan.madfut.AppDriver.idle
import app.state.AppState
import app.ui2.CardListAdapter
import com.jaldavan.madfut.AppDriver.shownScreen
import com.jaldavan.madfut.AppDriver.startApp
import com.jaldavan.madfut.AppDriver.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FatalTest {
    private fun openFatalMenu(): MainActivity {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_fatal)
        return activity
    }

    @Test
    fun fatalButtonOpensTheFatalMenuWithTheDraftDivision() {
        val activity = openFatalMenu()
        assertTrue(shownScreen(activity) is FatalMenuFragment)
        assertEquals("DIVISION 3", activity.findViewById<TextView>(R.id.division_label)!!.text.toString())
    }

    @Test
    fun fatalDraftOpensFromTheFatalMenu() {
        val activity = openFatalMenu()
        tap(activity, R.id.draft_button)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is FatalDraftFragment)
    }

    @Test
    fun myClubSeriesOpensItsSquad() {
        val activity = openFatalMenu()
        tap(activity, R.id.my_club_button)
        tap(activity.findViewById<RecyclerView>(R.id.recycler_view)!!.getChildAt(0)!!)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is FatalMyClubSquadFragment)
    }

    @Test
    fun simSeriesOpensItsSquad() {
        val activity = openFatalMenu()
        tap(activity, R.id.sim_button)
        tap(activity.findViewById<RecyclerView>(R.id.recyclerView)!!.getChildAt(0)!!)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is TeldeRixSquadFragment)
    }

    /** The club owns one copy of each of these cards and no other. */
    private fun own(cards: List<com.jaldavan.madfut.realm.Player>) {
        PlayerCache.ownedIds().clear()
        cards.forEach { PlayerCache.ownedIds()[it.id] = XorMaskedInt(1) }
    }

    /**
     * The window is shown to the app as a device shows it (ViewRootImpl's app visibility; Robolectric
     * leaves the window GONE, which holds drawable animations such as the match's countdown).
     */
    private fun showWindow(activity: MainActivity) {
        val root = activity.window.decorView.parent
        root.javaClass.getMethod("dispatchAppVisibility", Boolean::class.javaPrimitiveType).invoke(root, true)
        idle()
    }

    @Test
    fun simSeriesMatchIsPlayedAndItsResultSaved() {
        val activity = startApp()
        showWindow(activity)
        // Eleven cards rated (and attacking) up to 71, the cap of the first series.
        own(PlayerCache.allPlayers.filter { it.rating <= 71 && it.attack <= 71 }.sortedByDescending { it.rating }.distinctBy { it.baseId }.take(11))
        tap(activity, R.id.main_menu_button_fatal)
        tap(activity, R.id.sim_button)
        tap(activity.findViewById<RecyclerView>(R.id.recyclerView)!!.getChildAt(0)!!)
        val squad = shownScreen(activity) as TeldeRixSquadFragment
        // Each empty slot opens the club's cards; the first card still free goes into it.
        for (slot in squad.cards) {
            if (!slot.card.player.isIdEmpty()) continue
            tap(slot.card)
            val picker = shownScreen(activity) as MyCardsFragment
            val used = squad.squadPlayers.map { it.baseId }
            val free = picker.adapter.players.indexOfFirst { it.baseId !in used }
            val holder = picker.recyclerView.findViewHolderForAdapterPosition(free) as CardListAdapter.CardViewHolder
            tap(holder.card.getBottomCard())
        }
        tap(squad.playButton)
        val match = shownScreen(activity) as TeldeRixFragment
        assertEquals(squad.squadPlayers.map { it.id }, match.leftPlayers.map { it.id })
        assertEquals(11, match.rightPlayers.size)
        // The series remembers the squad it played with.
        assertEquals(squad.squadPlayers.map { it.id }, AppState.marketModel.playerIds)
        val rating = AppState.marketModel.rating.value
        val playedBefore = AppState.marketModel.getAllTimeMatchCount()
        tap(match.continueButton)
        // The match clock ticks on a timer thread (150 ms a minute); the duels run on the looper.
        val deadline = System.currentTimeMillis() + 180_000
        while (!match.finished && System.currentTimeMillis() < deadline) {
            Thread.sleep(150)
            idle(1000)
        }
        idle()
        assertTrue("minute ${match.eventIndex} of ${match.matchMinutes}", match.finished)
        // Full time: the result is in the saved series.
        assertEquals(playedBefore + 1, TeldeRixSquad().series.first { it.rating.value == rating }.getAllTimeMatchCount())
    }
}
