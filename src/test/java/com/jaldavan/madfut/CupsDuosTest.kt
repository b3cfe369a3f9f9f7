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
import app.draft3.currentEvent
import app.draft.AppServices
import com.jaldavan.madfut.AppDriver.fillDraft
import com.jaldavan.madfut.AppDriver.idle
import com.jaldavan.madfut.AppDriver.room
import com.jaldavan.madfut.AppDriver.layOut
import com.jaldavan.madfut.AppDriver.signInAndReturnToTheMenu
import org.junit.After
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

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
        // A new day while it shows: the cups are listed again and the menu stays.
        app.dotd.DotdManager.resetScreens()
        idle()
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) === cups)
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
        val art = screen.rootView.findViewById<android.widget.ImageView>(R.id.imageView105)!!
        // START NEW TOURNAMENT: the opponents' squads are drawn (bots while the squads store is empty),
        // and the black screen of the reload is taken off; the button's art (looked up by name) shows in both phases.
        if (screen.phase == GaldeRexFragment.DraftPhase.startNewTournament) {
            assertTrue(art.drawable != null)
            tap(screen.knockoutButton)
            assertTrue("the black screen covers the cup", AppState.constraintLayout?.parent !== activity.rootLayout)
        }
        assertTrue(art.drawable != null)
        assertEquals(16, cup.teams.size)
        assertEquals(8, cup.rounds[0].size)
        assertEquals(GaldeRexFragment.DraftPhase.buildDraft, screen.phase)
        assertEquals("BUILD DRAFT", screen.rootView.findViewById<TextView>(R.id.knockoutRoundName)!!.text.toString())
        tap(screen.knockoutButton)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is DraftFragment)
    }

    @Test
    fun aCupsOwnBuildDraftComesBackToTheCupWithTheDraftInPlay() {
        val activity = startApp()
        leaveEarlierApp(activity)
        tap(activity, R.id.main_menu_button_draft_modes)
        tap(activity, R.id.cupsButton)
        tapFirstCell((shownScreen(activity) as DraftCupsFragment).recyclerView)
        val screen = shownScreen(activity) as GaldeRexFragment
        if (screen.phase == GaldeRexFragment.DraftPhase.startNewTournament) tap(screen.knockoutButton)
        // BUILD DRAFT, the draft filled and played, then the summary's Cups: the cup, with PLAY.
        tap(screen.knockoutButton)
        val draft = shownScreen(activity) as DraftFragment
        fillDraft(draft)
        tap(draft.playButton.value as View)
        tap(activity, R.id.skipButton)
        tap(activity, R.id.galdeRexButton)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) === screen)
        assertEquals(GaldeRexFragment.DraftPhase.play, screen.phase)
        tap(screen.knockoutButton)
        val lowChemistry = AppServices.squadHelper
        if (lowChemistry.isAttachedToWindow && lowChemistry.title.text.toString().equals("LOW CHEMISTRY", true)) tap(lowChemistry.okButton)
        assertEquals(draft.players().take(11).map { it.id }, AppServices.currentCup().userTeam.startingPlayers.map { it.id })
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is app.draft3.GaldeRexMatchFragment)
    }

    private val firestore get() = FirebaseFirestore.getInstance()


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

    @Test
    fun anUploadedSquadsEvolvedCardPlaysInItsTeam() {
        val activity = startApp()
        // A German defender rated 70 to 82 evolved through the standard evo for such cards: his
        // evolved card (id ending in "evo") is a point higher in rating and face stats.
        val evo = AppServices.evosHelper.getStandardSquads()
            .first { it.standardRequirements == listOf("nation,21", "rating,70-82", "position,defenders") }
        val base = PlayerCache.allPlayers.first {
            it.nationId == 21 && it.rating in 70..82 && it.position == "CB" && !it.isEvolved && com.jaldavan.madfut.realm.Player.findById(it.id + "evo") == null
        }
        val card = base.toMap().apply {
            put("id", base.id + "evo"); put("color", "evo"); put("rating", base.rating + 1)
            for (stat in listOf("PAC", "SHO", "PAS", "DRI", "DEF", "PHY")) put(stat, minOf(99, (get(stat) as Int) + 1))
        }
        // Every opponent's uploaded squad holds that card first. The cup is the last weekly one,
        // which no other test plays, so its tournament is new and its opponents drawn from these squads.
        draftTakenToTheCupMatch(activity, evolved = card to evo.challengeId.toString(), lastWeekly = true)
        val opponents = AppServices.currentCup().teams.filter { !it.isPlaceholder() }
        assertEquals(15, opponents.size)
        for (team in opponents) {
            val first = team.startingPlayers[0]
            assertEquals(team.name, listOf(base.id + "evo", "evo", base.rating + 1), listOf(first.id, first.color, first.rating))
        }
    }

    @Test
    fun aStrongerOpponentsDuelIsRolledWhenItsBestForwardBeatsEveryCard() {
        val activity = startApp()
        draftTakenToTheCupMatch(activity)
        val cup = AppServices.currentCup()
        // The opponent rates 7 or more above the user, so its duel first takes its best forward;
        // he beats the user's weakest cards in every stat, so another of its cards is rolled.
        cup.getCurrentOpponent().rating = cup.userTeam.rating + 10f
        val byRating = PlayerCache.allPlayers.sortedBy { it.rating }
        val lineup = AppServices.teamLineup
        lineup.leftPlayers = ArrayList(byRating.take(11))
        lineup.rightPlayers = ArrayList(byRating.take(10) + byRating.last { it.position == "ST" })
        val choose = AppServices.chooseView.value
        choose.event = app.match.MatchCommentary(side = app.model.Location.right)
        choose.rollCards()
        assertEquals(3, choose.cardStatsLeft.size)
        assertTrue(choose.playerRight in lineup.rightPlayers.take(10))
    }

    /**
     * The cup match's clock, as the test drives it. On a device the match clock is a timer thread
     * (PreciseCountdownTimer) ticking every 250 ms of real time; here the looper's clock is the
     * match's time: each timer the match starts is stopped as soon as it exists (after the tick it
     * gives at once), and its own tick is run every 250 ms of the looper's clock until the match
     * stops it. So a match runs as fast as the looper and always the same way.
     */
    private var clockTimer: app.market.PreciseCountdownTimer? = null
    private var guessesAnswered = 0
    private var nextTick = 0L

    /** Runs the main looper task by task for [ms] of its clock, ticking the match's clock on its time. */
    private fun runMatchFor(match: app.draft3.GaldeRexMatchFragment, ms: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = SystemClock.uptimeMillis() + ms
        while (true) {
            val timer = match.matchTimer
            if (timer !== clockTimer) {
                clockTimer = timer
                if (timer != null) {
                    timer.cancel()
                    // The timer thread runs its first tick at once; that tick reaches the looper first.
                    val waited = System.currentTimeMillis() + 500
                    while (timer.startTime < 0 && System.currentTimeMillis() < waited) Thread.sleep(1)
                    Thread.sleep(5)
                    nextTick = SystemClock.uptimeMillis() + timer.interval
                }
            }
            val now = SystemClock.uptimeMillis()
            val task = looper.nextScheduledTaskTime.toMillis().takeIf { it > 0 }
            val tick = nextTick.takeIf { clockTimer != null }
            val due = listOfNotNull(task, tick).minOrNull()
            if (due == null || due > end) break
            if (tick != null && (task == null || tick < task)) {
                if (tick > now) ShadowSystemClock.advanceBy(Duration.ofMillis(tick - now))
                nextTick += clockTimer!!.interval
                clockTimer!!.onTick()
            } else {
                looper.runOneTask()
            }
        }
        val now = SystemClock.uptimeMillis()
        if (end > now) ShadowSystemClock.advanceBy(Duration.ofMillis(end - now))
    }

    /** A finger press and release inside the view (as AppDriver.tap), then the match runs 3 s. */
    private fun tapInMatch(match: app.draft3.GaldeRexMatchFragment, view: View) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        if (view.hasOnClickListeners()) view.performClick()
        runMatchFor(match, 3000)
    }

    /**
     * The choices an event of the match offers the user once its ATTACK / DEFEND button was
     * tapped (one on one, direction, action, guess the player, highest stat), and the shot's and the
     * penalty shoot-out's targets: those built so far.
     */
    private fun matchChoices(): List<View> {
        val choices = ArrayList<View>()
        if (AppServices.lazyMenuCache.isInitialized()) AppServices.lazyMenuCache.value.let { choices += it.topCells; choices += it.bottomCells }
        if (AppServices.directionView.isInitialized()) choices += AppServices.directionView.value.buttons
        if (AppServices.chooseView.isInitialized()) choices += AppServices.chooseView.value.buttons
        if (AppServices.guessDialog.isInitialized()) choices += AppServices.guessDialog.value.buttons
        if (AppServices.highestStatView.isInitialized()) AppServices.highestStatView.value.let { choices += it.buttonLeft; choices += it.buttonRight }
        choices += AppServices.penaltyShootoutDialog.targets
        // The shot's targets (after a won direction choice, one on one or guess).
        choices += AppServices.galdeRexMatchDialog.targets
        return choices
    }

    /**
     * The choice a winning player makes among the shown ones: the name of the player whose card
     * the guess shows, the card with the higher stat asked for, the stat duel the user's card
     * wins. Where the user cannot tell (face-down one-on-one cards, a direction, a shot's or a
     * penalty's target), the first.
     */
    private fun winningChoice(): View? {
        val shown = matchChoices().filter { it.isShown && it.isClickable }
        if (AppServices.guessDialog.isInitialized()) AppServices.guessDialog.value.let { guess ->
            guess.buttons.firstOrNull { it in shown && it.text.toString() == guess.correctPlayer.name }?.let { return it }
        }
        if (AppServices.highestStatView.isInitialized()) AppServices.highestStatView.value.let { highest ->
            if (highest.buttonLeft in shown || highest.buttonRight in shown) {
                val leftHigher = highest.cardLeft.getPlayerStat(highest.cardStat) >= highest.cardRight.getPlayerStat(highest.cardStat)
                return if (leftHigher) highest.buttonLeft else highest.buttonRight
            }
        }
        if (AppServices.chooseView.isInitialized()) AppServices.chooseView.value.let { choose ->
            choose.buttons.firstOrNull {
                val duel = it.tag.toString().toInt()
                it in shown && choose.cardLeft.getPlayerStat(choose.cardStatsLeft[duel]) >= choose.cardRight.getPlayerStat(choose.cardStatsRight[duel])
            }?.let { return it }
        }
        return shown.firstOrNull()
    }

    /** The guess's four answers stand apart and a finger reaches each through the window; the winning one, tapped so, is the one the guess answers with. */
    private fun answerGuessThroughTheWindow(activity: MainActivity, match: app.draft3.GaldeRexMatchFragment, choice: View) {
        val guess = AppServices.guessDialog.value
        AppDriver.assertStandApart(guess.buttons)
        for (button in guess.buttons) assertEquals(button, AppDriver.touchedThroughTheWindow(activity, button, MotionEvent.ACTION_CANCEL))
        AppDriver.touchedThroughTheWindow(activity, choice, MotionEvent.ACTION_UP)
        assertEquals(choice.x, guess.buttonOutline!!.x)
        guessesAnswered++
        runMatchFor(match, 3000)
    }

    /** The window is shown to the app as a device shows it, or not (see AppDriver.showWindow). */
    private fun setWindowShown(activity: MainActivity, shown: Boolean) {
        val root = activity.window.decorView.parent
        root.javaClass.getMethod("dispatchAppVisibility", Boolean::class.javaPrimitiveType).invoke(root, shown)
    }

    /**
     * Plays the shown cup match to full time as the user does: the kick-off countdown plays once
     * the window shows, then the user answers each event's ATTACK / DEFEND button and the choice it
     * opens as a winning player does (winningChoice), goes on where the match asks (CONTINUE, PENALTY) and takes the penalties after a draw
     * in extra time. Ends when the match's result is in and CONTINUE leads out of it, or once [until] holds.
     */
    private fun playMatch(activity: MainActivity, match: app.draft3.GaldeRexMatchFragment, until: () -> Boolean = { false }) {
        // Frames come at the vsync times of the looper's clock (an unpaused choreographer moves the
        // clock on at each frame, so a view animating without end keeps the looper from resting).
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        setWindowShown(activity, true)
        clockTimer = null
        var steps = 0
        while (!until() && !(match.matchFinished && match.continueButton.text.toString() == "CONTINUE" && match.continueButton.isClickable)) {
            assertTrue("the match stopped at ${match.minute}' (${match.currentEvent.eventType}, ${match.lineupState.eventType} ${match.lineupState.session?.mode}; " +
                "open ${match.substitutionsOpen}, event ${match.showingEvent}, half ${match.halfTimeBreak}, ready ${match.matchReady}, round ${AppServices.currentCup().matchDay})",
                steps++ < 2000)
            val choice = winningChoice()
            when {
                match.actionButton.isShown && match.actionButton.isClickable -> tapInMatch(match, match.actionButton)
                choice != null && AppServices.guessDialog.isInitialized() && choice in AppServices.guessDialog.value.buttons -> answerGuessThroughTheWindow(activity, match, choice)
                choice != null -> tapInMatch(match, choice)
                match.continueButton.isShown && match.continueButton.isClickable -> tapInMatch(match, match.continueButton)
                else -> runMatchFor(match, 250)
            }
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun aCupMatchIsPlayedToItsResultAndTheCupAdvances() {
        val activity = startApp()
        draftTakenToTheCupMatch(activity)
        val match = shownScreen(activity) as app.draft3.GaldeRexMatchFragment
        val cup = AppServices.currentCup()
        // The user's side draws the guess as its one event at its first goal (each goal draws an event; the cup's
        // guaranteed victory gives the user a goal from minute 80 on while not ahead), so this match asks it.
        AppServices.teamLineup.apply { leftPendingEvents = arrayListOf(app.match.GameSession.Mode.guessPlayer); rightPendingEvents.remove(app.match.GameSession.Mode.guessPlayer); pressingThreshold = 1.0f }
        cup.guaranteedVictory = true
        playMatch(activity, match)
        assertEquals(1, guessesAnswered)
        // The commentary ran to full time and the result is the user's team's.
        assertEquals(app.match.MatchCommentary.EventType.fullTime, match.eventAdapter.events.last().eventType)
        assertEquals(1, cup.userTeam.wins + cup.userTeam.draws + cup.userTeam.losses)
        assertEquals(match.leftScore(), cup.userTeam.goalsFor)
        assertEquals(match.rightScore(), cup.userTeam.goalsAgainst)
        // The round's other fixtures were played with it.
        assertTrue(cup.rounds[0].joinToString { "${it.first}-${it.second}:${it.firstBase}/${it.firstOffset}" }, cup.rounds[0].all { it.firstBase != -1 })
        // CONTINUE (the full-time list first when goals were scored) goes back to the cup's squads.
        repeat(2) { if (shownScreen(activity) === match) tap(match.continueButton) }
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is app.draft3.GaldeRexSquadsFragment)
        // At a phone's size each squad's eleven (the user's, the next opponent's) stand apart, each over its own
        // pitch (no card over another of either squad).
        val squads = shownScreen(activity) as app.draft3.GaldeRexSquadsFragment
        AppDriver.assertStandApart(squads.secondaryCards + squads.primaryCards)
        // The squads' pager, hidden at the transition's end, is shown again once they are laid out.
        idle()
        assertEquals(1f, squads.pager.alpha)
    }

    @Test
    fun aGuessLeftUnansweredShowsItsWholeCardWhenTimeIsUp() {
        val activity = startApp()
        draftTakenToTheCupMatch(activity)
        val match = shownScreen(activity) as app.draft3.GaldeRexMatchFragment
        AppServices.teamLineup.apply { leftPendingEvents = arrayListOf(app.match.GameSession.Mode.guessPlayer); rightPendingEvents.remove(app.match.GameSession.Mode.guessPlayer); pressingThreshold = 1.0f }
        AppServices.currentCup().guaranteedVictory = true
        // The guess's answers take taps; none is tapped until the time is up.
        playMatch(activity, match) { AppServices.guessDialog.isInitialized() && AppServices.guessDialog.value.buttons.any { it.isShown && it.isClickable } }
        val guess = AppServices.guessDialog.value
        while (!guess.timeUp) runMatchFor(match, 250)
        repeat(10) { runMatchFor(match, 100) }
        // The card's hidden name and attributes are shown, as after an answer.
        for (view in listOf(guess.card.name, guess.card.nation, guess.card.club, guess.card.position, guess.card.rating)) assertEquals(1f, view.alpha)
    }

    /**
     * Plays the shown cup's matches, one a round (round of 16 to the final), until the cup is
     * over (a loss ends it), each result into [results]; ends on the cup's bracket. Gives the coins
     * the user had before the bracket showed again (a match may unlock badges that give coins).
     */
    private fun playTheCup(activity: MainActivity, results: MutableList<String>): Int {
        val cup = AppServices.currentCup()
        var coins = 0
        for (round in 0 until 4) {
            val match = shownScreen(activity) as app.draft3.GaldeRexMatchFragment
            val opponentRating = cup.getCurrentOpponent().rating
            playMatch(activity, match)
            val lineup = AppServices.teamLineup
            results += "${match.leftScore()}-${match.rightScore()} (expected ${lineup.expGoalsLeft}-${lineup.expGoalsRight}, ratings ${cup.userTeam.rating}/$opponentRating, ${match.matchClock.text})"
            repeat(2) { if (shownScreen(activity) === match) tap(match.continueButton) }
            assertTrue(shownScreen(activity).toString(), shownScreen(activity) is app.draft3.GaldeRexSquadsFragment)
            // The window and the frames go back to Robolectric's defaults for the screens between
            // the matches (their dialogs' slide-ins end as in the first round).
            setWindowShown(activity, false)
            org.robolectric.shadows.ShadowChoreographer.setPaused(false)
            // Back from the squads to the cup's bracket.
            coins = app.ui5.PreferenceStore.getInt(app.state.StorageKey.coins)
            activity.onBackPressedDispatcher.onBackPressed()
            idle()
            val screen = shownScreen(activity) as GaldeRexFragment
            if (cup.isCupOver()) break
            assertEquals(GaldeRexFragment.DraftPhase.play, screen.phase)
            tap(screen.knockoutButton)
            val lowChemistry = AppServices.squadHelper
            val asked = "asked ${lowChemistry.isAttachedToWindow} ${lowChemistry.title.text} ok ${lowChemistry.okButton.isClickable} " +
                "${lowChemistry.dialog.animation?.let { "${it.hasStarted()}/${it.hasEnded()}" }} ${lowChemistry.background.visibility} ${lowChemistry.dialog.alpha}"
            if (lowChemistry.isAttachedToWindow && lowChemistry.title.text.toString().equals("LOW CHEMISTRY", true)) tap(lowChemistry.okButton)
            // The next round's match opens.
            assertTrue("round ${round + 2}: ${shownScreen(activity)}, $asked", shownScreen(activity) is app.draft3.GaldeRexMatchFragment)
        }
        assertTrue(cup.isCupOver())
        return coins
    }

    @Test
    fun theDaysCupIsPlayedToItsEnd() {
        val activity = startApp()
        // The others' squads are of the weakest cards; the drafted team is far stronger. Its
        // matches' expected score is 4-1 or 5-1, but the goals are drawn at random each minute (no
        // seedable source), so about one cup in thirty is still lost: a knocked-out user starts a
        // new tournament, as the cup offers, up to three times.
        draftTakenToTheCupMatch(activity, daily = true, rivals = PlayerCache.allPlayers.sortedBy { it.rating })
        val results = ArrayList<String>()
        for (tournament in 0 until 3) {
            val cup = AppServices.currentCup()
            assertTrue(cup.isDaily)
            val coins = playTheCup(activity, results)
            val screen = shownScreen(activity) as GaldeRexFragment
            println("The day's cup: champion ${cup.isChampion}, results $results")
            if (cup.isChampion) {
                // The champion's rewards are granted once and the cup is saved with them taken.
                assertTrue(cup.hasSeenCupCompletionRewards)
                val coinsReward = cup.rewards.filter { it.type == app.state.RewardCategory.coins }.sumOf { it.counter.getValue() }
                assertEquals(coins + coinsReward, app.ui5.PreferenceStore.getInt(app.state.StorageKey.coins))
                assertTrue(app.ui5.PreferenceStore.getString2(app.state.StorageKey.dailyDraftCups, AppState.level)!!.contains("\"hasSeenCupCompletionRewards\":true"))
                // The cup's screen shows its winner's area.
                assertEquals(View.VISIBLE, screen.rootView.findViewById<View>(R.id.winArea)!!.visibility)
                // Only once: the cup opened again from the cups' list gives nothing more.
                repeat(3) { if (shownScreen(activity) !is DraftCupsFragment) { activity.onBackPressedDispatcher.onBackPressed(); idle() } }
                val cups = shownScreen(activity) as DraftCupsFragment
                layOut(cups.recyclerView)
                tap(cups.recyclerView.findViewHolderForAdapterPosition(cups.adapter.cups.indexOfFirst { it.isDaily })!!.itemView)
                assertTrue(shownScreen(activity).toString(), shownScreen(activity) is GaldeRexFragment)
                assertEquals(coins + coinsReward, app.ui5.PreferenceStore.getInt(app.state.StorageKey.coins))
                return
            }
            // Knocked out: no champion's rewards, and the cup offers a new tournament.
            assertTrue(!cup.hasSeenCupCompletionRewards)
            assertEquals(coins, app.ui5.PreferenceStore.getInt(app.state.StorageKey.coins))
            assertEquals("START NEW TOURNAMENT", screen.rootView.findViewById<TextView>(R.id.textView49)!!.text.toString())
            // START NEW TOURNAMENT draws the opponents; the finished draft plays again (or BUILD
            // DRAFT opens a new one).
            tap(screen.knockoutButton)
            if (screen.phase == GaldeRexFragment.DraftPhase.buildDraft) {
                tap(screen.knockoutButton)
                draftToTheCupMatch(activity, shownScreen(activity) as DraftFragment, daily = true)
                continue
            }
            assertEquals(GaldeRexFragment.DraftPhase.play, screen.phase)
            tap(screen.knockoutButton)
            val lowChemistry = AppServices.squadHelper
            if (lowChemistry.isAttachedToWindow && lowChemistry.title.text.toString().equals("LOW CHEMISTRY", true)) tap(lowChemistry.okButton)
        }
        org.junit.Assert.fail("no champion in three tournaments: $results")
    }

    /**
     * The app's dialogs and the match's choice screens are built once for the process and added
     * to the window that first shows them; an earlier test's app left them in its window. A new
     * app shows them in its own.
     */
    private fun leaveEarlierApp(activity: MainActivity) {
        val overlays = listOf(AppServices.squadHelper, AppServices.penaltyShootoutDialog, AppServices.galdeRexMatchDialog) +
            listOf(AppServices.lazyMenuCache, AppServices.directionView, AppServices.chooseView, AppServices.guessDialog, AppServices.highestStatView)
                .filter { it.isInitialized() }.map { it.value as View }
        for (view in overlays) {
            if (view.rootView !== activity.window.decorView) (view.parent as? android.view.ViewGroup)?.removeView(view)
        }
    }

    /**
     * From the main menu: a draft filled and taken to a cup (the first listed, or the day's cup),
     * up to the cup's match. [rivals] are the players the others' uploaded squads are drawn from.
     * Gives the draft.
     */
    private fun draftTakenToTheCupMatch(activity: MainActivity, daily: Boolean = false, rivals: List<com.jaldavan.madfut.realm.Player> = PlayerCache.allPlayers,
                                        evolved: Pair<Map<String, Any>, String>? = null, lastWeekly: Boolean = false): DraftFragment {
        // The cup's opponents come from the squads players uploaded (earlier tests of this JVM
        // uploaded squads of unfinished drafts under other users; they are removed first).
        val squads = app.match.GaldeRexManager.squadsCollection()
        squads.get().result!!.documents.forEach { it.reference.delete() }
        // Other players have uploaded full drafted squads (18 players), enough for a cup's 15
        // opponents, so no bot (a random nation's first 18 players) is drawn.
        val formation = AppServices.chemistryCalculator.formationPositions.keys.first()
        // With [evolved] (an evolved card and its evo path), each squad's first card is that card,
        // uploaded as a draft uploads it: its id in playersIds, the card in evoPlayers, its path in evoPath.
        for (i in 0 until 20) {
            val ids = rivals.drop(i).take(18).map { it.id }
            squads.document().set(mapOf(
                "username" to "rival$i", "badgeName" to "specialbadgedefault", "formation" to formation,
                "playersIds" to ids, "userId" to "user$i",
                "random" to mapOf("1" to i * 100_000_000, "2" to i * 100_000_000, "3" to i * 100_000_000)) +
                (evolved?.let { (card, path) -> mapOf("playersIds" to listOf(card["id"]) + ids.drop(1),
                    "evoPlayers" to listOf(card), "evoPath" to mapOf(card["id"] to path)) } ?: mapOf()))
        }
        leaveEarlierApp(activity)
        // The draft first, from the main menu; its summary offers the draft cups.
        tap(activity, R.id.main_menu_button_draft)
        val draft = shownScreen(activity) as DraftFragment
        draftToTheCupMatch(activity, draft, daily, lastWeekly)
        return draft
    }

    /** The shown [draft] filled and taken to a cup (the first listed, the day's cup, or the last weekly one), up to the cup's match. */
    private fun draftToTheCupMatch(activity: MainActivity, draft: DraftFragment, daily: Boolean, lastWeekly: Boolean = false) {
        val squads = app.match.GaldeRexManager.squadsCollection()
        fillDraft(draft)
        tap(draft.playButton.value as View)
        tap(activity, R.id.skipButton)
        tap(activity, R.id.galdeRexButton)
        // Only the others' squads are drawn (the draft uploaded the user's own).
        squads.get().result!!.documents.filter { it.getString("username")?.startsWith("rival") != true }.forEach { it.reference.delete() }
        val cups = shownScreen(activity) as DraftCupsFragment
        if (daily || lastWeekly) {
            layOut(cups.recyclerView)
            val index = if (daily) cups.adapter.cups.indexOfFirst { it.isDaily } else cups.adapter.cups.indexOfLast { !it.isDaily }
            assertTrue(index > 0 || daily)
            tap(cups.recyclerView.findViewHolderForAdapterPosition(index)!!.itemView)
        } else tapFirstCell(cups.recyclerView)
        val screen = shownScreen(activity) as GaldeRexFragment
        if (screen.phase == GaldeRexFragment.DraftPhase.startNewTournament) tap(screen.knockoutButton)
        // The finished draft can play the cup's match.
        assertEquals(GaldeRexFragment.DraftPhase.play, screen.phase)
        tap(screen.knockoutButton)
        // A squad of low chemistry is asked about first; PLAY goes on.
        val lowChemistry = AppServices.squadHelper
        if (lowChemistry.isAttachedToWindow && lowChemistry.title.text.toString().equals("LOW CHEMISTRY", true)) tap(lowChemistry.okButton)
        // The match shows, not the black screen that PLAY put up before opening it (the view is process-wide).
        assertTrue("the black screen covers the match", AppState.constraintLayout?.parent !== activity.rootLayout)
    }
}
