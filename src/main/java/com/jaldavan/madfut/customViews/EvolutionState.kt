package com.jaldavan.madfut.customViews

import challenge.SbcCondition
import challenge.SquadEvoManager
import com.jaldavan.madfut.customViews.evolutions as runningObjectives

/**
 * The evolutions in progress as the choose-player cell reads them (AppState.evolutionState): the
 * objectives of the evo manager's running squads. SquadEvoManager's own evolutions member holds the
 * evolved players' paths, so the objectives are reached through this holder.
 */
internal class EvolutionState(private val manager: SquadEvoManager) {
    val evolutions: List<SbcCondition> get() = manager.runningObjectives
}
