package com.jaldavan.madfut

import android.view.View
import android.widget.TextView
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.draft.AppServices
import app.state.AppState
import app.squad.PlayerCache
import app.zennetec.ZenneTecFragment
import app.zennetec.ZenneTecMenuFragment
import app.zennetec.ZenneTecSquadFragment
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.jaldavan.madfut.AppDriver.framesDrawn
import com.jaldavan.madfut.AppDriver.framesDrawnUntil
import com.jaldavan.madfut.AppDriver.idle
import com.jaldavan.madfut.AppDriver.room
import com.jaldavan.madfut.AppDriver.shownScreen
import com.jaldavan.madfut.AppDriver.signInAndReturnToTheMenu
import com.jaldavan.madfut.AppDriver.startApp
import com.jaldavan.madfut.AppDriver.tap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PackDuosTest {
    @After
    fun backToNewestYear() {
        AppState.level = 27
        org.robolectric.shadows.ShadowChoreographer.setPaused(false)
    }

    /** A shown window whose frames come at the looper clock's vsync times, so the match's 4-minute countdown runs in step with idle(). */
    private fun showWindow(activity: MainActivity) {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        AppDriver.showWindow(activity)
    }

    private val firestore get() = FirebaseFirestore.getInstance()


    /** The matchmaker pairs the player's queue entry with room [roomKey], hosted by the opponent, who says hello and ready. */
    private fun matchWithOpponent(uid: String, roomKey: String, matchData: Map<String, Any>) {
        val queued = firestore.collection("onlineQueue").document(uid).get().result
        assertEquals("zenneTec", queued.getString("mode"))
        firestore.collection("onlineQueue").document(uid).set(mapOf(
            "requestId" to queued.getString("requestId"), "roomId" to roomKey, "isHost" to false,
            "username" to "rival", "badgeName" to "specialbadgedefault", "matchData" to matchData))
        idle()
        room(roomKey).child("h").setValue(mapOf("o" to "3", "p" to "1", "q" to "2"))
        idle()
        room(roomKey).child("H").setValue(mapOf("x" to "b"))
        idle()
    }

    /** The opponent's move, written to its node of the room as the app writes its own (header "x", value "v" or fields). */
    private fun opponentSends(roomKey: String, header: String, fields: Map<String, Any> = mapOf()) {
        room(roomKey).child("H").setValue(mapOf("x" to header) + fields)
        idle()
    }

    /** Runs the looper in half seconds until [done] holds (at most [seconds] s of the match clock). */
    private fun idleUntil(seconds: Int, done: () -> Boolean) {
        var left = seconds * 2
        while (!done() && left-- > 0) idle(500)
    }

    /** From the main menu's LTM (Pack Duos on the newest year), PLAY, then the play choice's [button]; the window shown. */
    private fun playPackDuos(activity: MainActivity, button: (ZenneTecMenuFragment) -> View) {
        AppState.level = 27
        tap(activity, R.id.main_menu_button_ltm)
        val menu = shownScreen(activity) as ZenneTecMenuFragment
        tap(activity, R.id.pack_duos_menu_play_button)
        tap(button(menu))
        showWindow(activity)
    }

    @Test
    fun anOnlinePackDuosMatchFollowsTheOpponentAndEndsOnInactivity() {
        val activity = startApp()
        val screen = onlinePackDuosStarted(activity)
        val firstPack = screen.topPackPlayers.map { it.id }
        idle(2000) // the best card's reveal
        // The opponent shows its pack's cards, then takes its next pack.
        opponentSends("duo2", "al")
        idleUntil(10) { screen.topCards.all { it.visibility == View.VISIBLE } }
        assertTrue(screen.topCards.all { it.visibility == View.VISIBLE })
        val left = screen.remainingSeconds()
        assertTrue("$left s left", left in 200..239)
        assertEquals(String.format("%d:%02d", left / 60, left % 60), screen.timerLabel.text.toString())
        opponentSends("duo2", "am")
        idleUntil(10) { screen.topPackIndex.get() == 2 }
        assertEquals(2, screen.topPackIndex.get())
        assertTrue(opponentsPacks.containsAll(screen.topPackPlayers.map { it.id }))
        assertTrue(screen.topPackPlayers.map { it.id } != firstPack)
        // With time left, the opponent is not shown as building its squad.
        assertEquals(View.GONE, screen.buildingOverlayTop.visibility)
        // Online, a user who opens no pack for 30 s ends the match.
        val notice = AppServices.squadHelper
        idleUntil(35) { notice.title.text.toString().uppercase() == "MATCH ENDED" && notice.neutralButton.isShown && notice.neutralButton.isClickable }
        assertEquals("MATCH ENDED", notice.title.text.toString().uppercase())
        assertTrue(notice.neutralButton.isShown && notice.neutralButton.isClickable)
        // Its OK goes back to the Pack Duos menu.
        tap(notice.neutralButton)
        idleUntil(10) { shownScreen(activity) is ZenneTecMenuFragment }
        assertTrue("${shownScreen(activity)} last=${AppState.lastValue} stack=${activity.supportFragmentManager.backStackEntryCount}",
            shownScreen(activity) is ZenneTecMenuFragment)
    }

    @Test
    fun anOfflinePackDuosMatchOpensTheUsersPacksBuildsTheSquadAndShowsItsSummary() {
        val activity = startApp()
        val screen = offlinePackDuosAfterTheAisFirstPack(activity)
        val pool = AppServices.zenneTec().deck.bottomPool.map { it.id }
        // OPEN PACK opens the user's first pack: the first six of the user's pool.
        tap(screen.openPackButton)
        assertEquals(1, screen.bottomPackIndex.get())
        assertEquals(pool.take(6).sorted(), screen.bottomPackPlayers.map { it.id }.sorted())
        // Its best card shown, SHOW PACK brings in the pack's six cards, then NEXT PACK and BUILD SQUAD.
        showThePack(screen)
        // (Bar the bonus or rewarded card, when the pack shows one.)
        val shown = { ids: List<String> -> ids.filterIndexed { i, _ -> screen.bonusCardValue.get() == 0 || i != screen.bonusCardIndex } }
        assertEquals(shown(screen.bottomPackPlayers.map { it.id }), shown(screen.bottomCards.map { it.player.id }))
        assertTrue(screen.bottomCards.all { it.visibility == View.VISIBLE })
        // NEXT PACK opens the next six of the pool.
        tap(screen.nextPackButton)
        idleUntil(5) { screen.bottomPackIndex.get() == 2 }
        assertEquals(pool.subList(6, 12).sorted(), screen.bottomPackPlayers.map { it.id }.sorted())
        assertEquals("23", screen.packsCounterLabelOffline.text.toString())
        // BUILD SQUAD takes the twelve players to the squad screen.
        showThePack(screen)
        tap(screen.buildSquadButton)
        idleUntil(5) { shownScreen(activity) is ZenneTecSquadFragment }
        assertTrue("${shownScreen(activity)}", shownScreen(activity) is ZenneTecSquadFragment)
        assertTrue(screen.bottomPlayers.map { it.id }.containsAll(pool.take(12)))
        // Each empty slot opens the opened players (MyCards); the tapped player takes the slot.
        val squad = shownScreen(activity) as ZenneTecSquadFragment
        framesDrawn(activity, 1000)
        assertTrue(squad.cardViews.all { it.card.positionId.isNotEmpty() })
        for (slot in squad.cardViews) {
            tap(slot.card)
            framesDrawn(activity, 1000)
            val picker = shownScreen(activity) as app.fragments.MyCardsFragment
            assertEquals(screen.bottomPlayers.map { it.id }, picker.adapter.players.map { it.id })
            AppDriver.pickFirstFreeCard(picker, squad.usedPlayerIds)
            framesDrawn(activity, 1000)
        }
        val placed = squad.cardViews.map { it.card.player.id }
        assertEquals(11, placed.toSet().size)
        // FINISH: the AI builds its squad from its packs and the summary slides in with both squads.
        tap(squad.finishButton)
        framesDrawn(activity, 1000)
        val summary = AppServices.zenneTecSummary
        assertTrue(summary.isShown)
        assertEquals(placed, summary.playersLeft.map { it.id })
        assertEquals(11, summary.playersRight.filter { !it.isIdEmpty() }.map { it.id }.toSet().size)
        // Its reveal runs section by section to both squads' points, then CONTINUE syncs.
        framesDrawnUntil(activity, 120, 500) { summary.animationDone }
        assertTrue(summary.animationDone && summary.continueButton.isClickable)
        assertEquals(summary.valueBingosRight.toString(), summary.bingosRight.text.toString())
        // The counters show thousands with a separator (1,097).
        assertEquals(summary.ltmPointsTotal.toString(), summary.total.text.toString().replace(",", ""))
        assertEquals(summary.ltmPointsTotalRight.toString(), summary.totalRight.text.toString().replace(",", ""))
        AppDriver.loadAFreshInterstitial()
        val packDuosPoints = AppServices.zenneTecState.rewards.weeklyPoints.get()
        val draftDuosPoints = AppServices.zalbeDor.leaderboard.currentPoints
        tap(summary.continueButton)
        assertTrue(summary.clickedContinue && !summary.continueButton.isClickable)
        assertEquals("Syncing", AppServices.adTransitionView.messageLabel.text.toString())
        // Synced, the match's rewards come in: its points count towards the Pack Duos ranks, not Draft Duos'.
        framesDrawn(activity, 3000)
        assertTrue(AppServices.zenneTecResultView.isShown)
        assertTrue(AppServices.zenneTecState.rewards.weeklyPoints.get() > packDuosPoints)
        assertEquals(draftDuosPoints, AppServices.zalbeDor.leaderboard.currentPoints)
    }

    /** The opponent's players (the room's playersHost), which its packs are dealt from. */
    private val opponentsPacks get() = PlayerCache.allPlayers.take(150).map { it.id }

    /** Online Pack Duos from the main menu (or as [queue] queues, giving the user's uid) against an opponent (the host of room [roomKey]) met through the stand-ins, up to the match's start. */
    private fun onlinePackDuosStarted(activity: MainActivity, roomKey: String = "duo2", queue: () -> String = {
        signInAndReturnToTheMenu(activity).also { playPackDuos(activity) { menu -> menu.playRandomButton.value } } }): ZenneTecFragment {
        val uid = queue()
        val players = PlayerCache.allPlayers
        matchWithOpponent(uid, roomKey, mapOf(
            "playersHost" to opponentsPacks,
            "playersGuest" to players.drop(150).take(150).map { it.id },
            "formation" to "4-3-3",
            "bingo" to listOf("color,gold,Gold", "color,rare,Rare", "leagueAndRating,13,80", "nationAndRating,14,80")))
        // The match screen opens once the room's ready message is taken.
        idleUntil(30) { shownScreen(activity) is ZenneTecFragment }
        assertTrue("${shownScreen(activity)} last=${AppState.lastValue} ready=${MainActivity.isReady} same=${AppServices.mainActivity === activity} mm=${AppServices.onlineMatchmakerHelper.isMatchmaking}/${AppServices.onlineMatchmakerHelper.isInRoom} online=${app.heartbeat.Flags.zenneTecOnline}", shownScreen(activity) is ZenneTecFragment)
        val screen = shownScreen(activity) as ZenneTecFragment
        // The match starts: the opponent's first pack on top, the 4-minute countdown, the user's OPEN PACK button.
        idleUntil(30) { screen.topPackIndex.get() == 1 && screen.openPackButton.isClickable }
        return screen
    }

    @Test
    fun theNextOnlineMatchsFinishWaitsForItsOwnPartnersSquad() {
        val activity = startApp()
        // A first online match: the user builds the squad, the partner finishes, the user quits (the squad menu's QUIT MATCH, confirmed).
        val squad = squadBuilt(activity, onlinePackDuosStarted(activity))
        opponentSends("duo2", "ao")
        squad.onSelected(0)
        val quit = AppServices.dialogHost
        framesDrawnUntil(activity, 20, 100) { quit.okButton.isClickable }
        tap(quit.okButton)
        framesDrawn(activity, 1000)
        val menu = shownScreen(activity) as ZenneTecMenuFragment
        // The next match, from the Pack Duos menu's PLAY and RANDOM, against another opponent in another room.
        val screen = onlinePackDuosStarted(activity, "duo3") {
            tap(activity, R.id.pack_duos_menu_play_button)
            framesDrawn(activity, 1000)
            tap(menu.playRandomButton.value)
            framesDrawn(activity, 1000)
            FirebaseAuth.getInstance().currentUser!!.uid
        }
        // The same squad screen again; each slot takes one of the opened players.
        assertTrue(squadBuilt(activity, screen) === squad)
        for (slot in squad.cardViews) {
            tap(slot.card)
            framesDrawn(activity, 1000)
            AppDriver.pickFirstFreeCard(shownScreen(activity) as app.fragments.MyCardsFragment, squad.usedPlayerIds)
            framesDrawn(activity, 1000)
        }
        // Its FINISH waits for this match's partner: no summary until the partner's squad comes.
        tap(squad.finishButton)
        framesDrawn(activity, 1000)
        val summary = AppServices.zenneTecSummary
        assertTrue(squad.squadConfirmed)
        assertTrue(!summary.isShown)
        // The partner's squad comes: the summary shows it.
        val partners = screen.topPlayers.map { it.id }
        opponentSends("duo3", "ao", mapOf("a" to listOf(false, false, false, false), "b" to partners + List(11 - partners.size) { "" }))
        framesDrawn(activity, 1000)
        assertTrue(summary.isShown)
        assertEquals(partners, summary.playersRight.take(partners.size).map { it.id })
    }

    @Test
    fun offlineAPlacedCardIsSelectedByATapAndMovedOrSwappedByTheNext() {
        val activity = startApp()
        val squad = squadBuilt(activity, offlinePackDuosAfterTheAisFirstPack(activity))
        val (first, second, empty) = squad.cardViews.take(3).map { it.card }
        for (card in listOf(first, second)) {
            tap(card)
            framesDrawn(activity, 1000)
            AppDriver.pickFirstFreeCard(shownScreen(activity) as app.fragments.MyCardsFragment, squad.usedPlayerIds)
            framesDrawn(activity, 1000)
        }
        val (a, b) = listOf(first.player.id, second.player.id)
        // A tap on a placed card selects it (its delete button shows); a tap on another placed card swaps the two.
        tap(first)
        assertTrue(AppState.flagM && squad.deleteButton.visibility == View.VISIBLE)
        tap(second)
        assertEquals(listOf(b, a), listOf(first.player.id, second.player.id))
        assertTrue(!AppState.flagM && squad.deleteButton.visibility != View.VISIBLE)
        // Onto an empty slot the selected card moves.
        tap(first)
        tap(empty)
        assertEquals(listOf(true, b), listOf(first.player.isIdEmpty(), empty.player.id))
    }

    /** Two packs opened and shown (OPEN PACK, NEXT PACK), then BUILD SQUAD: the squad screen, shown. */
    private fun squadBuilt(activity: MainActivity, screen: ZenneTecFragment): ZenneTecSquadFragment {
        tap(screen.openPackButton)
        showThePack(screen)
        tap(screen.nextPackButton)
        idleUntil(5) { screen.bottomPackIndex.get() == 2 }
        showThePack(screen)
        tap(screen.buildSquadButton)
        idleUntil(5) { shownScreen(activity) is ZenneTecSquadFragment }
        framesDrawn(activity, 1000)
        return shownScreen(activity) as ZenneTecSquadFragment
    }

    @Test
    fun onlineTheUsersPackMovesGoToTheOpponentAndLeaveItsSideAlone() {
        val activity = startApp()
        val screen = onlinePackDuosStarted(activity)
        // The headers the app writes to its node of the room, in turn.
        val sent = ArrayList<Any?>()
        room("duo2").child("G").addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { sent.add((snapshot.value as? Map<*, *>)?.get("x")) }
            override fun onCancelled(error: DatabaseError) {}
        })
        idle(100) // its current value (the ready message)
        sent.clear()
        tap(screen.openPackButton)
        assertEquals(1, screen.bottomPackIndex.get())
        showThePack(screen)
        // The opponent's cards wait for its own message.
        assertTrue(screen.topCards.none { it.visibility == View.VISIBLE })
        // NEXT PACK, then the next pack's cover opened.
        tap(screen.nextPackButton)
        idleUntil(5) { screen.bottomPackIndex.get() == 2 }
        assertEquals(2, screen.bottomPackIndex.get())
        assertEquals(listOf("ak", "al", "am", "ak"), sent)
        assertEquals(1, screen.topPackIndex.get())
    }

    @Test
    fun onlineWithLittleTimeLeftNextPackBuildsTheSquadOnce() {
        val activity = startApp()
        val screen = onlinePackDuosStarted(activity)
        tap(screen.openPackButton)
        showThePack(screen)
        // The headers the app writes to its node of the room; each is cleared once seen, so a repeat shows too.
        val sent = ArrayList<Any?>()
        val clearing = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                sent.add((snapshot.value as? Map<*, *>)?.get("x") ?: return)
                room("duo2").child("G").setValue(null)
            }
            override fun onCancelled(error: DatabaseError) {}
        }
        room("duo2").child("G").addValueEventListener(clearing)
        // With 75 s or less left, NEXT PACK asks to build the squad, which happens by itself 10 s on.
        screen.timerLabel.setTag(R.id.tag_last_value, 60)
        tap(screen.nextPackButton)
        val alert = AppServices.squadHelper
        assertEquals("BUILD SQUAD", alert.title.text.toString().uppercase())
        // Its button takes taps once the alert has slid in.
        framesDrawnUntil(activity, 20, 100) { alert.neutralButton.isClickable }
        tap(alert.neutralButton)
        framesDrawn(activity, 1000)
        assertTrue(shownScreen(activity) is ZenneTecSquadFragment)
        // The tap cancelled the automatic build: the opponent is told once.
        idle(11000)
        room("duo2").child("G").removeEventListener(clearing)
        assertEquals(1, sent.count { it == "an" })
    }

    /** Waits for SHOW PACK, taps it, and waits until NEXT PACK and BUILD SQUAD take taps. */
    private fun showThePack(screen: ZenneTecFragment) {
        idleUntil(5) { shownAndClickable(screen.showPackButton) }
        tap(screen.showPackButton)
        idleUntil(5) { shownAndClickable(screen.nextPackButton) && shownAndClickable(screen.buildSquadButton) }
        assertTrue(shownAndClickable(screen.nextPackButton) && shownAndClickable(screen.buildSquadButton))
    }

    /** Laid out in the window, faded in and taking taps. */
    private fun shownAndClickable(view: View) = view.isShown && view.width > 0 && view.alpha == 1f && view.isClickable

    @Test
    fun withDeveloperOptionsOnThePacksAreRefused() {
        val activity = startApp()
        val settings = android.provider.Settings.Global.DEVELOPMENT_SETTINGS_ENABLED
        android.provider.Settings.Global.putInt(activity.contentResolver, settings, 1)
        try {
            val screen = offlinePackDuosAfterTheAisFirstPack(activity)
            tap(screen.openPackButton)
            val notice = AppServices.squadHelper
            idleUntil(5) { notice.neutralButton.isShown && notice.neutralButton.isClickable }
            assertEquals("DEVELOPER OPTIONS", notice.title.text.toString().uppercase())
            assertEquals(0, screen.bottomPackIndex.get())
            // Its OK leaves for the menu.
            tap(notice.neutralButton)
            idleUntil(10) { shownScreen(activity) is ZenneTecMenuFragment }
            assertTrue("${shownScreen(activity)}", shownScreen(activity) is ZenneTecMenuFragment)
        } finally {
            android.provider.Settings.Global.putInt(activity.contentResolver, settings, 0)
        }
    }

    @Test
    fun onlineIsRefusedWhileTheServerDisablesOnlineModes() {
        val activity = startApp()
        val uid = signInAndReturnToTheMenu(activity)
        AppDriver.whileServed("isOnlineModesDisabled") {
            playPackDuos(activity) { it.playRandomButton.value }
            assertEquals("TEMPORARILY UNAVAILABLE", AppServices.dialogHost.title.text.toString().uppercase())
            assertTrue(!firestore.collection("onlineQueue").document(uid).get().result.exists())
        }
    }

    /** Offline Pack Duos from the main menu, up to the AI's first pack opened and the user's OPEN PACK taking taps. */
    private fun offlinePackDuosAfterTheAisFirstPack(activity: MainActivity): ZenneTecFragment {
        playPackDuos(activity) { it.playOfflineButton.value }
        val screen = shownScreen(activity) as ZenneTecFragment
        // Offline the packs are dealt on the phone.
        idleUntil(30) { screen.topPackIndex.get() == 1 && screen.openPackButton.isClickable }
        assertEquals(1, screen.topPackIndex.get())
        assertTrue(AppServices.zenneTec().deck.topPool.map { it.id }.containsAll(screen.topPackPlayers.map { it.id }))
        assertTrue(screen.openPackButton.isClickable)
        return screen
    }

    @Test
    fun theWeeksRankRewardsAreClaimedAndTheServedRanksTakeOver() {
        val activity = startApp()
        AppState.level = 27
        // This week's points (from games played earlier) reach GOLD II of the weekly ranks.
        val ranks = AppServices.zenneTecState.rewards
        ranks.weeklyPoints.set(18000)
        // The week ends: the server serves the next week's ranks (a config number and its document).
        val number = AppDriver.nextUpdateNumber("zenneTecRanks", app.model.StorageKey.zenneTecRanksUpdateNumber)
        val nextRanks = List(10) { i -> mapOf("id" to i, "name" to "NEXT $i", "percent" to 0, "points" to (9 - i) * 1000,
            "rewards" to List(4) { mapOf("type" to "coins", "amount" to 100) }, "updateNumber" to number) }
        firestore.collection("zenneTecRanks").document(number.toString()).set(mapOf("ranks" to nextRanks))
        AppDriver.publishConfig("zenneTecRanks" to number)
        val coins = PreferenceStore.getInt(StorageKey.coins)
        val packs = AppServices.packsHelper.getSavedPacks().firstOrNull { it.id == "91_special" }?.count ?: 0
        val bestRank = PreferenceStore.getInt(StorageKey.zenneTecBestRank, null, 6)
        tap(activity, R.id.main_menu_button_ltm)
        val menu = shownScreen(activity) as ZenneTecMenuFragment
        // The menu offers the claim (no rank text); RANKS claims GOLD II's rewards and starts the new week.
        assertEquals("", menu.rootView.findViewById<TextView>(R.id.pack_duos_menu_ranks_text)!!.text.toString())
        tap(menu.ranksButton.value)
        assertEquals(coins + 60000, PreferenceStore.getInt(StorageKey.coins))
        assertEquals(packs + 1, AppServices.packsHelper.getSavedPacks().first { it.id == "91_special" }.count)
        assertEquals(minOf(bestRank, 5), PreferenceStore.getInt(StorageKey.zenneTecBestRank, null, 6))
        assertEquals(0, ranks.weeklyPoints.get())
        assertEquals(nextRanks.map { it["name"] }, ranks.ranks.map { it.name })
        // The claimed rank's rewards show in the rank rewards dialog; a tap on its background closes it.
        val rewardsDialog = AppServices.zenneTecRankView
        assertTrue(rewardsDialog.isAttachedToWindow && rewardsDialog.visibility == View.VISIBLE)
        assertEquals("60K COINS", rewardsDialog.rewardAmounts[3].text.toString() + " " + rewardsDialog.rewardNames[3].text)
        tap(rewardsDialog.backgroundView)
        assertEquals(View.GONE, rewardsDialog.visibility)
        // The menu's rank section shows the new week's rank, and RANKS opens the ranks again.
        assertEquals("NEXT 9", menu.rootView.findViewById<TextView>(R.id.pack_duos_menu_ranks_text)!!.text.toString())
        tap(menu.ranksButton.value)
        assertEquals("ZenneTecRanksFragment", shownScreen(activity)!!.javaClass.simpleName)
    }
}
