package app.challenge2

import app.content.GaldeRex
import app.draft3.GaldeRexMatchFragment
import app.match.MatchCommentary
import app.model.Location
import app.ui4.BingoPanelHolder
import com.jaldavan.madfut.realm.Player

/**
 * A cup match played with the squad builder's squad (the squad builder screen is on the back
 * stack): its clean sheets count that squad, not the draft's.
 */
fun GaldeRex.isActive(): Boolean = app.squad.SquadRepository.isSquadBuilderEnabled()

/** The draft match's current event, whose players the goal and assist objectives check. */
val GaldeRexMatchFragment.lastMatch: MatchCommentary get() = lineupState

/** The event's scorer. */
val MatchCommentary.topScorer: Player get() = primaryPlayer

/** The event's assister (none for a goal without an assist). */
val MatchCommentary.topAssister: Player? get() = assistPlayer

/** The user's goal scorers of the match, one entry per goal (the left side is the user's). */
fun GaldeRexMatchFragment.goalScorers(): List<Player> =
    shownEvents.filter { it.eventType == MatchCommentary.EventType.goal && it.side == Location.left }.map { it.primaryPlayer }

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
