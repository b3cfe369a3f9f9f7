package app.backup2

import app.model.Location
import app.state.AppState
import app.zalbedor.ZalbeDorFragment
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.RatingChemistryBarSmall
import com.jaldavan.madfut.realm.Player

// The Draft Duos screen as SwapOverlay previews and clears chemistry on it: the side this player
// drafts (AppState.draftSide), its 23 cards (11 on the field, then the bench) and its rating bar.

/** This player's cards on the Draft Duos screen, field first, then bench. */
val ZalbeDorFragment.duosCards: List<CardSmall>
    get() = if (AppState.draftSide == Location.right) rightCards else leftCards

/** The players of [duosCards], in the same order. */
fun ZalbeDorFragment.duosPlayers(): List<Player> = duosCards.map { it.player }

/** The rating and chemistry bar of this player's side. */
val ZalbeDorFragment.chemistryBar: RatingChemistryBarSmall
    get() = if (AppState.draftSide == Location.right) rightRatingBar else leftRatingBar
