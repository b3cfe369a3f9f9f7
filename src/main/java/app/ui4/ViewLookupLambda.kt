/*
 * Dispatches on an integer selector to perform one of many unrelated jobs against a target whose
 * type each branch assumes. Most branches look up one view, or a list of views found by numbered
 * resource names, and return it. Others act on a screen and return Unit. Branch 22 is one tick of
 * a simulated match: before full time it advances the minute, animates the timeline and may open a
 * duel; at full time it records the result and stats and may submit the squad to a collection.
 */
package app.ui4

import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.backup.BackupConfirmFragment
import app.backup.BackupFragment
import app.backup2.StatTracker
import app.cards2.LtmPointsHolder
import app.core.players.copyPlayers
import app.player.utils.namesOf as playerIds
import app.core.players.calculateFormationScore as squadScore
import app.core.puzzles.PuzzlesFragment
import app.lineup.LineupSlot
import app.lineup.StringSetTypeToken
import app.draft.AppServices
import app.draft.ServiceTask
import app.draft2.DraftFragment
import app.draft2.DraftLeaguesFragment
import app.draft2.DraftMenuFragment
import app.draft2.LeagueTableFragment
import app.draft2.SimulationFragment
import app.draft3.GaldeRexFragment
import app.draft3.GaldeRexSquadsFragment
import app.zalbedor.ZalbeDorFragment
import app.evolutions.EvosFragment
import app.evolutions.EvosMenuFragment
import app.telderix.FatalMenuFragment
import app.telderix.FatalMyClubSquadFragment
import app.telderix.MelreNexFragment
import app.telderix.TeldeRixFragment
import app.telderix.TeldeRixMenuFragment
import app.telderix.TeldeRixSquadFragment
import H2.FormationLayout
import app.fragments.CollectionsPlayersFragment
import app.fragments.MyCardsFragment
import app.fragments.PlayerPickFragment
import app.jalveto.JalveToFragment
import app.jalveto.JalveToFragment2
import app.models.UserInfo
import app.zennetec.ZenneTecMenuFragment
import app.zennetec.ZenneTecRanksFragment
import app.state.AppState
import app.state.ScreenMetrics
import app.state.Focus
import app.state.GameMode
import app.state.MatchResult
import app.state.StorageKey
import app.ui3.OptionPickerView
import app.ui3.TutorialHintView
import app.market.FragmentNavigator
import app.market.ViewCallback
import app.ui5.PreferenceStore
import app.util.RandomUtils
import app.ui5.ResourceUtils
import helpers.animateWidth
import app.ui5.fade
import app.ui5.hide
import app.ui5.runLayoutAnimation
import app.ui5.setImage
import app.ui5.setInvisible
import app.ui5.translateX
import app.draft.AppHelper
import app.util.SyncManager
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.CardWithPosition

/** Runs one of several view lookups or screen actions on [target], chosen by [selector]. */
class ViewLookupLambdaInternals(val target: Any, val selector: Int) : Function0<Any?> {
    /**
     * The target is cast without a check, so a target of the wrong type for its selector throws
     * ClassCastException. Selectors 4, 26, 27 and any value above 28 fall to else and give null,
     * so callers must cast the result and allow for null.
     */
    override fun invoke(): Any? = when (selector) {
        0 -> (target as View).findViewById<TextView>(R.id.trial_header)
        1 -> {
            (target as VoteView2).selectOption("a")
            Unit
        }
        2 -> (target as CollectionsPlayersFragment).rootView.findViewById<RecyclerView>(R.id.player_list)
        3 -> (target as MyCardsFragment).rootView.findViewById<ProgressBar>(R.id.progress_bar)
        5 -> {
            (target as BackupConfirmFragment).showBackupDialog()
            Unit
        }
        6 -> (target as BackupFragment).rootView.findViewById<TextView>(R.id.header_text)
        7 -> (target as DraftFragment).rootView.findViewById<ImageView>(R.id.rivalBubble)
        8 -> (target as DraftLeaguesFragment).rootView.findViewById<ProgressBar>(R.id.progress_bar)
        9 -> {
            val fr = target as DraftMenuFragment
            // Builds the names leaguesRewardAmount1 to leaguesRewardAmount3 and resolves each
            // through ResourceUtils.idByName, so list index 0 holds the view for suffix 1.
            val names = Array(3) { "leaguesRewardAmount" + (it + 1) }
            val views = ArrayList<TextView>(3)
            for (name in names) {
                views.add(fr.rootView.findViewById(ResourceUtils.idByName(name)))
            }
            views
        }
        // Unlike the rootView lookups, requireView throws when the fragment has no view.
        10 -> (target as LeagueTableFragment).requireView().findViewById<ViewPager>(R.id.viewPager)
        11 -> (target as SimulationFragment).rootView.findViewById<TextView>(R.id.teamLabel)
        12 -> {
            (target as GaldeRexFragment).refreshViews()
            // The user data is saved only after refreshViews runs, and SyncManager.sync runs after
            // that save.
            AppServices.getUserData().save()
            SyncManager.sync()
            Unit
        }
        13 -> (target as GaldeRexSquadsFragment).rootView.findViewById<View>(R.id.selectionBackground)
        14 -> (target as ZalbeDorFragment).rootView.findViewById<View>(R.id.otherBubble)
        15 -> (target as LtmPointsHolder).requireView().findViewById<View>(R.id.actionButton)
        16 -> {
            val fr = target as EvosFragment
            fr.refreshEvoList()
            val view = fr.recyclerView
            view.runLayoutAnimation()
            Unit
        }
        17 -> (target as EvosMenuFragment).requireView().findViewById<View>(R.id.draftLogoContainer)
        18 -> {
            val fr = target as FatalMenuFragment
            // Same numbered-name pattern as selector 9: draftRewardImage1 and draftRewardImage2,
            // in that order.
            val names = Array(2) { "draftRewardImage" + (it + 1) }
            val views = ArrayList<ImageView>(2)
            for (name in names) {
                views.add(fr.requireView().findViewById(ResourceUtils.idByName(name)))
            }
            views
        }
        19 -> {
            val fr = target as FatalMyClubSquadFragment
            val names = Array(2) { "boostIcon" + (it + 1) }
            val views = ArrayList<ImageView>(2)
            for (name in names) {
                views.add(fr.rootView.findViewById(ResourceUtils.idByName(name)))
            }
            views
        }
        20 -> {
            val fr = target as MelreNexFragment
            // Eleven lookups, card1 to card11, kept in suffix order in the list.
            val names = Array(11) { "card" + (it + 1) }
            val views = ArrayList<CardWithPosition>(11)
            for (name in names) {
                views.add(fr.rootView.findViewById(ResourceUtils.idByName(name)))
            }
            views
        }
        21 -> {
            val fr = target as app.telderix.PlayerPickFragment
            // Five labels, chemLabel1 to chemLabel5, in suffix order.
            val names = Array(5) { "chemLabel" + (it + 1) }
            val views = ArrayList<TextView>(5)
            for (name in names) {
                views.add(fr.rootView.findViewById(ResourceUtils.idByName(name)))
            }
            views
        }
        22 -> {
            val fr = target as TeldeRixFragment
            // When AppState.isActive is false the tick changes nothing and still returns Unit.
            if (AppState.isActive) {
                val pos = fr.eventIndex
                val max = fr.matchMinutes
                // finished is set first, so the full-time work runs at most once, and later
                // ticks skip both branches.
                if (pos >= max && !fr.finished) {
                    fr.finished = true
                    fr.cancelCountdown()
                    fr.recyclerViewBlockingView.setInvisible(true)
                    fr.timelineMinuteView.text = "FT"
                    PreferenceStore.remove(StorageKey.teldeRixLastPlayedSeriesRating)
                    FragmentNavigator.logEvent("fatal_sim_finished_match")
                    // In teldeRix mode the result goes to the market model; in any other mode it
                    // goes to the draft helper and the games-played and loss-streak counters.
                    if (AppState.mode == GameMode.teldeRix) {
                        AppState.marketModel.onMatchResult(fr.getMatchScore())
                        // The squad is only offered for submission after a win, while the points
                        // target is not yet reached, and from the 11th all-time match onward,
                        // since the count must exceed 10.
                        if (fr.getMatchScore() == MatchResult.win && !AppState.marketModel.hasReachedPointsNeeded() && AppState.marketModel.getAllTimeMatchCount() > 10) {
                            val home = fr.leftPlayers
                            val formation = fr.homeNation
                            val overall = squadScore(formation, home)
                            Log.i("blah", "Submitting squad to Firestore...")
                            if (AppState.isLatestLevel()) {
                                // The comma-joined player ids serve as the duplicate key; the same
                                // lineup in the same order yields the same string.
                                val ids = playerIds(home).joinToString(",")
                                val submittedKey = StorageKey.teldeRixSubmittedSquadsToFirestore
                                // If the stored JSON does not parse to a HashSet of strings, a new
                                // empty set is used, so earlier submissions are then no longer
                                // remembered.
                                val storedValue = AppState.gson.fromJson<Any?>(
                                    PreferenceStore.getString(submittedKey, AppState.level),
                                    StringSetTypeToken().type
                                )
                                @Suppress("UNCHECKED_CAST")
                                val stored = (storedValue as? HashSet<String>) ?: HashSet()
                                // A squad is added only when its score is at least 24 and its id
                                // string is not in the set; the set is saved before the document
                                // is added.
                                if (overall >= 24 && !stored.contains(ids)) {
                                    stored.add(ids)
                                    PreferenceStore.put(stored, submittedKey)
                                    val bn = "nation_badge_" + AppServices.getNationsConfig().nationIds.random()
                                    val s = UserInfo.badgeName()
                                    // A badge name starting with specialbadgedefault is replaced
                                    // by a random nation badge; one starting with specialbadge
                                    // gets a density suffix; any other name is used as it is.
                                    val badge = if (!s.startsWith("specialbadgedefault")) {
                                        if (s.startsWith("specialbadge")) ResourceUtils.appendDensitySuffix(s) else s
                                    } else {
                                        bn
                                    }
                                    val col = app.lineup.TeldeRixSquad.squadsCollection
                                    val map = mapOf(
                                        Pair("badgeName", badge),
                                        Pair("formation", formation),
                                        Pair("playersIds", playerIds(home)),
                                        Pair("ltmIds", home.filter { it.isLtm() }.map { "${it.id},${it.rating}" }),
                                        Pair("evoPlayers", home.filter { it.id.endsWith("evo") }.map { it.toMap() }),
                                        Pair("evoPath", AppServices.evosHelper.getPaths().filterKeys { playerIds(home).contains(it) }),
                                        Pair("userId", PreferenceStore.getString(StorageKey.userId)),
                                        Pair("random", mapOf(
                                            Pair("1", RandomUtils.nextInt(0, 2147483646)),
                                            Pair("2", RandomUtils.nextInt(0, 2147483646)),
                                            Pair("3", RandomUtils.nextInt(0, 2147483646))
                                        ))
                                    )
                                    col.add(map)
                                }
                            }
                        }
                    } else {
                        // Any result other than a win, draws included, adds one to the loss
                        // streak; a win resets it to 0.
                        AppServices.fatalDraftHelper.state.recordResult(fr.getMatchScore())
                        PreferenceStore.increment(1, StorageKey.teldeRixDraftGamesPlayed)
                        if (fr.getMatchScore() == MatchResult.win) {
                            PreferenceStore.put(0, StorageKey.teldeRixLossStreak)
                        } else {
                            PreferenceStore.increment(1, StorageKey.teldeRixLossStreak)
                        }
                    }
                    // Runs in both modes: goals scored and conceded are added, a clean sheet
                    // counts when the right score is 0, and stats are saved.
                    val stats = AppServices.getStats()
                    stats.addToStat(StatTracker.StatType.teldeRixGoalsScored, fr.getLeftScore(), false)
                    stats.addToStat(StatTracker.StatType.teldeRixGoalsConceded, fr.getRightScore(), false)
                    if (fr.getRightScore() == 0) {
                        stats.increment(StatTracker.StatType.teldeRixCleanSheets)
                    }
                    stats.saveStats()
                    // Schedules ServiceTask(10) 500 ms after the full-time work.
                    FragmentNavigator.runDelayed(500, ServiceTask(10))
                } else if (pos < max && !fr.finished) {
                    fr.eventIndex = pos + 1
                    fr.timelineMinuteView.text = "${fr.eventIndex}'"
                    fr.timelineProgress.alpha = 1.0f
                    val progress = fr.timelineProgress
                    // The target width is the share of the match played times the line width; for
                    // eventIndex 45 of 90 minutes it is half of timelineLine.width, animated
                    // linearly over tickMillis.
                    progress.animateWidth(
                        fr.timelineProgress.width,
                        fr.eventIndex.toFloat() / fr.matchMinutes * fr.timelineLine.width,
                        fr.tickMillis,
                        LinearInterpolator()
                    )
                    // cancelled stops a later tick from opening the duel again.
                    if (fr.eventMinutes.contains(fr.eventIndex) && !fr.cancelled) {
                        fr.cancelCountdown()
                        fr.cancelled = true
                        val duel = fr.duelScreen
                        val dur = 200
                        // Stores the duel's resting x on first use so each later slide-in ends at
                        // that same position.
                        if (duel.originX == 0.0f) {
                            duel.originX = duel.x
                        }
                        val goalDiff = fr.getLeftScore() - fr.getRightScore()
                        // Counts event minutes at or after the current one, the current one
                        // included; with eventMinutes 20, 55, 80 and eventIndex 55 this is 2.
                        val second = fr.eventMinutes.filter { it >= fr.eventIndex }.size
                        // With isTense set, missFirst holds when trailing by at least one goal,
                        // and missToWin when level with at most two events left; missEqualiser
                        // instead needs averagePoint and a deficit of two or more.
                        val missFirst = fr.isTense && goalDiff <= -1
                        val missToWin = fr.isTense && goalDiff == 0 && second <= 2
                        val missEqualiser = fr.averagePoint && goalDiff <= -2
                        // Only evaluated when isTense is true. last() throws if eventMinutes
                        // is empty.
                        val missGoalOfWin = fr.isTense &&
                            fr.eventIndex == fr.eventMinutes.last()
                        // The duel is marked as needing help when any of the four conditions
                        // holds.
                        duel.needHelpToScore = missFirst || missToWin || missEqualiser || missGoalOfWin
                        duel.event = LineupSlot()
                        val control = Focus.control
                        duel.setUpDuel(control, control)
                        duel.setInvisible(false)
                        val matchView = fr.duelBackground
                        matchView.fade(dur, visible = true)
                        // Slides the duel in from one screen width to the right of its resting x
                        // over 200 ms, fading in the background for the same time, and runs
                        // ViewCallback(duel, 1) when the slide ends.
                        translateX(duel, ScreenMetrics.screenWidth() + duel.originX, duel.originX, dur, onEnd = { ViewCallback(duel, 1)() })
                    }
                }
            }
            Unit
        }
        23 -> (target as TeldeRixMenuFragment).rootView.findViewById<TextView>(R.id.customButton)
        24 -> {
            val sq = target as TeldeRixSquadFragment
            // beginUpdate and endUpdate bracket the card, formation, chemistry and link changes
            // below.
            sq.getDeleteButton().beginUpdate()
            sq.formation = AppServices.getPrefsHelper().formations.random()
            val fixedPositions = AppServices.getStatsHelper().squadBuilder.build(sq.formation, emptyList())
            // Card i takes fixedPositions[i], so the built squad must have at least as many
            // entries as there are cards or this throws.
            sq.cards.forEachIndexed { i, cardView -> cardView.card.set(fixedPositions[i]) }
            // selectedPlayers gets a copy made by copyPlayers rather than the list the cards were
            // set from.
            sq.selectedPlayers = copyPlayers(fixedPositions)
            AppServices.getPrefsHelper()
            FormationLayout.placeInFormation(sq.cards, sq.formation, sq.linksArea)
            AppServices.getChemistryHelper().updateChemistry(sq.cards, sq.linksArea, sq.formation, null)
            AppServices.getPrefsHelper().drawLinks(sq.cards, sq.formation, sq.linksArea)
            sq.getDeleteButton().endUpdate()
            sq.startMatch()
            sq.buildSquadButton.setInvisible(true)
            sq.buildNewButton.setInvisible(false)
            // The flag is stored before the hint is shown, so the tutorial hint on the play button
            // appears once.
            if (!PreferenceStore.getBoolean(6, StorageKey.fingerTeldeRixPlayButton)) {
                PreferenceStore.put(true, StorageKey.fingerTeldeRixPlayButton)
                val activity = AppServices.getMainActivity()
                val hint = TutorialHintView(activity, sq.playButton, "", 0.4f, 0.5f)
                // The hint is kept in pendingTask on the fragment.
                sq.pendingTask = hint
                hint.show()
            }
            // Hides AppState.view only when it is non-null.
            AppState.view?.hide()
            Unit
        }
        25 -> {
            val hl = target as JalveToFragment
            hl.hideButtons()
            hl.showTopArea()
            hl.selectedButton = hl.lowerButton
            val lowerButton = hl.lowerButton
            // Marks the lower button as selected and gives it the orange lower-button image before
            // the gift round is shown.
            lowerButton.setImage(ResourceUtils.drawableByName("higher_lower_button_lower_orange"))
            hl.showGiftRound()
            Unit
        }
        28 -> (target as ZenneTecRanksFragment).rootView.findViewById<RecyclerView>(R.id.player_list)
        else -> null
    }
}
