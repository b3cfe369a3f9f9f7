/*
 * Runs the draft cup's play step. When kind is 5, it reads the squad, chemistry and draft count
 * from the squad builder's pick model or from the draft fragment. It then decides whether the
 * current cup helps the user or guarantees a win, and writes the user's team ratings. Last, it
 * ranks every cup team into forward and back tiers and opens the cup's squads screen.
 */
package app.core.squadbuilder

import android.util.Log
import app.backup2.StatTracker
import app.core.players.calculateFormationScore
import app.core.players.meanRatingDeviationAboveAverage
import app.draft.AppServices
import app.market.FragmentNavigator
import app.content.GaldeRex
import app.squad.SquadRepository
import app.match.ScoreComparator
import app.state.AppState
import app.state.PositionGroups
import com.jaldavan.madfut.realm.Player

/**
 * The kinds of DeferredAction (DeferredAction.kt, left out of the build) that built code constructs:
 * kind 5, the draft cup's play step (app.ui4.PlayOverlayCallback), with target the cup.
 */
class DeferredAction(private val target: Any, private val kind: Int) : () -> Any? {
    /**
     * Kind 5 is the only kind handled here; any other kind throws.
     */
    override fun invoke(): Any? = when (kind) {
        5 -> {
            val galdeRex = target as GaldeRex
            FragmentNavigator.logEvent("draft_cup_clicked_play")
            val currentGaldeRex: GaldeRex? = AppServices.getCurrentGaldeRex()


            // In squad-builder mode the values come from the pick model and exhaustiveness is
            // fixed at 100. Otherwise they come from the draft fragment: its chemistry and the
            // seconds the draft took.
            val rewardPercentage =  if (SquadRepository.isSquadBuilderEnabled())
                AppState.playerPickModel.chemistry.value
            else AppServices.getDraftFragment().getRatingChemistry().chemistryValue
            val exhaustiveness = if (SquadRepository.isSquadBuilderEnabled()) 100
            else AppServices.getDraftFragment().draftCount

            val formation = if (SquadRepository.isSquadBuilderEnabled())
                AppState.playerPickModel.formation else AppServices.getDraftFragment().formation
            val squad = if (SquadRepository.isSquadBuilderEnabled()) AppState.playerPickModel.playerIds.map { Player.findByIdOrNew(it) } else AppServices.getDraftFragment().players()

            val stats = AppServices.getStats()
            // A user with 20 or more 33-chemistry drafts gets no help when chemistry is under 20
            // or when two or more cups are already won. In every other case help is given when the
            // count is at least 65. Example: 25 such drafts, chemistry 30, one cup won, count 70
            // gives help.
            val shouldGetHelp = if (stats.getStat(StatTracker.StatType.draft33Chem) >= 20 && rewardPercentage < 20) false else
                if (stats.getStat(StatTracker.StatType.draft33Chem) >= 20 && AppServices.getDraftCupsHelper().cups.filter { it.isChampion }.size >= 2) false else
                    exhaustiveness >= 65

            // Throws if no current cup is set. needsHelp carries the help flag and guaranteedVictory
            // the guaranteed-victory flag.
            currentGaldeRex!!.needsHelp = shouldGetHelp
            // Only the first five cup games can be guaranteed, and only with a count of at least
            // 65.
            currentGaldeRex.guaranteedVictory =
                stats.getStat(StatTracker.StatType.draftCupsGamesPlayed) < 5 && exhaustiveness >= 65

            Log.i("blah", "Needs help with draft cup: ${currentGaldeRex.needsHelp}, 33-chem drafts: ${stats.getStat(StatTracker.StatType.draft33Chem)}, time: $exhaustiveness. Guaranteed victory: ${currentGaldeRex.guaranteedVictory}, games played: ${stats.getStat(StatTracker.StatType.draftCupsGamesPlayed)}")

            val userTeam = currentGaldeRex.userTeam
            userTeam.formation = formation
            // The squad needs at least 18 entries, or subList throws: the first 11 start and
            // entries 11 to 17 are the bench.
            userTeam.startingPlayers = squad.take(11)
            userTeam.substitutes = squad.subList(11, 18)

            val guaranteedVictory = currentGaldeRex.guaranteedVictory

            // Help or a guaranteed win fixes the chemistry part at 33 and skips the formation
            // score.
            val baseRating = if (guaranteedVictory || currentGaldeRex.needsHelp) 33f else calculateFormationScore(formation, userTeam.startingPlayers).toFloat()

            val averageRating = if (guaranteedVictory) {
                95f
            } else if (currentGaldeRex.needsHelp) {
                meanRatingDeviationAboveAverage(userTeam.substitutes.plus(userTeam.startingPlayers)).toFloat() + 2
            } else meanRatingDeviationAboveAverage(userTeam.substitutes.plus(userTeam.startingPlayers)).toFloat() + 0.5f

            // Scores of 26–28 become 31, 29–30 become 32 and 31–32 become 33. A fractional value
            // between the ranges, such as 28.5, is kept.
            val adjustedBaseRating = when (baseRating) {
                in 26f..28f -> 31f
                in 29f..30f -> 32f
                in 31f..32f -> 33f
                else -> baseRating
            }
            // Example: a score of 27 becomes 31, and a mean of 80 without help adds 80.5, giving
            // 111.5.
            userTeam.rating = adjustedBaseRating + averageRating

            // This list holds all 18 players, bench first, and both line ratings are taken from
            // it.
            val starting11 = userTeam.substitutes.plus(userTeam.startingPlayers)
            val forwardRating = starting11.filter { it.position in PositionGroups.forwardsAndMidfield }
            userTeam.forwardRating = meanRatingDeviationAboveAverage(forwardRating).toFloat()
            val defenseRating = starting11.filter { it.position in PositionGroups.defensiveLine }

            userTeam.backRating = meanRatingDeviationAboveAverage(defenseRating).toFloat()

            Log.i("blah", "My Team: name=${userTeam.name}, overall=${userTeam.rating}," +
                    " starting11: ${userTeam.startingPlayers.map { it.name }}, " +
                    "subs: ${userTeam.substitutes.map { it.name }}")
            // Loads the players of the real teams that have none yet, so each team has line
            // ratings before it is ranked.
            currentGaldeRex.teams.filter { !it.isPlaceholder() && it.startingPlayers.isEmpty() }.forEach { it.loadPlayers() }
            if (currentGaldeRex.guaranteedVictory) currentGaldeRex.currentTeam.rating = AppState.getLimit() + 50f
            val sortedForward = currentGaldeRex.teams.map { it.forwardRating }.sortedWith(naturalOrder<Float>())
            val sortedBack = currentGaldeRex.teams.map { it.backRating }.sortedWith(naturalOrder<Float>())
            val scaleFactor = currentGaldeRex.teams.size / 5f

            // Example: 20 teams give a scale of 4 and thresholds 3, 7, 11, 15 and 19.
            val thresholds = listOf(1.0, 2.0, 3.0, 4.0, 5.0).map { (it * scaleFactor - 1).toInt() }

            currentGaldeRex.teams.sortedWith(ScoreComparator())
                .forEach { team ->
                    val forwardIndex = sortedForward.indexOf(team.forwardRating)
                    val backIndex = sortedBack.indexOf(team.backRating)

                    // The tier is the first threshold at or above the team's place among the
                    // ascending ratings. indexOf takes the first match, so teams with equal
                    // ratings share a tier. Example with 20 teams: place 9 gives tier 2.
                    team.tier = thresholds.indexOfFirst { forwardIndex <= it }
                    team.reserveCount = thresholds.indexOfFirst { backIndex <= it }
                }
            // The cup is marked unplayed before the squads screen opens.
            currentGaldeRex.hasPlayed = false
            FragmentNavigator.showFragment(6, "GaldeRexSquads")
            Unit
        }
        else -> throw IllegalArgumentException("DeferredAction kind $kind is not built")
    }
}
