package com.jaldavan.madfut

import app.draft2.DraftMenuFragment
import com.jaldavan.madfut.AppDriver.shownScreen
import com.jaldavan.madfut.AppDriver.startApp
import com.jaldavan.madfut.AppDriver.tap
import com.jaldavan.madfut.AppDriver.fillDraft
import com.jaldavan.madfut.AppDriver.coinsBesideObjectives
import com.jaldavan.madfut.AppDriver.idle
import com.jaldavan.madfut.AppDriver.framesDrawn
import com.jaldavan.madfut.AppDriver.layOut
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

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
        // Today's DOTD asks nothing here, so the full squad completes it and its rewards show.
        val dotd = app.state.AppState.currentDotd
        val conditions = dotd.conditions
        dotd.conditions = emptyList()
        // Not yet completed today (ChallengesTest completes it in this JVM); put back as it was after.
        val wasCompleted = app.draft.AppServices.getDailyHelper().getCompletedIds().remove(dotd.dotdId)
        val coins = coinsBesideObjectives()
        try {
            fillDraft(draft)
            val rewardsView = app.draft.AppServices.rewardsView
            idle(2000)
            assertTrue(rewardsView.isShown)
            assertEquals(app.state.GameMode.draft, rewardsView.mode)
            val granted = rewardsView.rewards.filter { it.type == app.state.RewardCategory.coins }.sumOf { it.counter.getValue() }
            assertEquals(coins + granted, coinsBesideObjectives())
            // A tap on the background closes the rewards, given once.
            tap(rewardsView.background)
            idle(2000)
            assertEquals(coins + granted, coinsBesideObjectives())
            assertTrue(!rewardsView.isShown)
        } finally {
            dotd.conditions = conditions
            app.draft.AppServices.getDailyHelper().getCompletedIds().remove(dotd.dotdId)
            if (wasCompleted) app.draft.AppServices.getDailyHelper().getCompletedIds().add(dotd.dotdId)
        }
        tap(draft.playButton.value as android.view.View)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is app.draft2.DraftSummaryFragment)
        // The finished draft counts in today's draft leaderboard (the Firestore stand-in).
        val buckets = com.google.firebase.firestore.FirebaseFirestore.getInstance().collection("draftLeaderboard").get().result.documents
        assertTrue(buckets.isNotEmpty())
    }


    @Test
    fun aFinishedDraftsStartNewDraftStartsAnEmptyDraftPlayedToASecondSummary() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_draft)
        val draft = shownScreen(activity) as app.draft2.DraftFragment
        fillDraft(draft)
        tap(draft.playButton.value as android.view.View)
        activity.onBackPressedDispatcher.onBackPressed(); idle()
        tap(draft.startNewDraftButton.value as android.view.View)
        tap(app.draft.AppServices.resultDialog.value.okButton)
        // The "Loading new Draft" screen, then the new draft.
        framesDrawn(activity, 3000)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) === draft)
        assertTrue(draft.draftCards.all { it.player.isIdEmpty() })
        fillDraft(draft)
        tap(draft.playButton.value as android.view.View)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is app.draft2.DraftSummaryFragment)
    }

    @Test
    fun theDraftsChemistryIsTheChemistryOfTheElevenOnThePitch() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_draft)
        val draft = shownScreen(activity) as app.draft2.DraftFragment
        fillDraft(draft)
        // The draft's chemistry calculation for the eleven on the pitch (drawn again, no bar animated).
        val chemistry = app.draft.AppServices.linksDrawer().draw(draft.cards, draft.linksArea, draft.formation, null)
        assertEquals(chemistry, draft.getRatingChemistry().chemistryValue)
        tap(draft.playButton.value as android.view.View)
        assertEquals(chemistry.toString(), (shownScreen(activity) as app.draft2.DraftSummaryFragment).chemistryText.text.toString())
    }

    /** The first league's table, from the draft modes menu. */
    private fun firstLeagueOpened(activity: MainActivity): app.draft2.LeagueTableFragment {
        tap(activity, R.id.main_menu_button_draft_modes)
        tap(activity, R.id.leaguesButton)
        tap(activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.leaguesRecycler)!!.getChildAt(0)!!)
        return shownScreen(activity) as app.draft2.LeagueTableFragment
    }

    /** "Build Draft" on the league button, the draft, then the summary's Draft Leagues button. */
    private fun leagueMatchOpened(activity: MainActivity, table: app.draft2.LeagueTableFragment): app.draft2.DraftFragment {
        tap(table.getLeagueButton())
        val draft = shownScreen(activity) as app.draft2.DraftFragment
        fillDraft(draft)
        tap(draft.playButton.value as android.view.View)
        idle(8000)
        tap(activity, R.id.draftLeaguesButton)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is app.draft2.SimulationFragment)
        return draft
    }

    @Test
    fun aLeagueMatchIsPlayedWithTheDraftedSquad() {
        val activity = startApp()
        val table = firstLeagueOpened(activity)
        val league = app.state.AppState.objectiveModel
        val played = league.pendingTeam.let { it.wins + it.draws + it.losses }
        val draft = leagueMatchOpened(activity, table)
        val drafted = draft.players().map { it.id }.toSet()
        assertTrue(league.pendingTeam.startingPlayers.all { it.id in drafted })
        // The match clock runs on a real timer (a tick each 250 ms, about 23 s a match).
        val sim = shownScreen(activity) as app.draft2.SimulationFragment
        val deadline = System.currentTimeMillis() + 90_000
        while (!sim.matchFinished && System.currentTimeMillis() < deadline) {
            Thread.sleep(150)
            idle(1000)
        }
        idle()
        // Full time: the result is in the table; continue, then back from the summary and the draft.
        assertEquals(played + 1, league.pendingTeam.let { it.wins + it.draws + it.losses })
        assertEquals(android.view.View.VISIBLE, sim.continueButton.visibility)
        tap(activity, R.id.text_view_continue)
        repeat(2) { activity.onBackPressedDispatcher.onBackPressed(); idle() }
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is app.draft2.LeagueTableFragment)
        assertEquals(played + 1, league.pendingTeam.let { it.wins + it.draws + it.losses })
    }

    @Test
    fun fromTheFourthLeagueGameTheMatchStartsOnceSynced() {
        val activity = startApp()
        app.draft.AppServices.stats.setStat(app.backup2.StatTracker.StatType.draftLeaguesGamesPlayed, 3, shouldSave = false)
        com.jaldavan.madfut.AppDriver.loadAFreshInterstitial()
        leagueMatchOpened(activity, firstLeagueOpened(activity))
        val sim = shownScreen(activity) as app.draft2.SimulationFragment
        // The sync's interstitial shows, and once it closes the match's clock starts.
        assertEquals("Syncing", app.draft.AppServices.adTransitionView.messageLabel.text.toString())
        framesDrawn(activity, 3000)
        assertEquals(app.state.RewardTrigger.quickSim, app.draft.AppServices.adManager.adType)
        assertTrue(sim.countdownTimer != null)
        // Its clock runs on a real timer: stopped, so that the match does not play on into the next test.
        sim.stopTimer()
    }

    @Test
    fun aRankedDraftAddsItsPointsToTheWeeklyRanks() {
        val activity = startApp()
        val ranks = app.draft.AppServices.getZallaLinHelper()
        val before = ranks.getWeeklyPoints()
        tap(activity, R.id.main_menu_button_draft_modes)
        tap(activity, R.id.ranksButton)
        tap((shownScreen(activity) as app.draft2.ZallaLinFragment).buildDraftButton)
        val draft = shownScreen(activity) as app.draft2.DraftFragment
        fillDraft(draft)
        val points = draft.draftPoints.get()
        assertTrue(points > 0)
        tap(draft.playButton.value as android.view.View)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is app.draft2.DraftSummaryFragment)
        assertEquals(before + points, ranks.getWeeklyPoints())
        assertEquals(ranks.getWeeklyPoints(), app.ui5.PreferenceStore.getInt(app.state.StorageKey.zallaLinWeeklyPoints, null, 6))
    }

    @Test
    fun theDraftsDotdButtonShowsTodaysChallenge() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_draft)
        val draft = shownScreen(activity) as app.draft2.DraftFragment
        tap(draft.getDotdButton())
        val panel = draft.pastDotdScreen!!
        assertTrue(panel.isShown)
        // Opening it starts today's DOTD; the panel lists its conditions.
        assertTrue(app.state.AppState.currentDotd.hasAttempted())
        assertEquals(app.state.AppState.currentDotd.conditions, panel.conditions)
        assertTrue(panel.stackView.childCount > 0)
        // Each row reads its condition, e.g. "Chemistry: Min 20".
        panel.conditions.forEachIndexed { i, condition ->
            val row = (panel.stackView.getChildAt(i) as app.ui.views.ConditionView).label.text.toString()
            assertTrue(row, row.startsWith("${condition.title}: ${condition.valueText}"))
        }
    }

    /** Taps the cell at this position of the shown screen's list with this id, once the list is laid out. */
    private fun tapCell(activity: MainActivity, listId: Int, position: Int) {
        val list = shownScreen(activity)!!.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(listId)!!
        layOut(list)
        tap(list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    @Test
    fun aPuzzlesObjectiveOpensAPuzzle() {
        val activity = startApp()
        // The server announces one objectives group: solve a puzzle.
        val coins = mapOf("type" to "coins", "amount" to 500)
        val id = 2000 + com.jaldavan.madfut.AppDriver.serveObjectives { number ->
            mapOf(
                "id" to 2000 + number, "name" to "Puzzle Starter", "categoryName" to "STARTER", "category" to "white", "players" to listOf<Any>(),
                "rewards" to List(4) { coins },
                "objectives" to listOf(mapOf("id" to 3000 + number, "category" to "puzzles", "needed" to 1, "rewards" to listOf(coins, coins)))
            )
        }
        tap(activity, R.id.main_menu_button_objectives)
        tapCell(activity, R.id.recyclerView, (shownScreen(activity) as app.objectives.LeaderboardFragment).adapter.groups.indexOfFirst { it.id == id })
        tapCell(activity, R.id.rvObjectivesGroup, 0)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is app.core.puzzles.PuzzlesMenuFragment)
        tap(activity, R.id.LTMPuzzlesMenu_puzzlesButton)
        val puzzle = shownScreen(activity) as app.core.puzzles.PuzzlesFragment
        // The puzzle gives its first players on the pitch of its formation; the user fills the rest.
        assertEquals(3, puzzle.availablePlayers().size)
        assertTrue(app.state.AppState.currentPuzzle.formation.isNotEmpty())
    }

    @Test
    fun aLeagueResultAndItsSimulatedRoundOrderTheTableByPointsThenGoalDifference() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_draft_modes)
        tap(activity, R.id.leaguesButton)
        tap(activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.leaguesRecycler)!!.getChildAt(0)!!)
        val league = app.state.AppState.objectiveModel
        fun played(team: app.draft4.DraftTeam) = team.wins + team.draws + team.losses
        val before = league.activeTeams.associate { it.id to Triple(played(it), it.goalsScored, it.goalsConceded) }
        val opponent = league.getCurrentTeam().id
        // Full time of the user's match, 3-1, as the match screen records it; the round's other
        // matches are simulated.
        league.recordResult(3, 1)
        // Back to the leagues and into the table again.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        tap(activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.leaguesRecycler)!!.getChildAt(0)!!)
        val table = shownScreen(activity) as app.draft2.LeagueTableFragment
        val rows = (table.goalsListView.adapter as app.ui2.StandingsAdapter).items
        val user = rows.first { it.isUser() }
        assertEquals(before[user.id]!!.let { Triple(it.first + 1, it.second + 3, it.third + 1) }, Triple(played(user), user.goalsScored, user.goalsConceded))
        val rival = rows.first { it.id == opponent }
        assertEquals(before[opponent]!!.let { Triple(it.first + 1, it.second + 1, it.third + 3) }, Triple(played(rival), rival.goalsScored, rival.goalsConceded))
        // Every simulated match: both sides one more game, as many goals scored as conceded.
        val playedNow = rows.filter { played(it) == before[it.id]!!.first + 1 }
        assertTrue("teams that played: ${playedNow.size} of ${rows.size}", playedNow.size >= rows.size - 1 && playedNow.size % 2 == 0)
        assertEquals(rows.sumOf { it.goalsScored - before[it.id]!!.second }, rows.sumOf { it.goalsConceded - before[it.id]!!.third })
        rows.forEach { assertEquals(it.wins * 3 + it.draws, it.points()) }
        // The table: points, then goal difference, then goals scored, then id.
        val order = compareByDescending<app.draft4.DraftTeam> { it.points() }.thenByDescending { it.goalsScored - it.goalsConceded }
            .thenByDescending { it.goalsScored }.thenBy { it.id }
        assertEquals(rows.sortedWith(order).map { it.id }, rows.map { it.id })
        // The shown first row is the leader with its points.
        val first = table.goalsListView.adapter.getView(1, null, table.goalsListView)
        assertEquals(rows[0].points().toString(), first.findViewById<android.widget.TextView>(R.id.id_7f090811)!!.text.toString())
    }

    @Test
    fun theWeeksServedThresholdsPromoteAtARankAndTheWeeksEndPaysThatRank() {
        val activity = startApp()
        val ranks = app.draft.AppServices.getZallaLinHelper()
        // The week before ends: its rank is paid and the points start again from nothing.
        ranks.claimRewards()
        assertEquals(0, ranks.getWeeklyPoints())
        // The server publishes this week's thresholds, highest rank first.
        val served = listOf(4900, 2450, 2100, 1750, 1400, 1050, 700, 350, 140, 0)
        val week = com.google.firebase.firestore.FirebaseFirestore.getInstance().collection("zallaLinLeaderboard")
            .document("27_${app.zallalin.ZallaLinManager.updateNumber}")
        try {
            week.set(mapOf("ranks" to served))
            idle()
            assertEquals(served, ranks.rankTiers.map { it.points.value })
            // One point short of the second lowest rank stays at the lowest; the point promotes.
            val lowest = ranks.rankTiers.last()
            val next = ranks.rankTiers[ranks.rankTiers.size - 2]
            ranks.addPoints(139)
            assertEquals(lowest.id, ranks.currentRank.id)
            ranks.addPoints(1)
            assertEquals(next.id, ranks.currentRank.id)
            // The ranks screen marks it as the player's rank.
            tap(activity, R.id.main_menu_button_draft_modes)
            tap(activity, R.id.ranksButton)
            assertTrue(shownScreen(activity).toString(), shownScreen(activity) is app.draft2.ZallaLinFragment)
            assertEquals(listOf(next.id), ranks.rankTiers.filter { it.isCurrentRank() }.map { it.id })
            // The week's end (its thresholds gone) pays that rank's coins and the points go back to 0.
            week.delete()
            idle()
            val coins = app.ui5.PreferenceStore.getInt(app.state.StorageKey.coins)
            val reward = next.rewards.filter { it.type == app.state.RewardCategory.coins }.sumOf { it.counter.getValue() }
            assertTrue(reward > 0)
            ranks.claimRewards()
            idle()
            assertEquals(coins + reward, app.ui5.PreferenceStore.getInt(app.state.StorageKey.coins))
            assertEquals(0, ranks.getWeeklyPoints())
            assertEquals(0, app.ui5.PreferenceStore.getInt(app.state.StorageKey.zallaLinWeeklyPoints, null, 6))
        } finally {
            // Later apps of this process see no thresholds for the week.
            week.delete()
            idle()
        }
    }

    /** The draft bonuses the server serves are the ranks' bonus tiers, and still are after a restart. */
    @Test
    fun servedDraftBonusesStayTheBonusTiersAfterARestart() {
        startApp()
        val manager = app.draft.AppServices.zallaLinManager
        val before = manager.bonusTiers.map { it.toMap() }
        val served = before.map { it + ("points" to (it["points"] as Number).toInt() + 5) }
        try {
            serveDraftBonuses(served)
            assertEquals(served.map { it["points"] }, manager.bonusTiers.map { it.points })
            // The manager's start in a new process loads the stored bonuses.
            manager.loadBonuses()
            assertEquals(served.map { it["points"] }, manager.bonusTiers.map { it.points })
        } finally {
            serveDraftBonuses(before)
        }
    }

    private fun serveDraftBonuses(bonuses: List<Map<String, Any?>>) {
        val number = AppDriver.nextUpdateNumber("draftBonuses", app.model.StorageKey.draftBonusesUpdateNumber)
        com.google.firebase.firestore.FirebaseFirestore.getInstance().collection("draftBonuses")
            .document(number.toString()).set(mapOf("bonuses" to bonuses))
        AppDriver.publishConfig("draftBonuses" to number)
    }

    @Test
    fun everyPickOffersAChoiceWithACardTheSquadCanTake() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_draft)
        val draft = shownScreen(activity) as app.draft2.DraftFragment
        // Each empty slot is tapped once. Its pick offers more than one card, and at least one
        // the squad can take. Evo cards the squad can't take may be offered among them.
        repeat(23) {
            val slot = draft.draftCards.firstOrNull { it.player.isIdEmpty() } ?: return@repeat
            tap(slot)
            val offer = app.draft.AppServices.draftPickHelper.picked
            val choice = offer.indexOfFirst { !it.isUnavailable() }
            assertTrue("slot ${draft.draftCards.indexOf(slot)} offered ${offer.map { it.id }}", offer.size > 1 && choice >= 0)
            tap(app.draft.AppServices.choosePlayerDialog.cells[choice])
        }
        assertTrue(draft.draftCards.none { it.player.isIdEmpty() })
    }

    /**
     * At a phone's size the draft's eleven stand apart over its pitch and its bench below, all on its
     * first screen; the bench button shows the bench, and a finger's tap through the window at an empty
     * card's centre opens the pick dialog. (The draft is taller than the screen, so a finger's vertical
     * drag over it scrolls it.)
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theDraftsCardsStandApartOnItsFirstScreenAndAFingersTapOnAnEmptyOneOpensThePickDialog() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_draft)
        val draft = shownScreen(activity) as app.draft2.DraftFragment
        val cards = (1..23).map { activity.findViewById<android.view.View>(R.id::class.java.getField("card$it").getInt(null))!! }
        AppDriver.assertStandApart(cards)
        val pitch = android.graphics.Rect().also { draft.linksArea.getGlobalVisibleRect(it) }
        val bannerTop = IntArray(2).also { activity.findViewById<android.view.View>(R.id.banner_ad_container)!!.getLocationOnScreen(it) }[1]
        cards.forEachIndexed { i, card ->
            val rect = android.graphics.Rect().also { card.getGlobalVisibleRect(it) }
            assertTrue("card${i + 1} $rect is above the banner and, on the pitch $pitch, a field card", rect.bottom <= bannerTop && (i >= 11) != pitch.contains(rect))
        }
        tap(draft.getBenchButton())
        assertTrue(draft.benchExpanded)
        val card = draft.draftCards.first { it.player.isIdEmpty() }
        // The empty slot shows the empty-card art, so it is seen and aimed at.
        assertEquals(R.drawable.card_empty, card.bottomCard.drawable?.let { org.robolectric.Shadows.shadowOf(it).createdFromResId })
        assertFalse(app.draft.AppServices.choosePlayerDialog.isShown)
        AppDriver.touchedThroughTheWindow(activity, card, android.view.MotionEvent.ACTION_UP)
        idle()
        assertTrue(app.draft.AppServices.choosePlayerDialog.isShown)
    }
}
