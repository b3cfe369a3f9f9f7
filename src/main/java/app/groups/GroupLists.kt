package app.groups

import app.challenge2.SquadChallenge

/**
 * The objective groups in id order, as the objectives manager keeps them: the sort is stable, so
 * groups with the same id stay in the order they came in (the first one of an id wins a later
 * distinctBy).
 */
object GroupLists {
    fun prepare(groups: List<SquadChallenge>): List<SquadChallenge> = groups.sortedBy { it.id }

    /** The evo squads in id order, kept as the evo manager keeps its elite and standard lists. */
    @JvmName("prepareEvos")
    fun prepare(squads: List<challenge.SbcChallenge>): List<challenge.SbcChallenge> = squads.sortedBy { it.id }
}
