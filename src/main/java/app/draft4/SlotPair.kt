/*
 * Holds a home and an away team id and looks both up in AppState.objectiveModel.activeTeams on
 * every call, so results follow that list's current contents. An id with no match yields a fresh
 * DraftTeam() rather than null.
 */
package app.draft4

import app.state.AppState

class SlotPair {
    var homeId = 0
    var awayId = 0
    var homeSlot = -1
    var awaySlot = -1
    fun isUnset(): Boolean = homeId == -1 || awayId == -1
    fun home(): DraftTeam = findSlots().first
    fun away(): DraftTeam = findSlots().second

    fun findSlots(): Pair<DraftTeam, DraftTeam> {
        val model = AppState.objectiveModel
        val localId = homeId
        val visitorId = awayId
        val visitorTeam = model
            .activeTeams
            .firstOrNull { it.id == localId }
            ?: DraftTeam()

        val awayTeam = model.activeTeams.firstOrNull { it.id == visitorId }
            ?: DraftTeam()

        return visitorTeam to awayTeam
    }


}
