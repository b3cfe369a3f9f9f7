package app.dalmetra

import com.jaldavan.madfut.customViews.ChoosePlayerCell
import com.jaldavan.madfut.realm.Player

/** Whether the player may stand at the position (his own or one of his tags). */
fun Player.canPlay(position: String): Boolean = hasTag(position)

/** A cell that was locked (its card taken) is not offered to the AI. */
val ChoosePlayerCell.locked: Boolean get() = isLocked()

/** The bench slots' position groups, which the AI checks before the formation's places. */
val app.zallalin.DraftSquad.positions: List<String> get() = slotGroups

/** Opens the pick screen for the slot's position. */
fun app.zallalin.DraftSquad.selectPosition(position: String) = openPickScreen(position)

/** The formations' position names by formation. */
val app.core.ads.ChemistryCalculator.presets: Map<String, List<String>> get() = formationPositions

/** The player select has revealed its cells, so the AI's pick needs no wait. */
val app.ui2.ChoosePlayerDialog.isAnimated: Boolean get() = finishedAnimating

/** Closes the open player select (the Draft Duos reset). */
fun app.ui2.ChoosePlayerDialog.reset() = hideCells()
