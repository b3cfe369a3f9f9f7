/*
 * Turns one match event into a line of commentary text for display. A MatchCommentary holds the
 * event type, side, players and chance data. buildText picks a template from Providers according
 * to the type and its flags. It then fills the template's placeholder tokens from its own fields
 * and from the shared AppServices match state, and passes player names with a side color to n0_2.f
 * on the resulting SpannableString. For extra-time and penalty shoot-out lines it also removes '^'
 * markers and sets a color span on the text between each pair.
 */
package app.content

import app.draft.AppServices
import app.model.Location
import app.state.MatchResult
import app.model.MatchSubType
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import app.util.RandomUtils
import com.google.protobuf.n0_2
import com.jaldavan.madfut.realm.Player
import java.util.Calendar
import I6.o_2

/**
 * One commentary event. The defaults make an empty goal line for the left side. buildText reads
 * these fields and may overwrite keeper while it runs.
 */
class MatchCommentary(
    var type: CommentaryType = CommentaryType.goal,
    var side: Location = Location.left,
    var minute: Int = 0,
    var primaryPlayer: Player = Player(),
    var assistPlayer: Player? = null,
    var keeper: Player? = null,
    var team: GameSetup? = null,
    var tactic: MatchResult? = null,
    var chanceType: ChanceType? = null,
    var subPosition: MatchSubType? = null,
    var lane: Lane? = null,
    var zone: Zone? = null,
    var scoringChance: SlotConfig = SlotConfig(0),
    var round: Int = 1,
    var isSecondHalf: Boolean = false,
    var isAlternate: Boolean = false,
    var isVisible: Boolean = false
) {

    enum class CommentaryType {
        goal, sub, yellowCard, redCard, secondYellow, miss, save, defense, injury,
        scoringChance, matchStarts, fullTime, extraTime, penaltyShootOut, info, didYouKnow
    }

    /**
     * raw holds the display label for each chance type, which can differ from the constant name,
     * as in oneOnOne giving "1-on-1".
     */
    enum class ChanceType(val raw: String) {
        volley("Volley"), outsideTheBox("Outside The Box"), tapIn("Tap In"), oneOnOne("1-on-1"),
        headerShot("Header"), corner("Corner"), freeKick("Free kick"), penalty("Penalty")
    }

    enum class Lane {
        left, middle, right, penalty, gsPosition, assPosition;
        /**
         * Mirrors only the two wings. Every other lane, including penalty and the position lanes,
         * maps to middle, so middle.getOpposite() is middle.
         */
        fun getOpposite(): Lane = when (this) {
            left -> right
            right -> left
            else -> middle
        }
    }

    enum class Zone {
        topLeft, top, topRight, left, middle, right, bottomLeft, bottom, bottomRight
    }

    fun copy(): MatchCommentary = MatchCommentary(
        type, side, minute, primaryPlayer, assistPlayer, keeper, team,
        tactic, chanceType, subPosition, lane, zone, scoringChance, round, isSecondHalf
    )

    /**
     * Builds the text in three stages: choose a template, substitute its tokens, then add spans.
     * Many branches use List.random() or a `!!` lookup, so an empty id list or a missing Providers
     * key throws rather than giving empty text.
     */
    fun buildText(): SpannableString {
        var string: String

        when (type) {
            // Non-alternate goal lines index providerTwentyTwo by a random id from
            // scoringChance.pinnedIds, so each of those ids must be a key of that map.
            CommentaryType.goal -> {
                string = if (isAlternate)
                    Providers.providerSeventeen.random()
                else
                    Providers.providerTwentyTwo[scoringChance.pinnedIds.random()]!!
            }
            CommentaryType.sub -> {
                string = (if (isSecondHalf) Providers.providerEight else Providers.providerSeven).random()
            }
            CommentaryType.yellowCard -> {
                string = Providers.providerThree.random()
            }
            CommentaryType.redCard -> {
                string = Providers.providerFive.random()
            }
            CommentaryType.secondYellow -> {
                string = Providers.providerFour.random()
            }
            // Non-alternate misses use the entry keyed by round, falling back to an empty template
            // when there is none.
            CommentaryType.miss -> {
                string = if (isAlternate)
                    Providers.providerFifteen.random()
                else
                    Providers.providerNineteen[round]?.first ?: ""
            }
            CommentaryType.save -> {
                string = if (isAlternate)
                    Providers.providerSixteen.random()
                else
                    Providers.providerTwentyOne[scoringChance.altIds.random()]!!
            }
            // When RandomUtils.pickOrNull yields null for the defense ids, key 0 of providerTwenty
            // is used, so that key must exist.
            CommentaryType.defense -> {
                string = if (isAlternate)
                    Providers.providerFourteen.random()
                else
                    Providers.providerTwenty[RandomUtils.pickOrNull(scoringChance.defenseIds) ?: 0]!!
            }
            CommentaryType.injury -> {
                string = Providers.providerSix.random()
            }
            // A non-null team chooses the generic chance lines; otherwise the line comes from
            // providerEighteen through scoringChance.extraIds.
            CommentaryType.scoringChance -> {
                string = if (team != null)
                    Providers.providerThirteen.random()
                else
                    Providers.providerEighteen[scoringChance.extraIds.random()]!!
            }
            CommentaryType.matchStarts -> {
                string = (if (AppServices.galdeRex.isComplete) Providers.providerTwo else Providers.providerOne).random()
            }
            // Full-time and info start from an empty template. Full-time text is built entirely in
            // the fullTime branch below, so its template here is never read.
            CommentaryType.fullTime -> {
                string = ""
            }
            CommentaryType.extraTime -> {
                string = (if (AppServices.galdeRex.isFinalStage) Providers.providerTwelve else Providers.providerEleven).random()
            }
            CommentaryType.penaltyShootOut -> {
                string = (if (AppServices.galdeRex.isFinalStage) Providers.providerTen else Providers.providerNine).random()
            }
            CommentaryType.info -> {
                string = ""
            }
            CommentaryType.didYouKnow -> {
                string = "DID YOU KNOW?"
            }
        }

        // A "GK^" token means the line names the opposing keeper. The keeper is therefore chosen
        // from the side opposite to this event: a left event reads rightPlayers.
        if ("GK^" in string) {
            val list = if (side == Location.left) AppServices.galdeRexMatchHelper.rightPlayers else AppServices.galdeRexMatchHelper.leftPlayers
            // The last defensive player wins. Otherwise the first central player from o_2.d(list)
            // is taken, and as a last resort a random player, which throws if the list is empty.
            keeper = list.findLast { it.isDefensive() }
                ?: o_2.d(list).firstOrNull { it.isCentral() }
                ?: list.random()
        }

        // Substitution lines fill their own token set and skip the general substitution chain
        // below.
        val s4 = if (type == CommentaryType.sub) {
            // subPosition must be set for sub events, or the `!!` throws. A same-position change
            // adds no prefix.
            val attdef = if (subPosition!!.isSamePosition()) "" else if (subPosition!!.isAttacking()) "Attacking substitution. " else if (subPosition!!.isDefensive()) "Defensive substitution. " else ""
            val location = when {
                subPosition == MatchSubType.attAtt -> " up front"
                subPosition == MatchSubType.midMid -> " in midfield"
                subPosition == MatchSubType.defDef -> " in defense"
                else -> ""
            }
            // PLAYERIN and PLAYEROUT are replaced before TEAM. "ATTDEF. " and " LOCATION" include
            // their separators, so an empty replacement leaves no stray space or period.
            string.replace("PLAYERIN", primaryPlayer.shortName)
                .replace("PLAYEROUT", assistPlayer?.shortName ?: "")
                .replace("ATTDEF. ", attdef)
                .replace(" LOCATION", location)
                .replace(
                    "TEAM",
                    (if (side == Location.left) AppServices.galdeRex.userTeam else AppServices.galdeRex.currentTeam()).displayName()
                )
        } else {
            // Full-time ignores the chosen template and builds its sentence from stageIndex.
            if (type == CommentaryType.fullTime) {
                val s = AppServices.galdeRexMatchFragment.stageIndex
                // Stage 15 gives a final-winner line. Stages 0–7, 9, 11 and 13 give a plain
                // result. Stage 8 gives a league finish. Every other index, such as 10, 12 or 14,
                // gets a knockout advance line.
                val aggscore = (
                    if (s == 15) {
                        (if (AppServices.galdeRexMatchFragment.extraTimeMinutes >= 120) "STAGEWINNER win it in Extra Time! They are CUPNAME Champions!" else "Full-time! STAGEWINNER are crowned the CUPNAME champions!")
                    } else if (s in 0..7 || s == 9 || s == 11 || s == 13) {
                        val randomfrom = listOf(
                            "Full-time whistle. It finishes SCORE at the HOMETEAM's stadium.",
                            "Full-time: HOMETEAM SCORE AWAYTEAM."
                        )
                        randomfrom.random()
                    } else if (s == 8) {
                        if (AppServices.galdeRex.isChampion) "Full-time! YOURTEAM finish in first place and are crowned the CUPNAME champions!"
                        else "YOURTEAM finish the league in GROUPPOSITION place. Surely, they will fight for the title again next season!"
                    } else {
                        // 120 or more extra-time minutes takes priority. Otherwise equal leftEnd
                        // and rightEnd values produce the away-goals wording.
                        if (AppServices.galdeRexMatchFragment.extraTimeMinutes >= 120) "STAGEWINNER advance to the NEXTSTAGE after winning it in Extra Time!"
                        else if (AppServices.galdeRex.currentMatch.leftEnd() == AppServices.galdeRex.currentMatch.rightEnd()) "Full-time! STAGEWINNER progress to the NEXTSTAGE on away goals!"
                        else {
                            val randomfrom2 = listOf(
                                "STAGEWINNER are through to the NEXTSTAGE after a STAGEWINNERSCORE-STAGELOSERSCORE game.",
                                "STAGEWINNER advance to the NEXTSTAGE with AGGSCORE aggregate score.",
                                "Here goes the full-time whistle. STAGEWINNER beat STAGELOSER AGGSCORE on aggregate.",
                                "STAGEWINNER finish the game to seal a AGGSCORE win on aggregate and advance to NEXTSTAGE."
                            )
                            // The substitutions that follow run in order, and longer tokens come
                            // first. STAGEWINNERSCORE and AGGSCORE are replaced before SCORE, and
                            // STAGEWINNERSCORE before STAGEWINNER. Reversing that order would
                            // leave fragments such as "STAGEWINNER" followed by a score.
                            randomfrom2.random()
                        }
                    }
                ).replace(
                    "STAGEWINNERSCORE", AppServices.galdeRex.currentMatch.opponentEnd().toString()
                ).replace(
                    "STAGELOSERSCORE", AppServices.galdeRex.currentMatch.currentEnd().toString()
                ).replace(
                    "AGGSCORE", "${AppServices.galdeRex.currentMatch.opponentEnd()}-${AppServices.galdeRex.currentMatch.currentEnd()}"
                ).replace("YOURTEAM", AppServices.galdeRex.userTeam.displayName()).replace(
                    "GROUPPOSITION", RandomUtils.ordinal(AppServices.galdeRex.userTeam.position())
                ).replace("CUPNAME", AppServices.galdeRex.name).replace(
                    "SCORE", "${AppServices.galdeRex.currentMatch.leftEnd()}-${AppServices.galdeRex.currentMatch.rightEnd()}"
                ).replace(
                    "HOMETEAM", AppServices.galdeRexMatchFragment.homeTeam.displayName()
                ).replace(
                    "AWAYTEAM", AppServices.galdeRexMatchFragment.awayTeam.displayName()
                ).replace(
                    "STAGEWINNER", AppServices.galdeRex.currentMatch.let {
                        val (home, away) = it.teams()
                        // The home team counts as the winner only when winnerSide equals its id;
                        // any other value names the away team.
                        if (it.winnerSide() != home.id) away else home
                    }.displayName()
                ).replace(
                    "STAGELOSER", AppServices.galdeRex.currentMatch.let {
                        val (home, away) = it.teams()
                        // This is the mirror of the winner test, so the loser is always the other
                        // team of the pair.
                        if (it.winnerSide() == home.id) away else home
                    }.displayName()
                ).replace(
                    "NEXTSTAGE", GaldeRex.roundName(s + 1)
                )
                aggscore
            } else {
                AppServices.galdeRex.let {
                    // OPPTEAM must be replaced before TEAM, and AGGSCORE before SCORE, because
                    // each shorter token is contained in the longer one. The same rule later puts
                    // "GS^", "ASS^", "DEF^" and "GK^" ahead of their bare forms, HOMEPLAYER ahead
                    // of PLAYER, and OPPTEAM ahead of OPP.
                    string.replace("CUPSTAGE", GaldeRex.roundName(it.matchDay))
                        .replace("CUPNAME", it.name)
                        .replace("HOMETEAM", it.currentMatchTeams.first.displayName())
                        .replace("AWAYTEAM", it.currentMatchTeams.second.displayName())
                        .replace("OPPTEAM", (if (side == Location.right) it.userTeam else it.currentTeam()).displayName())
                        .replace("TEAM", (if (side == Location.left) it.userTeam else it.currentTeam()).displayName())
                        .replace(
                            "AGGSCORE",
                            "${AppServices.galdeRexMatchHelper.homeRating.badgeLevel() + it.currentMatch.startEnd()}-${
                                AppServices.galdeRexMatchHelper.awayRating.badgeLevel() + it.currentMatch.endEnd()
                            }"
                        )
                }.replace(
                    "SCORE",
                    "${AppServices.galdeRexMatchHelper.homeRating.badgeLevel()}-${AppServices.galdeRexMatchHelper.awayRating.badgeLevel()}"
                ).replace("GS^", AppServices.galdeRexMatchHelper.leftAction.primaryPlayer.shortName)
                    .replace("ASS^", AppServices.galdeRexMatchHelper.leftAction.assistPlayer?.shortName ?: AppServices.galdeRexMatchHelper.pickPlayer(this, side).shortName)
                    .replace("DEF^", keeper?.shortName ?: run {
                        (o_2.d(if (side.getOpposite() == Location.left) AppServices.galdeRexMatchHelper.leftPlayers else AppServices.galdeRexMatchHelper.rightPlayers)
                            .firstOrNull { it.id != primaryPlayer.id && it.isCentral() } ?: Player()).shortName
                    })
                    .replace("GK^", keeper?.shortName ?: run {
                        (if (side.getOpposite() == Location.left) AppServices.galdeRexMatchHelper.leftPlayers else AppServices.galdeRexMatchHelper.rightPlayers).findLast { it.id != primaryPlayer.id && it.isDefensive() }?.shortName
                            ?: (if (side.getOpposite() == Location.left) AppServices.galdeRexMatchHelper.leftPlayers else AppServices.galdeRexMatchHelper.rightPlayers).findLast { it.id != primaryPlayer.id }?.shortName ?: Player().shortName
                    })
                    .replace("GS", primaryPlayer.shortName)
                    .replace("ASS", assistPlayer?.shortName ?: AppServices.galdeRexMatchHelper.pickPlayer(this, side).shortName)
                    .replace("GK", primaryPlayer.shortName)
                    .replace("DEF", primaryPlayer.shortName)
                    .replace("HOMEPLAYER", if (AppServices.galdeRex.currentMatch.isFinished)
                        (AppServices.galdeRexMatchHelper.leftPlayers.maxByOrNull(Player::rating)?.shortName ?: "Player")
                    else (AppServices.galdeRexMatchHelper.rightPlayers.maxByOrNull(Player::rating)?.shortName ?: "Player"))
                    .replace("PLAYER", primaryPlayer.shortName)
                    .replace("OPP", if (side == Location.left)
                        (o_2.d(AppServices.galdeRexMatchHelper.rightPlayers).firstOrNull { !it.isDefensive() }?.shortName ?: "Player")
                    else (o_2.d(AppServices.galdeRexMatchHelper.leftPlayers).firstOrNull { !it.isDefensive() }?.shortName ?: "Player"))
                    .replace("GOODTIME", Calendar.getInstance().get(Calendar.HOUR_OF_DAY).let {
                        // The hour comes from the device clock. Hours 5–11 greet morning and 12–16
                        // afternoon; any other hour, such as 17 or 3, gives evening.
                        if (5 <= it && it < 12) "Good morning"
                        else if (12 <= it && it < 17) "Good afternoon"
                        else "Good evening"
                    })
            }
        }

        val string2 = SpannableString(s4)
        // The color for this event's own players. Location.none yields -1; left uses
        // RandomUtils.color; any other side uses a fixed parsed color.
        val number = when {
            side == Location.none -> -1
            side == Location.left -> RandomUtils.color(2131034202)
            else -> Color.parseColor("#E21B24")
        }

        // The possessive form is passed before the bare name, for both the primary and the assist
        // player.
        n0_2.f(string2, "${primaryPlayer.shortName}'s", number)
        n0_2.f(string2, primaryPlayer.shortName, number)
        // Without an assist player, the literal "NULL" is passed in place of a name.
        n0_2.f(string2, "${assistPlayer?.shortName ?: "NULL"}'s", number)
        n0_2.f(string2, assistPlayer?.shortName ?: "NULL", number)

        // Defense and save lines also mention the attacker from leftAction. That player gets the
        // opposite pairing: a right-side event uses RandomUtils.color and any other side uses the
        // parsed color.
        if (type == CommentaryType.defense || type == CommentaryType.save) {
            val col = if (side == Location.right) RandomUtils.color(2131034202) else Color.parseColor("#E21B24")
            n0_2.f(string2, "${AppServices.galdeRexMatchHelper.leftAction.primaryPlayer.shortName}'s", col)
            n0_2.f(string2, AppServices.galdeRexMatchHelper.leftAction.primaryPlayer.shortName, col)
            n0_2.f(string2, "${AppServices.galdeRexMatchHelper.leftAction.assistPlayer?.shortName ?: "NULL"}'s", col)
            n0_2.f(string2, AppServices.galdeRexMatchHelper.leftAction.assistPlayer?.shortName ?: "NULL", col)
        }

        // keeper is set either by the caller or by the "GK^" step above. It gets the same swapped
        // color pairing as the attacker on defense lines.
        if (keeper != null) {
            val col = if (side == Location.right) RandomUtils.color(2131034202) else Color.parseColor("#E21B24")
            n0_2.f(string2, "${keeper?.shortName ?: "NULL"}'s", col)
            n0_2.f(string2, keeper?.shortName ?: "NULL", col)
        }

        // Text between pairs of '^' markers gets highlighted; the markers themselves are removed.
        return if (type == CommentaryType.extraTime || type == CommentaryType.penaltyShootOut) {
            val uppercase = string2.toString()
            val s = SpannableString(uppercase.replace("^", ""))
            // Each '^' position is shifted left by the number of markers before it, giving its
            // index in the stripped text. For "a^bc^d" the markers at 1 and 4 map to 1 and 3, so
            // the span covers "bc" in "abcd".
            val index = uppercase.flatMapIndexed { i, ch -> if (ch == '^') listOf(i - uppercase.take(i).count { it == '^' }) else listOf() }
            // An odd marker count sets no spans at all, but the markers are still removed.
            if (index.size % 2 == 0) {
                // Consecutive marker positions form (start, length) pairs, and each span ends at
                // start plus length, exclusive.
                for (range in index.chunked(2).map { it[0] to it[1] - it[0] }) {
                    s.setSpan(
                        ForegroundColorSpan(RandomUtils.color(2131034202)),
                        range.first, range.first + range.second,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            s
        } else {
            // Other types keep their '^' characters in the returned text.
            string2
        }
    }

    fun isLeftSide(): Boolean = side == Location.left
    fun isRightSide(): Boolean = side == Location.right

    /**
     * Only the first character of position is read. A leading 'L' or 'R' picks that wing; an empty
     * position or any other letter gives middle.
     */
    fun updateLane() {
        lane = when {
            primaryPlayer.position.firstOrNull() == 'L' -> Lane.left
            primaryPlayer.position.firstOrNull() == 'R' -> Lane.right
            else -> Lane.middle
        }
    }
}
