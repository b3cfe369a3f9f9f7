package appstate

import app.content.GaldeRex
import app.draft.AppServices
import app.match.Team
import app.match.TeamLineup
import app.models.UserInfo
import app.state.CompetitionType
import com.jaldavan.madfut.customViews.LevelBarView

/** The cup being played, read through AppServices.currentCup and its current match-up. */
fun currentDraftCup(): DraftCup = DraftCup(AppServices.currentCup())

/** The live match's state, the lineup the timeline reads each minute. */
fun matchHelper(): TeamLineup = AppServices.teamLineup

fun objectives(): LevelBarView = AppServices.levelBar

fun currentUser() = UserInfo

class DraftCup(val cup: GaldeRex) {
    val tie: DraftCupTie get() = DraftCupTie(cup)
    val format: CompetitionType get() = cup.cupStyle
    val round: Int get() = cup.matchDay
    val isFinal: Boolean get() = cup.isFinalStage
    val teams: Pair<Team, Team> get() = cup.currentMatchTeams
    val myTeam: CupSide get() = CupSide(cup.userTeam)
    val knockoutStageCounts: HashMap<Int, Int> get() = cup.knockoutStageCounts
    /** A cup set up as a guaranteed victory plays every match with the goal spread fixed at 2. */
    val fixedGoalSpread: Boolean get() = cup.guaranteedVictory

    fun opponent(): CupSide = CupSide(cup.currentTeam)
    fun knockoutStage(): Int = cup.knockoutStageIndex
    // A knockout tie played over one leg (swapped marks two legs) is played at a neutral venue.
    fun isNeutralVenue(): Boolean = cup.cupStyle == CompetitionType.knockout && !cup.currentMatch.swapped
    fun recordResult(leftGoals: Int, rightGoals: Int, success: Boolean) = cup.recordResult(leftGoals, rightGoals, success)
    /** The first-leg goals the live match adds to each side's count (AppServices.matchSettings()). */
    val scoreBonus: DraftCupTie get() = tie
}

/** One side of the match-up: its badge, rating and starting players. */
class CupSide(val team: Team) {
    val overall: Float get() = team.rating
    val players get() = team.startingPlayers
    val positions: List<String> get() = team.startingPlayers.map { it.position }
    fun badge(): Int = team.getBadge()
}

/** The current match-up's slot: first-leg goals are firstBase (first team) and firstOffset. */
class DraftCupTie(val cup: GaldeRex) {
    val twoLegged: Boolean get() = cup.currentMatch.swapped
    val firstLegScore: Int get() = cup.currentMatch.firstBase
    fun teams(): Pair<Team, Team> = cup.currentMatchTeams
    // The user's side is the placeholder team; it is at home when listed first.
    fun isHome(): Boolean = cup.currentMatchTeams.first.isPlaceholder()
    fun aggregateLeft(): Int = if (isHome()) cup.currentMatch.firstBase else cup.currentMatch.firstOffset
    fun aggregateRight(): Int = if (isHome()) cup.currentMatch.firstOffset else cup.currentMatch.firstBase
    /** The first-leg goals count only in the second leg of a two-legged tie. */
    fun isEnabled(): Boolean = twoLegged && firstLegScore != -1
    fun leftBonus(): Int = aggregateLeft()
    fun rightBonus(): Int = aggregateRight()
    fun isTied(left: Int, right: Int): Boolean =
        if (twoLegged && firstLegScore != -1) left + aggregateLeft() == right + aggregateRight() else left == right
}
