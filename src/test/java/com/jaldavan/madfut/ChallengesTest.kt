package com.jaldavan.madfut

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.SbcFragment
import app.callbacks.SbcGroupsFragment
import app.callbacks.SbcListFragment
import app.callbacks.SbcMenuFragment
import app.evolutions.EvolutionsFragment
import app.evolutions.EvosFragment
import app.evolutions.EvosMenuFragment
import app.objectives.LeaderboardFragment
import app.objectives.ObjectivesFragment
import app.autoclick.XorMaskedInt
import app.draft.AppServices
import app.squad.PlayerCache
import app.fragments.MyCardsFragment
import app.ui2.CardListAdapter
import com.google.firebase.firestore.FirebaseFirestore
import com.jaldavan.madfut.AppDriver.idle
import com.jaldavan.madfut.AppDriver.publishConfig
import com.jaldavan.madfut.AppDriver.shownScreen
import com.jaldavan.madfut.AppDriver.startApp
import com.jaldavan.madfut.AppDriver.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChallengesTest {
    /** Taps the first cell of the shown screen's list with this id. */
    private fun tapFirstCell(activity: MainActivity, listId: Int) = tapCell(activity, listId, 0)

    /** Taps the cell at this position of the shown screen's list with this id. */
    private fun tapCell(activity: MainActivity, listId: Int, position: Int) {
        val list = shownScreen(activity)!!.requireView().findViewById<RecyclerView>(listId)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.scrollToPosition(position)
        list.layout(0, 0, 1080, 1920)
        tap(list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    /** The server publishes config 2, which announces one SBC group document holding one SBC. */
    private fun serveOneSbcGroup() {
        val coins = mapOf("type" to "coins", "amount" to 1000)
        val sbc = mapOf(
            "id" to 11, "name" to "First Steps", "description" to "Any squad", "url" to "", "formation" to "4-4-2",
            "category" to "madfut", "numAvailable" to 1, "rewards" to List(3) { coins },
            "categoryColors" to listOf("#3A1C71", "#D76D77", "#FFFFFF"),
            "conditions" to listOf(mapOf("type" to "players", "minmax" to "min", "attribute" to "", "value" to 1))
        )
        val firestore = FirebaseFirestore.getInstance()
        firestore.collection("sbcGroups").document("1").set(
            mapOf(
                "id" to 1, "name" to "Starter Group", "description" to "Your first SBCs", "url" to "", "category" to "madfut",
                "cellColor" to "purple", "players" to listOf<Any>(), "sbcs" to listOf(sbc), "rewards" to List(4) { coins }
            )
        )
        publishConfig("sbcGroups" to 1)
    }

    @Test
    fun opensAnSbcOfTheServedGroupsFromTheMenu() {
        val activity = startApp()
        serveOneSbcGroup()
        tap(activity, R.id.main_menu_button_sbc)
        assertTrue(shownScreen(activity) is SbcMenuFragment)
        tap(activity, R.id.sbcCardMadfut)
        assertTrue(shownScreen(activity) is SbcGroupsFragment)
        tapFirstCell(activity, R.id.recyclerView)
        assertTrue(shownScreen(activity) is SbcListFragment)
        tapFirstCell(activity, R.id.recyclerView)
        assertTrue(shownScreen(activity) is SbcFragment)
        // The list showed the tapped group's SBCs and the squad screen builds its first one.
        assertEquals(app.state.AppState.pageController.sbcs[0].name, app.state.AppState.draftController.name)
        // The empty squad misses the SBC's conditions, so it cannot be submitted.
        assertTrue((shownScreen(activity) as SbcFragment).submitButton.visibility != View.VISIBLE)
        assertTrue(app.draft.AppServices.sbcHelper.sbcGroups.any { it.name == "Starter Group" && it.sbcs[0].name == "First Steps" })
    }

    @Test
    fun opensAnObjectivesGroup() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_objectives)
        assertTrue(shownScreen(activity) is LeaderboardFragment)
        tapFirstCell(activity, R.id.recyclerView)
        assertTrue(shownScreen(activity) is ObjectivesFragment)
    }

    @Test
    fun opensAnEliteEvolution() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_evos)
        assertTrue(shownScreen(activity) is EvosMenuFragment)
        tap(activity, R.id.careerChallengesButton)
        assertTrue(shownScreen(activity) is EvosFragment)
        tapFirstCell(activity, R.id.recyclerView)
        assertTrue(shownScreen(activity) is EvolutionsFragment)
    }

    @Test
    fun opensPastDotdsFromTheDraftMenu() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_draft_modes)
        tap(activity, R.id.pastDotdsButton)
        assertTrue(shownScreen(activity) is app.fragments.PastDotdFragment)
    }

    @Test
    fun completesAnSbcWithAClubCardAndClaimsItsReward() {
        val activity = startApp()
        // The club owns one card: the database's best.
        PlayerCache.ownedIds().clear()
        val best = PlayerCache.allPlayers.maxByOrNull { it.rating }!!
        PlayerCache.ownedIds()[best.id] = XorMaskedInt(1)
        serveOneSbcGroup()
        tap(activity, R.id.main_menu_button_sbc)
        tap(activity, R.id.sbcCardMadfut)
        tapCell(activity, R.id.recyclerView, (shownScreen(activity) as SbcGroupsFragment).adapter.groups.indexOfFirst { it.name == "Starter Group" })
        tapFirstCell(activity, R.id.recyclerView)
        val sbc = shownScreen(activity) as SbcFragment
        assertEquals("First Steps", app.state.AppState.draftController.name)
        val sbcId = app.state.AppState.draftController.id
        val coinsBefore = app.ui5.PreferenceStore.getInt(app.state.StorageKey.coins)
        // An empty slot opens the club's cards; the club's one card is placed in it.
        tap(sbc.cards[0].card)
        val clubCards = (shownScreen(activity) as MyCardsFragment).recyclerView
        clubCards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        clubCards.layout(0, 0, 1080, 1920)
        tap((clubCards.findViewHolderForAdapterPosition(0) as CardListAdapter.CardViewHolder).card.getBottomCard())
        assertTrue(shownScreen(activity) is SbcFragment)
        assertEquals(best.id, sbc.cards[0].card.player.id)
        // One player meets the SBC's one condition, so it is submitted and its reward claimed.
        assertEquals(View.VISIBLE, sbc.submitButton.visibility)
        tap(sbc.submitButton)
        tap(AppServices.dialogHost.okButton)
        assertEquals(1, AppServices.sbcHelper.completionCounts[sbcId]!!.get())
        // The SBC rewards three times 1000 coins.
        assertEquals(coinsBefore + 3000, app.ui5.PreferenceStore.getInt(app.state.StorageKey.coins))
    }

    /** The server publishes a config announcing one objectives group: open any pack once, for 200 and 500 coins. */
    private fun serveOnePackObjective() {
        val coins = mapOf("type" to "coins", "amount" to 500)
        val firestore = FirebaseFirestore.getInstance()
        firestore.collection("objectives").document("1").set(
            mapOf(
                "id" to 900, "name" to "Pack Starter", "categoryName" to "STARTER", "category" to "white", "players" to listOf<Any>(),
                "rewards" to List(4) { coins },
                "objectives" to listOf(mapOf("id" to 901, "category" to "pack", "needed" to 1, "rewards" to listOf(mapOf("type" to "coins", "amount" to 200), coins), "packConditions" to listOf<Any>()))
            )
        )
        publishConfig("objectives" to 1)
    }

    @Test
    fun openingAPackCountsTowardsAnObjectiveAndGivesItsReward() {
        val activity = startApp()
        serveOnePackObjective()
        val objective = AppServices.objectivesHelper.challenges.first { it.id == 900 }.objectives[0]
        assertEquals(0, objective.currentProgress)
        val coinsBefore = app.ui5.PreferenceStore.getInt(app.state.StorageKey.coins)
        tap(activity, R.id.main_menu_button_free_pack)
        idle(5000)
        val opener = shownScreen(activity) as app.jalmenex.PackOpenerFragment
        tap(opener.rootView.findViewById<View>(R.id.open_button)!!)
        idle(5000)
        // The walkout is skipped to the pack's cards.
        tap(opener.skipButton)
        // The opened pack completes the objective, which gives its 200 and 500 coins.
        assertEquals(1, objective.currentProgress)
        assertTrue(objective.isComplete)
        assertEquals(coinsBefore + 700, app.ui5.PreferenceStore.getInt(app.state.StorageKey.coins))
    }
}
