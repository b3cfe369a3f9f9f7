package online

import app.state.AppState
import app.state.GameMode

/** The draft played as a cup match (Draft Cups): its clean sheets count the cup squad, not the draft's. */
object OnlineDraft {
    fun isActive(): Boolean = AppState.mode == GameMode.galdeRex
}
