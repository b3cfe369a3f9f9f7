package com.jaldavan.madfut

import app.draft3.DraftCupsFragment
import app.state.AppState
import app.zalbedor.ZalbeDorMenuFragment
import app.zennetec.ZenneTecMenuFragment
import com.jaldavan.madfut.AppDriver.shownScreen
import com.jaldavan.madfut.AppDriver.startApp
import com.jaldavan.madfut.AppDriver.tap
import org.junit.Assert.assertTrue
import org.junit.Assert.assertEquals
import android.widget.TextView
import app.draft2.DraftFragment
import app.zennetec.ZenneTecFragment
import com.google.firebase.FirebaseApp
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import app.squad.PlayerCache
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.draft3.GaldeRexFragment
import app.draft.AppServices
import com.jaldavan.madfut.AppDriver.idle
import com.jaldavan.madfut.AppDriver.layOut
import com.jaldavan.madfut.AppDriver.signInAndReturnToTheMenu
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CupsDuosTest {
    // The year is process-wide state; the app starts on the newest.
    @After
    fun backToNewestYear() {
        AppState.level = 27
        // showWindow's paused frames are process-wide too; later tests run with Robolectric's default.
        org.robolectric.shadows.ShadowChoreographer.setPaused(false)
    }

    @Test
    fun ltmOnTheNewestYearOpensPackDuos() {
        val activity = startApp()
        AppState.level = 27
        tap(activity, R.id.main_menu_button_ltm)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is ZenneTecMenuFragment)
    }

    @Test
    fun ltmOnTheOlderYearOpensDraftDuos() {
        val activity = startApp()
        AppState.level = 26
        tap(activity, R.id.main_menu_button_ltm)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is ZalbeDorMenuFragment)
    }

    @Test
    fun draftModesOpensDraftCups() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_draft_modes)
        tap(activity, R.id.cupsButton)
        val cups = shownScreen(activity) as DraftCupsFragment
        // The cups listed are the draftCups documents of the Firestore stand-in.
        assertTrue(cups.adapter.cups.isNotEmpty())
    }

    private fun tapFirstCell(list: RecyclerView) {
        layOut(list)
        tap(list.getChildAt(0)!!)
    }

    @Test
    fun aDraftCupDrawsItsTournamentThenBuildsTheDraft() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_draft_modes)
        tap(activity, R.id.cupsButton)
        tapFirstCell((shownScreen(activity) as DraftCupsFragment).recyclerView)
        val screen = shownScreen(activity) as GaldeRexFragment
        val cup = AppServices.currentCup()
        // START NEW TOURNAMENT: the opponents' squads are drawn (bots while the squads store is empty).
        if (screen.phase == GaldeRexFragment.DraftPhase.startNewTournament) tap(screen.knockoutButton)
        assertEquals(16, cup.teams.size)
        assertEquals(8, cup.rounds[0].size)
        assertEquals(GaldeRexFragment.DraftPhase.buildDraft, screen.phase)
        assertEquals("BUILD DRAFT", screen.rootView.findViewById<TextView>(R.id.knockoutRoundName)!!.text.toString())
        tap(screen.knockoutButton)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is DraftFragment)
    }

    private val firestore get() = FirebaseFirestore.getInstance()

    /** The online session is process-wide: a room an earlier test of this JVM joined is left behind. */
    private fun leaveEarlierRoom() {
        AppServices.onlineMessagesHelper.client = null
        AppServices.onlineMessagesHelper.secondaryClient = null
        AppServices.onlineMatchmakerHelper.isMatchmaking = false
        AppServices.onlineMatchmakerHelper.isInRoom = false
    }

    private fun room(key: String) =
        FirebaseDatabase.getInstance(FirebaseApp.getInstance(), "https://online-rooms.example/").reference.child("r").child(key)

    /**
     * Plays the matchmaker and the opponent through the stand-ins: the player's queue entry is
     * answered with room [roomKey] hosted by the opponent, who then sends an intro and says ready.
     */
    private fun matchWithOpponent(uid: String, mode: String, roomKey: String, matchData: Map<String, Any>?) {
        val queued = firestore.collection("onlineQueue").document(uid).get().result
        assertEquals(mode, queued.getString("mode"))
        firestore.collection("onlineQueue").document(uid).set(mapOf(
            "requestId" to queued.getString("requestId"), "roomId" to roomKey, "isHost" to false,
            "username" to "rival", "badgeName" to "specialbadgedefault") + (matchData?.let { mapOf("matchData" to it) } ?: mapOf()))
        idle()
        room(roomKey).child("h").setValue(mapOf("o" to "3", "p" to "1", "q" to "2"))
        idle()
        room(roomKey).child("H").setValue(mapOf("x" to "b"))
        idle()
    }

    @Test
    fun packDuosQueuesForAnOpponentAndStartsTheMatch() {
        val activity = startApp()
        leaveEarlierRoom()
        val uid = signInAndReturnToTheMenu(activity)
        AppState.level = 27
        tap(activity, R.id.main_menu_button_ltm)
        val menu = shownScreen(activity) as ZenneTecMenuFragment
        tap(activity, R.id.pack_duos_menu_play_button)
        tap(menu.playRandomButton.value)
        // The server deals both sides' packs, the formation and the bingo conditions.
        val opponentsPacks = PlayerCache.allPlayers.take(36).map { it.id }
        matchWithOpponent(uid, "zenneTec", "duo1", mapOf(
            "playersHost" to opponentsPacks,
            "playersGuest" to PlayerCache.allPlayers.drop(36).take(36).map { it.id },
            "formation" to "4-3-3",
            "bingo" to listOf("color,gold,Gold", "color,rare,Rare", "leagueAndRating,13,80", "nationAndRating,14,80")))
        val screen = shownScreen(activity) as ZenneTecFragment
        // The opponent's first pack, opened on top, holds six of the cards dealt to the opponent.
        assertEquals(6, screen.topPackPlayers.size)
        assertTrue(opponentsPacks.containsAll(screen.topPackPlayers.map { it.id }))
    }

    /** Fills each empty slot of the draft with the first player the squad can take, as DraftTest does. */
    private fun fillDraft(draft: DraftFragment) {
        repeat(40) {
            val empty = draft.draftCards.firstOrNull { it.player.isIdEmpty() } ?: return@repeat
            tap(empty)
            val offered = AppServices.draftPickHelper.picked
            val choice = offered.indexOfFirst { !it.isUnavailable() }
            if (choice >= 0) tap(AppServices.choosePlayerDialog.cells[choice])
        }
    }

    @Test
    fun aDraftTakenToACupPlaysItsMatchWithTheDraftedSquad() {
        val activity = startApp()
        val draft = draftTakenToTheCupMatch(activity)
        // The drafted squad is the user's cup team, rated, and its match against the current opponent opens.
        val cup = AppServices.currentCup()
        assertEquals(draft.players().take(11).map { it.id }, cup.userTeam.startingPlayers.map { it.id })
        assertTrue(cup.userTeam.rating > 0f)
        assertEquals(11, cup.getCurrentOpponent().startingPlayers.size)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is app.draft3.GaldeRexMatchFragment)
    }

    /** Makes the activity's window visible, as on a device, so animations that wait for it (Lottie) play. */
    private fun showWindow(activity: MainActivity) {
        // Frames come at the vsync times of the looper's clock (an unpaused choreographer moves the
        // clock on at each frame, so a view animating without end keeps idle() from returning).
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        AppDriver.showWindow(activity)
    }

    @Test
    fun aCupMatchIsPlayedToItsResultAndTheCupAdvances() {
        val activity = startApp()
        draftTakenToTheCupMatch(activity)
        val match = shownScreen(activity) as app.draft3.GaldeRexMatchFragment
        val cup = AppServices.currentCup()
        // The kick-off countdown plays once the window shows; then the match clock ticks on a
        // timer thread, in real time. The user answers each event's ATTACK / DEFEND button and,
        // after a draw in extra time, takes the penalties.
        showWindow(activity)
        val shootout = AppServices.penaltyShootoutDialog
        var steps = 0
        while (!(match.matchFinished && match.continueButton.text.toString() == "CONTINUE" && match.continueButton.isClickable) && steps++ < 1500) {
            Thread.sleep(150)
            when {
                match.actionButton.isShown && match.actionButton.isClickable -> tap(match.actionButton)
                match.continueButton.isShown && match.continueButton.isClickable -> tap(match.continueButton)
                shootout.isAttachedToWindow && shootout.targets.any { it.isShown && it.isClickable } ->
                    tap(shootout.targets.first { it.isShown && it.isClickable })
                else -> idle(150)
            }
        }
        // The commentary ran to full time and the result is the user's team's.
        assertEquals(app.match.MatchCommentary.EventType.fullTime, match.eventAdapter.events.last().eventType)
        assertEquals(1, cup.userTeam.wins + cup.userTeam.draws + cup.userTeam.losses)
        assertEquals(match.leftScore(), cup.userTeam.goalsFor)
        assertEquals(match.rightScore(), cup.userTeam.goalsAgainst)
        // The round's other fixtures were played with it.
        assertTrue(cup.rounds[0].all { it.firstBase != -1 })
        // CONTINUE (the full-time list first when goals were scored) goes back to the cup's squads.
        repeat(2) { if (shownScreen(activity) === match) tap(match.continueButton) }
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is app.draft3.GaldeRexSquadsFragment)
    }

    /** From the main menu: a draft filled and taken to a cup, up to the cup's match. Gives the draft. */
    private fun draftTakenToTheCupMatch(activity: MainActivity): DraftFragment {
        // The cup's opponents come from the squads players uploaded (earlier tests of this JVM
        // uploaded squads of unfinished drafts under other users; they are removed first).
        val squads = app.match.GaldeRexManager.squadsCollection()
        squads.get().result!!.documents.forEach { it.reference.delete() }
        // Other players have uploaded full drafted squads (18 players), enough for a cup's 15
        // opponents, so no bot (a random nation's first 18 players) is drawn.
        val formation = AppServices.chemistryCalculator.formationPositions.keys.first()
        for (i in 0 until 20) {
            squads.document().set(mapOf(
                "username" to "rival$i", "badgeName" to "specialbadgedefault", "formation" to formation,
                "playersIds" to PlayerCache.allPlayers.drop(i).take(18).map { it.id }, "userId" to "user$i",
                "random" to mapOf("1" to i * 100_000_000, "2" to i * 100_000_000, "3" to i * 100_000_000)))
        }
        // The draft first, from the main menu; its summary offers the draft cups.
        tap(activity, R.id.main_menu_button_draft)
        val draft = shownScreen(activity) as DraftFragment
        fillDraft(draft)
        tap(draft.playButton.value as View)
        tap(activity, R.id.skipButton)
        tap(activity, R.id.galdeRexButton)
        // Only the others' squads are drawn (the draft uploaded the user's own).
        squads.get().result!!.documents.filter { it.getString("username")?.startsWith("rival") != true }.forEach { it.reference.delete() }
        tapFirstCell((shownScreen(activity) as DraftCupsFragment).recyclerView)
        val screen = shownScreen(activity) as GaldeRexFragment
        if (screen.phase == GaldeRexFragment.DraftPhase.startNewTournament) tap(screen.knockoutButton)
        // The finished draft can play the cup's match.
        assertEquals(GaldeRexFragment.DraftPhase.play, screen.phase)
        tap(screen.knockoutButton)
        // A squad of low chemistry is asked about first; PLAY goes on.
        val lowChemistry = AppServices.squadHelper
        if (lowChemistry.isAttachedToWindow && lowChemistry.title.text.toString().equals("LOW CHEMISTRY", true)) tap(lowChemistry.okButton)
        return draft
    }
}
