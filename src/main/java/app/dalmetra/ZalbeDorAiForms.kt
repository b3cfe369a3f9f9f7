package app.dalmetra

import com.jaldavan.madfut.customViews.ChoosePlayerCell
import com.jaldavan.madfut.realm.Player

/** Whether the player may stand at the position (his own or one of his tags). */
fun Player.canPlay(position: String): Boolean = hasTag(position)

/** A cell that was locked (its card taken) is not offered to the AI. */
val ChoosePlayerCell.locked: Boolean get() = isLocked()
