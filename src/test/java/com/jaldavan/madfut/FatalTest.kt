package com.jaldavan.madfut

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import app.market.CountdownTask
import app.market.PreciseCountdownTimer
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import androidx.recyclerview.widget.RecyclerView
import app.telderix.FatalDraftFragment
import app.telderix.FatalMenuFragment
import app.telderix.FatalMyClubSquadFragment
import app.telderix.FatalMatchFragment
import app.draft.AppServices
import android.view.View
import app.telderix.TeldeRixFragment
import app.telderix.TeldeRixSquadFragment
import app.autoclick.XorMaskedInt
import app.fragments.MyCardsFragment
import app.squad.PlayerCache
import app.lineup.TeldeRixSquad
import com.jaldavan.madfut.AppDriver.fillDraft
import com.jaldavan.madfut.AppDriver.idle
import com.jaldavan.madfut.AppDriver.layOut
import com.jaldavan.madfut.AppDriver.myClubResultRecordedOnceBackAtTheSquad
import app.state.AppState
import app.state.StorageKey
import app.backup2.StatTracker.StatType
import app.ui5.PreferenceStore
import com.jaldavan.madfut.AppDriver.shownScreen
import com.jaldavan.madfut.AppDriver.openAndFillMyClubSquad
import com.jaldavan.madfut.AppDriver.startApp
import com.jaldavan.madfut.AppDriver.showWindow
import com.jaldavan.madfut.AppDriver.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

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
    fun anRtgObjectiveOpensTheRtgMenu() {
        val activity = startApp()
        // The server publishes an objectives group of one RTG squad-builder objective.
        val id = 2000 + AppDriver.serveObjectives { number ->
            mapOf(
                "id" to 2000 + number, "name" to "RTG Starter", "categoryName" to "RTG", "category" to "white", "players" to listOf<Any>(),
                "rewards" to List(4) { mapOf("type" to "coins", "amount" to 500) },
                "objectives" to listOf(mapOf("id" to 3000 + number, "category" to "melreNexBuilder", "needed" to 1, "rewards" to List(2) { mapOf("type" to "coins", "amount" to 200) }))
            )
        }
        val list = AppDriver.openObjectivesGroup(activity, id)
        // The objective's cell opens the mode it is played in.
        tap(list.findViewHolderForAdapterPosition(0)!!.itemView)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is app.telderix.BannerHolder)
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
    @Config(qualifiers = "w411dp-h891dp")
    fun simSeriesOpensItsSquad() {
        val activity = openFatalMenu()
        tap(activity, R.id.sim_button)
        tap(activity.findViewById<RecyclerView>(R.id.recyclerView)!!.getChildAt(0)!!)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is TeldeRixSquadFragment)
        // Its eleven (empty) slots stand apart over the pitch, at a phone's size.
        AppDriver.assertStandApart((shownScreen(activity) as TeldeRixSquadFragment).cards)
    }

    @Test
    fun simSquadsToolbarItemShowsItsOptions() {
        val activity = openFatalMenu()
        tap(activity, R.id.sim_button)
        tap(activity.findViewById<RecyclerView>(R.id.recyclerView)!!.getChildAt(0)!!)
        // The toolbar's dropdown item opens the squad's options (clear squad, play).
        shadowOf(activity).clickMenuItem(R.id.action_back)
        idle()
        val found = ArrayList<View>()
        activity.window.decorView.findViewsWithText(found, "CLEAR SQUAD", View.FIND_VIEWS_WITH_TEXT)
        assertTrue(found.any { it.isShown })
    }

    /**
     * The server serves a series update (the document of the section's next number, announced in a
     * new config): these series, each with its own rating, expiry and target, and three coin rewards.
     */
    private fun serveSeries(section: String, key: app.model.StorageKey, series: List<Triple<Int, Int, Int>>) {
        val number = AppDriver.nextUpdateNumber(section, key)
        val served = series.map { (rating, expireAt, pointsNeeded) ->
            mapOf("rating" to rating, "expireAt" to expireAt, "pointsNeeded" to pointsNeeded,
                "rewards" to List(3) { mapOf("type" to "coins", "amount" to 1000 * (it + 1)) })
        }
        com.google.firebase.firestore.FirebaseFirestore.getInstance().collection(section).document(number.toString()).set(mapOf("series" to served))
        AppDriver.publishConfig(section to number)
    }

    @Test
    fun aSeriesUpdateWhileTheSeriesMenusShowKeepsTheirVisibleSeries() {
        val activity = openFatalMenu()
        val myClub = AppServices.fatalMyClub()
        val sim = AppServices.teldeRix()
        // The update starts a new season of each served series: the process' series, as other tests find them.
        val myClubBefore = myClub.series.map { it.toMap() }
        val simBefore = sim.series.map { it.toMap() }
        try {
            // My Club's menu lists the visible series; the update serves the same ones.
            tap(activity, R.id.my_club_button)
            val myClubList = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
            val myClubRatings = myClub.visibleSeries.map { it.rating.value }
            serveSeries("fatalMyClub", app.model.StorageKey.fatalMyClubUpdateNumber,
                myClub.visibleSeries.map { Triple(it.rating.value, it.expireAt, it.pointsNeeded.value) })
            assertTrue(shownScreen(activity).toString(), shownScreen(activity) is app.telderix.FatalMyClubFragment)
            assertEquals(myClubRatings, (myClubList.adapter as app.ui2.MyClubSeriesAdapter).series.map { it.rating.value })
            layOut(myClubList)
            assertEquals(myClubRatings.first(), (myClubList.getChildViewHolder(myClubList.getChildAt(0)!!) as app.ui2.MyClubSeriesAdapter.MyClubSeriesViewHolder).series.rating.value)

            // The sim menu, from the fatal menu, the same way.
            activity.onBackPressedDispatcher.onBackPressed()
            idle()
            tap(activity, R.id.sim_button)
            val simList = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
            val simRatings = sim.filteredSeries.map { it.rating.value }
            serveSeries("teldeRix", app.model.StorageKey.teldeRixUpdateNumber,
                sim.filteredSeries.map { Triple(it.rating.value, it.expireAt, it.pointsNeeded.value) })
            assertTrue(shownScreen(activity).toString(), shownScreen(activity) is app.telderix.TeldeRixMenuFragment)
            assertEquals(simRatings, (simList.adapter as app.ui2.SimSeriesAdapter).seriesList.map { it.rating.value })
            layOut(simList)
            assertEquals(simRatings.first(), (simList.getChildViewHolder(simList.getChildAt(0)!!) as app.ui2.SimSeriesAdapter.SimSeriesViewHolder).series.rating.value)
        } finally {
            myClub.series.forEachIndexed { i, s -> s.copyFrom(app.lineup.ClubProgress(myClubBefore[i])); s.loadFrom(myClubBefore[i]) }
            myClub.saveSeries()
            sim.series.forEachIndexed { i, s -> s.startNewSeason(app.lineup.SeasonProgress(simBefore[i])); s.restoreSeasonProgress(simBefore[i]) }
            sim.saveSeries()
        }
    }

    /** The club owns one copy of each of these cards and no other. */
    private fun own(cards: List<com.jaldavan.madfut.realm.Player>) {
        PlayerCache.ownedIds().clear()
        cards.forEach { PlayerCache.ownedIds()[it.id] = XorMaskedInt(1) }
    }

    /** The first sim series' squad (its cap 71), filled from the club's cards. */
    private fun fillFirstSimSeriesSquad(activity: MainActivity): TeldeRixSquadFragment {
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
            AppDriver.pickFirstFreeCard(shownScreen(activity) as MyCardsFragment, squad.squadPlayers.map { it.baseId })
        }
        return squad
    }

    @Test
    fun aSimSquadsPlacedCardIsSelectedByATapAndSwappedByTheNext() {
        val activity = startApp()
        val squad = fillFirstSimSeriesSquad(activity)
        val (first, second) = squad.cards.take(2).map { it.card }
        val (a, b) = listOf(first.player.id, second.player.id)
        // A tap on a placed card selects it (its delete button shows); a tap on another swaps the two.
        AppDriver.framesPaused {
            tap(first)
            assertEquals(View.VISIBLE, squad.deleteButton.visibility)
            tap(second)
        }
        assertEquals(listOf(b, a), listOf(first.player.id, second.player.id))
        assertTrue(squad.deleteButton.visibility != View.VISIBLE)
    }

    @Test
    fun simSeriesMatchIsPlayedAndItsResultSaved() {
        val activity = startApp()
        showWindow(activity)
        val squad = fillFirstSimSeriesSquad(activity)
        tap(squad.playButton)
        val match = shownScreen(activity) as TeldeRixFragment
        assertEquals(squad.squadPlayers.map { it.id }, match.leftPlayers.map { it.id })
        assertEquals(11, match.rightPlayers.size)
        // The series remembers the squad it played with.
        assertEquals(squad.squadPlayers.map { it.id }, AppState.marketModel.playerIds)
        val rating = AppState.marketModel.rating.value
        val playedBefore = AppState.marketModel.getAllTimeMatchCount()
        tapInSimMatch(match, match.continueButton)
        // The match clock (a minute each 150 ms) and each duel's randomizers run on the looper's clock.
        val deadline = SystemClock.uptimeMillis() + 1_800_000
        while (!match.finished && SystemClock.uptimeMillis() < deadline) runSimMatchFor(match, 1000)
        runSimMatchFor(match, 3000)
        assertTrue("minute ${match.eventIndex} of ${match.matchMinutes}", match.finished)
        // Full time: the result is in the saved series.
        assertEquals(playedBefore + 1, TeldeRixSquad().series.first { it.rating.value == rating }.getAllTimeMatchCount())
    }

    @Test
    fun simSeriesOpponentHoldsNoCardTwice() {
        val activity = startApp()
        showWindow(activity)
        tap(fillFirstSimSeriesSquad(activity).playButton)
        // The AI's eleven, built for the series' cap of 71: each slot draws from the cards of its
        // position at the highest rating that has any in the league or nation drawn, often one
        // card, so the slots of a position the formation holds more than once would draw the same
        // card again were the placed cards not passed over.
        val opponent = (shownScreen(activity) as TeldeRixFragment).rightPlayers
        assertEquals(opponent.map { "${it.position} ${it.id}" }.toString(), 11, opponent.map { it.id }.toSet().size)
    }

    /**
     * The sim match's timers as the test drives them. On a device its clock and each duel's
     * randomizers are timer threads (PreciseCountdownTimer) ticking on real time; here the looper's
     * clock is their time: each timer the match starts is stopped on its thread once it has given
     * its first tick, and its ticks (the time left of its run, as its task counts it) are then run on
     * the looper's clock until the match stops it or its run ends. So a match runs as fast as the
     * looper allows, and the same way as on a device.
     */
    private class LooperTimer(val timer: PreciseCountdownTimer, val length: Long, var ticks: Long, var next: Long)

    private val seenTimers = java.util.Collections.newSetFromMap(java.util.IdentityHashMap<PreciseCountdownTimer, Boolean>())
    private val looperTimers = ArrayList<LooperTimer>()

    /** The match clock and the duel screen's randomizers that exist now. */
    private fun simMatchTimers(match: TeldeRixFragment): List<PreciseCountdownTimer> {
        val clock = TeldeRixFragment::class.java.getDeclaredField("timer").apply { isAccessible = true }.get(match) as PreciseCountdownTimer?
        val duel = match.duelScreen
        return listOfNotNull(clock, duel.randomizerLeft.timer, duel.randomizerRight.timer, duel.randomizerTiebreaker.timer)
    }

    /** Runs the main looper task by task for [ms] of its clock, ticking the sim match's timers on its time. */
    private fun runSimMatchFor(match: TeldeRixFragment, ms: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = SystemClock.uptimeMillis() + ms
        while (true) {
            for (timer in simMatchTimers(match)) {
                if (!seenTimers.add(timer) || timer.stopped) continue
                // The timer thread gives its first tick at once (posted to the looper); then it stops.
                val waited = System.currentTimeMillis() + 500
                while (timer.startTime < 0 && System.currentTimeMillis() < waited) Thread.sleep(1)
                timer.cancel()
                Thread.sleep(5)
                val length = CountdownTask::class.java.getDeclaredField("interval").apply { isAccessible = true }.getLong(timer.task)
                looperTimers.add(LooperTimer(timer, length, 1, SystemClock.uptimeMillis() + timer.interval))
            }
            looperTimers.removeAll { it.timer.stopped }
            val task = looper.nextScheduledTaskTime.toMillis().takeIf { it > 0 }
            val tick = looperTimers.minByOrNull { it.next }
            val due = listOfNotNull(task, tick?.next).minOrNull()
            if (due == null || due > end) break
            if (tick != null && (task == null || tick.next < task)) {
                val now = SystemClock.uptimeMillis()
                if (tick.next > now) ShadowSystemClock.advanceBy(Duration.ofMillis(tick.next - now))
                val timer = tick.timer
                timer.remaining = tick.length - tick.ticks * timer.interval
                tick.ticks++
                tick.next += timer.interval
                if (timer.remaining <= 0) {
                    // The run's end: its last tick and its finish.
                    timer.startTime = -1
                    looperTimers.remove(tick)
                    timer.onTick()
                    timer.onFinish()
                } else {
                    timer.onTick()
                }
            } else {
                looper.runOneTask()
            }
        }
        val now = SystemClock.uptimeMillis()
        if (end > now) ShadowSystemClock.advanceBy(Duration.ofMillis(end - now))
    }

    /** A finger press and release inside the view (as AppDriver.tap), then the sim match runs 3 s. */
    private fun tapInSimMatch(match: TeldeRixFragment, view: View) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        if (view.hasOnClickListeners()) view.performClick()
        runSimMatchFor(match, 3000)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun myClubMatchStartsOfflineAgainstTheAiSquadAndTakesTheFirstPick() {
        val activity = startApp()
        val match = startMyClubMatch(activity)
        // At a phone's size each side's eleven stand apart, each over its own pitch (no card over another of either side), not covered by the black screen it opened behind.
        AppDriver.assertStandApart(match.leftCards + match.rightCards)
        assertTrue("the black screen covers the match", AppState.constraintLayout?.parent !== activity.rootLayout)
        assertEquals(AppState.puzzleModel.players, match.leftCards.map { it.card.player.id })
        assertEquals(11, match.rightCards.count { !it.card.player.isIdEmpty() })
        // The first match of a series starts on the left: a card, then its attack.
        tap(match.leftCards[0].card)
        tap(match.pickScreen.buttonsLeft[0])
        assertEquals(match.leftCards[0].card.player.id, match.pickScreen.cardLeft.player.id)
        assertEquals(app.state.Focus.attack, match.pickScreen.typeLeft)
        assertTrue(match.pickScreen.buttonsLeft.none { it.isClickable })
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun myClubSquadOfTenIsAskedForEleven() {
        val activity = startApp()
        ownElevenForMyClub()
        // No squad saved in the series yet (an earlier test of this process may have saved eleven).
        AppServices.gensHelper.series.forEach { it.players = List(11) { "" } }
        val squad = openAndFillMyClubSquad(activity, 10)
        // At a phone's size its ten cards and the empty slot stand apart over the pitch, not covered by the black screen the series' cell put up.
        AppDriver.assertStandApart(squad.cards)
        assertTrue("the black screen covers the squad", app.state.AppState.constraintLayout?.parent !== activity.rootLayout)
        tap(squad.playButton)
        assertEquals("Your squad needs to have 11 players.", AppServices.messageToast.message.text.toString())
    }

    /** Eleven cards rated up to 74, the cap of the first My Club series, no icons. */
    private fun ownElevenForMyClub() =
        own(PlayerCache.allPlayers.filter { it.rating <= 74 && !it.isIcon() }.sortedByDescending { it.rating }.distinctBy { it.baseId }.take(11))

    /** From the fatal menu's My Club, its first series' squad filled from the club and played offline: the match screen. */
    private fun startMyClubMatch(activity: MainActivity): FatalMatchFragment {
        ownElevenForMyClub()
        val squad = openAndFillMyClubSquad(activity)
        tap(squad.playButton)
        // The play-mode selector: offline, against the AI squad the match builds.
        tap(AppServices.matchLauncher().offlineButton)
        idle(5000)
        val match = shownScreen(activity) as FatalMatchFragment
        layOut(match.rootView)
        return match
    }

    /**
     * Plays the match to its result as the user does, and checks the turns: the user picks once in
     * each of the ten duels, first and second by turns (the side that picked first picks second in
     * the next duel), and picking second answers the opponent's focus with its opposite (attack
     * meets defense, control meets control).
     */
    private fun playToTheResult(match: FatalMatchFragment) {
        // On the user's turn: a card not yet played, then the pick button that shows. The AI picks
        // on its own turns; each duel's result, the turn handed over, until the ten duels are
        // played; the extra round, when one goal or none parts the sides, plays itself.
        val firstInDuel = mutableListOf<Boolean>()
        repeat(400) {
            if (match.finished) return@repeat
            val screen = match.pickScreen
            if (match.picksMade < 10 && AppState.draftSide == app.model.Location.left && screen.visibility != View.VISIBLE) {
                val card = match.leftCards.firstOrNull { it.card.isClickable }
                if (card != null) {
                    assertEquals("user's pick in duel", firstInDuel.size, match.picksMade)
                    val first = AppState.pickSide == app.model.Location.left
                    firstInDuel.add(first)
                    tap(card.card)
                    val shown = screen.buttonsLeft.filter { it.visibility == View.VISIBLE && it.isClickable }
                    if (first) assertEquals(3, shown.size)
                    else assertEquals(listOf(screen.buttonsLeft[screen.typeRight.opposite.raw]), shown)
                    tap(shown.first())
                }
            }
            idle(1000)
            // The jump to the result shows only once the lead is more than the duels left (the extra
            // round counted) can make up.
            if (!match.finished && match.jumpToResultButton.visibility == View.VISIBLE)
                assertTrue("jump shown at ${match.topBar.scoreLeft}-${match.topBar.scoreRight} after ${match.picksMade} duels",
                    Math.abs(match.topBar.scoreLeft - match.topBar.scoreRight) > 11 - match.picksMade)
        }
        assertTrue("picks $firstInDuel, duels ${match.picksMade}, score ${match.topBar.scoreLeft}-${match.topBar.scoreRight}", match.finished)
        assertEquals(10, firstInDuel.size)
        assertEquals(firstInDuel.toString(), List(10) { (it % 2 == 0) == firstInDuel[0] }, firstInDuel)
        // Ten duels, and an eleventh (the extra round, a point at most) only when one goal or none
        // parted the sides after ten.
        val margin = Math.abs(match.topBar.scoreLeft - match.topBar.scoreRight)
        if (match.picksMade == 10) assertTrue("10 duels, margin $margin", margin >= 2)
        else assertTrue("${match.picksMade} duels, margin $margin", match.picksMade == 11 && margin <= 2)
        // A duel's point goes to its winner (none on a tie of totals): the user's duels won, by the
        // focus picked, are the user's goals, but for the extra round's.
        val won = match.duelWinners.size
        assertEquals(won, match.attackWins.get() + match.controlWins.get() + match.defenseWins.get())
        assertTrue("won $won, score ${match.topBar.scoreLeft}", match.topBar.scoreLeft - won in 0..match.picksMade - 10)
    }

    @Test
    fun myClubMatchIsPlayedOfflineToItsResult() {
        val activity = startApp()
        val match = startMyClubMatch(activity)
        val series = AppState.puzzleModel
        val playedBefore = series.wins.value + series.draws.value + series.losses.value
        playToTheResult(match)
        myClubResultRecordedOnceBackAtTheSquad(activity, match, playedBefore)
    }

    /**
     * From the fatal menu, a draft played to its summary, whose fatal button offers the drafted
     * squad's match (the play-mode selector): the drafted eleven.
     */
    private fun draftedElevenAgainstTheAi(activity: MainActivity, button: () -> View): FatalMatchFragment {
        val drafted = draftToTheFatalSelector(activity)
        tap(button())
        idle(5000)
        val match = shownScreen(activity) as FatalMatchFragment
        assertEquals(11, drafted.size)
        assertEquals(drafted, match.leftCards.map { it.card.player.id }.toSet())
        assertEquals(11, match.rightCards.count { !it.card.player.isIdEmpty() })
        layOut(match.rootView)
        return match
    }

    private fun draftToTheFatalSelector(activity: MainActivity): Set<String> {
        tap(activity, R.id.main_menu_button_fatal)
        tap(activity, R.id.draft_button)
        // BUILD DRAFT, or the classic draft where the sim and classic choices show.
        tap(listOf(2131361897, 2131362254).map { activity.findViewById<View>(it)!! }.first { it.visibility == View.VISIBLE })
        val draft = shownScreen(activity) as app.draft2.DraftFragment
        fillDraft(draft)
        // The starting eleven on the draft's pitch.
        val drafted = draft.cards.map { it.card.player.id }.toSet()
        tap(draft.playButton.value as View)
        val summary = shownScreen(activity) as app.draft2.DraftSummaryFragment
        // The summary's timeline ends with its buttons; the fatal button offers the drafted squad's
        // fatal match: offline against the AI, online, or simulated.
        idle(20000)
        tap(summary.fatalButton)
        // Out of season the fatal draft offers a friendly match instead.
        val dialog = AppServices.dialogHost
        if (dialog.parent != null && dialog.title.text == "SEASON FINISHED") tap(dialog.okButton)
        assertEquals("shown ${shownScreen(activity)}, dialog ${dialog.parent != null} ${dialog.title.text}", app.state.GameMode.fatalDraft, AppServices.matchLauncher().mode)
        return drafted
    }

    @Test
    fun fatalDraftMatchIsPlayedOfflineToItsResult() {
        val activity = startApp()
        val match = draftedElevenAgainstTheAi(activity) { AppServices.matchLauncher().offlineButton }
        val season = AppServices.fatalDraftHelper.state
        val playedBefore = season.wins.value + season.draws.value + season.losses.value
        // The season's division one point short of its target: any result (a loss earns 1) clears it.
        val division = season.division
        val points = season.divPoints[3 - division].value
        season.divPoints[3 - division].set(season.getCurrentDivPointsNeeded() - 1)
        val coins = PreferenceStore.getInt(StorageKey.coins)
        val stats = AppServices.stats()
        val duelsWon = stats.getStat(StatType.fatalDraftDuelsWon)
        val duelsLost = stats.getStat(StatType.fatalDraftDuelsLost)
        try {
            playToTheResult(match)
            // The result is in the fatal draft's season record and on the result screen.
            assertEquals(playedBefore + 1, season.wins.value + season.draws.value + season.losses.value)
            assertEquals(match.topBar.result.raw, season.lastFiveGames.takeLast(1))
            assertTrue(AppServices.fatalResultScreen().parent != null)
            // The player's fatal draft stats count the duels won and lost.
            assertEquals(duelsWon + match.topBar.scoreLeft, stats.getStat(StatType.fatalDraftDuelsWon))
            assertEquals(duelsLost + match.topBar.scoreRight, stats.getStat(StatType.fatalDraftDuelsLost))
            // The division is cleared: the season goes up one, and its rewards are given (their coins
            // above any match reward's).
            assertEquals(division - 1, season.division)
            val reward = season.divRewards[3 - division].first { it.type == app.state.RewardCategory.coins }.getAmount()
            assertTrue("coins $coins -> ${PreferenceStore.getInt(StorageKey.coins)}", PreferenceStore.getInt(StorageKey.coins) >= coins + reward)
            // The result screen takes a tap once its rewards have shown; the tap leaves the match for
            // the draft it was played from, the result recorded once.
            idle(2000)
            val coinsAtResult = PreferenceStore.getInt(StorageKey.coins)
            tap(AppServices.fatalResultScreen().background)
            assertTrue(shownScreen(activity).toString(), shownScreen(activity) is app.draft2.DraftFragment)
            assertEquals(playedBefore + 1, season.wins.value + season.draws.value + season.losses.value)
            // Then the cleared division's rewards show, given once (at the result).
            val divisionRewards = AppServices.divisionRewardsView
            assertTrue(divisionRewards.isShown)
            assertEquals(season.divRewards[3 - division], divisionRewards.rewards)
            assertEquals(coinsAtResult, PreferenceStore.getInt(StorageKey.coins))
            assertEquals("COINS", divisionRewards.rewardNames[3].text.toString())
            // A tap closes them.
            idle(2000)
            tap(divisionRewards.background)
            assertTrue(!divisionRewards.isShown)
        } finally {
            // The process' fatal draft season, as other tests find it.
            season.division = division
            season.divPoints[3 - division].set(points)
        }
    }

    @Test
    fun fatalDraftSimMatchIsPlayedAgainstTheAiToItsResult() {
        val activity = startApp()
        // As an online fatal match played earlier leaves the app.
        AppState.isOnlineMode = true
        // The selector's SIM: the drafted eleven against the AI's squad, offline.
        val match = draftedElevenAgainstTheAi(activity) { AppServices.matchLauncher().simButton }
        assertEquals(app.state.GameMode.fatalDraft, AppState.mode)
        val season = AppServices.fatalDraftHelper.state
        val playedBefore = season.wins.value + season.draws.value + season.losses.value
        val division = season.division
        val points = season.divPoints[3 - division].value
        try {
            playToTheResult(match)
            // The result is in the fatal draft's season record and on the result screen.
            assertEquals(playedBefore + 1, season.wins.value + season.draws.value + season.losses.value)
            assertEquals(match.topBar.result.raw, season.lastFiveGames.takeLast(1))
            assertTrue(AppServices.fatalResultScreen().parent != null)
        } finally {
            // The process' fatal draft season, as other tests find it.
            season.division = division
            season.divPoints[3 - division].set(points)
        }
    }

    /** Lays the view out on a phone-sized screen, as the device's layout pass does. */

    @Test
    fun aDuelRandomizerLandsOnItsSelectedCardAndFinishes() {
        startApp()
        // As the duel screen starts a side's randomizer: three cards, landing on the third.
        val randomizer = app.market.CountdownController()
        val shown = mutableListOf<Int>()
        var finished = false
        randomizer.start(3, 2, { shown.add(it) }, { finished = true })
        val end = System.currentTimeMillis() + 6000
        while (!finished && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            idle(50)
        }
        assertTrue(finished)
        assertEquals(2, randomizer.elapsed)
        assertEquals(2, shown.last())
        // It walked through the cards on the way.
        assertTrue(shown.toString(), shown.size > 3)
    }
}
