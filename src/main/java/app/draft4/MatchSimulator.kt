/*
 * Simulates one match between two DraftTeams and returns a minute-sorted list of goal,
 * substitution and red-card events. simulateMatch first settles the result (home win, away win or
 * draw). It uses a weighted table keyed on the rating gap, or forces a user win early on. It then
 * draws a scoreline consistent with that result from Poisson weights built from attack and
 * defence. Goals, two to four subs and zero to two red cards go to distinct minutes.
 * generateMatchEvents then runs pickEventPlayer on each event in minute order, and the home side's
 * edited squad and bench carry forward between events.
 */
package app.draft4

import app.data.shuffledCopy
import app.draft.AppServices
import app.backup2.StatTracker
import app.match.MatchEvent
import app.state.AppState
import app.model.Location
import app.ui5.AppUtils
import com.jaldavan.madfut.realm.Player
import kotlin.math.exp
import kotlin.math.floor
import kotlin.random.Random

object MatchSimulator {

    /**
     * Outcome seen from the home side: home and away name the winner, draw means level.
     */
    enum class MatchResult { home, away, draw }

    object ScoreTables {
        /**
         * Each row maps a floored, bounded rating differential (home minus away) to integer
         * weights in the order home win, draw, away win. That order matches the entries list in
         * simulateMatch. Used when either team is the user's.
         */
        val scoreTableA: Map<Int, List<Int>> = mapOf(
            14 to listOf(87, 10, 3), 13 to listOf(86, 11, 3), 12 to listOf(84, 11, 5), 11 to listOf(83, 12, 5),
            10 to listOf(81, 13, 6), 9 to listOf(78, 14, 8), 8 to listOf(75, 14, 11), 7 to listOf(72, 15, 13),
            6 to listOf(69, 16, 15), 5 to listOf(64, 17, 19), 4 to listOf(60, 18, 22), 3 to listOf(55, 19, 26),
            2 to listOf(50, 20, 30), 1 to listOf(44, 22, 34), 0 to listOf(33, 34, 33), -1 to listOf(34, 22, 44),
            -2 to listOf(30, 20, 50), -3 to listOf(26, 19, 55), -4 to listOf(22, 18, 60), -5 to listOf(18, 17, 65),
            -6 to listOf(15, 16, 69), -7 to listOf(13, 15, 72), -8 to listOf(10, 14, 76), -9 to listOf(8, 14, 78),
            -10 to listOf(7, 13, 80), -11 to listOf(5, 12, 83), -12 to listOf(4, 11, 85), -13 to listOf(3, 11, 86),
            -14 to listOf(3, 10, 87)
        )

        /**
         * Same layout as scoreTableA, with weights for matches where neither side is the user's.
         */
        val scoreTableB: Map<Int, List<Int>> = mapOf(
            14 to listOf(87, 11, 2), 13 to listOf(86, 11, 3), 12 to listOf(85, 12, 3), 11 to listOf(83, 13, 4),
            10 to listOf(82, 13, 5), 9 to listOf(80, 14, 6), 8 to listOf(77, 15, 8), 7 to listOf(75, 15, 10),
            6 to listOf(71, 16, 13), 5 to listOf(68, 17, 15), 4 to listOf(64, 18, 18), 3 to listOf(59, 19, 22),
            2 to listOf(54, 20, 26), 1 to listOf(49, 21, 30), 0 to listOf(44, 22, 34), -1 to listOf(39, 23, 38),
            -2 to listOf(34, 22, 44), -3 to listOf(30, 21, 49), -4 to listOf(26, 20, 54), -5 to listOf(22, 19, 59),
            -6 to listOf(18, 18, 64), -7 to listOf(15, 17, 68), -8 to listOf(12, 16, 72), -9 to listOf(10, 15, 75),
            -10 to listOf(8, 15, 77), -11 to listOf(7, 14, 79), -12 to listOf(5, 13, 82), -13 to listOf(4, 13, 83),
            -14 to listOf(3, 12, 85)
        )

        val scoreTableC: Map<Int, List<Int>> = mapOf(
            4 to listOf(11, 19, 29, 24, 12, 5), 3 to listOf(18, 29, 25, 16, 9, 3), 2 to listOf(25, 32, 24, 11, 7, 1),
            1 to listOf(29, 40, 19, 6, 5, 1), 0 to listOf(30, 43, 19, 4, 3, 1), -1 to listOf(35, 45, 15, 3, 2, 0),
            -2 to listOf(45, 45, 6, 3, 1, 0), -3 to listOf(52, 42, 4, 2, 0, 0), -4 to listOf(59, 36, 5, 0, 0, 0)
        )

        val scoreTableD: Map<Int, List<Int>> = mapOf(
            4 to listOf(5, 15, 35, 28, 14, 3), 3 to listOf(10, 25, 33, 20, 9, 3), 2 to listOf(17, 34, 28, 13, 7, 1),
            1 to listOf(22, 42, 23, 7, 5, 1), 0 to listOf(25, 44, 21, 5, 4, 1), -1 to listOf(35, 45, 15, 3, 2, 0),
            -2 to listOf(45, 45, 6, 3, 1, 0), -3 to listOf(55, 38, 5, 2, 0, 0), -4 to listOf(65, 30, 5, 0, 0, 0)
        )
    }

    /**
     * Returns eight weights, index k holding e^-λ·λ^k/k! for k goals from 0 to 7, each built from
     * the previous term. The list is not normalised, because callers only compare products of
     * these terms against each other. For example, λ = 1.35 gives about 0.259, 0.350, 0.236 for 0,
     * 1 and 2 goals.
     */
    fun poissonTerms(lambda: Double): ArrayList<Double> {
        val terms = arrayListOf(kotlin.math.exp(-lambda))
        for (goals in 1..7) {
            terms.add(terms[goals - 1] * lambda / goals.toDouble())
        }
        return terms
    }
    
    /**
     * Relative chance that a goal lands in a given minute: the opening 15 minutes are least
     * likely, and 76..90 is highest among the listed ranges. Any minute outside 1..90, such as
     * added time, weighs 2.0.
     */
    fun minuteWeight(minute: Int): Double {
        return when (minute) {
            in 1..15 -> 0.85
            in 16..30 -> 1.0
            in 31..45, in 46..60 -> 1.05
            in 61..75 -> 1.15
            in 76..90 -> 1.3
            else -> 2.0
        }
    }

    /**
     * Per-minute red-card weight. Over 1..30 the weights sum to 0.12, over 31..45 to 0.13 and over
     * 46..75 to 0.38. The remaining 0.37 is split evenly over the minutes after 75. With a
     * 90-minute match the whole range sums to 1.0, each of minutes 76..90 getting about 0.0247.
     */
    fun minuteRiskWeight(minute: Int, duration: Int): Double {
        return when (minute) {
            in 1..30 -> 3.0 / 750.0
            in 31..45 -> 0.008666666666666666
            in 46..75 -> 0.012666666666666666
            else -> 0.37 / (duration - 75)
        }
    }

    /**
     * Builds the unplayered events for one match. The result comes first, and the scoreline, goal
     * minutes, subs and cards are all drawn to fit it. Minutes never repeat across events, since
     * subs skip goal minutes and cards skip both.
     */
    fun simulateMatch(home: DraftTeam, away: DraftTeam, matchDuration: Int): List<MatchEvent> {
        // umt and ot are set only when exactly one side reports isUser, with home checked first.
        // Both stay null for a match between two non-user teams.
        var umt: DraftTeam? = null
        var ot: DraftTeam? = null
        if (home.isUser()) {
            umt = home
        } else if (away.isUser()) {
            umt = away
        }
        if (home.isUser()) {
            ot = away
        } else if (away.isUser()) {
            ot = home
        }
        
        // The stat read here gates both the forced win below and the chemistry penalties and
        // overall cap.
        val gamesPlayed = AppServices.stats.getStat(StatTracker.StatType.draftLeaguesGamesPlayed)
        
        val result: MatchResult
        // Non-user matches, and user matches once 5 games have been counted, go through the
        // weighted table. Earlier user matches skip straight to a forced user win.
        if (umt == null || gamesPlayed >= 5) {
            var userOverall = home.overall
            var opponentOverall = away.overall

            if (umt != null && ot != null) {
                userOverall = umt.overall
                opponentOverall = ot.overall

                // With chemistry under 27 after 10 games, the user's overall gets a tiered
                // penalty. Otherwise it gets a bonus tiered on draftRating against the base
                // threshold. For example, rating base+1.5 gives 2, and chemistry 33 then adds 1.5,
                // for a total of 3.5.
                var boost: Float = if (umt.draftChemistry < 27 && gamesPlayed >= 10) {
                    when {
                        umt.draftChemistry < 10 -> -25.5f
                        umt.draftChemistry < 15 -> -10f
                        umt.draftChemistry < 20 -> -4.5f
                        umt.draftChemistry < 23 -> -2.5f
                        umt.draftChemistry < 27 -> -1.5f
                        else -> 0f
                    }
                } else {
                    when {
                        umt.draftRating >= AppServices.draftThresholds.baseRating + 2f -> 3f
                        umt.draftRating >= AppServices.draftThresholds.baseRating + 1f -> 2f
                        umt.draftRating >= AppServices.draftThresholds.baseRating - 2f -> 1f
                        else -> 0f
                    }
                }
                
                // Only reachable alongside the rating bonus, since the penalty branch requires
                // chemistry below 27.
                if (umt.draftChemistry >= 32) {
                    boost += 1.5f
                }
                userOverall += boost

                val diff = userOverall - opponentOverall
                // The league average is computed once and cached on the league
                val league = AppState.objectiveModel
                if (league.averageRating == null) {
                    league.averageRating = DraftLeague.average(league.getActiveRatings())
                }
                val avg = league.averageRating!!
                
                android.util.Log.d("blah", "draftRating: ${umt.draftRating}, draftChemistry: ${umt.draftChemistry}, boost: $boost, userOverall: $userOverall, opponentOverall: $opponentOverall, diff: $diff, leagueAverage: $avg, draftOkay: ${AppServices.draftThresholds.baseRating - 2f}, draftGood: ${AppServices.draftThresholds.baseRating + 1f}, draftAmazing: ${AppServices.draftThresholds.baseRating + 2f}")

                // Narrows a lopsided gap in a low-average league. User 85 against opponent 70
                // (diff 15) becomes 85 against 75, giving table key 10.
                if (avg <= 74f && diff >= 12f && umt.draftRating < AppServices.draftThresholds.baseRating + 2f && gamesPlayed >= 10) {
                    opponentOverall = userOverall - 10f
                    android.util.Log.d("blah", "Updated opponentOverall to $opponentOverall")
                }
                
                // Swaps the two values so userOverall holds the home side's figure and
                // opponentOverall the away side's, matching the table's home-first weight order.
                if (!home.isUser()) {
                    opponentOverall = userOverall.also { userOverall = opponentOverall }
                }
            }

            val differential = userOverall - opponentOverall
            // The floored differential goes through AppUtils.clamp with bounds -14 and 14, the key
            // range of both tables, and the lookup below asserts a row exists. For example, 3.7
            // gives key 3 and -2.3 gives key -3.
            val tableKey = AppUtils.clamp(floor(differential.toDouble()).toInt(), -14, 14)
            
            val scoreTable = if (home.isUser() || away.isUser()) ScoreTables.scoreTableA else ScoreTables.scoreTableB
            val weights = scoreTable[tableKey]!!
            
            val entries = listOf(MatchResult.home, MatchResult.draw, MatchResult.away)
            // Picks an integer below the row's total and subtracts weights in order until it goes
            // negative. With weights [50, 20, 30], a draw of 65 falls through home (15 left) and
            // lands on draw.
            var draw = Random.nextInt(weights.sum())
            var selected: MatchResult? = null
            for (i in entries.indices) {
                draw -= weights[i]
                if (draw < 0) {
                    selected = entries[i]
                    break
                }
            }
            result = selected ?: entries.last()
        } else {
            // The user's side wins whichever of home or away it plays.
            result = if (home.isUser()) MatchResult.home else MatchResult.away
            android.util.Log.d("blah", "Guaranteed win. Total games played: $gamesPlayed")
        }

        // Expected goals grow exponentially with attack minus the opponent's defence and are
        // bounded to 0.25..4.0. Equal attack and defence gives 1.35, and a +22 edge gives about
        // 3.67.
        val homeLambda = minOf(maxOf(exp((home.attack.toDouble() - away.defense) / 22.0) * 1.35, 0.25), 4.0)
        val awayLambda = minOf(maxOf(exp((away.attack.toDouble() - home.defense) / 22.0) * 1.35, 0.25), 4.0)
        val homeTerms = poissonTerms(homeLambda)
        val awayTerms = poissonTerms(awayLambda)

        var runningSum = 0.0
        val finalScores = arrayListOf<Pair<Pair<Int, Int>, Double>>()

        // Walks all 64 scorelines from 0-0 to 7-7, keeping only those that agree with the chosen
        // result. Each kept scoreline is stored with the cumulative weight up to and including it.
        for (hGoals in 0..7) {
            for (aGoals in 0..7) {
                val validScore = when (result) {
                    MatchResult.home -> hGoals > aGoals
                    MatchResult.away -> aGoals > hGoals
                    MatchResult.draw -> hGoals == aGoals
                }
                if (validScore) {
                    runningSum += homeTerms[hGoals] * awayTerms[aGoals]
                    finalScores.add(Pair(hGoals to aGoals, runningSum))
                }
            }
        }

        // A uniform roll below the total weight selects the first scoreline whose cumulative
        // weight exceeds it. The last entry is the fallback for rounding at the top end.
        val selectedCandidateWait = Random.nextDouble(runningSum)
        val (homeGoals, awayGoals) = finalScores.firstOrNull { selectedCandidateWait < it.second }?.first ?: finalScores.last().first

        val totalGoals = homeGoals + awayGoals
        // Weighted sampling without replacement over minutes 1..matchDuration, so every goal gets
        // its own minute. The number of picks is capped at the number of minutes, and the result
        // is sorted.
        val goalMinutes = if (totalGoals <= 0) emptyList() else {
            val min = ArrayList((1..matchDuration).toMutableList())
            val picksLen = minOf(totalGoals, min.size)
            val picks = ArrayList<Int>()
            for (idx in 0 until picksLen) {
                // The total is recomputed each round because the previously picked minute has been
                // removed.
                val totalWeight = min.sumOf { minuteWeight(it) }
                var roll = Random.nextDouble(totalWeight)
                var when_idx = min.size - 1
                var curr = 0.0
                for (j in min.indices) {
                    curr += minuteWeight(min[j])
                    if (roll < curr) {
                        when_idx = j
                        break
                    }
                }
                picks.add(min.removeAt(when_idx))
            }
            picks.sorted()
        }

        // Holds exactly awayGoals false and homeGoals true flags. Shuffling keeps each side's goal
        // count but randomises which side scores at each sorted minute.
        val scoringSide = MutableList(awayGoals) { false } + MutableList(homeGoals) { true }
        val chosenSides = shuffledCopy(scoringSide)
        
        val minuteToEvent = goalMinutes.zip(chosenSides).map { (minute, side) ->
            MatchEvent(MatchEvent.EventType.goal, if (side) Location.home else Location.away, minute)
        }
        
        val finalEvents = ArrayList<MatchEvent>(minuteToEvent)
        // Between 2 and 4 subs, both bounds included.
        val numSubs = (2..4).random(Random)
        val goalMinutesSet = goalMinutes.toSet()
        val subAvailable = ArrayList<Int>()
        // Sub minutes come from 45 up to the earlier of matchDuration and 89, excluding goal
        // minutes. If fewer minutes remain than numSubs, zip leaves fewer sub events.
        for (m in 45..minOf(matchDuration, 89)) {
            if (!goalMinutesSet.contains(m)) subAvailable.add(m)
        }
        
        val subMinutes = shuffledCopy(subAvailable).take(numSubs)
        // Seeding one true and one false guarantees both sides a sub whenever at least two sub
        // minutes exist. Extra subs get random sides, and the shuffle mixes the seeded pair in.
        val tempArr = if (numSubs >= 2) ArrayList(listOf(true, false)) else ArrayList<Boolean>()
        while(tempArr.size < numSubs) tempArr.add(Random.nextBoolean())
        tempArr.shuffle()

        val subbedEvents = subMinutes.zip(tempArr).map { (m, side) ->
            MatchEvent(MatchEvent.EventType.sub, if (side) Location.home else Location.away, m)
        }
        finalEvents.addAll(subbedEvents)

        val r = Random.nextDouble()
        // Gives no red card about 87.9% of the time, one about 10.5% and two about 1.6%.
        val cardCount = if (r < 0.879) 0 else if (r < 0.984) 1 else 2
        val cardMinutesList = finalEvents.map { it.minute }.toSet()
        val rcMinutes = if (cardCount <= 0) emptyList() else {
            // Card minutes avoid every minute already used by a goal or sub, then are drawn with
            // minuteRiskWeight the same way goal minutes are.
            val cardRollList = (1..matchDuration).filter { !cardMinutesList.contains(it) }.toMutableList()
            val ret = ArrayList<Int>()
            for (idx in 0 until minOf(cardCount, cardRollList.size)) {
                val totalWt = cardRollList.sumOf { minuteRiskWeight(it, matchDuration) }
                var roll = Random.nextDouble(totalWt)
                var when_idx = cardRollList.size - 1
                var curr = 0.0
                for (j in cardRollList.indices) {
                    curr += minuteRiskWeight(cardRollList[j], matchDuration)
                    if (roll < curr) {
                        when_idx = j
                        break
                    }
                }
                ret.add(cardRollList.removeAt(when_idx))
            }
            ret
        }

        if (rcMinutes.isNotEmpty()) {
            // With two cards, 60% of the time they split one per side in a random order.
            val assignment = if (rcMinutes.size == 2 && Random.nextDouble() < 0.6) {
                if (Random.nextBoolean()) listOf(true, false) else listOf(false, true)
            } else {
                // Otherwise each card independently goes to the losing side 70% of the time; true
                // means home, so a home win gives home a card only when the roll is at least 0.7.
                // In a draw each side is equally likely.
                List(rcMinutes.size) {
                    when (result) {
                        MatchResult.home -> Random.nextDouble() >= 0.7
                        MatchResult.away -> Random.nextDouble() < 0.7
                        MatchResult.draw -> Random.nextBoolean()
                    }
                }
            }
            val rcEvents = rcMinutes.zip(assignment).map { (m, side) ->
                MatchEvent(MatchEvent.EventType.redCard, if (side) Location.home else Location.away, m)
            }
            finalEvents.addAll(rcEvents)
        }

        // Merges goals, subs and cards into one minute-ordered list.
        return finalEvents.sortedWith { a, b -> a.minute.compareTo(b.minute) }
    }

    /**
     * The user's match as the QuickSim screen plays it: simulateMatch's events, each given its
     * player by pickEventPlayer from the side it belongs to.
     */
    fun generateMatchEvents(home: DraftTeam, away: DraftTeam, matchDuration: Int): List<MatchEvent> {
        // The events arrive in minute order, so subs and red cards already applied to the home
        // snapshots shape the picks for later home events.
        val events = simulateMatch(home, away, matchDuration)
        for (event in events) {
            val isHome = event.side == Location.home
            pickEventPlayer(event, if (isHome) home else away, isHome)
        }
        return events
    }

    /**
     * Fills player, and assist where used, on one event. It works on copies of the team's lists.
     * The home side reads and writes squadSnapshot and benchSnapshot, while the away side always
     * reads startingPlayers and benchPlayers.
     */
    fun pickEventPlayer(event: MatchEvent, team: DraftTeam, isHome: Boolean) {
        val squad = ArrayList(if (isHome) team.squadSnapshot else team.startingPlayers)
        val bench = ArrayList(if (isHome) team.benchSnapshot else team.benchPlayers)

        when (event.type) {
            MatchEvent.EventType.goal -> {
                // Returns without setting anything when the squad is empty.
                val scorer = pickPlayerByPosition(squad, true) ?: return
                event.player = scorer
                event.assist = null
                // About 74% of goals get an assister, chosen from the rest of the squad by
                // creative weights. A lone scorer leaves the list empty, and assist stays null.
                if (Random.nextDouble() < 0.74) {
                    val assisters = squad.filter { it.id != scorer.id }
                    event.assist = pickPlayerByPosition(ArrayList(assisters), false)
                }
            }
            MatchEvent.EventType.sub -> {
                val candidates = ArrayList<Pair<Pair<Player, Player>, Double>>()
                // A group-D player on either side is only paired when the other list has no
                // non-group-D players to use instead.
                val nonDSquad = squad.count { !it.isGroupDPosition }
                val nonDBench = bench.count { !it.isGroupDPosition }

                for (outP in squad) {
                    if (outP.isGroupDPosition && nonDBench > 0) continue
                    // Players whose ids are in pickedIds are never taken off.
                    if (team.pickedIds.contains(outP.id)) continue

                    for (inP in bench) {
                        if (inP.isGroupDPosition && nonDSquad > 0) continue

                        val slot = outP.position
                        val incomingPos = inP.position
                        var score = 0.0

                        when {
                            // Goalkeepers only swap with goalkeepers, and any other pairing
                            // involving one scores 0 and is skipped.
                            slot == "GK" || incomingPos == "GK" -> {
                                score = if (slot == "GK" && incomingPos == "GK") 12.0 else 0.0
                            }
                            slot == incomingPos -> score = 12.0
                            inP.altPositions.contains(slot, false) ||
                            outP.altPositions.contains(incomingPos, false) -> score = 9.0
                            else -> {
                                val b = setOf("RB", "CB", "LB")
                                val m = setOf("CDM", "CM", "CAM")
                                // RW and LW appear in both the wing and forward sets. Because the
                                // wing check runs first, RW with LW scores 4.0, while ST with RW
                                // or LW scores 3.0.
                                val w = setOf("RM", "LM", "RW", "LW")
                                val f = setOf("ST", "RW", "LW")

                                when {
                                    b.contains(slot) && b.contains(incomingPos) -> score = 4.0
                                    m.contains(slot) && m.contains(incomingPos) -> score = 4.0
                                    w.contains(slot) && w.contains(incomingPos) -> score = 4.0
                                    f.contains(slot) && f.contains(incomingPos) -> score = 3.0
                                    else -> {
                                        val leftTrio = setOf("LB", "LM", "LW")
                                        val rightTrio = setOf("RB", "RM", "RW")
                                        val leftFit = leftTrio.contains(slot) && leftTrio.contains(incomingPos)
                                        val rightFit = rightTrio.contains(slot) && rightTrio.contains(incomingPos)
                                        score = when {
                                            leftFit || rightFit -> 2.5
                                            else -> 0.15
                                        }
                                    }
                                }
                            }
                        }
                        if (score <= 0.0) continue
                        val overallGap = (inP.rating - outP.rating) / 20.0
                        // Lower-rated starters and stronger replacements are favoured. An outgoing
                        // 72 replaced by a same-position 76 weighs 12·e^1·e^0.2, about 39.8, while
                        // an 88 replaced by an 88 weighs 12·e^-1, about 4.4.
                        candidates.add(Pair(outP to inP, score * exp((80.0 - outP.rating) / 8.0) * exp(overallGap)))
                    }
                }
                val pair = weightedPick(candidates) ?: return
                // For subs, player is the incoming bench player and assist holds the outgoing one.
                event.player = pair.second
                event.assist = pair.first

                val idx = squad.indexOfFirst { it.id == pair.first.id }
                // The incoming player takes the outgoing player's squad slot and leaves the bench,
                // so later events see the new lineup when it is stored back.
                if (idx != -1) squad[idx] = pair.second
                bench.removeAll { it.id == pair.second.id }
            }
            MatchEvent.EventType.redCard -> {
                val options = ArrayList<Pair<Player, Double>>(squad.size)
                for (p in squad) {
                    // Defensive positions are weighted up and attackers down, scaled by rating. A
                    // CB rated 70 weighs 1.6·e^0.4, about 2.39.
                    val weight = when (p.position) {
                        "RB", "LB" -> 1.2
                        "GK" -> 0.35
                        "CB" -> 1.6
                        "CDM" -> 1.4
                        "ST", "CAM" -> 0.65
                        "LM", "RM" -> 0.75
                        "LW", "RW" -> 0.55
                        else -> 1.0
                    } * exp((80.0 - p.rating) / 25.0)
                    options.add(Pair(p, weight))
                }
                val pl = weightedPick(options) ?: return
                event.player = pl
                event.assist = null
                // The sent-off player leaves the squad, so later home-side events cannot pick
                // them.
                squad.removeAll { it.id == pl.id }
            }
        }

        // Only home-side edits persist on the team between events.
        if (isHome) {
            team.squadSnapshot = squad
            team.benchSnapshot = bench
        }
    }

    /**
     * Returns null for an empty list. Negative weights count as zero, and when every weight is
     * zero one item is chosen uniformly. The final return covers a roll at the edge of
     * floating-point rounding.
     */
    fun <T> weightedPick(weightedItems: ArrayList<Pair<T, Double>>): T? {
        if (weightedItems.isEmpty()) return null
        val totalWeight = weightedItems.sumOf { maxOf(0.0, it.second) }
        if (totalWeight <= 0.0) return weightedItems.random(Random).first
        var roll = Random.nextDouble(totalWeight)
        var cumulativeWeight = 0.0
        for (item in weightedItems) {
            cumulativeWeight += maxOf(0.0, item.second)
            if (roll < cumulativeWeight) return item.first
        }
        return weightedItems.last().first
    }

    /**
     * Weights each player by position, with scoring weights when isGoal is true and assisting
     * weights otherwise. The result is scaled by (skill/80)^1.5, using attack for goals and
     * control for assists, with the ratio floored at 0.1. An ST with attack 80 weighs 1.2, and a
     * CB with attack 60 weighs about 0.065.
     */
    fun pickPlayerByPosition(squad: ArrayList<Player>, isGoal: Boolean): Player? {
        if (squad.isEmpty()) return null
        
        val weights = squad.map { p ->
            val positionWeight = if (isGoal) {
                when (p.position) {
                    "GK" -> 0.0001
                    "CDM" -> 0.18
                    "CB" -> 0.1
                    "RB" -> 0.1
                    "LB" -> 0.1
                    "CM" -> 0.38
                    "CAM" -> 0.75
                    "RM" -> 0.65
                    "LM" -> 0.65
                    "RW" -> 0.95
                    "LW" -> 0.95
                    "ST" -> 1.2
                    else -> 0.25
                }
            } else {
                when (p.position) {
                    "GK" -> 0.02
                    "CDM" -> 0.4
                    "CB" -> 0.12
                    "RB" -> 0.55
                    "LB" -> 0.55
                    "CM" -> 0.85
                    "CAM" -> 1.25
                    "RM" -> 1.0
                    "LM" -> 1.0
                    "RW" -> 1.2
                    "LW" -> 1.2
                    "ST" -> 0.75
                    else -> 0.35
                }
            }
            val skillVal = if (isGoal) p.attack else p.control
            val skillWeight = Math.pow((skillVal / 80.0).coerceAtLeast(0.1), 1.5)
            positionWeight * skillWeight
        }
        // Same cumulative roll as weightedPick, with the last squad member as the rounding
        // fallback.
        var total = weights.sum()
        var pick = Random.nextDouble(total)
        var running = 0.0
        for (i in weights.indices) {
            running += weights[i]
            if (pick < running) return squad[i]
        }
        return squad.last()
    }
}
