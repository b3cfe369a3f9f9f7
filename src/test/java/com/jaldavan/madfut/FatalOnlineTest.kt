package com.jaldavan.madfut

import android.view.View
import app.autoclick.XorMaskedInt
import app.draft.AppServices
import app.model.Location
import app.squad.PlayerCache
import app.state.AppState
import app.state.Focus
import app.telderix.FatalMatchFragment
import app.telderix.FatalMyClubSquadFragment
import com.google.firebase.firestore.FirebaseFirestore
import com.jaldavan.madfut.AppDriver.idle
import com.jaldavan.madfut.AppDriver.layOut
import com.jaldavan.madfut.AppDriver.openAndFillMyClubSquad
import com.jaldavan.madfut.AppDriver.room
import com.jaldavan.madfut.AppDriver.shownScreen
import com.jaldavan.madfut.AppDriver.signInAndReturnToTheMenu
import com.jaldavan.madfut.AppDriver.startApp
import com.jaldavan.madfut.AppDriver.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The online fatal match played to its result, against an opponent played through the room's stand-in. */
@RunWith(RobolectricTestRunner::class)
class FatalOnlineTest {
    private val firestore get() = FirebaseFirestore.getInstance()

    /** The club owns one copy of each of these cards and no other. */
    private fun own(cards: List<com.jaldavan.madfut.realm.Player>) {
        PlayerCache.ownedIds().clear()
        cards.forEach { PlayerCache.ownedIds()[it.id] = XorMaskedInt(1) }
    }

    /**
     * The matchmaker answers the player's queue entry with room [roomKey], the player hosting it;
     * the opponent writes its intro where the host listens and says it is ready.
     */
    private fun matchWithOpponent(uid: String, roomKey: String, intro: Map<String, Any>) {
        val queued = firestore.collection("onlineQueue").document(uid).get().result
        assertEquals("fatalMyClub", queued.getString("mode"))
        firestore.collection("onlineQueue").document(uid).set(mapOf(
            "requestId" to queued.getString("requestId"), "roomId" to roomKey, "isHost" to true,
            "opponentUid" to "rivalUid", "opponentUsername" to "rival", "opponentBadgeName" to "specialbadgedefault"))
        idle()
        room(roomKey).child("g").setValue(intro)
        idle()
        room(roomKey).child("G").setValue(mapOf("x" to "b"))
        idle()
    }

    /**
     * Runs the main looper's messages one at a time until the clock has moved on [millis]: during
     * the match (its endless blink and hint animations running) AppDriver.idle(1000) was seen to
     * run the clock on some 26 s, to the turn's 30-second time-up, which then picks for the user.
     */
    private fun runFor(millis: Long) {
        val looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper())
        val end = android.os.SystemClock.uptimeMillis() + millis
        while (looper.nextScheduledTaskTime.toMillis() in 1..end) looper.runOneTask()
        if (android.os.SystemClock.uptimeMillis() < end) android.os.SystemClock.setCurrentTimeMillis(end)
    }

    /** A finger's press and release on [view], then the looper runs on for a second. */
    private fun press(view: View) {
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
        matchWithOpponent(uid, "fatal5", mapOf(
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
                press(card.card)
                val shown = screen.buttonsLeft.filter { it.visibility == View.VISIBLE && it.isClickable }
                if (first) assertEquals(3, shown.size) else assertEquals(listOf(screen.buttonsLeft[screen.typeRight.opposite.raw]), shown)
                press(shown.first())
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
        // The result is in the series' record and on the result screen.
        assertEquals(playedBefore + 1, series.wins.value + series.draws.value + series.losses.value)
        assertEquals(match.topBar.result.raw, series.lastFiveGames.takeLast(1))
        assertTrue(AppServices.fatalResultScreen().parent != null)
        // A tap on the result goes back to the series' squad, the result recorded once.
        idle(2000)
        tap(AppServices.fatalResultScreen().background)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is FatalMyClubSquadFragment)
        assertEquals(playedBefore + 1, series.wins.value + series.draws.value + series.losses.value)
        // The match left, so is its room: deleted, for the opponent's app to see.
        assertTrue(!AppServices.onlineMatchmakerHelper.isInRoom)
        assertEquals(null, room("fatal5").get().result.value)
    }
}
