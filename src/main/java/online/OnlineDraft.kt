package online

import app.squad.SquadRepository

/**
 * A match played with the squad builder's squad (the squad builder screen is on the back stack):
 * its clean sheets count that squad, not the draft's.
 */
object OnlineDraft {
    fun isActive(): Boolean = SquadRepository.isSquadBuilderEnabled()
}
