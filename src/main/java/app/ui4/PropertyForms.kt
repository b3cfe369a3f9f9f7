package app.ui4

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.players.playerFromMap
import app.zallalin.Rank
import challenge.SbcChallenge
import com.jaldavan.madfut.realm.Player
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.CellGaldeRexOneOnOne
import com.jaldavan.madfut.customViews.CellSuperRound

// Getters of the cells and models in the property form the dialogs read them in.

val CellSuperRound.layer1: ImageView get() = getLayer1()
val CellSuperRound.layer2: ImageView get() = getLayer2()
val CellSuperRound.layer5: ImageView get() = getLayer5()
val CellSuperRound.layer6: ImageView get() = getLayer6()
val CellSuperRound.card: CardSmall? get() = getCard()

val CellGaldeRexOneOnOne.cellBackground: ImageView get() = getCellBackground()
val CellGaldeRexOneOnOne.highlight: ImageView get() = getHighlight()
val CellGaldeRexOneOnOne.flippingArea: ConstraintLayout get() = getFlippingArea()
val CellGaldeRexOneOnOne.card: CardSmall get() = getCard()
val CellGaldeRexOneOnOne.blackCard: ImageView get() = getBlackCard()

val Rank.badgeResId: Int get() = getBadgeResId()

/** A standard evo's stat upgrades, one group per stage ("stat,attack,control,defense"), as the path check reads them. */
val SbcChallenge.upgradeGroups: List<List<Int>> get() = boosts()

/** A separate copy of the player (through its stored form), or a new player when it can't be read back. */
fun Player.copyOrNew(): Player = playerFromMap(toMap()) ?: Player()
