package com.jaldavan.madfut

import app.draft2.DraftMenuFragment
import com.jaldavan.madfut.AppDriver.shownScreen
import com.jaldavan.madfut.AppDriver.startApp
import com.jaldavan.madfut.AppDriver.tap
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DraftTest {
    @Test
    fun draftModesButtonOpensTheDraftMenu() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_draft_modes)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is DraftMenuFragment)
    }

    @Test
    fun draftButtonOpensTheDraft() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_draft)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is app.draft2.DraftFragment)
    }

    @Test
    fun leaguesButtonOpensDraftLeagues() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_draft_modes)
        tap(activity, R.id.leaguesButton)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is app.draft2.DraftLeaguesFragment)
        val leagues = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.leaguesRecycler)!!
        tap(leagues.getChildAt(0)!!)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is app.draft2.LeagueTableFragment)
    }

    @Test
    fun ranksButtonOpensDraftRanks() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_draft_modes)
        tap(activity, R.id.ranksButton)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is app.draft2.ZallaLinFragment)
    }

    @Test
    fun playsADraftToItsSummary() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_draft)
        val draft = shownScreen(activity) as app.draft2.DraftFragment
        // The captain first, then each empty slot: its tap opens the player choice, and the first
        // offered player the squad can take fills it.
        repeat(40) {
            val empty = draft.draftCards.firstOrNull { it.player.isIdEmpty() } ?: return@repeat
            tap(empty)
            val offered = app.draft.AppServices.draftPickHelper.picked
            val choice = offered.indexOfFirst { !it.isUnavailable() }
            if (choice >= 0) tap(app.draft.AppServices.choosePlayerDialog.cells[choice])
        }
        assertTrue(draft.draftCards.none { it.player.isIdEmpty() })
        tap(draft.playButton.value as android.view.View)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is app.draft2.DraftSummaryFragment)
        // The finished draft counts in today's draft leaderboard (the Firestore stand-in).
        val buckets = com.google.firebase.firestore.FirebaseFirestore.getInstance().collection("draftLeaderboard").get().result.documents
        assertTrue(buckets.isNotEmpty())
    }
}
