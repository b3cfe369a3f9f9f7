package com.jaldavan.madfut

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.model.Location
import app.squad.PlayerCache
import app.state.AppState
import app.state.Focus
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.telderix.FatalMatchFragment
import app.telderix.FatalMyClubSquadFragment
import app.fragments.MyCardsFragment
import app.ui2.CardListAdapter
import app.autoclick.XorMaskedInt
import app.zalbedor.ZalbeDorFragment
import app.zalbedor.ZalbeDorMenuFragment
import com.google.firebase.firestore.FirebaseFirestore
import com.jaldavan.madfut.AppDriver.fillDraft
import com.jaldavan.madfut.AppDriver.framesDrawn
import com.jaldavan.madfut.AppDriver.framesDrawnUntil
import com.jaldavan.madfut.AppDriver.idle
import com.jaldavan.madfut.AppDriver.whileServed
import com.jaldavan.madfut.AppDriver.layOut
import com.jaldavan.madfut.AppDriver.myClubResultRecordedOnceBackAtTheSquad
import com.jaldavan.madfut.AppDriver.room
import com.jaldavan.madfut.AppDriver.shownScreen
import com.jaldavan.madfut.AppDriver.signInAndReturnToTheMenu
import com.jaldavan.madfut.AppDriver.openAndFillMyClubSquad
import com.jaldavan.madfut.AppDriver.startApp
import com.jaldavan.madfut.AppDriver.switchYear
import com.jaldavan.madfut.AppDriver.tap
import com.jaldavan.madfut.AppDriver.zip
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The online sides of Draft Duos and the fatal match, against an opponent played through the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class OnlineModesTest {
    // The year is process-wide state; the app starts on the newest.
    @After
    fun backToNewestYear() {
        AppState.level = 27
    }

    private val firestore get() = FirebaseFirestore.getInstance()

    /**
     * Runs the main looper's messages one at a time until the clock has moved on [millis]: once
     * the Draft Duos pre-match dialog or the pick screen is up, their endless animations never
     * let AppDriver.idle return.
     */
    private fun runFor(millis: Long = 3000) {
        val looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper())
        val end = android.os.SystemClock.uptimeMillis() + millis
        while (looper.nextScheduledTaskTime.toMillis() in 1..end) looper.runOneTask()
        if (android.os.SystemClock.uptimeMillis() < end) android.os.SystemClock.setCurrentTimeMillis(end)
    }

    /**
     * The matchmaker answers the player's queue entry with room [roomKey] (the player hosting it
     * or not); the opponent writes its intro where the player listens and says it is ready.
     */
    private fun matchWithOpponent(uid: String, mode: String, roomKey: String, playerHosts: Boolean,
                                  matchData: Map<String, Any>?, intro: Map<String, Any>) {
        val queued = firestore.collection("onlineQueue").document(uid).get().result
        assertEquals(mode, queued.getString("mode"))
        firestore.collection("onlineQueue").document(uid).set(mapOf(
            "requestId" to queued.getString("requestId"), "roomId" to roomKey, "isHost" to playerHosts,
            "opponentUid" to "rivalUid", "opponentUsername" to "rival", "opponentBadgeName" to "specialbadgedefault") +
            (matchData?.let { mapOf("matchData" to it) } ?: mapOf()))
        idle()
        room(roomKey).child(if (playerHosts) "g" else "h").setValue(intro)
        idle()
        room(roomKey).child(if (playerHosts) "G" else "H").setValue(mapOf("x" to "b"))
        runFor()
    }

    /**
     * Draft Duos is the older year's mode: the menu's year switch downloads that year's archives
     * from a server on this machine, then the app runs [play] on that year and switches back.
     */
    private fun onTheOlderYear(activity: MainActivity, play: () -> Unit) {
        val files = HashMap<String, ByteArray>()
        val server = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = files[exchange.requestURI.path]
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        server.start()
        try {
            val days = AppState.gson.toJson(AppServices.dailyHelper.getDotdsForUser().map { it.toMap() })
            for (year in 26..27) {
                files["/$year/zip_content.zip"] = zip(mapOf("zip_dotds.json" to days))
                files["/$year/zip_cards.zip"] = zip(mapOf("cards/card.png" to "png"))
            }
            PreferenceStore.put("http://127.0.0.1:${server.address.port}", StorageKey.downloadHost)
            switchYear(activity, 26)
            assertEquals(26, AppState.level)
            play()
        } finally {
            // Back, from a new app's menu, to the newest year's player database, which the later
            // tests' drafts draw from.
            switchYear(startApp(), 27)
            server.stop(0)
        }
    }

    @Test
    fun draftDuosQueuesForAnOpponentAndStartsTheDraftAgainstIt() {
        val activity = startApp()
        val uid = signInAndReturnToTheMenu(activity)
        onTheOlderYear(activity) {
            tap(activity, R.id.main_menu_button_ltm)
            val menu = shownScreen(activity) as ZalbeDorMenuFragment
            tap(activity, R.id.play_button)
            // The play choices fade in over the mode's banners.
            idle(500)
            assertEquals(View.VISIBLE, menu.playOverlay.visibility)
            assertEquals(1f, menu.playOverlay.alpha)
            tap(menu.playRandomButton)
            // The server deals the draft: formation, the 23 picks' tiers and the two bonuses.
            val pickTypes = listOf("best", "best") + List(21) { "normal" }
            matchWithOpponent(uid, "zalbeDor", "duos2", playerHosts = false, matchData = mapOf(
                "formation" to "4-4-2",
                "pickTypes" to pickTypes,
                "bonusCondition1" to mapOf("type" to "color", "minmax" to "min", "attribute" to "gold", "value" to 1),
                "bonusCondition2" to mapOf("type" to "nations", "minmax" to "min", "attribute" to "", "value" to 5),
                "bonusPoints1" to 40, "bonusPoints2" to 200),
                intro = mapOf("x" to 3, "y" to 2, "z" to 150, "aa" to 12))
            val screen = shownScreen(activity) as ZalbeDorFragment
            assertEquals(android.view.View.GONE, AppServices.loadingScreen.background.visibility)
            // The guest drafts the right side of the server's draft, against the opponent.
            assertEquals("4-4-2", screen.formation)
            assertEquals(pickTypes, screen.selectedIds)
            assertEquals(Location.right, AppState.draftSide)
            assertEquals("RIVAL", AppServices.topBar().nameRight.text.toString())
            // The host's countdown deals the captain pick: its draft id and six of the year's players.
            val captains = PlayerCache.allPlayers.filter { it.rating >= 80 }.take(6).map { it.id }
            room("duos2").child("H").setValue(mapOf("x" to "u", "a" to 7, "b" to captains))
            runFor()
            assertEquals(7, AppServices.draftSquad().formationId)
            assertEquals(captains, AppServices.zalbeDor.players.map { it.id })
            // The host opens the guest's captain slot: the guest is offered the six captains dealt.
            room("duos2").child("H").setValue(mapOf("x" to "bb", "a" to 0, "b" to captains))
            runFor()
            assertEquals(captains.toSet(), AppServices.choosePlayerDialog.cells.map { it.player.id }.toSet())
        }
    }

    /** Queues for Draft Duos from the older year's LTM menu and is paired in [roomKey], hosting it or not. */
    private fun pairForDraftDuos(activity: MainActivity, uid: String, roomKey: String, playerHosts: Boolean): List<String> {
        tap(activity, R.id.main_menu_button_ltm)
        val menu = shownScreen(activity) as ZalbeDorMenuFragment
        tap(activity, R.id.play_button)
        tap(menu.playRandomButton)
        val pickTypes = listOf("best", "best") + List(21) { "normal" }
        matchWithOpponent(uid, "zalbeDor", roomKey, playerHosts, matchData = mapOf(
            "formation" to "4-3-3",
            "pickTypes" to pickTypes,
            "bonusCondition1" to mapOf("type" to "color", "minmax" to "min", "attribute" to "gold", "value" to 1),
            "bonusCondition2" to mapOf("type" to "nations", "minmax" to "min", "attribute" to "", "value" to 5),
            "bonusPoints1" to 40, "bonusPoints2" to 200),
            intro = mapOf("x" to 3, "y" to 2, "z" to 150, "aa" to 12))
        return pickTypes
    }

    @Test
    fun draftDuosHostSendsItsIntroAndStartsTheDraftAgainstTheOpponent() {
        val activity = startApp()
        val uid = signInAndReturnToTheMenu(activity)
        onTheOlderYear(activity) {
            PreferenceStore.put(listOf(700, 0, 0, 0, 0), StorageKey.zalbeDorLastFiveGames)
            val pickTypes = pairForDraftDuos(activity, uid, "duos3", playerHosts = true)
            // The host's intro, where the guest listens: its Draft Duos rank, best rank, last five
            // games' average and games played (before this one), which the guest's pre-match
            // dialog and chat show.
            @Suppress("UNCHECKED_CAST")
            val intro = (room("duos3").child("h").get().result.value as Map<String, Any?>).mapValues { (it.value as Number).toInt() }
            assertEquals(mapOf(
                "x" to AppServices.zalbeDor.cache.currentRank.id,
                "y" to PreferenceStore.getInt(StorageKey.zalbeDorBestRank),
                "z" to app.dalmetra.ZalbeDorManager.averageLastFive(false),
                "aa" to AppServices.stats.getStat(app.backup2.StatTracker.StatType.zalbeDorTotalGamesPlayed)), intro)
            // Paired: the host drafts the left side of the server's draft, against the opponent.
            val screen = shownScreen(activity) as ZalbeDorFragment
            assertEquals(android.view.View.GONE, AppServices.loadingScreen.background.visibility)
            assertEquals("4-3-3", screen.formation)
            assertEquals(pickTypes, screen.selectedIds)
            assertEquals(Location.left, AppState.draftSide)
            assertEquals("RIVAL", AppServices.topBar().nameRight.text.toString())
            assertTrue(AppServices.onlineMatchmakerHelper.isInRoom)
            // The pre-match dialog's countdown, through the host's node, deals the captain pick:
            // the draft's id and the six captains the host drew.
            runFor(1000)
            @Suppress("UNCHECKED_CAST")
            val countdown = room("duos3").child("H").get().result.value as Map<String, Any?>
            assertEquals("u", countdown["x"])
            assertEquals(AppServices.draftSquad().formationId, (countdown["a"] as Number).toInt())
            val captains = AppServices.zalbeDor.players.map { it.id }
            assertEquals(6, captains.size)
            assertEquals(captains, countdown["b"])
            // The countdown over, the host's first pick offers those captains.
            runFor(6000)
            assertEquals(captains.toSet(), AppServices.choosePlayerDialog.cells.map { it.player.id }.toSet())
            // The host picks one: its cell's index reaches the opponent through the host's node.
            val cells = AppServices.choosePlayerDialog.cells
            val cell = cells[2]
            press(cell)
            @Suppress("UNCHECKED_CAST")
            val pick = room("duos3").child("H").get().result.value as Map<String, Any?>
            assertEquals("ba", pick["x"])
            assertEquals(app.ui3.ViewExtensions.tagIndex(cell), (pick["v"] as Number).toInt())
            // The captain takes the host's captain slot; the opponent's captain pick (a cell's
            // index, through its node) takes the same slot on its side and ends the round.
            val slot = screen.leftCards.indexOfFirst { it.player.id == cell.card.player.id }
            assertTrue(slot >= 0)
            room("duos3").child("G").setValue(mapOf("x" to "ba", "v" to 4))
            runFor()
            assertEquals(cells[4].card.player.id, screen.rightCards[slot].player.id)
            assertEquals(1, screen.round)
            // Round 1 is the opponent's to open: it sends the slot it opened and the six players
            // it drew for it, shows its dialog, and picks first.
            val opened = (0 until 11).first { it != slot }
            val six = PlayerCache.allPlayers.filter { it.rating in 75..79 && it.id !in captains }.distinctBy { it.baseId }.take(6).map { it.id }
            room("duos3").child("G").setValue(mapOf("x" to "bb", "a" to opened, "b" to six))
            runFor(2000)
            assertEquals(six.toSet(), cells.map { it.card.player.id }.toSet())
            room("duos3").child("G").setValue(mapOf("x" to "be"))
            runFor(100)
            room("duos3").child("G").setValue(mapOf("x" to "ba", "v" to 0))
            runFor()
            assertEquals(cells[0].card.player.id, screen.rightCards[opened].player.id)
            // The turn passes back: the host picks for the same slot on its side, and the round ends.
            assertEquals(Location.left, AppState.pickSide)
            press(cells[1])
            @Suppress("UNCHECKED_CAST")
            val hostPick = room("duos3").child("H").get().result.value as Map<String, Any?>
            assertEquals(listOf("ba", 1), listOf(hostPick["x"], (hostPick["v"] as Number).toInt()))
            assertEquals(cells[1].card.player.id, screen.leftCards[opened].player.id)
            assertEquals(2, screen.round)
            // Round 2 is the host's to open: tapping an empty card of its own sends the slot and
            // the six players drawn for it, of the draft's third pick type.
            val next = (0 until 11).first { screen.leftCards[it].player.isIdEmpty() }
            press(screen.leftCards[next])
            @Suppress("UNCHECKED_CAST")
            val offer = room("duos3").child("H").get().result.value as Map<String, Any?>
            assertEquals("bb", offer["x"])
            assertEquals(next, (offer["a"] as Number).toInt())
            // The cells offer them in that order (a small pool may offer fewer than six).
            val offered = offer["b"] as List<*>
            assertEquals(offered, cells.take(offered.size).map { it.card.player.id })
            assertTrue(offered.size >= 2)
            // The opponent's hands mark the cell it would take; the host picks, then the opponent.
            val theirs = offered.size - 1
            room("duos3").child("G").setValue(mapOf("x" to "bl", "v" to theirs))
            runFor(500)
            assertEquals(android.view.View.VISIBLE, cells[theirs].zalbeDorHands.visibility)
            press(cells[0])
            assertEquals(Location.right, AppState.pickSide)
            room("duos3").child("G").setValue(mapOf("x" to "ba", "v" to theirs))
            runFor()
            assertEquals(offered[0], screen.leftCards[next].player.id)
            assertEquals(offered[theirs], screen.rightCards[next].player.id)
            assertEquals(3, screen.round)
            // The rest of the draft: the opponent opens the odd rounds, the host the even ones.
            for (r in 3 until 23) {
                val used = (screen.leftCards + screen.rightCards).map { it.player }.filter { !it.isIdEmpty() }.map { it.baseId }.toSet()
                if (r % 2 == 1) {
                    val theirSlot = screen.rightCards.indexOfFirst { it.player.isIdEmpty() }
                    val theirSix = PlayerCache.allPlayers.filter { it.baseId !in used && !it.isLtm() }.distinctBy { it.baseId }.take(6).map { it.id }
                    room("duos3").child("G").setValue(mapOf("x" to "bb", "a" to theirSlot, "b" to theirSix))
                    runFor(2000)
                    room("duos3").child("G").setValue(mapOf("x" to "ba", "v" to 0))
                    runFor()
                    press(cells[1])
                } else {
                    press(screen.leftCards.first { it.player.isIdEmpty() })
                    @Suppress("UNCHECKED_CAST")
                    val dealt = (room("duos3").child("H").get().result.value as Map<String, Any?>)["b"] as List<*>
                    press(cells[0])
                    room("duos3").child("G").setValue(mapOf("x" to "ba", "v" to dealt.size - 1))
                    runFor()
                }
                assertEquals("round $r", r + 1, screen.round)
            }
            // All 23 picks made on both sides.
            assertTrue((screen.leftCards + screen.rightCards).none { it.player.isIdEmpty() })
            // The opponent finishes: its squad, in its order, reaches the draft and it shows ready.
            val theirSquad = screen.rightCards.map { it.player.id }.reversed()
            room("duos3").child("G").setValue(mapOf("x" to "bc", "v" to theirSquad))
            runFor(500)
            assertTrue(screen.rightFinished)
            assertEquals(theirSquad, screen.previousSquad.map { it.id })
            assertEquals(android.view.View.VISIBLE, AppServices.topBar().readyRight.visibility)
            // The host finishes: its squad reaches the opponent, and both done, the result shows.
            press(screen.finishButton)
            @Suppress("UNCHECKED_CAST")
            val finish = room("duos3").child("H").get().result.value as Map<String, Any?>
            assertEquals(listOf("bc", screen.leftCards.map { it.player.id }), listOf(finish["x"], finish["v"]))
            runFor(10000)
            val results = AppServices.resultsView()
            assertTrue(results.parent != null && results.visibility == android.view.View.VISIBLE)
            // The result scores each side's eleven: the host's drafted ones, the opponent's as it finished them.
            assertEquals(screen.leftCards.take(11).map { it.player.id }, results.playersLeft.map { it.id })
            assertEquals(theirSquad.take(11), results.playersRight.map { it.id })
            // Each bonus (gold cards, nations) shows its own icon.
            assertTrue(results.bonus1Icon.drawable !== results.bonus2Icon.drawable)
            // Its reveal ends on CONTINUE, which tells the opponent and syncs; then the game's
            // points lead the last five games, before the earlier ones, and the rewards come in.
            framesDrawnUntil(activity, 120, 500) { results.continueButton.isClickable }
            press(results.continueButton)
            assertEquals("bk", (room("duos3").child("H").get().result.value as Map<*, *>)["x"])
            assertEquals("Syncing", AppServices.adTransitionView.messageLabel.text.toString())
            framesDrawn(activity, 3000)
            assertTrue(AppServices.zalbeDorResultView.isShown)
            val lastFive = PreferenceStore.getString(StorageKey.zalbeDorLastFiveGames, AppState.level)!!
            assertEquals("[${results.ltmPointsTotal},700,0,0,0]", lastFive)
            // The game counted once, now that it is played.
            assertEquals(intro.getValue("aa") + 1, AppServices.stats.getStat(app.backup2.StatTracker.StatType.zalbeDorTotalGamesPlayed))
        }
    }

    /** A finger's press and release on [view], then the looper runs on. */
    private fun press(view: android.view.View) {
        val time = android.os.SystemClock.uptimeMillis()
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, 1f, 1f, 0))
        runFor()
    }

    @Test
    fun draftDuosOnlineIsRefusedWhileTheServerDisablesOnlineModes() {
        val activity = startApp()
        val uid = signInAndReturnToTheMenu(activity)
        onTheOlderYear(activity) {
            whileServed("isOnlineModesDisabled") {
                tap(activity, R.id.main_menu_button_ltm)
                val menu = shownScreen(activity) as ZalbeDorMenuFragment
                tap(activity, R.id.play_button)
                val games = AppServices.stats.getStat(app.backup2.StatTracker.StatType.zalbeDorTotalGamesPlayed)
                tap(menu.playRandomButton)
                assertEquals("TEMPORARILY UNAVAILABLE", AppServices.dialogHost.title.text.toString().uppercase())
                assertTrue(!firestore.collection("onlineQueue").document(uid).get().result.exists())
                // No game played, none counted.
                assertEquals(games, AppServices.stats.getStat(app.backup2.StatTracker.StatType.zalbeDorTotalGamesPlayed))
            }
        }
    }

    /** The Draft Duos week's ranks, as saved when the server's come in, are the ones its ranks manager loads. */
    @Test
    fun savedDraftDuosRanksAreTheOnesLoaded() {
        startApp()
        val leaderboard = AppServices.zalbeDor.leaderboard
        val before = leaderboard.ranks.map { it.toMap() }
        val saved = before.map { it + ("points" to (it["points"] as Number).toInt() + 7) }
        try {
            PreferenceStore.putDefault(saved, StorageKey.zalbeDorRanksWeeklyRanks)
            leaderboard.loadRanks()
            assertEquals(saved.map { it["points"] }, leaderboard.ranks.map { it.points.value })
        } finally {
            PreferenceStore.putDefault(before, StorageKey.zalbeDorRanksWeeklyRanks)
            leaderboard.loadRanks()
        }
    }

    /** The club owns one copy of each of these cards and no other. */
    private fun own(cards: List<com.jaldavan.madfut.realm.Player>) {
        PlayerCache.ownedIds().clear()
        cards.forEach { PlayerCache.ownedIds()[it.id] = XorMaskedInt(1) }
    }

    /** A finger's press and release on a fatal match's card or focus button, then the looper runs on for a second. */
    private fun pick(view: android.view.View) {
        val time = android.os.SystemClock.uptimeMillis()
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, 1f, 1f, 0))
        if (view.hasOnClickListeners()) view.performClick()
        runFor(1000)
    }

    @Test
    fun fatalMyClubMatchIsPlayedOnlineToItsResult() {
        val activity = startApp()
        val uid = signInAndReturnToTheMenu(activity)
        // Eleven cards rated up to 74, the cap of the first My Club series, no icons.
        val eligible = PlayerCache.allPlayers.filter { it.rating <= 74 && !it.isIcon() }.sortedByDescending { it.rating }.distinctBy { it.baseId }
        own(eligible.take(11))
        val squad = openAndFillMyClubSquad(activity)
        tap(squad.playButton)
        tap(AppServices.matchLauncher().onlineButton)
        val opponents = eligible.drop(11).take(11)
        matchWithOpponent(uid, "fatalMyClub", "fatal5", playerHosts = true, matchData = null, intro = mapOf(
            "l" to "4-4-2", "m" to opponents.map { it.id },
            "n" to opponents.sumOf { it.attack + it.control + it.defense }.toString(),
            "o" to "2", "p" to "1", "q" to "0", "r" to "10", "t" to "0", "v" to "WWD"))
        idle(5000)
        val match = shownScreen(activity) as FatalMatchFragment
        // The search's loading dialog has gone; the series' squad plays the opponent's.
        assertEquals(View.GONE, AppServices.loadingScreen.background.visibility)
        assertEquals(AppState.puzzleModel.players, match.leftCards.map { it.card.player.id })
        assertEquals(opponents.map { it.id }, match.rightCards.map { it.card.player.id })
        layOut(match.rootView)
        val series = AppState.puzzleModel
        val playedBefore = series.wins.value + series.draws.value + series.losses.value
        val screen = match.pickScreen
        // The opponent plays each of its cards once, as its app sends a pick: "card index,focus".
        val theirCards = (0 until 11).toMutableList()
        val firstInDuel = mutableListOf<Boolean>()
        var theirPicks = 0
        repeat(300) {
            if (match.finished) return@repeat
            if (match.picksMade < 10 && AppState.draftSide == Location.left && screen.visibility != View.VISIBLE) {
                // The user's turn: a card not yet played, then the pick button that shows.
                val card = match.leftCards.firstOrNull { it.card.isClickable } ?: return@repeat
                val first = AppState.pickSide == Location.left
                firstInDuel.add(first)
                pick(card.card)
                val shown = screen.buttonsLeft.filter { it.visibility == View.VISIBLE && it.isClickable }
                if (first) assertEquals(3, shown.size) else assertEquals(listOf(screen.buttonsLeft[screen.typeRight.opposite.raw]), shown)
                pick(shown.first())
                // The pick screen shows the card and the focus picked.
                assertEquals(card.card.player.id, screen.cardLeft.player.id)
                assertEquals(Focus.from(screen.buttonsLeft.indexOf(shown.first())), screen.typeLeft)
                // The pick reaches the opponent through the host's node: the card's index and the focus.
                assertEquals(mapOf("x" to "v", "v" to "${card.tag},${screen.typeLeft.raw}"), room("fatal5").child("H").get().result.value)
            } else if (match.picksMade < 10 && !screen.animatingResults && AppState.draftSide == Location.right) {
                // The opponent's turn: first, any focus; second, the one answering the user's.
                val focus = if (AppState.pickSide == Location.right) Focus.from(theirPicks % 3) else screen.typeLeft.opposite
                val index = theirCards.removeAt(0)
                theirPicks++
                room("fatal5").child("G").setValue(mapOf("x" to "v", "v" to "$index,${focus.raw}"))
                runFor(100)
                assertEquals(match.rightCards[index].card.player.id, screen.cardRight.player.id)
                assertEquals(focus, screen.typeRight)
            }
            runFor(1000)
            // The jump to the result shows only once the lead is more than the duels left (the
            // extra round counted) can make up.
            if (!match.finished && match.jumpToResultButton.visibility == View.VISIBLE)
                assertTrue("jump shown at ${match.topBar.scoreLeft}-${match.topBar.scoreRight} after ${match.picksMade} duels",
                    Math.abs(match.topBar.scoreLeft - match.topBar.scoreRight) > 11 - match.picksMade)
        }
        assertTrue("picks $firstInDuel, theirs $theirPicks, duels ${match.picksMade}, score ${match.topBar.scoreLeft}-${match.topBar.scoreRight}", match.finished)
        // The opponent played every duel through the room: no AI took its side.
        assertTrue(!AppState.aiMode)
        // One pick a duel on each side, the user (the host) first and second by turns.
        assertEquals(10, firstInDuel.size)
        assertEquals(10, theirPicks)
        assertEquals(firstInDuel.toString(), List(10) { it % 2 == 0 }, firstInDuel)
        // Ten duels, and an eleventh (the extra round, a point at most) only when one goal or none
        // parted the sides after ten.
        val margin = Math.abs(match.topBar.scoreLeft - match.topBar.scoreRight)
        if (match.picksMade == 10) assertTrue("10 duels, margin $margin", margin >= 2)
        else assertTrue("${match.picksMade} duels, margin $margin", match.picksMade == 11 && margin <= 2)
        // The user's duels won are the user's goals, but for the extra round's.
        val won = match.duelWinners.size
        assertTrue("won $won, score ${match.topBar.scoreLeft}", match.topBar.scoreLeft - won in 0..match.picksMade - 10)
        myClubResultRecordedOnceBackAtTheSquad(activity, match, playedBefore)
        // The match left, so is its room: deleted, for the opponent's app to see.
        assertTrue(!AppServices.onlineMatchmakerHelper.isInRoom)
        assertEquals(null, room("fatal5").get().result.value)
    }

    @Test
    fun fatalDraftOnlineSendsTheDraftedSquadAndPlaysTheOpponent() {
        val activity = startApp()
        val uid = signInAndReturnToTheMenu(activity)
        tap(activity, R.id.main_menu_button_fatal)
        tap(activity, R.id.draft_button)
        // BUILD DRAFT, or the classic draft where the sim and classic choices show.
        tap(listOf(2131361897, 2131362254).map { activity.findViewById<android.view.View>(it)!! }.first { it.visibility == android.view.View.VISIBLE })
        val draft = shownScreen(activity) as app.draft2.DraftFragment
        fillDraft(draft)
        val drafted = draft.cards.map { it.card.player.id }
        tap(draft.playButton.value as android.view.View)
        val summary = shownScreen(activity) as app.draft2.DraftSummaryFragment
        idle(20000)
        tap(summary.fatalButton)
        val dialog = AppServices.dialogHost
        if (dialog.parent != null && dialog.title.text == "SEASON FINISHED") tap(dialog.okButton)
        tap(AppServices.matchLauncher().onlineButton)
        val opponents = PlayerCache.allPlayers.filter { it.id !in drafted }.take(11)
        val queued = firestore.collection("onlineQueue").document(uid).get().result
        assertEquals("fatalDraft", queued.getString("mode"))
        firestore.collection("onlineQueue").document(uid).set(mapOf(
            "requestId" to queued.getString("requestId"), "roomId" to "fatal2", "isHost" to false,
            "opponentUid" to "rivalUid", "opponentUsername" to "rival", "opponentBadgeName" to "specialbadgedefault"))
        idle()
        // The guest's intro, where the host listens: the drafted eleven, their formation and stats.
        @Suppress("UNCHECKED_CAST")
        val intro = room("fatal2").child("g").get().result.value as Map<String, Any?>
        assertEquals(drafted, intro["m"])
        assertEquals(draft.formation, intro["l"])
        room("fatal2").child("h").setValue(mapOf("l" to "4-4-2", "m" to opponents.map { it.id },
            "n" to opponents.sumOf { it.attack + it.control + it.defense }.toString(), "o" to "1", "p" to "0", "q" to "0", "r" to "5", "t" to "0"))
        idle()
        room("fatal2").child("H").setValue(mapOf("x" to "b"))
        idle(5000)
        val match = shownScreen(activity) as FatalMatchFragment
        assertEquals(android.view.View.GONE, AppServices.loadingScreen.background.visibility)
        assertEquals(drafted.toSet(), match.leftCards.map { it.card.player.id }.toSet())
        assertEquals(opponents.map { it.id }.toSet(), match.rightCards.map { it.card.player.id }.toSet())
        // The host's first pick arrives: its third card, for control, shown against this side.
        layOut(match.rootView)
        room("fatal2").child("H").setValue(mapOf("x" to "v", "v" to "2,${app.state.Focus.control.raw}"))
        idle()
        assertEquals(match.rightCards[2].card.player.id, match.pickScreen.cardRight.player.id)
        assertEquals(app.state.Focus.control, match.pickScreen.typeRight)
        assertTrue(AppServices.onlineMatchmakerHelper.isInRoom)
    }
}
