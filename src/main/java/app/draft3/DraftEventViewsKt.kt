package app.draft3

import android.view.View
import app.match.MatchCommentary
import app.ui5.fadeTo
import app.model.Location
import app.state.PlayerAttribute
import app.ui4.GaldeRexOneOnOneDialog
import app.ui4.SuperSubDialogView
import com.jaldavan.madfut.customViews.CellGaldeRexOneOnOne

/** A chance of the user's side (the left) is an attack; the opponent's is defended. */
internal fun MatchCommentary.isAttack(): Boolean = side == Location.left

/** The stat the super-sub dialog recommends, kept as its cardStat. */
internal var SuperSubDialogView.selectedCardStat: PlayerAttribute
    get() = cardStat
    set(value) { cardStat = value }

internal fun GaldeRexOneOnOneDialog.Companion.flipCard(cell: CellGaldeRexOneOnOne, reversed: Boolean) = cell.flipCard(reversed)

internal fun View.fadeTo(duration: Number, show: Boolean) = fadeTo(duration, fadeIn = show)
