package app.core.ads

import app.squad.FormationRenderer

// The link colours of the links helper (AppServices.cardLinker), under the names the chemistry
// redraw reads them by.

/** No link between the two players, or an empty end. */
val FormationRenderer.baseColor: Int get() = rowSpacing

/** A perfect link. */
val FormationRenderer.sameClubColor: Int get() = columnSpacing

/** A strong link. */
val FormationRenderer.duplicateColor: Int get() = offsetX

/** A weak link. */
val FormationRenderer.conflictColor: Int get() = offsetY
