package app.draft

import app.squad.CardThemes
import app.ui2.SquadTutorialView

// The names the chemistry list (app.ui2.ChemistryAdapter) reads its squad and icons by.

/** The squad preview whose players the chemistry list counts. */
val models: SquadTutorialView get() = AppServices.squadPreview

/** The chemistry icons of the card colors. */
object chemistry {
    /** The small icon of a card color: a bundled drawable id or a downloaded bitmap. */
    fun load(color: String): Any = CardThemes.getSmallIcon(color)
}
