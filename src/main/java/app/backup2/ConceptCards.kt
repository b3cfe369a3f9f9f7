package app.backup2

import app.state.AppState
import app.state.GameMode
import com.jaldavan.madfut.customViews.CardSmall

/**
 * A Concept card: in an SBC or squad builder squad, a player the club does not own (no count, or
 * a count of 0), as the SBC submit check counts it. The selection glow takes the concept card's
 * shape for it.
 */
val CardSmall.isConcept: Boolean
    get() = (AppState.mode == GameMode.sbc || AppState.mode == GameMode.squadBuilder) && player.getCachedCount() == 0
