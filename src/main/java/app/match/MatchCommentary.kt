/*
 * Holds one match event (its kind, side, minute, the players involved and shot details) and turns
 * it into a coloured line of commentary. buildText picks a template from CommentaryTexts by event
 * type. It fills the template's placeholder words from the shared AppServices state, which is the
 * competition in galdeRex and the players in teamLineup, then colours player names by side.
 * Reading buildText is not free of side effects: a template containing GK^ overwrites defender
 * before the names are filled in. updateLane sets lane from the first letter of the primary
 * player's position.
 */
package app.match

import app.data.shuffledCopy
import app.content.GaldeRex
import app.content.SlotConfig
import app.draft.AppServices
import app.state.MatchResult
import app.state.MatchupStyle
import app.model.Location
import app.ui5.AppUtils
import app.ui5.FirebaseUtils
import app.ui5.parseColorOrDefault
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.jaldavan.madfut.R
import com.jaldavan.madfut.realm.Player
import java.util.Calendar

/**
 * Every field is mutable and has a default, so an event can be built empty and filled in later.
 * scoringChance supplies the key lists used for keyed templates, and period is the key for
 * non-list miss text.
 */
class MatchCommentary(
    var eventType: EventType = EventType.goal,
    var side: Location = Location.left,
    var minute: Int = 0,
    var primaryPlayer: Player = Player(),
    var assistPlayer: Player? = null,
    var defender: Player? = null,
    var detail: GameSession? = null,
    var tactic: MatchResult? = null,
    var shotType: ShotType? = null,
    var substitution: MatchupStyle? = null,
    var lane: Lane? = null,
    var shotArea: ShotArea? = null,
    var scoringChance: SlotConfig = SlotConfig(),
    var period: Int = 1,
    var isKnockout: Boolean = false,
    var useListText: Boolean = false,
    var isHighlight: Boolean = false,
) {
    /** The play this event comes from, as the lineup's simulation reads it. */
    val play: SlotConfig get() = scoringChance

    /**
     * The first three values mirror the pitch. The other three are extra lane values.
     */
    enum class Lane {
        left, middle, right, penalty, gsPosition, assPosition;

        /**
         * Only left and right swap; middle and the three extra values all map to middle.
         */
        val opposite: Lane
            get() = when (this) {
                left -> right
                right -> left
                else -> middle
            }
    }

    enum class ShotArea { topLeft, top, topRight, left, middle, right, bottomLeft, bottom, bottomRight }

    /**
     * fullTime and info start from an empty template. fullTime builds its whole sentence from the
     * competition state instead.
     */
    enum class EventType {
        goal,
        sub,
        yellowCard,
        redCard,
        secondYellow,
        miss,
        save,
        defense,
        injury,
        scoringChance,
        matchStarts,
        fullTime,
        extraTime,
        penaltyShootOut,
        info,
        didYouKnow
    }

    /**
     * raw is the display label for each shot kind.
     */
    enum class ShotType(val raw: String) {
        volley("Volley"),
        outsideTheBox("Outside The Box"),
        tapIn("Tap In"),
        oneOnOne("1-on-1"),
        headerShot("Header"),
        corner("Corner"),
        freeKick("Free kick"),
        penalty("Penalty"),
    }

    /**
     * The new event points to the same player and session objects. useListText and isHighlight go
     * back to false, so a copy uses keyed templates for goal, save and defense.
     */
    fun copy(): MatchCommentary = MatchCommentary(
        eventType = eventType,
        side = side,
        minute = minute,
        primaryPlayer = primaryPlayer,
        assistPlayer = assistPlayer,
        defender = defender,
        detail = detail,
        tactic = tactic,
        shotType = shotType,
        substitution = substitution,
        lane = lane,
        shotArea = shotArea,
        scoringChance = scoringChance,
        period = period,
        isKnockout = isKnockout,
        useListText = false,
        isHighlight = false,
    )

    /**
     * This is a getter, so every read picks fresh random templates and players. Two reads of the
     * same event can give different text.
     */
    val buildText: SpannableString
        get() {
            val raw = when (eventType) {
                // Keyed goal text calls random() on goalKeys, which throws on an empty list, and
                // the !! throws if the chosen key has no entry in commentaryCompanyStrings.
                EventType.goal -> if (useListText) CommentaryTexts.commentaryCompany.random()
                else CommentaryTexts.commentaryCompanyStrings[scoringChance.goalKeys.random()]!!
                EventType.sub -> if (isKnockout) CommentaryTexts.commentarySubKnockout.random() else CommentaryTexts.commentarySub.random()
                EventType.yellowCard -> CommentaryTexts.commentaryYellow.random()
                EventType.redCard -> CommentaryTexts.commentaryRed.random()
                EventType.secondYellow -> CommentaryTexts.commentaryDoubleYellow.random()
                // Non-list miss text is the first element of the pair stored under the current
                // period, or an empty line if that period has no entry.
                EventType.miss -> if (useListText) CommentaryTexts.commentaryMiss.random()
                else CommentaryTexts.commentaryPeriod[period]?.first ?: ""
                EventType.save -> if (useListText) CommentaryTexts.commentarySave.random()
                else CommentaryTexts.commentarySaveStrings[scoringChance.saveKeys.random()]!!
                EventType.defense -> if (useListText) CommentaryTexts.commentaryDefense.random()
                else CommentaryTexts.commentaryDefenseStrings[scoringChance.defenseKeys.randomOrNull() ?: 0]!!
                EventType.injury -> CommentaryTexts.commentaryInjury.random()
                EventType.scoringChance -> {
                    // A non-null detail selects the plain commentary list. Without it, a keyed
                    // shot template from scoringChance is used.
                    if (detail != null) CommentaryTexts.commentary.random()
                    else CommentaryTexts.commentaryStrings[scoringChance.shotKeys.random()]!!
                }
                EventType.matchStarts -> if (AppServices.galdeRex.isCupOver()) CommentaryTexts.commentaryFriendly.random()
                else CommentaryTexts.commentaryMatchStarts.random()
                EventType.extraTime -> if (AppServices.galdeRex.isLateRound) CommentaryTexts.commentaryExtraTimeKnockout.random()
                else CommentaryTexts.commentaryExtraTime.random()
                EventType.penaltyShootOut -> if (AppServices.galdeRex.isLateRound) CommentaryTexts.commentaryPenaltyKnockout.random()
                else CommentaryTexts.commentaryPenalty.random()
                EventType.fullTime, EventType.info -> ""
                EventType.didYouKnow -> "DID YOU KNOW?"
            }

            // The check is case-sensitive. When the template names the opposing keeper, defender
            // is chosen from the team opposite side: first the last group-D player, then a random
            // group-C player, then anyone. An empty opposing list makes random() throw.
            if (raw.contains("GK^", ignoreCase = false)) {
                defender = if (side == Location.left) {
                    AppServices.teamLineup.rightPlayers.lastOrNull { it.isGroupDPosition }
                        ?: shuffledCopy(AppServices.teamLineup.rightPlayers).firstOrNull { it.isGroupCPosition() }
                                ?: AppServices.teamLineup.rightPlayers.random()
                } else {
                    AppServices.teamLineup.leftPlayers.lastOrNull { it.isGroupDPosition }
                        ?: shuffledCopy(AppServices.teamLineup.leftPlayers).firstOrNull { it.isGroupCPosition() }
                                ?: AppServices.teamLineup.leftPlayers.random()
                }
            }

            // Substitution events require substitution to be non-null, because every step below
            // uses !!.
            val line: String = if (eventType == EventType.sub) {
                var text = raw.replace("PLAYERIN", primaryPlayer.shortName)
                    .replace("PLAYEROUT", assistPlayer?.shortName ?: "")
                    .replace("ATTDEF. ", if (!substitution!!.isSamePosition) {
                        when {
                            substitution!!.isAttacking -> "Attacking substitution. "
                            substitution!!.isDefensive -> "Defensive substitution. "
                            else -> ""
                        }
                    } else "")
                    .replace(" LOCATION", when (substitution) {
                        MatchupStyle.attAtt -> " up front"
                        MatchupStyle.midMid -> " in midfield"
                        MatchupStyle.defDef -> " in defense"
                        else -> ""
                    })
                // TEAM is the user's team for a left-side event; any other side gets currentTeam.
                text.replace("TEAM", if (side == Location.left) AppServices.galdeRex.userTeam.name else AppServices.galdeRex.currentTeam.name)
            } else if (eventType == EventType.fullTime) {
                // The template is chosen by matchDay. Day 15 gets the champions wording, days 0 to
                // 7 and 9, 11 and 13 get the plain score wording, and day 8 gets the league-finish
                // wording. Every other day gets the advance-to-next-stage wording.
                var text = if (AppServices.galdeRex.matchDay == 15) {
                    // A match clock at 120 minutes or more picks the extra-time sentence.
                    if (AppServices.galdeRexMatchFragment.minute >= 120)
                        "STAGEWINNER win it in Extra Time! They are CUPNAME Champions!"
                    else
                        "Full-time! STAGEWINNER are crowned the CUPNAME champions!"
                } else if (AppServices.galdeRex.matchDay in 0..7 || AppServices.galdeRex.matchDay in listOf(9, 11, 13)) {
                    arrayListOf(
                        "Full-time whistle. It finishes SCORE at the HOMETEAM's stadium.",
                        "Full-time: HOMETEAM SCORE AWAYTEAM."
                    ).random()
                } else if (AppServices.galdeRex.matchDay == 8) {
                    if (AppServices.galdeRex.isChampion)
                        "Full-time! YOURTEAM finish in first place and are crowned the CUPNAME champions!"
                    else
                        "YOURTEAM finish the league in GROUPPOSITION place. Surely, they will fight for the title again next season!"
                } else {
                    if (AppServices.galdeRexMatchFragment.minute >= 120) {
                        "STAGEWINNER advance to the NEXTSTAGE after winning it in Extra Time!"
                    } else {
                        // Equal ends in currentMatch give the away-goals sentence.
                        if (AppServices.galdeRex.currentMatch.getFirstEnd() == AppServices.galdeRex.currentMatch.getSecondEnd()) {
                            "Full-time! STAGEWINNER progress to the NEXTSTAGE on away goals!"
                        } else {
                            arrayListOf(
                                "STAGEWINNER are through to the NEXTSTAGE after a STAGEWINNERSCORE-STAGELOSERSCORE game.",
                                "STAGEWINNER advance to the NEXTSTAGE with AGGSCORE aggregate score.",
                                "Here goes the full-time whistle. STAGEWINNER beat STAGELOSER AGGSCORE on aggregate.",
                                "STAGEWINNER finish the game to seal a AGGSCORE win on aggregate and advance to NEXTSTAGE."
                            ).random()
                        }
                    }
                }

                val dc = AppServices.galdeRex
                // The order of these replacements matters because SCORE sits inside the longer
                // keys. With ends of 2 and 1, "STAGEWINNERSCORE-STAGELOSERSCORE" becomes "2-1". If
                // SCORE were replaced first, it would turn into STAGEWINNER plus the score, and
                // the score keys would no longer match.
                text = text.replace("STAGEWINNERSCORE", dc.currentMatch.getOtherEnd().toString())
                    .replace("STAGELOSERSCORE", dc.currentMatch.getEndOfSide().toString())
                    .replace("AGGSCORE", "${dc.currentMatch.getOtherEnd()}-${dc.currentMatch.getEndOfSide()}")
                    .replace("YOURTEAM", dc.userTeam.name)
                    .replace("GROUPPOSITION", AppUtils.ordinalSuffix(dc.userTeam.rank))
                    .replace("CUPNAME", dc.name)
                    .replace("SCORE", "${dc.currentMatch.getFirstEnd()}-${dc.currentMatch.getSecondEnd()}")
                    .replace("HOMETEAM", AppServices.galdeRex.currentMatchTeams.first.name)
                    .replace("AWAYTEAM", AppServices.galdeRex.currentMatchTeams.second.name)

                val (first, second) = dc.currentMatch.findEntries()
                // If the match direction equals the first entry's id, the first entry wins;
                // otherwise the second one does.
                val stageWinner = if (dc.currentMatch.getDirection() != first.id) second else first
                text = text.replace("STAGEWINNER", stageWinner.name)
                val (firstAgain, secondAgain) = dc.currentMatch.findEntries()
                // The loser is whichever entry the direction test above did not pick. The names
                // are filled in only after the score keys are gone.
                val stageLoser = if (dc.currentMatch.getDirection() == firstAgain.id) secondAgain else firstAgain
                text = text.replace("STAGELOSER", stageLoser.name)
                // NEXTSTAGE is the round name for the day after the current matchDay.
                text.replace("NEXTSTAGE", GaldeRex.roundName(AppServices.galdeRex.matchDay + 1))
            } else {
                // Longer keys are replaced before the shorter keys they contain. OPPTEAM, HOMETEAM
                // and AWAYTEAM go before TEAM, AGGSCORE before SCORE, the ^-suffixed player keys
                // before GS, ASS, GK and DEF, and HOMEPLAYER before PLAYER.
                var text = raw.replace("CUPSTAGE", GaldeRex.roundName(AppServices.galdeRex.matchDay))
                    .replace("CUPNAME", AppServices.galdeRex.name)
                    .replace("HOMETEAM", AppServices.galdeRex.currentMatchTeams.first.name)
                    .replace("AWAYTEAM", AppServices.galdeRex.currentMatchTeams.second.name)
                    .replace("OPPTEAM", if (side == Location.right) AppServices.galdeRex.userTeam.name else AppServices.galdeRex.currentTeam.name)
                    .replace("TEAM", if (side == Location.left) AppServices.galdeRex.userTeam.name else AppServices.galdeRex.currentTeam.name)
                    .replace("AGGSCORE", "${AppServices.galdeRex.currentMatch.getStartEnd() + AppServices.teamLineup.countLeftSlots()}-${AppServices.galdeRex.currentMatch.getOppositeEnd() + AppServices.teamLineup.countRightSlots()}")
                    .replace("SCORE", "${AppServices.teamLineup.countLeftSlots()}-${AppServices.teamLineup.countRightSlots()}")
                    .replace("GS^", AppServices.teamLineup.leftSetPiece.primaryPlayer.shortName)
                    .replace("ASS^", AppServices.teamLineup.leftSetPiece.assistPlayer?.shortName ?: AppServices.teamLineup.findReplacement(this, side).shortName)
                    .replace("DEF^", defender?.shortName ?: (if (side.opposite == Location.left) shuffledCopy(AppServices.teamLineup.leftPlayers).firstOrNull { it.id != primaryPlayer.id && it.isGroupCPosition() } ?: Player() else shuffledCopy(AppServices.teamLineup.rightPlayers).firstOrNull { it.id != primaryPlayer.id && it.isGroupCPosition() } ?: Player()).shortName)
                    .replace("GK^", defender?.shortName ?: (if (side.opposite == Location.left) AppServices.teamLineup.leftPlayers.reversed().firstOrNull { it.id != primaryPlayer.id && it.isGroupDPosition } ?: AppServices.teamLineup.leftPlayers.reversed().firstOrNull { it.id != primaryPlayer.id } ?: Player() else AppServices.teamLineup.rightPlayers.reversed().firstOrNull { it.id != primaryPlayer.id && it.isGroupDPosition } ?: AppServices.teamLineup.rightPlayers.reversed().firstOrNull { it.id != primaryPlayer.id } ?: Player()).shortName)
                    .replace("GS", primaryPlayer.shortName)
                    .replace("ASS", assistPlayer?.shortName ?: AppServices.teamLineup.findReplacement(this, side).shortName)
                    .replace("GK", primaryPlayer.shortName)
                    .replace("DEF", primaryPlayer.shortName)
                    .replace("HOMEPLAYER", if (AppServices.galdeRex.currentMatch.isSingle()) AppServices.teamLineup.leftPlayers.maxByOrNull { it.rating }?.shortName ?: "Player" else AppServices.teamLineup.rightPlayers.maxByOrNull { it.rating }?.shortName ?: "Player")
                    .replace("PLAYER", primaryPlayer.shortName)
                    .replace("OPP", if (side == Location.left) shuffledCopy(AppServices.teamLineup.rightPlayers).firstOrNull { !it.isGroupDPosition }?.shortName ?: "Player" else shuffledCopy(AppServices.teamLineup.leftPlayers).firstOrNull { !it.isGroupDPosition }?.shortName ?: "Player")

                // The greeting follows the device's local hour. Hour 9 gives morning, hour 14
                // gives afternoon, and both 17 and 3 give evening.
                val curHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                text.replace("GOODTIME",
                    when (curHour) {
                        in 5..11 -> "Good morning"
                        in 12..16 -> "Good afternoon"
                        else -> "Good evening"
                    }
                )
            }

            val spannable = SpannableString(line)
            // No side passes -1 as the colour. Left uses the team colour, and right or any other
            // side uses the fixed red.
            val color = when (side) {
                Location.none -> -1
                Location.left -> AppUtils.getColorCompat(R.color.teamPrimColor)
                else -> parseColorOrDefault("#E21B24")
            }

            FirebaseUtils.highlightWord(spannable, primaryPlayer.shortName + "'s", color)
            FirebaseUtils.highlightWord(spannable, primaryPlayer.shortName, color)
            // A null assist player is looked up as the word NULL, both in possessive form and
            // bare, rather than skipped.
            FirebaseUtils.highlightWord(spannable, (assistPlayer?.shortName ?: "NULL") + "'s", color)
            FirebaseUtils.highlightWord(spannable, assistPlayer?.shortName ?: "NULL", color)

            // For defense and save events, the left set-piece players get the colour opposite to
            // the event side. Right-side events use the team colour and the others use red.
            if (eventType == EventType.defense || eventType == EventType.save) {
                val rivalColor = if (side == Location.right) AppUtils.getColorCompat(R.color.teamPrimColor) else parseColorOrDefault("#E21B24")
                FirebaseUtils.highlightWord(spannable, AppServices.teamLineup.leftSetPiece.primaryPlayer.shortName + "'s", rivalColor)
                FirebaseUtils.highlightWord(spannable, AppServices.teamLineup.leftSetPiece.primaryPlayer.shortName, rivalColor)
                FirebaseUtils.highlightWord(spannable, (AppServices.teamLineup.leftSetPiece.assistPlayer?.shortName ?: "NULL") + "'s", rivalColor)
                FirebaseUtils.highlightWord(spannable, AppServices.teamLineup.leftSetPiece.assistPlayer?.shortName ?: "NULL", rivalColor)
            }

            // defender, possibly set by the GK^ branch above, gets the same opposite-side colour.
            if (defender != null) {
                val defColor = if (side == Location.right) AppUtils.getColorCompat(R.color.teamPrimColor) else parseColorOrDefault("#E21B24")
                FirebaseUtils.highlightWord(spannable, (defender?.shortName ?: "NULL") + "'s", defColor)
                FirebaseUtils.highlightWord(spannable, defender?.shortName?.toString() ?: "NULL", defColor)
            }

            if (eventType == EventType.extraTime || eventType == EventType.penaltyShootOut) {
                // Text between pairs of '^' markers is coloured; the markers themselves are removed.
                val markedText = spannable.toString()
                // out is built from the plain cleaned string, so the name colours applied above
                // are not carried into it.
                val cleanedStr = markedText.replace("^", "")
                val out = SpannableString(cleanedStr)
                var idx = 0
                val indices = mutableListOf<Int>()
                markedText.forEach { c ->
                    if (c == '^') indices += idx - indices.size
                    idx++
                }
                // An odd number of markers colours nothing, but the markers are still removed.
                if (indices.size % 2 == 0) {
                    val pairs = List(indices.size / 2) { i -> indices[2*i] to (indices[2*i+1] - indices[2*i]) }
                    pairs.forEach { (start, length) ->
                        out.setSpan(ForegroundColorSpan(AppUtils.getColorCompat(R.color.teamPrimColor)), start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                return out
            }

            return spannable
        }

    /**
     * Location.none counts as neither left nor right.
     */
    val isLeftSide: Boolean @JvmName("isLeftSideValue") get() = side == Location.left
    /**
     * JvmName gives these properties their own JVM getters, so they do not clash with the
     * isLeftSide() and isRightSide() functions declared below.
     */
    val isRightSide: Boolean @JvmName("isRightSideValue") get() = side == Location.right
    fun isLeftSide(): Boolean = isLeftSide

    /** The draft-cup screens read the event's session under this name. */
    var session: GameSession?
        get() = detail
        set(value) { detail = value }
    fun isRightSide(): Boolean = isRightSide

    /**
     * Only left, right and middle are produced. For example, "LW" gives left, "RB" gives right,
     * and "ST" or an empty position gives middle.
     */
    fun updateLane() {
        lane = when {
            primaryPlayer.position.firstOrNull() == 'L' -> Lane.left
            primaryPlayer.position.firstOrNull() == 'R' -> Lane.right
            else -> Lane.middle
        }
    }
}
