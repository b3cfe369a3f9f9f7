package app.draft2

import app.core.players.cardsToPlayers
import app.draft.AppServices
import app.squad.Squad

/**
 * A new best draft points score keeps the draft as the ALL-TIME BEST saved squad, updating the
 * one already saved under that name (the best form of DraftFragment.saveRankEntry, without opening
 * the summary, which is already showing). The name is unused: the best squad's name is fixed.
 */
object DispatchTask {
    fun dispatch(draft: DraftFragment, name: String?) {
        val squad = AppServices.getSavedSquadsHelper().squads.firstOrNull { it.squadName == "ALL-TIME BEST" && it.isAllTimeBestDraft } ?: Squad()
        squad.update("ALL-TIME BEST", cardsToPlayers(draft.draftCards), draft.formation, draft.getRatingChemistry().ratingValue, draft.getRatingChemistry().chemistryValue, draft.draftPoints.get(), true, draft.draftCode)
    }
}
