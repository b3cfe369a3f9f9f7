/*
 * Holds one draft cup: its teams, a schedule of MatchSlot rounds, and the user's progress through
 * them, and saves or restores all of it as a string-keyed map whose keys toMap and the Map
 * constructor share. addNextRound builds rounds as matchDay reaches 9, 11, 13 and 15.
 * selectCurrentMatch picks the user's pending slot. recordResult stores the user's score, runs
 * simulateRound over the round, updates elimination, the title and the app-wide stats, advances
 * matchDay and builds the next round. After a knockout exit recordResult plays the remaining
 * rounds itself. The user's team has id -1, and knockoutStageIndex turns matchDay into the index
 * used to read schedule.
 */
package app.content

import android.widget.ImageView
import app.draft.AppServices
import app.market.ClickerGuard
import challenge.SbcCondition as Condition
import app.challenge2.Challenge
import app.sbc.SbcCondition
import app.convert.roundDiff
import app.util.ValueConverter.toBoolean
import app.util.ValueConverter.toFloat
import app.util.ValueConverter.toInt
import app.heartbeat.Flags
import app.state.AppState
import app.state.CompetitionType
import app.state.MatchResult
import app.model.StorageKey
import app.core.players.playerFromMap
import app.cards.RewardItem2 as RewardItem
import app.backup2.StatTracker
import app.ui.views.MessageDialog
import app.ui3.ImageViewHelper
import app.ui3.PrefsStore
import app.ui3.StringUtils
import app.util.RandomUtils
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.request.placeholder
import coil3.request.target
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.setCustomKeys
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.jaldavan.madfut.realm.Player
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.random.Random
import app.cards.RewardItem2
import app.match.MatchSlot
import app.match.Team
import app.match.ChainedFormComparator
import app.match.ChainedStatsComparator
import app.sorting.PrimaryComparator

/**
 * Every secondary constructor delegates to this empty one, so all field initializers below run
 * before any constructor body overwrites them.
 */
class GaldeRex() {
    var isExpanded: Boolean = false
    var isHighlighted: Boolean = false
    var hasPlayed: Boolean = false
    var needsHelp: Boolean = false
    var guaranteedVictory: Boolean = false
    var isDaily: Boolean = false
    var id: Int = -1
    var name: String = ""
    var cheaterCount: Int = 0
    var rewards: List<RewardItem2> = emptyList()
    var isChampion: Boolean = false
    /**
     * Order matters: addNextRound at matchDay 9 pairs the first eight entries with the last eight,
     * and recordResult re-sorts this list after each round.
     */
    var teams: ArrayList<Team> = arrayListOf()
    /**
     * toMap does not save this; selectUserTeam rebuilds it from the team whose id is -1, or from
     * Team(null) if there is none.
     */
    var userTeam: Team = Team(null)
    /**
     * One list of slots per round, read with knockoutStageIndex in knockout cups and with matchDay
     * in leagues; isComplete treats index 3 as the final.
     */
    var schedule: ArrayList<List<MatchSlot>> = arrayListOf()
    var matchDay: Int = 0
    var hasSeenCupCompletionRewards: Boolean = false
    var isEliminated: Boolean = false
    /**
     * currentMatch and currentMatchTeams are not saved by toMap and are filled again by
     * selectCurrentMatch.
     */
    var currentMatch: MatchSlot = MatchSlot()
    var currentMatchTeams: Pair<Team, Team> = Pair(Team(), Team())
    var cupStyle: CompetitionType = CompetitionType.none
    var badgeUrl: String = ""
    var cellBackgroundUrl: String = ""
    var bracketHeaderUrl: String = ""
    var bracketWinnerUrl: String = ""
    var squadsHeaderUrl: String = ""
    var squadsHeaderFinalUrl: String = ""
    var textColor: String = "#FFFFFF"
    var boostCondition: SbcCondition = SbcCondition()
    /**
     * Exposed as selectedIndex, and also not saved by toMap.
     */
    var pendingIndex: Int = -1
    var completedDateString: String = ""
    var expireAt: Int = 0
    /**
     * Keys 0 to 3 are knockout stage indices; recordResult adds one to the stage where a
     * qualifying cup ended without the title.
     */
    var knockoutStageCounts: HashMap<Int, Int> = hashMapOf(
        Pair(0, 0), Pair(1, 0), Pair(2, 0), Pair(3, 0)
    )
    var notes: String = ""
    var rewardPlayer: HashMap<String, Any?> = hashMapOf()
    var backupFinalScore: String = ""
    var backupFinalOpponentBadgeName: String = ""
    var backupPoints: Int = 0
    /**
     * Gson target type used to read knockoutStageCounts back in the Map constructor.
     */
    val countsType: Type = object : TypeToken<HashMap<Int, Int>>() {
    }.type

    constructor(
        isDaily: Boolean, cupId: Int, name: String, badgeUrl: String,
        cellBackgroundUrl: String, bracketHeaderUrl: String, bracketWinnerUrl: String,
        squadsHeaderUrl: String, squadsHeaderFinalUrl: String,
        expiresAt: Int, boostCondition: SbcCondition, rewards: List<RewardItem2>
    ) : this() {
        this.isDaily = isDaily
        this.id = cupId
        this.name = name
        this.badgeUrl = badgeUrl
        this.cellBackgroundUrl = cellBackgroundUrl
        this.bracketHeaderUrl = bracketHeaderUrl
        this.bracketWinnerUrl = bracketWinnerUrl
        this.squadsHeaderUrl = squadsHeaderUrl
        this.squadsHeaderFinalUrl = squadsHeaderFinalUrl
        this.textColor = "#FFFFFF"
        this.boostCondition = boostCondition
        this.rewards = rewards
        this.expireAt = expiresAt
        // The cups set up here (the defaults) are knockout cups: they start on the round of 16.
        this.cupStyle = CompetitionType.knockout
        this.matchDay = 9 //Starts on Round of 16
    }

    /**
     * Restores a cup saved by toMap. A missing string key becomes the text "null", because
     * toString on a null Any? gives that, and a missing number or flag falls back to 0 or false.
     */
    constructor(encodedData: Map<String, Any?>) : this() {
        this.id = toInt(0, encodedData["id"])
        this.name = encodedData["name"].toString()
        this.cheaterCount = toInt(0, encodedData["cheaterCount"])
        // If the value is not a list, the cup gets no rewards.
        this.rewards = ((encodedData["rewards"] as? List<Map<String, Any?>>) ?: emptyList())
            .map { RewardItem2(it) }
        this.isChampion = toBoolean(encodedData["isChampion"])
        val teamsData = (encodedData["teams"] as? List<Map<String, Any?>>) ?: emptyList()
        this.teams = RandomUtils.toArrayList(teamsData.map { d ->
            Team().apply {
                this.id = toInt(0, d["id"])
                this.rating = toFloat(d["overall"])
                this.wins = toInt(0, d["wins"])
                this.draws = toInt(0, d["draws"])
                this.losses = toInt(0, d["losses"])
                this.goalsFor = toInt(0, d["goalsScored"])
                this.goalsAgainst = toInt(0, d["goalsConceded"])
                this.cleanSheets = toInt(0, d["cleanSheets"])
                this.forwardRating = toFloat(d["attack"])
                this.backRating = toFloat(d["defense"])
                this.tier = toInt(0, d["groupNumber"])
                this.name = d["username"].toString()
                this.badge = d["badgeName"].toString()
                this.formation = d["formation"].toString()
                this.playerIds = (d["playersIds"] as? List<String>) ?: emptyList()
                this.tacticIds = (d["ltmIds"] as? List<String>) ?: emptyList()
                this.pool =
                    (d["evoPlayers"] as? List<LinkedTreeMap<String, Any?>>)
                        ?.map { map -> playerFromMap(map) ?: Player() }
                        ?: emptyList()
                this.evoTypes = (d["evoPath"] as? Map<String, String>) ?: emptyMap()
            }
        })

        val scheduleData =
            (encodedData["schedule"] as? List<List<Map<String, Any?>>>) ?: emptyList()
        this.schedule = RandomUtils.toArrayList(scheduleData.map { week ->
            week.map { match ->
                MatchSlot().apply {
                    this.first = toInt(0, match["teamIdHome"])
                    this.second = toInt(0, match["teamIdAway"])
                    this.firstBase = toInt(0, match["goalsLeg1Home"])
                    this.firstOffset = toInt(0, match["goalsLeg1Away"])
                    this.secondBase = toInt(0, match["goalsLeg2Home"])
                    this.secondOffset = toInt(0, match["goalsLeg2Away"])
                    // The saved key "isTwoLegged" is read into swapped, matching how toMap writes
                    // it.
                    this.swapped = toBoolean(match["isTwoLegged"])
                }
            }
        })

        this.matchDay = toInt(0, encodedData["matchDay"])
        this.hasSeenCupCompletionRewards = toBoolean(encodedData["hasSeenCupCompletionRewards"])
        this.isEliminated = toBoolean(encodedData["isEliminated"])
        // An unknown or missing name, which arrives as "null", makes valueOf throw, and the cup
        // falls back to CompetitionType.none.
        this.cupStyle = try {
            CompetitionType.valueOf(encodedData["cupStyle"].toString())
        } catch (e: IllegalArgumentException) {
            null
        } ?: CompetitionType.none
        this.badgeUrl = encodedData["badgeUrl"].toString()
        this.cellBackgroundUrl = encodedData["cellBackgroundUrl"].toString()
        this.bracketHeaderUrl = encodedData["bracketHeaderUrl"].toString()
        this.bracketWinnerUrl = encodedData["bracketWinnerUrl"].toString()
        this.squadsHeaderUrl = encodedData["squadsHeaderUrl"].toString()
        this.squadsHeaderFinalUrl = encodedData["squadsHeaderFinalUrl"].toString()
        // Only a string value is kept; anything else, including a missing key, gives white.
        this.textColor = encodedData["textColor"] as? String ?: "#FFFFFF"
        this.boostCondition =
            SbcCondition((encodedData["boostCondition"] as? Map<String, Any?>) ?: emptyMap())
        this.completedDateString = encodedData["completedDateString"].toString()
        this.expireAt = toInt(0, encodedData["expireAt"])
        val gson = Gson()
        // The stored value is turned to text and parsed as JSON against countsType; if the parse
        // result is not a HashMap, every stage count starts at zero.
        this.knockoutStageCounts = (gson.fromJson<Any>(
            encodedData["knockoutStageCounts"].toString(), countsType
        ) as? HashMap<Int, Int>) ?: hashMapOf(Pair(0, 0), Pair(1, 0), Pair(2, 0), Pair(3, 0))
        this.rewardPlayer =
            encodedData["rewardPlayer"] as? HashMap<String, Any?> ?: HashMap<String, Any?>()
        this.backupFinalScore = encodedData["backupFinalScore"].toString()
        this.backupFinalOpponentBadgeName =
            encodedData["backupFinalOpponentBadgeName"].toString()
        this.backupPoints = toInt(0, encodedData["backupPoints"])
        this.isDaily = toBoolean(encodedData["isDaily"])
    }

    /**
     * Builds a new cup from a definition with no teams or schedule. Kotlin picks this overload for
     * a HashMap argument and the Map one for other maps. cupStyle stays none here.
     */
    constructor(json: HashMap<String, Any?>) : this() {
        this.isDaily = toBoolean(json["isDaily"])
        this.id = toInt(0, json["id"])
        this.name = json["name"].toString()
        this.badgeUrl = json["badgeUrl"].toString()
        this.cellBackgroundUrl = json["cellBackgroundUrl"].toString()
        this.bracketHeaderUrl = json["bracketHeaderUrl"].toString()
        this.bracketWinnerUrl = json["bracketWinnerUrl"].toString()
        this.squadsHeaderUrl = json["squadsHeaderUrl"].toString()
        this.squadsHeaderFinalUrl = json["squadsHeaderFinalUrl"].toString()
        // Unlike the Map constructor, there is no white fallback here: a missing textColor becomes
        // "null".
        this.textColor = json["textColor"].toString()
        this.boostCondition =
            SbcCondition((json["boostCondition"] as? HashMap<String, Any?>) ?: HashMap<String, Any?>())
        this.rewardPlayer =
            json["rewardPlayer"] as? HashMap<String, Any?> ?: HashMap<String, Any?>()
        this.rewards = ((json["rewards"] as? List<HashMap<String, Any?>>) ?: emptyList())
            .map { RewardItem2(it) }
        this.expireAt = toInt(0, json["expireAt"])
        this.matchDay = 9 //Starts on Round of 16
    }

    // The opponent of the user's team in the current match
    val currentTeam: Team
        get() = if (currentMatchTeams.first.isPlaceholder()) currentMatchTeams.second else currentMatchTeams.first

    /**
     * Clamps (matchDay - 9) / 2 to 0..3. For example 9 or 10 gives 0, 11 gives 1, 15 or 16 gives
     * 3, and any matchDay below 9 gives 0.
     */
    val knockoutStageIndex: Int
        get() = min(max((matchDay - 9) / 2, 0), 3)

    /**
     * Writes every field the Map constructor reads, under the same keys. View flags, notes,
     * pendingIndex, userTeam and the current match are left out.
     */
    fun toMap(): Map<String, Any?> {
        val teamsList: MutableList<Map<String, Any?>> = arrayListOf()
        for (p in teams) {
            teamsList.add(
                mapOf<String, Any?>(
                    Pair("id", p.id),
                    Pair("overall", p.rating),
                    Pair("wins", p.wins),
                    Pair("draws", p.draws),
                    Pair("losses", p.losses),
                    Pair("goalsScored", p.goalsFor),
                    Pair("goalsConceded", p.goalsAgainst),
                    Pair("cleanSheets", p.cleanSheets),
                    Pair("attack", p.forwardRating),
                    Pair("defense", p.backRating),
                    Pair("groupNumber", p.tier),
                    Pair("username", p.name),
                    Pair("badgeName", p.badge),
                    Pair("formation", p.formation),
                    Pair("playersIds", p.playerIds),
                    Pair("ltmIds", p.tacticIds),
                    Pair("evoPlayers", p.pool.map { it.toMap() }),
                    Pair("evoPath", p.evoTypes)
                )
            )
        }

        val scheduleMap: MutableList<List<Map<String, Any?>>> = arrayListOf()
        for (week in schedule) {
            scheduleMap.add(week.map { match: MatchSlot ->
                mapOf<String, Any?>(
                    Pair("teamIdHome", match.first),
                    Pair("teamIdAway", match.second),
                    Pair("goalsLeg1Home", match.firstBase),
                    Pair("goalsLeg1Away", match.firstOffset),
                    Pair("goalsLeg2Home", match.secondBase),
                    Pair("goalsLeg2Away", match.secondOffset),
                    Pair("isTwoLegged", match.swapped)
                )
            })
        }

        return mapOf<String, Any?>(
            Pair("id", id),
            Pair("name", name),
            Pair("cheaterCount", cheaterCount),
            Pair("rewards", rewards.map { it.toMap() }),
            Pair("isChampion", isChampion),
            Pair("teams", teamsList),
            Pair("schedule", scheduleMap),
            Pair("matchDay", matchDay),
            Pair("hasSeenCupCompletionRewards", hasSeenCupCompletionRewards),
            Pair("isEliminated", isEliminated),
            Pair("cupStyle", cupStyle.name),
            Pair("badgeUrl", badgeUrl),
            Pair("cellBackgroundUrl", cellBackgroundUrl),
            Pair("bracketHeaderUrl", bracketHeaderUrl),
            Pair("bracketWinnerUrl", bracketWinnerUrl),
            Pair("squadsHeaderUrl", squadsHeaderUrl),
            Pair("squadsHeaderFinalUrl", squadsHeaderFinalUrl),
            Pair("textColor", textColor),
            Pair("boostCondition", boostCondition.toMap()),
            Pair("completedDateString", completedDateString),
            Pair("expireAt", expireAt),
            Pair("knockoutStageCounts", knockoutStageCounts),
            Pair("rewardPlayer", rewardPlayer),
            Pair("backupFinalScore", backupFinalScore),
            Pair("backupFinalOpponentBadgeName", backupFinalOpponentBadgeName),
            Pair("backupPoints", backupPoints),
            Pair("isDaily", isDaily)
        )
    }


    /**
     * Appends one round to schedule when matchDay is 9, 11, 13 or 15; on any other day it does
     * nothing, so a two-legged round spans two matchDays.
     */
    fun addNextRound() {
        when (matchDay) {
            9 -> {
                // Needs at least eight teams or the indexing below throws. With sixteen teams the
                // halves are disjoint: team 0 meets team 8, team 7 meets team 15.
                val topHalfTeams = teams.take(8)
                val bottomHalfTeams = teams.takeLast(8)
                val matchPairings: MutableList<MatchSlot> =
                    (0..7).map {
                        MatchSlot(
                            topHalfTeams[it].id,
                            bottomHalfTeams[it].id,
                            !isDaily,
                            false
                        )
                    }.toMutableList()
                schedule.add(matchPairings)
            }
            11, 13, 15 -> {
                // Winners of neighbouring matches of the last round meet in the next one
                val lastRound = schedule.last()
                val matchPairings: MutableList<MatchSlot> = arrayListOf()
                for (i in 0 until lastRound.size / 2) {
                    // getDirection gives the id of the team that goes through, so slots 0 and 1
                    // feed the first new pairing, 2 and 3 the second, and so on; eight slots
                    // become four.
                    val home = lastRound[i * 2].getDirection()
                    val away = lastRound[i * 2 + 1].getDirection()
                    // At matchDay 15 this builds the single-slot final, with the third argument
                    // false; daily cups pass false in every round.
                    matchPairings.add(MatchSlot(home, away, matchDay != 15 && !isDaily, true))
                }
                schedule.add(matchPairings)
            }
        }
    }


    /**
     * True once matchDay is 15 or more.
     */
    val isFinalStage: Boolean
        get() = knockoutStageIndex >= 3

    // The names the cup screens, the cups manager and the bracket read these values under.
    var cupId: Int by this::id
    var expiresAt: Int by this::expireAt
    var selectedIndex: Int by this::pendingIndex
    val rounds: ArrayList<List<MatchSlot>> get() = schedule
    val currentPair: Pair<Team, Team> get() = currentMatchTeams
    val isLateRound: Boolean get() = isFinalStage
    fun isCupOver(): Boolean = isComplete
    fun isPlaceholderRound(): Boolean = isEmptyMatchUp
    fun getCurrentRoundIndex(): Int = knockoutStageIndex
    fun getCurrentOpponent(): Team = currentTeam
    /**
     * Knockout cups start at matchDay 9, so this is true from creation for them.
     */
    fun hasSeasonStarted(): Boolean = matchDay > 0

    // True while the cup is running but no match-up is set
    val isEmptyMatchUp: Boolean
        get() = !isComplete && (currentMatchTeams.first.id == 0 && currentMatchTeams.second.id == 0)

    /**
     * A league ends after teams.size - 1 results or a title, and a knockout cup ends on
     * elimination. Either style also ends once schedule holds four rounds and the final's first
     * leg score is no longer -1.
     */
    val isComplete: Boolean
        get() {
            val cupIsComplete = if (cupStyle == CompetitionType.league) {
                (userTeam.wins + userTeam.draws + userTeam.losses) >= teams.size - 1 || isChampion
            } else {
                isEliminated
            }

            return if (cupIsComplete) {
                true
            } else if (schedule.size == 4) {
                val bracket = schedule.get(3)
                val finalMatch = bracket[0]
                finalMatch.firstBase != -1 // The final has been played
            } else {
                false
            }
        }

    /**
     * A badge starting with "http" is loaded through Coil with a crossfade; any other value is
     * taken as a drawable name. Both paths fall back to the default cup badge.
     */
    fun loadBadge(view: ImageView) {
        // The prefix check is case-sensitive, so "HTTP..." is treated as a drawable name.
        if (this.badgeUrl.startsWith("http", false)) {
            val url: String = this.badgeUrl

            // Cache it and load it
            val imageLoader = SingletonImageLoader.get(view.context)
            val request = ImageRequest.Builder(view.context)
            request.data(url)
            request.target(view)
            request.crossfade(true)
            request.placeholder(StringUtils.getDrawableId("draft_cup_badge_default"))
            imageLoader.enqueue(request.build())
        } else
            ImageViewHelper.setImageOrResource(
                view,
                StringUtils.getDrawableIdOrNull(this.badgeUrl) ?: StringUtils.getDrawableId("draft_cup_badge_default"))
    }

    /**
     * Does nothing once the cup is complete; otherwise it picks the first slot in the current
     * round where hasUnset() is true and resolves its two teams.
     */
    fun selectCurrentMatch() {
        if (isComplete) {
            return
        }

        val day = if (cupStyle == CompetitionType.league) this.matchDay else this.knockoutStageIndex
        // schedule must already hold this round's list, or the lookup throws.
        val matchWeek = this.schedule[day]

        // If no slot qualifies, the previous currentMatch and currentMatchTeams stay as they were.
        currentMatch = matchWeek.find { match: MatchSlot -> match.hasUnset() } ?: return
        currentMatchTeams =
            currentMatch.findEntries()
    }

    fun selectUserTeam() {
        this.userTeam = this.teams.find { team: Team -> team.id == -1 } ?: Team(null)
    }

    /**
     * Loads players for every computer team whose startingPlayers list is empty, skipping the
     * user's team (id -1). recordResult calls this before it auto-plays the remaining rounds.
     */
    fun resetEvoPaths() {
        for (team in this.teams) {
            if (team.id == -1) {
                continue
            }
            if (team.startingPlayers.isEmpty()) {
                team.loadPlayers()
            }
        }
    }

    /**
     * Plays every slot of the current round where hasUnset() is false. It draws an outcome from
     * the rating gap, then goal counts, and records them on both teams and on the slot.
     */
    fun simulateRound() {
        val day = if (cupStyle == CompetitionType.league) this.matchDay else this.knockoutStageIndex
        val matchWeek = this.schedule[day]

        for (match in matchWeek) {
            if (match.hasUnset()) {
                continue
            }

            val isKnockout = cupStyle == CompetitionType.knockout
            // Holds only in knockout cups, and only for slots whose swapped flag is false.
            val isTwoLegged = isKnockout && !match.swapped
            val knockoutMatchStep: MatchSlot

            // First leg as scheduled, the second one with home and away swapped
            if (match.firstBase == -1) {
                knockoutMatchStep = match
            } else {
                // The reversed slot only decides which team is home for this leg; the score is
                // still stored on the original match below.
                knockoutMatchStep = MatchSlot(
                    match.second,
                    match.first,
                    false,
                    false
                )
            }

            val teams =
                knockoutMatchStep.findEntries()
            val home = teams.first
            val away = teams.second
            // Home rating 84 against away 80 gives a gap of about 4 (rounded by roundDiff), which
            // selects the row of the odds tables.
            val difference: Int = roundDiff(home.rating - away.rating)
            val outcomes = listOf(MatchResult.win, MatchResult.draw, MatchResult.loss)

            val result: MatchResult
            // At a gap of 15 or more the odds are fixed at 92 win, 5 draw, 3 loss for the home
            // side, and mirrored at -15 or less.
            if (difference >= 15) {
                result = RandomUtils.weightedChoice(outcomes, listOf(92, 5, 3))!!
            } else if (difference <= -15) {
                result = RandomUtils.weightedChoice(outcomes, listOf(4, 4, 92))!!
            } else if (AppServices.galdeRex.isDaily) {
                result = RandomUtils.weightedChoice(
                    outcomes, GaldeRexSimHelper.hardResultOdds[difference]
                )!!
            } else if (AppServices.galdeRex.cupStyle == CompetitionType.league) {
                // League odds switch from the easy table to the hard one once ten or more cups are
                // marked as won.
                val champs = AppServices.draftCupsHelper.cups.filter { cup: GaldeRex -> cup.isChampion }
                if (champs.size < 10) {
                    result = RandomUtils.weightedChoice(
                        outcomes, GaldeRexSimHelper.easyResultOdds[difference]
                    )!!
                } else {
                    result = RandomUtils.weightedChoice(
                        outcomes, GaldeRexSimHelper.hardResultOdds[difference]
                    )!!
                }
            } else if (!isTwoLegged || difference >= 0) {
                result = RandomUtils.weightedChoice(
                    outcomes, GaldeRexSimHelper.defaultResultOdds[difference]
                )!!
            } else {
                // A negative gap in a two-legged slot reuses the row for its absolute value with
                // win and loss swapped. For example, a gap of -6 reads row 6, and that row's win
                // weight becomes the loss weight.
                result = RandomUtils.weightedChoice(
                    outcomes, GaldeRexSimHelper.defaultResultOdds[abs(difference)]!!.reversed()
                )!!
            }

            // On a draw the home team is filed as winner; the draw branch below gives both sides
            // the same goals.
            val winner: Team = if ((result == MatchResult.win || result == MatchResult.draw)) home else away
            val loser: Team = if (result == MatchResult.loss) home else away

            // The winner's goals, 1 to 6, are drawn from a row keyed by the loser's attack minus
            // the winner's defence.
            val evoPathDifference = roundDiff(loser.forwardRating - winner.backRating)
            var goalGroupA: Int = RandomUtils.weightedChoice(
                listOf(1, 2, 3, 4, 5, 6),
                GaldeRexSimHelper.winnerGoalOdds[evoPathDifference]
            )!!

            // A home winner with fewer than three goals gets one more with the percentage chance
            // from homeBoostChance.
            if (goalGroupA < 3 && winner.id == home.id) {
                goalGroupA += if (RandomUtils.randomInt(1, 100) <= GaldeRexSimHelper.homeBoostChance[evoPathDifference]!!) 1 else 0
            }

            val difference2 = roundDiff(winner.forwardRating - loser.backRating)

            // The loser scores fewer goals: the tail of the distribution is folded into one bucket
            val goalGroupBTransitions = GaldeRexSimHelper.goalOdds[difference2]!!
            // Caps the loser below the winner. With goalGroupA = 3 and a row [a, b, c, d, e, f]
            // for 0 to 5 goals, this yields [a, b, c+d+e+f]. A roll inside the running totals then
            // picks index 0, 1 or 2 as the loser's goals.
            val goalGroupBTransitions2: MutableList<Int> =
                goalGroupBTransitions.take(goalGroupA - 1).toMutableList()
            goalGroupBTransitions2.add(
                goalGroupBTransitions.takeLast(goalGroupBTransitions.size - goalGroupA + 1).sum()
            )
            val goalGroupBProbs: List<Int> = RandomUtils.cumulative(goalGroupBTransitions2)

            val goalGroupBDecision = RandomUtils.randomInt(1, 100)

            // Stays -1 if the roll is above the last running total.
            var goalGroupBIndex = -1
            run {
                var i = 0
                while (i < goalGroupBProbs.size) {
                    if (goalGroupBDecision <= goalGroupBProbs.get(i)) {
                        goalGroupBIndex = i
                        break
                    }
                    i++
                }
            }

            // Draw scores use a separate draw from goalOdds, keyed by away attack minus home
            // defence, and both sides get that value.
            val difference4 = roundDiff(away.forwardRating - home.backRating)
            val drawGoals = RandomUtils.weightedChoice(
                listOf(0, 1, 2, 3, 4, 5),
                GaldeRexSimHelper.goalOdds[difference4]
            )!!

            var winnerGoals = if (result == MatchResult.draw) drawGoals else goalGroupA
            var loserGoals = if (result == MatchResult.draw) drawGoals else goalGroupBIndex

            // A level leg in a two-legged slot is broken by giving one random side an extra goal.
            if (isTwoLegged && winnerGoals == loserGoals) {
                if (Random.nextBoolean()) {
                    winnerGoals++
                } else {
                    loserGoals++
                }
            }

            winner.addResult(winnerGoals, loserGoals)
            loser.addResult(loserGoals, winnerGoals)

            // The goals are matched to the original slot's first and second ids, so the reversed
            // second leg is still stored in the slot's own orientation.
            val homeGoals = if (winner.id == match.first) winnerGoals else loserGoals
            val awayGoals = if (winner.id == match.second) winnerGoals else loserGoals
            match.addSide(homeGoals, awayGoals)
        }
    }

    /**
     * Resolves the user's match first, so the match screen opened behind the overlay gets this cup
     * with its current slot set.
     */
    fun submitGaldeRexStats() {
        selectCurrentMatch()

        FirebaseCrashlytics.getInstance().setCustomKeys {
            key("galdeRexId", id)
        }
        ClickerGuard.showOverlay { AppServices.draftCupsHelper.startMatch(this) }
    }

    /**
     * Gets chemistry from the squad builder model if that package is listed, otherwise from the
     * draft fragment. Below 24 it warns first; either way callback runs before the match starts.
     */
    fun checkChemistryThenPlay(callback: () -> Unit) {
        val chemistryValue = if (isSquadBuilderAvailable()) {
            AppState.playerPickModel.chemistry.value
        } else {
            AppServices.draftFragment.getRatingChemistry().chemistryValue
        }

        // Check squad chemistry
        if (chemistryValue < 24) {
            MessageDialog.show(
                AppServices.squadHelper,
                "LOW CHEMISTRY",
                "Good TEAM CHEMISTRY is very important in Draft Cups. We recommend that you build a new Draft and try to get CHEMISTRY closer to ${AppState.getLimit()} to improve your chances of winning.\n\nHint: pick all cards from one league (e.g. Premier League)",
                "PLAY",
                2,
                closure = {
                    callback()
                    submitGaldeRexStats()
                },
            )
            return
        }

        callback()
        submitGaldeRexStats()
    }

    /**
     * Call after the user's match. Order matters: scores go in first, then the rest of the round
     * is simulated, then elimination and the title are judged before matchDay moves on and the
     * next round is added.
     */
    fun recordResult(
        playerGoals: Int, enemyGoals: Int,
        success: Boolean
    ) {
        val result: MatchResult = MatchResult.fromScores(playerGoals, enemyGoals)

        // Recording user's result
        userTeam.addResult(playerGoals, enemyGoals)

        // Recording enemy result
        currentTeam.addResult(enemyGoals, playerGoals)

        // Record match in schedule
        val leftSide = currentMatchTeams.first.isPlaceholder()
        val roundPlayerScore = if (leftSide) playerGoals else enemyGoals
        val roundEnemyScore = if (leftSide) enemyGoals else playerGoals
        currentMatch.addSide(roundPlayerScore, roundEnemyScore)

        simulateRound()

        // Teams are re-sorted by the comparator chain; this is the order addNextRound and the
        // league rank read.
        this.teams.sortWith(ChainedFormComparator(ChainedStatsComparator(PrimaryComparator())))

        val isKnockoutDay = cupStyle == CompetitionType.knockout
        val isDailyKnockout = isDaily && (result == MatchResult.loss || result == MatchResult.dnf)

        // In knockout cups the user is out when a slot with swapped set has both legs scored and
        // is won by a team other than id -1. A daily cup also ends on any loss or unfinished
        // match.
        isEliminated = if (isKnockoutDay) {
            (currentMatch.swapped && currentMatch.firstBase != -1 && currentMatch.secondBase != -1 && currentMatch.getDirection() != -1) || isDailyKnockout
        } else {
            false
        }

        if (isComplete) {
            if (cupStyle == CompetitionType.league) {
                isChampion = userTeam.getRank() == 1
            } else {
                // A knockout title needs four rounds and a final won by the user's team (id -1).
                isChampion = schedule.size == 4 && schedule.get(3).get(0).getDirection() == -1
            }

            // Record the completion date
            if (isChampion) {
                val dateFormat = SimpleDateFormat("dd.MM.yy")
                completedDateString = dateFormat.format(Date())
            }
        }

        // Counts left scorers in a group C position only when Flags.enabled is set; otherwise it
        // adds 0.
        val evoDefenders = if (Flags.enabled) AppServices.teamLineup.leftScorers
            .filter { player: Player -> player.isGroupCPosition() }
            .size else 0
        val stats = AppServices.stats
        stats.incrementStat(StatTracker.StatType.draftCupsGamesPlayed)
        stats.addStat(StatTracker.StatType.draftCupsDefenderGoals, evoDefenders, false)
        stats.updateCupStats()

        val winsInARow = stats.getStat(StatTracker.StatType.draftCupsWinsInARow)
        // The streak is only touched below 7, so once it reaches 7 it stays there, even after a
        // loss.
        if (winsInARow < 7) {
            if (result == MatchResult.win) {
                stats.incrementStat(StatTracker.StatType.draftCupsWinsInARow)
            } else {
                stats.setStat(StatTracker.StatType.draftCupsWinsInARow, 0, false)
            }
        }

        if (enemyGoals == 0) {
            stats.incrementStat(StatTracker.StatType.draftCupsCleanSheets)
        }

        if (result == MatchResult.win) {
            stats.incrementStat(StatTracker.StatType.draftCupsWins)
        } else if (result == MatchResult.draw) {
            stats.incrementStat(StatTracker.StatType.draftCupsDraws)
        } else {
            // Losses include unfinished matches (dnf).
            stats.incrementStat(StatTracker.StatType.draftCupsLosses)
        }

        if (result != MatchResult.dnf) {
            stats.addStat(StatTracker.StatType.draftCupsGoalsScored, playerGoals, false)
            stats.addStat(StatTracker.StatType.draftCupsGoalsConceded, enemyGoals, false)
        }

        stats.saveStats()

        AppServices.specialBadgesHelper.selectBadges()

        if (enemyGoals == 0) {
            AppServices.objectivesHelper.updateProgress(Challenge.ChallengeType.draftCleanSheets)
            AppServices.evosHelper.trackProgress(Condition.Category.draftCleanSheet)
        }

        if (playerGoals > 0) {
            AppServices.objectivesHelper.updateProgress(Challenge.ChallengeType.draftBraces, Challenge.ChallengeType.draftHatTricks, Challenge.ChallengeType.draftPokers)
        }

        // Only a lost knockout cup where success is false and the user's rating is at least
        // AppState.getLimit() + 87 is counted. It is counted at knockoutStageIndex before matchDay
        // advances, which is the stage of the exit.
        if (cupStyle == CompetitionType.knockout && !success && userTeam.rating >= AppState.getLimit() + 87) {
            if (isComplete && !isChampion) {
                knockoutStageCounts[knockoutStageIndex] = (knockoutStageCounts[knockoutStageIndex] ?: 0) + 1
            }
        }

        if (!success) {
            PrefsStore.increment(1, StorageKey.draftCupsMatchesPlayed)
            PrefsStore.increment(1, StorageKey.draftCupsMatchesPlayedWithNewOdds)
        }

        // A daily knockout cup plays one match per round and jumps two days (9, 11, 13, 15).
        // Others step one day, so each round takes two legs.
        if (isDaily && cupStyle == CompetitionType.knockout) {
            this.matchDay = this.matchDay + 2
        } else {
            this.matchDay = this.matchDay + 1
        }

        addNextRound()

        hasPlayed = true

        // Auto-finish the cup
        if (isEliminated) {
            resetEvoPaths()

            val maxDay = if (isDaily) 4 else 16
            // Rounds left to auto-play. For example, a non-daily cup lost in the second leg of the
            // round of 16 is at matchDay 11 here, giving 16 - 11 = 5 legs through the final. A
            // daily cup out in the round of 16 is at stage 1, giving 3 rounds.
            val targetDay =
                if (isDaily) 4 - this.knockoutStageIndex else maxDay - this.matchDay

            if (targetDay >= 0) {
                for (i in 0..<targetDay) {
                    simulateRound()
                    this.matchDay = this.matchDay + (if (isDaily) 2 else 1)
                    addNextRound()
                }
            }
        }

        // Runs on every path, so the cups list reflects the new state.
        AppServices.draftCupsHelper.refresh()
    }

    /**
     * Overwrites only the title, style, date and backup result fields of an existing cup and
     * leaves teams and schedule alone. An unknown style here falls back to knockout, not none.
     */
    fun updateFromMap(map: HashMap<String, Any?>) {
        this.id = toInt(0, map["id"])
        this.isChampion = toBoolean(map["isChampion"])
        this.cupStyle = try {
            CompetitionType.valueOf(map["cupStyle"].toString())
        } catch (e: IllegalArgumentException) {
            null
        } ?: CompetitionType.knockout
        this.completedDateString = map["completedDateString"].toString()
        this.backupFinalScore = map["backupFinalScore"].toString()
        this.backupFinalOpponentBadgeName =
            map["backupFinalOpponentBadgeName"].toString()
        this.backupPoints = toInt(0, map["backupPoints"])
    }

    companion object {
        /**
         * Round indices below this are league match weeks; 9 and above are knockout legs.
         */
        const val MATCH_COUNT: Int = 9

        @JvmStatic
        fun legLabel(roundIndex: Int): String {
            if (roundIndex >= 0 && roundIndex < GaldeRex.Companion.MATCH_COUNT) {
                return (roundIndex + 1).toString()
            }

            when (roundIndex) {
                9, 11, 13 -> return "Leg 1"
                10, 12, 14 -> return "Leg 2"
                else -> return ""
            }
        }

        // The leg of a knockout round, the suffix the match screen shows after the round's name.
        @JvmStatic
        fun roundSuffix(roundIndex: Int): String = legLabel(roundIndex)

        @JvmStatic
        fun roundName(roundIndex: Int): String {
            if (roundIndex >= 0 && roundIndex < GaldeRex.Companion.MATCH_COUNT) {
                return "League"
            } else if (9 <= roundIndex && roundIndex < 11) {
                return "Round of 16"
            } else if (11 <= roundIndex && roundIndex < 13) {
                return "Quarterfinal"
            } else if (13 <= roundIndex && roundIndex < 15) {
                return "Semifinal"
            } else {
                return "Final"
            }
        }

        @JvmStatic
        fun isSquadBuilderAvailable(): Boolean {
            return ClickerGuard.isPackageListed("SquadBuilder")
        }
    }
}
