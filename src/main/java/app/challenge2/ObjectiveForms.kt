package app.challenge2

import app.content.GaldeRex
import app.ui4.BingoPanelHolder

/**
 * A cup match played with the squad builder's squad (the squad builder screen is on the back
 * stack): its clean sheets count that squad, not the draft's.
 */
fun GaldeRex.isActive(): Boolean = app.squad.SquadRepository.isSquadBuilderEnabled()

/** The LTM points of the Pack Duos game just finished. */
fun BingoPanelHolder.getLtmPointsTotal(): Int = ltmPointsTotal

/** Whether an objectives group is announced as new: a group whose rewards are claimed is hidden. */
enum class GroupStatus {
    open, claimed;

    fun isHidden(): Boolean = this == claimed
}

/** The group's status by the objectives manager's claimed group ids. */
fun SquadChallenge.status(): GroupStatus =
    if (app.draft.AppServices.objectivesHelper.claimedIds.contains(id)) GroupStatus.claimed else GroupStatus.open

// The live player update as the objectives' new-player refresh calls it, the same steps the
// update callback (app.backup2.UpdateCallback) takes: new versions of owned players join the
// available list, which stays in rating order, and count in the collection.

/** The owned players' counts by player id: a new player found here is an upgrade of an owned one. */
val app.squad.PlayerCache.byId: MutableMap<String, app.autoclick.XorMaskedInt> get() = counts

/** The players the user can pick from, which owned players' new versions join. */
val app.squad.PlayerCache.updated: ArrayList<com.jaldavan.madfut.realm.Player> get() = availablePlayers

/** Keeps the available players in rating order once upgrades joined them. */
fun app.core.players.PlayerUtils.persist(players: MutableList<com.jaldavan.madfut.realm.Player>) = app.core.players.sortPlayersByRating(players)

/** The upgraded owned players count in the collection (its colours, nations and leagues). */
fun app.squad.PlayerRepository.updatePlayers(players: List<com.jaldavan.madfut.realm.Player>) {
    for (player in players) app.draft.AppServices.playerCollection().addOwnedPlayer(player)
}

/** The claimed group ids under the getter form the backup calls. */
fun ObjectiveManager.getClaimedIds(): HashSet<Int> = claimedIds
