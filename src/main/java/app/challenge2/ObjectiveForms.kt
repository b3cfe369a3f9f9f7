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
