/*
 * Runs one draft league: a team table, a home-and-away round-robin schedule, computer squads built
 * from the player database, match simulation, standings and per-player stats. generateDraw must
 * run first. It resets the table, puts a fresh id -1 team where the user's team was, fills
 * computer squads, picks a bye team when the count is odd, and builds the rounds. Then
 * advanceMatch picks the user's next fixture, and recordResult applies the user's score, simulates
 * the rest of that round, re-sorts the standings, updates stats and moves on to the next round.
 */
package app.draft4

import app.squad.PlayerCache
import app.backup2.StatTracker
import app.cards.CardQuery
import app.cards.RewardItem2
import app.core.players.PlayerValueComparator
import app.core.players.collectPlayerNames
import app.core.players.playerFromMap
import app.data.shuffledCopy
import app.data.wrapInList
import app.draft.AppServices
import app.match.MatchEvent
import app.state.AppState
import app.state.MatchResult
import app.model.Location
import app.stats.getOrCreateStat
import app.ui4.PlayerComparator
import app.ui5.ResourceUtils
import app.ui5.setImageOrResource
import android.widget.ImageView
import com.jaldavan.madfut.realm.Player

class DraftLeague {
    var groupIndex: Int = 0
    var name: String = ""
    var badgeUrl: String = ""

    /**
     * The id -1 team that generateDraw puts in the user's slot in teams; recordResult credits the
     * user's score to it and isFinished counts its games.
     */
    var pendingTeam: DraftTeam = DraftTeam(-1)
    var teams: ArrayList<DraftTeam> = ArrayList()
    var activeTeams: ArrayList<DraftTeam> = ArrayList()
    /**
     * Id of the team left out of activeTeams when the team count is odd; generateDraw sets it to 0
     * otherwise.
     */
    var byeTeam: Int = 0
    var rawRows: List<Map<String, Any?>> = emptyList()
    var feed: List<RewardItem2> = emptyList()
    var lineup: List<RewardItem2> = emptyList()
    /**
     * One list per round; each SlotPair holds home and away team ids, and the scores once
     * recordResult writes them.
     */
    var rounds: ArrayList<ArrayList<SlotPair>> = ArrayList()
    /**
     * League-only player stats keyed by the map's own key; recordEvents fills it and generateDraw
     * clears it.
     */
    var statsByPlayer: LinkedHashMap<String, PlayerStats> = LinkedHashMap()
    var round: Int = 0
    /**
     * Count of league wins (exposed as numberOfTimesWon); recordResult raises it on a first-place
     * finish, and refreshLineup uses it to pick the feed item.
     */
    var stage: Int = 0
    var selectedIndex: Int = -1
    var pending: Boolean = true
    var resultsRecorded: Boolean = false

    var won: Boolean = false
    var locked: Boolean = false
    var tag: String = ""
    var currentMatch: SlotPair = SlotPair()
    var matchFinished: Boolean = false
    var backDestination: String = ""
    /**
     * The two teams of currentMatch as findSlots returns them; getCurrentTeam takes whichever of
     * them is not the user.
     */
    var currentPair: Pair<DraftTeam, DraftTeam> = Pair(
        DraftTeam(-1),
        DraftTeam(0)
    )

    val matchSimulator: MatchSimulator by lazy {
        MatchSimulator
    }

    /**
     * Mean overall of the computer teams in activeTeams, set by generateDraw; it is 0 when there
     * are none.
     */
    var averageRating: Float? = null

    constructor()

    /** The names the backup uses: "numberOfTimesWon" as the store saves it; refreshState re-derives the lineup from the restored win count. */
    var numberOfTimesWon: Int
        get() = stage
        set(value) { stage = value }
    fun refreshState() = refreshLineup()
    /** The league's stored player rows, as the database loader writes the missing players. */
    val playerMaps: List<Map<String, Any?>> get() = rawRows

    /**
     * teams is copied into a new ArrayList, so generateDraw's slot replacement does not touch the
     * caller's list; rows and both card lists are kept as passed.
     */
    constructor(
        index: Int,
        title: String,
        badge: String,
        teams: List<DraftTeam>,
        rows: List<Map<String, Any?>>,
        cards: List<RewardItem2>,
        lineup: List<RewardItem2>
    ) : this() {
        groupIndex = index
        name = title
        badgeUrl = badge
        this@DraftLeague.teams = ArrayList(teams)
        rawRows = rows
        feed = cards
        this@DraftLeague.lineup = lineup
    }

    /**
     * Builds starters and bench for each computer team that is forced or has no starters yet; the
     * user's team is never touched.
     */
    fun fillSquads(force: Boolean) {
        // Shared across every team in this call, so a baseId picked for one team is skipped for
        // every later team, and also for that team's bench.
        val used = LinkedHashSet<Int>()
        val teamsToFill = teams

        for (leagueTeam in teamsToFill) {
            if (!leagueTeam.isUser() && (force || leagueTeam.startingPlayers.isEmpty())) {
                // Pick a formation: 70% first, 20% second, 10% third
                leagueTeam.formation = when (leagueTeam.formations.size) {
                    0 -> leagueTeam.formation
                    1 -> leagueTeam.formations[0]
                    // With two formations, a roll of 1..70 keeps the first. With three or more, a
                    // roll of 85 falls in 71..90 and picks the second. Any formations past the
                    // third are never chosen.
                    2 -> if ((1..100).random() <= 70)
                        leagueTeam.formations[0] else leagueTeam.formations[1]
                    else -> {
                        val roll = (1..100).random()
                        when {
                            roll <= 70 -> leagueTeam.formations[0]
                            roll <= 90 -> leagueTeam.formations[1]
                            else -> leagueTeam.formations[2]
                        }
                    }
                }
                val leagueId = leagueTeam.leagueId
                val clubId = leagueTeam.id
                // If the formation has no position list, the squad is left as it was, but refresh
                // still runs.
                val requiredPositions = AppServices.chemistryCalculator.formationPositions[
                    leagueTeam.formation
                ]
                if (requiredPositions != null) {
                    // Club teams query by clubId, narrowed by leagueId unless that is -1. Other
                    // teams use their id as a nationId.
                    val availablePlayers = if (leagueTeam.isClub) {
                        if (leagueId == -1) {
                            PlayerCache.realm().query(
                                Player::class,
                                "clubId == $0",
                                clubId
                            ).find().sortedWith(PlayerComparator(1))
                        } else {
                            PlayerCache.realm().query(
                                Player::class,
                                "leagueId == $0 AND clubId == $1",
                                leagueId,
                                clubId
                            ).find().sortedWith(PlayerComparator(1))
                        }
                    } else {
                        PlayerCache.realm()
                            .query(Player::class, "nationId == $0", clubId)
                            .find()
                            .sortedWith(PlayerValueComparator(1))
                    }
                    // Players for which isLtm or isPackableSpecial is true are dropped before any
                    // slot is filled.
                    val candidates = ArrayList<Player>()
                    for (candidate in availablePlayers) {
                        if (!(candidate.isLtm() || candidate.isPackableSpecial())) {
                            candidates.add(candidate)
                        }
                    }
                    val lineupPicks = ArrayList<Player>()
                    for (requiredPosition in requiredPositions) {
                        // Wide and defensive midfield slots are matched as their attacking/central equivalents
                        val normalizedRequired = when (requiredPosition) {
                            "LM" -> "LW"
                            "RM" -> "RW"
                            "CDM" -> "CM"
                            else -> requiredPosition
                        }
                        // Three passes, each taking the first unused candidate in sorted order.
                        // The first needs the same position after the LM/RM/CDM mapping, so a CDM
                        // slot accepts a CM or a CDM. The second needs the unmapped slot name in
                        // altPositionList. The third takes anyone who is not in the group-D
                        // position.
                        val player = candidates.firstOrNull {
                            val candidatePosition = when (it.position) {
                                "LM" -> "LW"
                                "RM" -> "RW"
                                "CDM" -> "CM"
                                else -> it.position
                            }
                            !used.contains(it.baseId) &&
                                    candidatePosition == normalizedRequired
                        } ?: candidates.firstOrNull {
                            !used.contains(it.baseId) &&
                                    it.altPositionList.contains(requiredPosition)
                        } ?: candidates.firstOrNull {
                            !used.contains(it.baseId) && !it.isGroupDPosition()
                        } ?: Player()

                        lineupPicks.add(player)
                        used.add(player.baseId)
                    }
                    // Up to five leftover candidates, in sorted order, become the bench.
                    val bench = ArrayList<Player>()
                    for (candidate in candidates) {
                        if (bench.size >= 5) {
                            break
                        }
                        if (!used.contains(candidate.baseId)) {
                            bench.add(candidate)
                            used.add(candidate.baseId)
                        }
                    }
                    leagueTeam.startingPlayers = lineupPicks
                    leagueTeam.benchPlayers = bench
                    leagueTeam.starting11Ids = collectPlayerNames(lineupPicks)
                    leagueTeam.subIds = collectPlayerNames(bench)
                }
                leagueTeam.refresh()
            }
        }
    }

    /**
     * For a valid row index, it returns a copy of the four-item lineup whose first item is a
     * count-1 card for that row's player. Null values are dropped from the row before
     * playerFromMap reads it. Any other index returns lineup itself.
     */
    fun lineupAt(index: Int): List<RewardItem2> {
        return if (rawRows.isNotEmpty() && index < rawRows.size && index >= 0) {
            if (lineup.size != 4) {
                refreshLineup()
            }
            val subList = lineup.toMutableList()
            val map = HashMap<String, Any>()
            for ((key, value) in rawRows[index]) {
                value?.also { map[key] = it }
            }
            val player: Player = playerFromMap(map) ?: Player()
            subList.set(
                0,
                RewardItem2(
                    CardQuery(wrapInList(player.id), player.color),
                    1
                )
            )
            subList
        } else {
            if (lineup.size != 4) {
                refreshLineup()
            }
            lineup
        }
    }

    /**
     * Overall ratings of the non-user teams in activeTeams, in table order; generateDraw averages
     * them.
     */
    fun getActiveRatings(): ArrayList<Float> {
        val ratings = ArrayList<Float>()
        for (team in activeTeams) {
            if (!team.isUser()) {
                ratings.add(team.overall)
            }
        }
        return ratings
    }

    /**
     * Keeps the first three lineup items and replaces the rest with one feed item at max(stage -
     * 3, 0) mod feed size. Example: stage 5 with two feed items gives index 2 mod 2 = 0. Stages 0
     * to 3 always give index 0. An empty feed leaves lineup unchanged.
     */
    fun refreshLineup() {
        val source = feed
        if (!source.isEmpty()) {
            val index = maxOf(stage - 3, 0) % source.size
            val rewardItem2: RewardItem2 = source[index]
            val withDropped = wrapInList(rewardItem2)
            lineup = lineup.take(3) + withDropped
        }
    }

    fun getCurrentTeam(): DraftTeam {
        return if (currentPair.first.isUser()) currentPair.second else currentPair.first
    }

    /**
     * Each active team meets every other twice, so with 6 active teams the league ends after the
     * id -1 team's 10th game, or earlier once won is set.
     */
    fun isFinished(): Boolean =
        pendingTeam.wins + pendingTeam.draws + pendingTeam.losses >= (activeTeams.size - 1) * 2 || won

    /**
     * Every starter of both teams gets one game. Goal events credit the scorer (if it has an id)
     * and any assister, and sub events give the incoming player a game. Every credit goes to the
     * league map, and also to the all-time map when that side is the user's. Other event types are
     * ignored.
     */
    fun recordEvents(home: DraftTeam, away: DraftTeam, result: List<MatchEvent>) {
        val statsMap = statsByPlayer
        for (team in listOf(home, away)) {
            for (player in team.startingPlayers) {
                val stat = statsMap.getOrCreateStat(player, team)
                stat.gamesPlayed++
                if (team.isUser()) {
                    val userStat =
                        AppServices.draftBonusHelper.allTimePlayerStats.getOrCreateStat(player, team)
                    userStat.gamesPlayed++
                }
            }
        }
        for (event in result) {
            // Events carry only a side, so home or away decides which team's stats a player is
            // filed under.
            val eventTeam = if (event.side == Location.home) home else away
            when (event.type) {
                MatchEvent.EventType.goal -> {
                    val goalScorer = event.player
                    if (!goalScorer.id.isEmpty()) {
                        val stat = statsMap.getOrCreateStat(goalScorer, eventTeam)
                        stat.goals++
                        if (eventTeam.isUser()) {
                            val userStat =
                                AppServices.draftBonusHelper.allTimePlayerStats.getOrCreateStat(
                                    goalScorer, eventTeam
                                )
                            userStat.goals++
                        }
                    }
                    val assister = event.assist
                    if (assister != null) {
                        val stat = statsMap.getOrCreateStat(assister, eventTeam)
                        stat.assists++
                        if (eventTeam.isUser()) {
                            val userStat =
                                AppServices.draftBonusHelper.allTimePlayerStats.getOrCreateStat(assister, eventTeam)
                            userStat.assists++
                        }
                    }
                }

                MatchEvent.EventType.sub -> {
                    val subPlayer = event.player
                    if (!subPlayer.id.isEmpty()) {
                        val stat = statsMap.getOrCreateStat(subPlayer, eventTeam)
                        stat.gamesPlayed++
                        if (eventTeam.isUser()) {
                            val userStat =
                                AppServices.draftBonusHelper.allTimePlayerStats.getOrCreateStat(
                                    subPlayer, eventTeam
                                )
                            userStat.gamesPlayed++
                        }
                    }
                }

                else -> {}
            }
        }
    }

    fun markStarted() {
        pending = false
    }

    /**
     * Values containing "http" load asynchronously through Coil, with the default cup badge shown
     * on error. Anything else is looked up as a drawable name and falls back to the same default.
     */
    fun loadBadge(target: ImageView) {
        if (badgeUrl.contains("http")) {
            val url = badgeUrl
            val loader = coil.Coil.imageLoader(target.context)
            val requestBuilder = coil.request.ImageRequest.Builder(target.context)
            requestBuilder.data(url)
            requestBuilder.target(target)
            requestBuilder.error(ResourceUtils.getDrawableId("draft_cup_badge_default"))
            loader.enqueue(requestBuilder.build())
        } else {
            val drawableId = ResourceUtils.findDrawableId(badgeUrl)
            target.setImageOrResource(
                drawableId ?: ResourceUtils.getDrawableId("draft_cup_badge_default")
            )
        }
    }

    /**
     * Needs round to be within rounds. If the round has no unset slot, currentMatch keeps its old
     * value, but currentPair is still rebuilt from it.
     */
    fun advanceMatch() {
        if (!isFinished()) {
            val unplayed = rounds[round].firstOrNull { it.isUnset() }
            if (unplayed != null) {
                currentMatch = unplayed
            }
            currentPair = currentMatch.findSlots()
        }
    }

    /**
     * When no active team has id -1, a fresh one is used, and it is not part of the table.
     */
    fun pickPendingTeam() {
        val found = activeTeams.firstOrNull { it.id == -1 }
        pendingTeam = found ?: DraftTeam(-1)
    }

    fun updateStandings() {
        // The comparators nest, and the innermost one decides first: points descending, then goal
        // difference descending, then goals scored descending, then id ascending.
        activeTeams.sortWith(
            TieBreakComparator(
                GoalsScoredComparator(
                    GoalDiffComparator(
                        PointsDescComparator()
                    )
                )
            )
        )
    }

    /**
     * Resets the league, rebuilds the table and schedule, then saves. It relies on teams
     * containing at least one non-user team when the count is odd, since the bye pick takes
     * first() of that list.
     */
    fun generateDraw() {
        pendingTeam = DraftTeam(-1)
        statsByPlayer.clear()
        round = 0
        won = false
        locked = false
        rounds.clear()
        refreshLineup()
        val teams = teams
        val userIndex = teams.indexOfFirst { it.isUser() }
        if (userIndex >= 0) {
            // The fresh pendingTeam takes the user's place, so the user's record in the table
            // starts from zero.
            teams[userIndex] = pendingTeam
        }
        for (team in teams) {
            team.wins = 0
            team.draws = 0
            team.losses = 0
            team.goalsScored = 0
            team.goalsConceded = 0
            team.cleanSheets = 0
        }
        fillSquads(true)
        if (teams.size % 2 != 0) {
            // Odd team count: one of the five best-rated computer teams sits out
            val eligible = ArrayList<DraftTeam>()
            for (team in teams) {
                if (!team.isUser()) {
                    eligible.add(team)
                }
            }

            // The computer teams are sorted by overall, highest first, and up to five are kept.
            // From a shuffled copy of those, the first one's id sits out.
            byeTeam = shuffledCopy(eligible.sortedWith(SeedRatingComparator()).take(5)).first().id
        } else {
            byeTeam = 0
        }
        val shuffledActiveTeams = ArrayList<DraftTeam>()
        for (team in teams) {
            if (team.id != byeTeam) {
                shuffledActiveTeams.add(team)
            }
        }
        activeTeams = ArrayList(shuffledActiveTeams)
        val allRatings = getActiveRatings()
        if (!allRatings.isEmpty()) {
            val sorted = allRatings.sorted()
            val median = if (sorted.size % 2 == 0) {
                (sorted[sorted.size / 2 - 1] + sorted[sorted.size / 2]) / 2.0f
            } else {
                sorted[sorted.size / 2]
            }
        }
        averageRating = average(getActiveRatings())
        // Shuffling here, and mapping indexes through shuffledIds below, randomises both the order
        // of the table and who plays whom in each round.
        activeTeams.shuffle()
        val pairings = generateRoundRobinPairs(activeTeams.size)
        // Return fixtures with home and away swapped
        val pairOrientation = ArrayList<List<Pair<Int, Int>>>()
        for (round in pairings) {
            val pairs = ArrayList<Pair<Int, Int>>()
            for (pair in round) {
                pairs.add(Pair(pair.second, pair.first))
            }
            pairOrientation.add(pairs)
        }

        // The reversed rounds come first, then the originals, so 6 active teams give 5 + 5 = 10
        // rounds of 3 matches each.
        val allOrientations = pairOrientation + pairings

        val teamIds = ArrayList<Int>()
        for (activeTeam in activeTeams) {
            teamIds.add(activeTeam.id)
        }
        val shuffledIds = shuffledCopy(teamIds)

        for (round in allOrientations) {
            val roundMatches = ArrayList<SlotPair>()
            for (pair in round) {
                val slotPair = SlotPair()
                // Pair values are indexes into shuffledIds, not team ids.
                slotPair.homeId = shuffledIds[pair.first]
                slotPair.awayId = shuffledIds[pair.second]
                roundMatches.add(slotPair)
            }
            rounds.add(roundMatches)
        }
        AppServices.draftBonusHelper.save()
    }

    /**
     * Applies the user's score to the id -1 team and to its opponent, and writes it into
     * currentMatch in home/away order. Then it simulates the round's other slots, re-sorts the
     * table, settles the league if it is finished, updates global stats and moves to the next
     * round.
     */
    fun recordResult(myGoals: Int, otherGoals: Int) {
        val result = MatchResult.fromScores(myGoals, otherGoals)
        pendingTeam.addScore(myGoals, otherGoals)
        getCurrentTeam().addScore(otherGoals, myGoals)
        val userMatch = currentMatch
        userMatch.homeSlot = if (currentPair.first.isUser()) myGoals else otherGoals
        userMatch.awaySlot = if (currentPair.first.isUser()) otherGoals else myGoals
        Pair<Int, Int>(0, 0)
        for (slot in rounds[round]) {
            // Only slots for which isUnset() is false are simulated. Each simulated match is 92 to
            // 95 minutes long, and its goal counts come from the goal events on each side.
            if (!slot.isUnset()) {
                val matchLength = (92..95).random()
                val headline =
                    MatchSimulator.simulateMatch(
                        slot.home(),
                        slot.away(),
                        matchLength
                    )
                val homeGoals = headline.count {
                    it.type == MatchEvent.EventType.goal &&
                            it.side == Location.home
                }
                val awayGoals = headline.count {
                    it.type == MatchEvent.EventType.goal &&
                            it.side == Location.away
                }
                slot.home().addScore(homeGoals, awayGoals)
                slot.away().addScore(awayGoals, homeGoals)
                slot.homeSlot = homeGoals
                slot.awaySlot = awayGoals
                for (event in headline) {
                    if (event.type == MatchEvent.EventType.goal) {
                        val side = if (event.side == Location.home) slot.home() else slot.away()
                        val sim = MatchSimulator
                        // Each goal event goes through pickEventPlayer with its scoring team
                        // before recordEvents reads event.player and event.assist.
                        sim.pickEventPlayer(event, side, false)
                    }
                }
                recordEvents(slot.home(), slot.away(), headline)
                if (slot.isUnset()) {
                    if (slot.home().isUser()) Pair(homeGoals, awayGoals) else Pair(
                        awayGoals,
                        homeGoals
                    )
                }
            }
        }
        updateStandings()
        if (isFinished()) {
            // First place is read as a league win, which also advances stage and so shifts the
            // feed item refreshLineup chooses.
            won = pendingTeam.getPosition() == 1
            if (won) {
                stage++
            }
        }
        val statTracker = AppServices.stats
        statTracker.increment(StatTracker.StatType.draftLeaguesGamesPlayed)
        if (otherGoals == 0) {
            statTracker.increment(StatTracker.StatType.draftLeaguesCleanSheets)
        }
        if (result == MatchResult.win) {
            statTracker.increment(StatTracker.StatType.draftLeaguesWins)
        } else if (result == MatchResult.draw) {
            statTracker.increment(StatTracker.StatType.draftLeaguesDraws)
        } else {
            statTracker.increment(StatTracker.StatType.draftLeaguesLosses)
        }
        if (result != MatchResult.dnf) {
            statTracker.increment(
                StatTracker.StatType.draftLeaguesGoalsScored,
                myGoals,
                false
            )
            statTracker.increment(
                StatTracker.StatType.draftLeaguesGoalsConceded,
                otherGoals,
                false
            )
        }
        val winStreakStat = statTracker.getStat(StatTracker.StatType.draftLeaguesWinStreak)
        // Once the streak reaches 15 it is neither raised nor reset again.
        if (winStreakStat < 15) {
            if (result == MatchResult.win) {
                statTracker.increment(StatTracker.StatType.draftLeaguesWinStreak)
            } else {
                statTracker.setStat(
                    StatTracker.StatType.draftLeaguesWinStreak,
                    0,
                    false
                )
            }
        }
        // This reads the global objective model's won flag, not this league's won.
        if (AppState.objectiveModel.won) {
            statTracker.increment(StatTracker.StatType.draftLeaguesWon)
        }
        statTracker.saveStats()
        AppServices.specialBadgesHelper.selectBadges()
        // This is done after all recording, so the next advanceMatch reads the following round.
        round++
        resultsRecorded = true
        AppServices.draftBonusHelper.save()
    }

    /**
     * The outermost comparator: when the chain below finds no difference, the lower id ranks
     * first, so the order is always total.
     */
    class TieBreakComparator(
        private val goalsScoredComparator: GoalsScoredComparator
    ) :
        Comparator<DraftTeam> {
        override fun compare(
            left: DraftTeam,
            right: DraftTeam
        ): Int {
            val goalsComparison = goalsScoredComparator.compare(left, right)
            if (goalsComparison != 0) {
                return goalsComparison
            }
            return compareValues(left.id, right.id)
        }
    }

    /**
     * Goals scored, higher first; it is consulted only when points and goal difference tie.
     */
    class GoalsScoredComparator(private val goalDiffComparator: GoalDiffComparator) :
        Comparator<DraftTeam> {
        override fun compare(
            left: DraftTeam,
            right: DraftTeam
        ): Int {
            val goalDiffComparison = goalDiffComparator.compare(left, right)
            if (goalDiffComparison != 0) {
                return goalDiffComparison
            }
            return compareValues(right.goalsScored, left.goalsScored)
        }
    }

    /**
     * Goal difference, higher first; it is consulted only when points tie.
     */
    class GoalDiffComparator(private val pointsComparator: PointsDescComparator) :
        Comparator<DraftTeam> {
        override fun compare(
            left: DraftTeam,
            right: DraftTeam
        ): Int {
            val pointsComparison = pointsComparator.compare(left, right)
            if (pointsComparison != 0) {
                return pointsComparison
            }
            val rightDiff = right.goalsScored - right.goalsConceded
            val leftDiff = left.goalsScored - left.goalsConceded
            return compareValues(rightDiff, leftDiff)
        }
    }

    /**
     * Innermost comparator: more points rank first.
     */
    class PointsDescComparator : Comparator<DraftTeam> {
        override fun compare(
            left: DraftTeam,
            right: DraftTeam
        ): Int {
            return compareValues(right.points(), left.points())
        }
    }

    /**
     * Overall rating, highest first; it orders exactly as SeedRatingComparator does.
     */
    class RatingDescComparator : Comparator<DraftTeam> {
        override fun compare(
            left: DraftTeam,
            right: DraftTeam
        ): Int {
            return compareValues(right.overall, left.overall)
        }
    }

    /**
     * Overall rating, highest first; generateDraw uses it to find the top five bye candidates.
     */
    class SeedRatingComparator : Comparator<DraftTeam> {
        override fun compare(
            left: DraftTeam,
            right: DraftTeam
        ): Int {
            return compareValues(right.overall, left.overall)
        }
    }

    companion object {
        // Circle method: index 0 stays fixed, the rest rotate each round; -1 marks a bye
        private fun generateRoundRobinPairs(teamCount: Int): List<List<Pair<Int, Int>>> {
            if (teamCount < 2) {
                return emptyList()
            }
            val teamIndexes = (0 until teamCount).toMutableList()
            if (teamIndexes.size % 2 != 0) {
                teamIndexes.add(-1)
            }
            val totalTeams = teamIndexes.size
            val rounds = ArrayList<List<Pair<Int, Int>>>()
            for (round in 0 until totalTeams - 1) {
                val pairs = ArrayList<Pair<Int, Int>>()
                for (pairIndex in 0 until totalTeams / 2) {
                    val homeIndex = teamIndexes[pairIndex]
                    val awayIndex = teamIndexes[totalTeams - 1 - pairIndex]
                    if (homeIndex != -1 && awayIndex != -1) {
                        if (round % 2 == 0) {
                            pairs.add(Pair(homeIndex, awayIndex))
                        } else {
                            pairs.add(Pair(awayIndex, homeIndex))
                        }
                    }
                }
                rounds.add(pairs)
                // Moving the last index to position 1 rotates every index except the first.
                teamIndexes.add(1, teamIndexes.removeAt(teamIndexes.lastIndex))
            }
            return rounds
        }

        /**
         * Returns 0 for an empty list instead of the NaN that average() would give.
         */
        fun average(values: ArrayList<Float>): Float {
            if (values.isEmpty()) {
                return 0.0f
            }
            return values.average().toFloat()
        }
    }
}

/** The league's id as the store saves it under "id" (app.draft's DraftLeague.id is the return screen). */
val DraftLeague.id: Int get() = groupIndex
