
/*
 * Casts target to the type its selector expects and returns a view, a sequence of the field's
 * TextView children, or Unit after a screen action. Selector 19, and any unknown selector, gets a
 * draft league's pending team ready for play. Its players and formation come from the squad
 * builder pick or the draft store, and the team is split, refreshed and rated. Then the match
 * advances and the return screen is recorded.
 */
package app.draft2

import com.jaldavan.madfut.R
import android.util.Log
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.storage.Analytics
import app.core.players.PlayerUtils
import app.draft.AppServices
import app.draft3.GaldeRexSquadsFragment
import app.draft3.DraftCupsFragment
import app.draft4.DraftLeague
import app.telderix.MelreNexFragment
import app.squad.SquadRepository
import app.state.AppState
import view.traversal.ViewChildrenSequence
import app.ui.filters.PositionsFilterFragment
import android.widget.TextView
import app.ui5.setDimmed
import app.ui5.setLocked
import com.jaldavan.madfut.realm.Player

/**
 * Lazily resolves views and runs small screen actions. Only the kinds app code constructs are here
 * (5, 6, 11, 15, 19); the others stay in ActionRouterInternals, which the build leaves out. Kind
 * 19 is written as the else branch, so any other value runs it too.
 */
class ActionRouter(@JvmField val target: Any, @JvmField val selector: Int) : () -> Any? {
    override fun invoke(): Any? =
        when (selector) {
            5 -> (target as GaldeRexSquadsFragment).rootView.findViewById<ImageView>(2131298940)
            6 -> (target as DraftCupsFragment).rootView.findViewById<RecyclerView>(R.id.recyclerView_0877)
            11 -> {
                val fragment = target as MelreNexFragment
                setLocked(fragment.claimRewardsButton, true)
                setDimmed(fragment.claimRewardsButton, true)
                Unit
            }
            15 -> {
                val field = (target as PositionsFilterFragment).field
                ViewChildrenSequence(field).filter { it is TextView }
            }
            else /* 19 */ -> {
                val league = target as DraftLeague
                val team = league.pendingTeam
                AppServices.savedSquad()
                Log.d("blah", "Using draft players for you. Is saved squad: " + SquadRepository.isSquadBuilderEnabled())
                AppServices.savedSquad()
                // Formation and players come from the same source, chosen by the same squad
                // builder check.
                team.formation =
                    if (SquadRepository.isSquadBuilderEnabled()) AppState.playerPickModel.formation else AppServices.draftStore().formation
                AppServices.savedSquad()
                val players = if (SquadRepository.isSquadBuilderEnabled()) {
                    AppState.playerPickModel.playerIds.map { Player.fromId(it) }
                } else {
                    AppServices.draftStore().players()
                }
                // With 20 players, players 1–11 start, 12–18 go to the bench and the last 2 are
                // left out; with 9 players, all 9 start and the bench is empty.
                team.startingPlayers = players.take(11)
                team.benchPlayers = players.drop(11).take(7)
                team.refresh()
                // The rating averages at most the first 18 players, the starters and bench, after
                // those lists are set.
                team.draftRating = PlayerUtils.averageRating(players.take(18)).toFloat()
                team.draftChemistry = PlayerUtils.calculateChemistry(team.formation, team.startingPlayers)
                Analytics.logEvent("league_clicked_play")
                league.advanceMatch()
                // The finished flag is cleared after advanceMatch runs.
                league.matchFinished = false
                AppServices.savedSquad().clear()
                // From the draft summary the match later returns to Draft; otherwise it returns to
                // whatever screen was last recorded.
                league.backDestination =
                    if (AppState.lastValue == "DraftSummary") "Draft" else AppState.lastValue
                Analytics.logScreen(6, "QuickSim")
                Unit
            }
        }
}
