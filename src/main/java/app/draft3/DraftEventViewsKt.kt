package app.draft3

import android.view.View
import app.match.MatchCommentary
import app.ui5.fadeTo
import app.model.Location
import app.state.PlayerAttribute
import app.ui4.CardRevealView
import app.ui4.GaldeRexOneOnOneDialog
import app.ui4.SuperSubDialogView
import com.jaldavan.madfut.customViews.CellGaldeRexOneOnOne
import com.jaldavan.madfut.realm.Player

/** A chance of the user's side (the left) is an attack; the opponent's is defended. */
internal fun MatchCommentary.isAttack(): Boolean = side == Location.left

/** The stat the super-sub dialog recommends, kept as its cardStat. */
internal var SuperSubDialogView.selectedCardStat: PlayerAttribute
    get() = cardStat
    set(value) { cardStat = value }

internal fun GaldeRexOneOnOneDialog.Companion.flipCard(cell: CellGaldeRexOneOnOne, reversed: Boolean) = cell.flipCard(reversed)

internal fun View.fadeTo(duration: Number, show: Boolean) = fadeTo(duration, fadeIn = show)

/** The players the one-on-one dialog offers each side, kept as its playersLeft/playersRight. */
internal var GaldeRexOneOnOneDialog.leftCards: List<Player>
    get() = playersLeft
    set(value) { playersLeft = value }

internal var GaldeRexOneOnOneDialog.rightCards: List<Player>
    get() = playersRight
    set(value) { playersRight = value }

internal val CellGaldeRexOneOnOne.highlight get() = getHighlight()
internal val CellGaldeRexOneOnOne.card get() = getCard()
internal val CellGaldeRexOneOnOne.blackCard get() = getBlackCard()

/** The stat the highest-stat duel compares, kept as the view's cardStat. */
internal var CardRevealView.stat: PlayerAttribute
    get() = cardStat
    set(value) { cardStat = value }

/** A fresh Player() has no id: the duel's pair is still unset. */
internal fun Player.isEmptyPlayer(): Boolean = id.isEmpty()
