/*
 * Computes squad chemistry and paints it onto the card views, the link lines and the chemistry
 * bar. The constructor fills two tables keyed by the same formation names: which slots link to
 * which, and the position label of each slot, both indexed by slot 0..10. The screens call
 * updateChemistry, directly or through drawLinks, update or draw. With AppState.flagSR off, it
 * recolours the link lines, shows each card's position fit and scores each player with
 * getLinkLevel, assignPositionChemistry and lookupChemistry, capping the total at 100. With the
 * flag on, it scores each player with calculateChemistry from counts of team mates sharing nation,
 * club and league, capping at 33. updateChemistryMarkers fills the markers and total icon of the
 * chemistry dialog on its own.
 */
package app.core.ads

import app.ui3.LinkGlowView
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.TextViewAnimations
import app.ui5.setImageOrResource
import app.core.players.buildFormationMaps
import app.core.players.cardPositionsToPlayers
import app.state.AppState
import app.state.GameMode
import app.draft.AppServices
import app.text.ImageLoader
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.RatingChemistryBar
import com.jaldavan.madfut.customViews.RatingChemistryBarSmall
import com.jaldavan.madfut.realm.Player
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.min

/**
 * Holds the two formation tables and turns a list of cards into per-player and total chemistry.
 * Apart from the constructor, it keeps no state of its own: results are written onto the cards,
 * the players and the views passed in.
 */
class ChemistryCalculator {
    /**
     * Slot adjacency per formation, typed as Any and cast to Map<String, Map<Int, List<Int>>>
     * where it is read. Slot numbers are indices into the matching positionNames list, so slot 10
     * is the goalkeeper in every formation.
     */
    @JvmField
    val neighbourLinks: Any
    /**
     * Position labels per formation, typed as Any and cast to Map<String, List<String>> where it
     * is read. getLinkLevel and assignPositionChemistry look a key up in both tables with !!, so a
     * formation must be added to both, with the same slot order.
     */
    @JvmField
    val positionNames: Any

    /** The slot labels of every formation (positionNames), under the name the squad screens read. */
    @Suppress("UNCHECKED_CAST")
    val formationPositions: Map<String, List<String>> get() = positionNames as Map<String, List<String>>

    /** The formation names (the keys of the slot table), for the random formation of an AI or offline side. */
    val formations: List<String> get() = formationPositions.keys.toList()

    /** A card colour's display name (from the card themes), for the chemistry dialog's special-chem suffix. */
    fun colorName(color: String): String = app.draft.AppServices.cardColorHelper.colorName(color)

    /**
     * Both tables are built with mapOf, which keeps insertion order, so the formations list comes
     * out in the order written here. A formation reused under another key, such as "4-2-1-3" and
     * "4-3-3 (4)", needs its own entry in each table.
     */
    constructor() {
        // For every formation: the slot indices each of the 11 slots is linked to
        this.neighbourLinks = mapOf(
                "3-1-4-2" to mapOf(
                        0 to listOf(1, 2, 3),
                        1 to listOf(0, 4, 5),
                        2 to listOf(0, 3, 7),
                        3 to listOf(0, 2, 6),
                        4 to listOf(1, 5, 6),
                        5 to listOf(1, 4, 9),
                        6 to listOf(3, 4, 7, 8, 9),
                        7 to listOf(2, 6, 8, 10),
                        8 to listOf(6, 7, 9, 10),
                        9 to listOf(5, 6, 8, 10),
                        10 to listOf(7, 8, 9)),
                "3-4-1-2" to mapOf(
                        0 to listOf(1, 2, 3),
                        1 to listOf(0, 2, 6),
                        2 to listOf(0, 1, 4, 5),
                        3 to listOf(0, 4, 7),
                        4 to listOf(2, 3, 5, 8),
                        5 to listOf(2, 4, 6, 8),
                        6 to listOf(1, 5, 9),
                        7 to listOf(3, 8, 10),
                        8 to listOf(4, 5, 7, 9, 10),
                        9 to listOf(6, 8, 10),
                        10 to listOf(7, 8, 9)),
                "3-4-2-1" to mapOf(
                        0 to listOf(1, 2),
                        1 to listOf(0, 3, 4),
                        2 to listOf(0, 5, 6),
                        3 to listOf(1, 4, 7),
                        4 to listOf(1, 3, 5, 8),
                        5 to listOf(2, 4, 6, 8),
                        6 to listOf(2, 5, 9),
                        7 to listOf(3, 8, 10),
                        8 to listOf(4, 5, 7, 9, 10),
                        9 to listOf(6, 8, 10),
                        10 to listOf(7, 8, 9)),
                "3-4-3" to mapOf(
                        0 to listOf(1, 2, 4, 5),
                        1 to listOf(0, 3),
                        2 to listOf(0, 6),
                        3 to listOf(1, 4, 7),
                        4 to listOf(0, 3, 5, 8),
                        5 to listOf(0, 4, 6, 8),
                        6 to listOf(2, 5, 9),
                        7 to listOf(3, 8, 10),
                        8 to listOf(4, 5, 7, 9, 10),
                        9 to listOf(6, 8, 10),
                        10 to listOf(7, 8, 9)),
                "3-5-2" to mapOf(
                        0 to listOf(1, 2, 3),
                        1 to listOf(0, 2, 4),
                        2 to listOf(0, 1, 5, 6),
                        3 to listOf(0, 5, 7),
                        4 to listOf(1, 6, 9),
                        5 to listOf(2, 3, 6, 7, 8),
                        6 to listOf(2, 4, 5, 8, 9),
                        7 to listOf(3, 5, 8, 10),
                        8 to listOf(5, 6, 7, 9, 10),
                        9 to listOf(4, 6, 8, 10),
                        10 to listOf(7, 8, 9)),
                "4-1-2-1-2" to mapOf(
                        0 to listOf(1, 2, 3),
                        1 to listOf(0, 2, 4),
                        2 to listOf(0, 1, 3, 4, 5),
                        3 to listOf(0, 2, 5, 6),
                        4 to listOf(1, 2, 5, 9),
                        5 to listOf(2, 3, 4, 7, 8),
                        6 to listOf(3, 7),
                        7 to listOf(5, 6, 8, 10),
                        8 to listOf(5, 7, 9, 10),
                        9 to listOf(4, 8),
                        10 to listOf(7, 8)),
                "4-1-2-1-2 (2)" to mapOf(
                        0 to listOf(1, 2, 3),
                        1 to listOf(0, 2, 4),
                        2 to listOf(0, 1, 3, 4, 5),
                        3 to listOf(0, 2, 5, 6),
                        4 to listOf(1, 2, 5, 9),
                        5 to listOf(2, 3, 4, 7, 8),
                        6 to listOf(3, 7),
                        7 to listOf(5, 6, 8, 10),
                        8 to listOf(5, 7, 9, 10),
                        9 to listOf(4, 8),
                        10 to listOf(7, 8)),
                "4-1-3-2" to mapOf(
                        0 to listOf(1, 2, 3),
                        1 to listOf(0, 3, 4),
                        2 to listOf(0, 3, 5, 6),
                        3 to listOf(0, 1, 2, 4, 5),
                        4 to listOf(1, 3, 5, 9),
                        5 to listOf(2, 3, 4, 7, 8),
                        6 to listOf(2, 7),
                        7 to listOf(5, 6, 8, 10),
                        8 to listOf(5, 7, 9, 10),
                        9 to listOf(4, 8),
                        10 to listOf(7, 8)),
                "4-1-4-1" to mapOf(
                        0 to listOf(1, 2, 3, 4),
                        1 to listOf(0, 2, 6),
                        2 to listOf(0, 1, 3, 5, 7),
                        3 to listOf(0, 2, 4, 5, 8),
                        4 to listOf(0, 3, 9),
                        5 to listOf(2, 3, 7, 8),
                        6 to listOf(1, 7),
                        7 to listOf(2, 5, 6, 8, 10),
                        8 to listOf(3, 5, 7, 9, 10),
                        9 to listOf(4, 8),
                        10 to listOf(7, 8)),
                "4-2-2-2" to mapOf(
                        0 to listOf(1, 2, 4),
                        1 to listOf(0, 3, 5),
                        2 to listOf(0, 4, 6),
                        3 to listOf(1, 5, 9),
                        4 to listOf(0, 2, 5, 7),
                        5 to listOf(1, 3, 4, 8),
                        6 to listOf(2, 7),
                        7 to listOf(4, 6, 8, 10),
                        8 to listOf(5, 7, 9, 10),
                        9 to listOf(3, 8),
                        10 to listOf(7, 8)),
                "4-2-4" to mapOf(
                        0 to listOf(1, 2, 4),
                        1 to listOf(0, 3, 5),
                        2 to listOf(0, 4, 6),
                        3 to listOf(1, 5, 9),
                        4 to listOf(0, 2, 5, 6, 7),
                        5 to listOf(1, 3, 4, 8, 9),
                        6 to listOf(2, 4, 7),
                        7 to listOf(4, 6, 8, 10),
                        8 to listOf(5, 7, 9, 10),
                        9 to listOf(3, 5, 8),
                        10 to listOf(7, 8)),
                "4-2-3-1" to mapOf(
                        0 to listOf(1, 2, 3),
                        1 to listOf(0, 2, 4),
                        2 to listOf(0, 1, 3, 4, 5),
                        3 to listOf(0, 2, 5),
                        4 to listOf(1, 2, 6, 7),
                        5 to listOf(2, 3, 8, 9),
                        6 to listOf(4, 7),
                        7 to listOf(4, 6, 8, 10),
                        8 to listOf(5, 7, 9, 10),
                        9 to listOf(5, 8),
                        10 to listOf(7, 8)),
                "4-2-3-1 (2)" to mapOf(
                        0 to listOf(1, 2, 3),
                        1 to listOf(0, 2, 3, 4, 5),
                        2 to listOf(0, 1, 4, 6),
                        3 to listOf(0, 1, 5, 9),
                        4 to listOf(1, 2, 6, 7),
                        5 to listOf(1, 3, 8, 9),
                        6 to listOf(2, 4, 7),
                        7 to listOf(4, 6, 8, 10),
                        8 to listOf(5, 7, 9, 10),
                        9 to listOf(3, 5, 8),
                        10 to listOf(7, 8)),
                "4-3-1-2" to mapOf(
                        0 to listOf(1, 2, 3),
                        1 to listOf(0, 2, 5),
                        2 to listOf(0, 1, 4),
                        3 to listOf(0, 4, 6, 7),
                        4 to listOf(2, 3, 5, 7, 8),
                        5 to listOf(1, 4, 8, 9),
                        6 to listOf(3, 7),
                        7 to listOf(3, 4, 6, 8, 10),
                        8 to listOf(4, 5, 7, 9, 10),
                        9 to listOf(5, 8),
                        10 to listOf(7, 8)),
                "4-3-2-1" to mapOf(
                        0 to listOf(1, 2),
                        1 to listOf(0, 3, 4),
                        2 to listOf(0, 4, 5),
                        3 to listOf(1, 4, 6, 7),
                        4 to listOf(1, 2, 3, 5),
                        5 to listOf(2, 4, 8, 9),
                        6 to listOf(3, 7),
                        7 to listOf(3, 6, 8, 10),
                        8 to listOf(5, 7, 9, 10),
                        9 to listOf(5, 8),
                        10 to listOf(7, 8)),
                "4-3-3" to mapOf(
                        0 to listOf(1, 2, 4),
                        1 to listOf(0, 3),
                        2 to listOf(0, 5),
                        3 to listOf(1, 4, 7),
                        4 to listOf(0, 3, 5, 7, 8),
                        5 to listOf(2, 4, 9),
                        6 to listOf(3, 7),
                        7 to listOf(4, 6, 8, 10),
                        8 to listOf(4, 7, 9, 10),
                        9 to listOf(5, 8),
                        10 to listOf(7, 8)),
                "4-3-3 (2)" to mapOf(
                        0 to listOf(1, 2, 3, 4),
                        1 to listOf(0, 3),
                        2 to listOf(0, 4),
                        3 to listOf(0, 1, 4, 5, 6),
                        4 to listOf(0, 2, 3, 5, 9),
                        5 to listOf(3, 4, 7, 8),
                        6 to listOf(3, 7),
                        7 to listOf(5, 6, 8, 10),
                        8 to listOf(5, 7, 9, 10),
                        9 to listOf(4, 8),
                        10 to listOf(7, 8)),
                "4-3-3 (3)" to mapOf(
                        0 to listOf(1, 2, 3),
                        1 to listOf(0, 4),
                        2 to listOf(0, 5),
                        3 to listOf(0, 4, 5),
                        4 to listOf(1, 3, 6, 7),
                        5 to listOf(2, 3, 8, 9),
                        6 to listOf(4, 7),
                        7 to listOf(4, 6, 8, 10),
                        8 to listOf(5, 7, 9, 10),
                        9 to listOf(5, 8),
                        10 to listOf(7, 8)),
                // 4-2-1-3 has the slots of 4-3-3 (4) (ST, LW, RW, CAM, two midfielders, the back
                // four, GK) with two CDMs, so the same links.
                "4-2-1-3" to mapOf(
                        0 to listOf(1, 2, 3),
                        1 to listOf(0, 4, 6),
                        2 to listOf(0, 5, 9),
                        3 to listOf(0, 4, 5),
                        4 to listOf(1, 3, 6, 7),
                        5 to listOf(2, 3, 8, 9),
                        6 to listOf(1, 4, 7),
                        7 to listOf(4, 6, 8, 10),
                        8 to listOf(5, 7, 9, 10),
                        9 to listOf(2, 5, 8),
                        10 to listOf(7, 8)),
                "4-3-3 (4)" to mapOf(
                        0 to listOf(1, 2, 3),
                        1 to listOf(0, 4, 6),
                        2 to listOf(0, 5, 9),
                        3 to listOf(0, 4, 5),
                        4 to listOf(1, 3, 6, 7),
                        5 to listOf(2, 3, 8, 9),
                        6 to listOf(1, 4, 7),
                        7 to listOf(4, 6, 8, 10),
                        8 to listOf(5, 7, 9, 10),
                        9 to listOf(2, 5, 8),
                        10 to listOf(7, 8)),
                "4-3-3 (5)" to mapOf(
                        0 to listOf(2, 3, 6),
                        1 to listOf(2, 4, 9),
                        2 to listOf(0, 1, 3, 4),
                        3 to listOf(0, 2, 5, 6),
                        4 to listOf(1, 2, 5, 9),
                        5 to listOf(3, 4, 7, 8),
                        6 to listOf(0, 3, 7),
                        7 to listOf(5, 6, 8, 10),
                        8 to listOf(5, 7, 9, 10),
                        9 to listOf(1, 4, 8),
                        10 to listOf(7, 8)),
                "4-4-1-1" to mapOf(
                        0 to listOf(1, 2, 5),
                        1 to listOf(0, 3, 4),
                        2 to listOf(0, 3, 6),
                        3 to listOf(1, 2, 4, 7),
                        4 to listOf(1, 3, 5, 8),
                        5 to listOf(0, 4, 9),
                        6 to listOf(2, 7),
                        7 to listOf(3, 6, 8, 10),
                        8 to listOf(4, 7, 9, 10),
                        9 to listOf(5, 8),
                        10 to listOf(7, 8)),
                "4-4-1-1 (2)" to mapOf(
                        0 to listOf(1, 2, 5),
                        1 to listOf(0, 3, 4),
                        2 to listOf(0, 3, 6),
                        3 to listOf(1, 2, 4, 7),
                        4 to listOf(1, 3, 5, 8),
                        5 to listOf(0, 4, 9),
                        6 to listOf(2, 7),
                        7 to listOf(3, 6, 8, 10),
                        8 to listOf(4, 7, 9, 10),
                        9 to listOf(5, 8),
                        10 to listOf(7, 8)),
                "4-4-2" to mapOf(
                        0 to listOf(1, 2, 3),
                        1 to listOf(0, 4, 5),
                        2 to listOf(0, 3, 6),
                        3 to listOf(0, 2, 4, 7),
                        4 to listOf(1, 3, 5, 8),
                        5 to listOf(1, 4, 9),
                        6 to listOf(2, 7),
                        7 to listOf(3, 6, 8, 10),
                        8 to listOf(4, 7, 9, 10),
                        9 to listOf(5, 8),
                        10 to listOf(7, 8)),
                "4-4-2 (2)" to mapOf(
                        0 to listOf(1, 2, 4),
                        1 to listOf(0, 3, 5),
                        2 to listOf(0, 4, 6),
                        3 to listOf(1, 5, 9),
                        4 to listOf(0, 2, 5, 7),
                        5 to listOf(1, 3, 4, 8),
                        6 to listOf(2, 7),
                        7 to listOf(4, 6, 8, 10),
                        8 to listOf(5, 7, 9, 10),
                        9 to listOf(3, 8),
                        10 to listOf(7, 8)),
                "4-5-1" to mapOf(
                        0 to listOf(1, 2),
                        1 to listOf(0, 2, 3, 4),
                        2 to listOf(0, 1, 4, 5),
                        3 to listOf(1, 7),
                        4 to listOf(1, 2, 7, 8),
                        5 to listOf(2, 9),
                        6 to listOf(3, 7),
                        7 to listOf(4, 6, 8, 10),
                        8 to listOf(4, 7, 9, 10),
                        9 to listOf(5, 8),
                        10 to listOf(7, 8)),
                "4-5-1 (2)" to mapOf(
                        0 to listOf(1, 3, 5),
                        1 to listOf(0, 2, 6),
                        2 to listOf(1, 3, 6, 7),
                        3 to listOf(0, 2, 4, 7, 8),
                        4 to listOf(3, 5, 8, 9),
                        5 to listOf(0, 4, 9),
                        6 to listOf(1, 2, 7),
                        7 to listOf(2, 3, 6, 8, 10),
                        8 to listOf(3, 4, 7, 9, 10),
                        9 to listOf(4, 5, 8),
                        10 to listOf(7, 8)),
                "5-2-1-2" to mapOf(
                        0 to listOf(1, 2, 3),
                        1 to listOf(0, 2, 4),
                        2 to listOf(0, 1, 3, 4),
                        3 to listOf(0, 2, 4, 5, 7),
                        4 to listOf(1, 2, 3, 7, 9),
                        5 to listOf(3, 6),
                        6 to listOf(5, 7, 10),
                        7 to listOf(3, 4, 6, 8, 10),
                        8 to listOf(7, 9, 10),
                        9 to listOf(4, 8),
                        10 to listOf(6, 7, 8)),
                "5-2-3" to mapOf(
                        0 to listOf(1, 2, 3, 4),
                        1 to listOf(0, 3, 5),
                        2 to listOf(0, 4, 9),
                        3 to listOf(0, 1, 4, 5, 7),
                        4 to listOf(0, 2, 3, 7, 9),
                        5 to listOf(1, 3, 6),
                        6 to listOf(5, 7, 10),
                        7 to listOf(3, 4, 6, 8, 10),
                        8 to listOf(7, 9, 10),
                        9 to listOf(2, 4, 8),
                        10 to listOf(6, 7, 8)),
                "5-3-2" to mapOf(
                        0 to listOf(1, 2, 3),
                        1 to listOf(0, 3, 4),
                        2 to listOf(0, 3, 5, 7),
                        3 to listOf(0, 1, 2, 4, 7),
                        4 to listOf(1, 3, 8, 9),
                        5 to listOf(2, 6),
                        6 to listOf(2, 5, 7, 10),
                        7 to listOf(3, 6, 8, 10),
                        8 to listOf(4, 7, 9, 10),
                        9 to listOf(4, 8),
                        10 to listOf(6, 7, 8)),
                "5-4-1" to mapOf(
                        0 to listOf(1, 2, 3, 4),
                        1 to listOf(0, 3, 5),
                        2 to listOf(0, 4, 9),
                        3 to listOf(0, 1, 4, 5, 7),
                        4 to listOf(0, 2, 3, 7, 9),
                        5 to listOf(1, 3, 6),
                        6 to listOf(5, 7, 10),
                        7 to listOf(3, 4, 6, 8, 10),
                        8 to listOf(7, 9, 10),
                        9 to listOf(2, 4, 8),
                        10 to listOf(6, 7, 8)))
        // For every formation: the position label of each of the 11 slots
        this.positionNames = mapOf("3-1-4-2" to listOf("ST", "ST", "LM", "CM", "CM", "RM", "CDM", "CB", "CB", "CB", "GK"), "3-4-1-2" to listOf("ST", "ST", "CAM", "LM", "CM", "CM", "RM", "CB", "CB", "CB", "GK"), "3-4-2-1" to listOf("ST", "CAM", "CAM", "LM", "CM", "CM", "RM", "CB", "CB", "CB", "GK"), "3-4-3" to listOf("ST", "LW", "RW", "LM", "CM", "CM", "RM", "CB", "CB", "CB", "GK"), "3-5-2" to listOf("ST", "ST", "CAM", "LM", "RM", "CDM", "CDM", "CB", "CB", "CB", "GK"), "4-1-2-1-2" to listOf("ST", "ST", "CAM", "LM", "RM", "CDM", "LB", "CB", "CB", "RB", "GK"), "4-1-2-1-2 (2)" to listOf("ST", "ST", "CAM", "CM", "CM", "CDM", "LB", "CB", "CB", "RB", "GK"), "4-1-3-2" to listOf("ST", "ST", "LM", "CM", "RM", "CDM", "LB", "CB", "CB", "RB", "GK"), "4-1-4-1" to listOf("ST", "LM", "CM", "CM", "RM", "CDM", "LB", "CB", "CB", "RB", "GK"), "4-2-1-3" to listOf("ST", "LW", "RW", "CAM", "CDM", "CDM", "LB", "CB", "CB", "RB", "GK"), "4-2-2-2" to listOf("ST", "ST", "CAM", "CAM", "CDM", "CDM", "LB", "CB", "CB", "RB", "GK"), "4-2-4" to listOf("ST", "ST", "LW", "RW", "CM", "CM", "LB", "CB", "CB", "RB", "GK"), "4-2-3-1" to listOf("ST", "CAM", "CAM", "CAM", "CDM", "CDM", "LB", "CB", "CB", "RB", "GK"), "4-2-3-1 (2)" to listOf("ST", "CAM", "LM", "RM", "CDM", "CDM", "LB", "CB", "CB", "RB", "GK"), "4-3-1-2" to listOf("ST", "ST", "CAM", "CM", "CM", "CM", "LB", "CB", "CB", "RB", "GK"), "4-3-2-1" to listOf("ST", "CAM", "CAM", "CM", "CM", "CM", "LB", "CB", "CB", "RB", "GK"), "4-3-3" to listOf("ST", "LW", "RW", "CM", "CM", "CM", "LB", "CB", "CB", "RB", "GK"), "4-3-3 (2)" to listOf("ST", "LW", "RW", "CM", "CM", "CDM", "LB", "CB", "CB", "RB", "GK"), "4-3-3 (3)" to listOf("ST", "LW", "RW", "CM", "CDM", "CDM", "LB", "CB", "CB", "RB", "GK"), "4-3-3 (4)" to listOf("ST", "LW", "RW", "CAM", "CM", "CM", "LB", "CB", "CB", "RB", "GK"), "4-3-3 (5)" to listOf("LW", "RW", "CAM", "CM", "CM", "CDM", "LB", "CB", "CB", "RB", "GK"), "4-4-1-1" to listOf("ST", "CAM", "LM", "CM", "CM", "RM", "LB", "CB", "CB", "RB", "GK"), "4-4-1-1 (2)" to listOf("ST", "CAM", "LM", "CM", "CM", "RM", "LB", "CB", "CB", "RB", "GK"), "4-4-2" to listOf("ST", "ST", "LM", "CM", "CM", "RM", "LB", "CB", "CB", "RB", "GK"), "4-4-2 (2)" to listOf("ST", "ST", "LM", "RM", "CDM", "CDM", "LB", "CB", "CB", "RB", "GK"), "4-5-1" to listOf("ST", "CAM", "CAM", "LM", "CM", "RM", "LB", "CB", "CB", "RB", "GK"), "4-5-1 (2)" to listOf("ST", "LM", "CM", "CM", "CM", "RM", "LB", "CB", "CB", "RB", "GK"), "5-2-1-2" to listOf("ST", "ST", "CAM", "CM", "CM", "LB", "CB", "CB", "CB", "RB", "GK"), "5-2-3" to listOf("ST", "LW", "RW", "CM", "CM", "LB", "CB", "CB", "CB", "RB", "GK"), "5-3-2" to listOf("ST", "ST", "CM", "CM", "CM", "LB", "CB", "CB", "CB", "RB", "GK"), "5-4-1" to listOf("ST", "LM", "RM", "CM", "CM", "LB", "CB", "CB", "CB", "RB", "GK"))
    }

    // Link level 0..3 from how well the player fits the players in the linked slots
    fun getLinkLevel(playerIndex: Int, formationKey: String, players: ArrayList<Player>): Int {
        // playerIndex is both the slot number and the index into players, so players must be
        // ordered slot by slot, matching the formation's label list.
        val player = players[playerIndex]
        // A formationKey missing from the table throws here through !!.
        val linksForFormation = (neighbourLinks as Map<String, Map<Int, List<Int>>>)[formationKey]!!
        val linkIndices = linksForFormation[playerIndex]!!
        // Players are fetched by their slot index, so players must hold an entry for every slot
        // the formation links to, or this throws.
        val linkedPlayers = linkIndices.map { players[it] }
        var score = 0
        for (other in linkedPlayers) {
            // A link counts only when both slots hold a real player; an empty neighbour adds 0 but
            // still counts in the divisor below, which lowers the ratio.
            if (!player.isIdEmpty() && !other.isIdEmpty()) {
                // The checks go from strongest to weakest, and only the first match scores, so a
                // pair scores 3, 2, 1 or 0 points.
                if (player.hasPerfectLinkWith(other)) {
                    score += 3
                } else if (player.hasStrongLinkWith(other)) {
                    score += 2
                } else if (player.hasLinkWith(other)) {
                    score += 1
                }
            }
        }
        // The average points per link decides the level. For example, three links scoring 3, 1 and
        // 0 give 4/3 ≈ 1.33, which is level 2. Two links scoring 1 and 0 give 0.5, level 1.
        val ratio = score.toDouble() / linkedPlayers.size
        // Bands: below 0.3 gives 0, from 0.3 up to but not including 1.0 gives 1, 1.0 to 1.6
        // inclusive gives 2, and anything above 1.6 gives 3. For example, 5/3 ≈ 1.67 gives 3.
        return when {
            ratio < 0.3 -> 0
            ratio >= 0.3 && ratio < 1.0 -> 1
            ratio in 1.0..1.6 -> 2
            else -> 3
        }
    }

    // Stores the slot's position on the player and returns how well the player fits it
    fun assignPositionChemistry(index: Int, formationKey: String, players: ArrayList<Player>): Int {
        // An empty slot fits nothing and gets level 0 before any table is read.
        if (players[index].isIdEmpty()) return 0
        // The slot's label comes from positionNames at the same index, for example slot 0 of
        // "4-4-2" is "ST".
        val positionName = (positionNames as Map<String, List<String>>)[formationKey]!![index]
        // lastQuery now holds the slot label. In the flagSR branch of updateChemistry, a lastQuery
        // that differs from the player's own position triggers the label swap.
        players[index].lastQuery = positionName
        val anyPosition = players[index].position
        val table = AppServices.positionsHelper.entriesByFormation!!
        // The fit is read from the helper's matrix: the row is the slot label, and the column is
        // where the player's own position sits in positionsHelper.positionNames. The resulting
        // value feeds lookupChemistry as posLevel.
        return table[positionName]!![AppServices.positionsHelper.positionNames.indexOf(anyPosition!!)]
    }

    /** The names the squad and match screens redraw the links and chemistry by. */
    fun drawLinks(cards: List<CardWithPosition>, linkLayer: FrameLayout, formation: String, chemistryBar: ConstraintLayout?): Int =
        updateChemistry(cards, linkLayer, formation, chemistryBar)
    /**
     * Same as drawLinks: the three names all run updateChemistry unchanged.
     */
    fun update(cards: List<CardWithPosition>, linkLayer: FrameLayout, formation: String, chemistryBar: ConstraintLayout?): Int =
        updateChemistry(cards, linkLayer, formation, chemistryBar)
    /**
     * Also an alias of updateChemistry, kept so each caller can use its own name.
     */
    fun draw(cards: List<CardWithPosition>, linkLayer: FrameLayout, formation: String, chemistryBar: ConstraintLayout?): Int =
        updateChemistry(cards, linkLayer, formation, chemistryBar)

    /**
     * Returns the capped team total, and it also writes each card's chemistry, the player's
     * reservedA and the chemistry bar animation. cards must be in slot order for the chosen
     * formation, because card indices double as slot indices in both scoring branches.
     */
    fun updateChemistry(cards: List<CardWithPosition>, linkLayer: FrameLayout, formation: String, chemistryBar: ConstraintLayout?): Int {
        // The link colours come from AppServices.cardLinker, which must already be set, or this
        // throws.
        val linkerHelper = AppServices.cardLinker!!
        val baseColor = linkerHelper.baseColor

        // Link lines are recoloured only in the link-based mode; with flagSR on, the link layer is
        // left untouched.
        if (!AppState.flagSR) {
            // Redraw the link lines touching each card in the colour of the link's strength
            for (cardPos in cards) {
                // Each matching glow is removed and a new one is inserted at the same index. The
                // child count therefore stays the same, and the count taken once before the loop
                // stays valid.
                var index = 0
                val children = linkLayer.childCount
                while (index < children) {
                    val glow = linkLayer.getChildAt(index) as? LinkGlowView
                    // A line is rebuilt when the current card is at either end. A line between two
                    // cards in the list is therefore rebuilt twice, once for each end.
                    if (glow != null && (cardPos.equals(glow.cardStart) || cardPos.equals(glow.cardEnd))) {
                        linkLayer.removeViewAt(index)
                        val playerA = glow.cardStart.card.player
                        val playerB = glow.cardEnd.card.player
                        // The same perfect, strong, link or none order as in getLinkLevel picks
                        // the colour, so the line colour agrees with the points that pair scores.
                        // If either end is empty, the line is drawn in the base colour.
                        if (!playerA.isIdEmpty() && !playerB.isIdEmpty()) {
                            if (playerA.hasPerfectLinkWith(playerB)) {
                                linkLayer.addView(LinkGlowView(AppServices.mainActivity, glow.cardStart, glow.cardEnd, linkerHelper.sameClubColor), index)
                            } else if (playerA.hasStrongLinkWith(playerB)) {
                                linkLayer.addView(LinkGlowView(AppServices.mainActivity, glow.cardStart, glow.cardEnd, linkerHelper.duplicateColor), index)
                            } else if (playerA.hasLinkWith(playerB)) {
                                linkLayer.addView(LinkGlowView(AppServices.mainActivity, glow.cardStart, glow.cardEnd, linkerHelper.conflictColor), index)
                            } else {
                                linkLayer.addView(LinkGlowView(AppServices.mainActivity, glow.cardStart, glow.cardEnd, baseColor), index)
                            }
                        } else {
                            linkLayer.addView(LinkGlowView(AppServices.mainActivity, glow.cardStart, glow.cardEnd, baseColor), index)
                        }
                    }
                    index++
                }
            }
        }

        val formationHelper = AppServices.positionsHelper
        var totalChemistry = 0

        // Position fit on each card is shown only in the link-based mode.
        if (!AppState.flagSR) {
            for (cardPos in cards) {
                // The colour starts at the zero-fit value, so an empty card is painted as no fit.
                var color = AppUtils.getColorCompat(2131034203)
                if (!cardPos.card.player.isIdEmpty()) {
                    // The fit row is chosen by the card's slot id, and the column by the player's
                    // own position through positionIndexes. Both lookups use !!, so an unknown
                    // slot or position throws.
                    val matrixRow = formationHelper.entriesByFormation!![cardPos.card.positionId]!!
                    val chemValue = matrixRow[formationHelper.positionIndexes!![cardPos.card.player.position]!!]

                    cardPos.card.setPositionChem(chemValue)
                    // Fit 0 gets one colour, fits 1 and 2 share a second, and every other value
                    // gets a third.
                    color = if (chemValue == 0) {
                        AppUtils.getColorCompat(2131034203)
                    } else if (chemValue == 1 || chemValue == 2) {
                        AppUtils.getColorCompat(2131034202)
                    } else {
                        AppUtils.getColorCompat(2131034200)
                    }
                }
                cardPos.pos.setFatalColor(color)
                TextViewAnimations.setTextColorValue(cardPos.pos.position, color)
                // The background is left as it is on the MelreNex screen, or when the mode is
                // melreNex and flagSmallN or flagP is set.
                if (AppState.lastValue != "MelreNex" && (AppState.mode != GameMode.melreNex || (!AppState.flagSmallN && !AppState.flagP))) {
                    cardPos.pos.backgroundView.setImageOrResource(cardPos.pos.backgroundImage)
                }
            }
        }

        // The returned players are read by the same index as cards in both branches below, so the
        // list must line up with cards one to one.
        val player10 = cardPositionsToPlayers(cards)

        if (AppState.flagSR) {
            // The triple holds, in order, the per-nation, per-club and per-league counts for this
            // formation. Each count is read below by the player's id.
            val mapSet = buildFormationMaps(formation, player10)
            val nationMap = mapSet.first
            val clubMap = mapSet.second
            val leagueMap = mapSet.third

            var idx = 0
            for (player in player10) {
                // An empty slot, or a player for whom isNotAltPositionOf() holds, scores 0. The
                // background then separates the two cases: the wrong-position image for a real
                // player, the 0 image for an empty slot.
                if (player.isIdEmpty() || player.isNotAltPositionOf()) {
                    cards[idx].card.chemistry = 0
                    cards[idx].card.player.reservedA = 0
                    cards[idx].pos.backgroundView.setImageOrResource(ResourceUtils.getDrawableId(if (!player.isIdEmpty()) "new_chemistry_position_display_wrong_position" else "new_chemistry_position_display_0"))
                    TextViewAnimations.setTextColorValue(cards[idx].pos.position, if (!player.isIdEmpty()) AppUtils.getColorCompat(2131034222) else AppUtils.getColorCompat(2131034220))
                } else {
                    // A missing id in a count map is treated as 0 team mates, which scores nothing
                    // for that category.
                    val nationSize = nationMap[player.nationId] ?: 0
                    val clubSize = clubMap[player.clubId] ?: 0
                    val leagueSize = leagueMap[player.leagueId] ?: 0
                    val chem = calculateChemistry(player, nationSize, clubSize, leagueSize)

                    cards[idx].card.chemistry = chem
                    cards[idx].card.player.reservedA = chem
                    // The background image name carries the score, so an image must exist for each
                    // value 0 to 3 that calculateChemistry can return.
                    cards[idx].pos.backgroundView.setImageOrResource(ResourceUtils.getDrawableId("new_chemistry_position_display_$chem"))
                    TextViewAnimations.setTextColorValue(cards[idx].pos.position, AppUtils.getColorCompat(if (chem == 3) 2131034221 else 2131034220))
                    totalChemistry += chem

                    // The player sits in one of his alternative positions: swap the labels
                    if (player.lastQuery != player.position) {
                        // The alternative-position label that shows the slot's label is
                        // overwritten with the player's own position, so the card lists what he
                        // left rather than where he is. If the slot label is not among his
                        // alternatives, no label changes.
                        var matchedIndex = player.altPositionList!!.indexOfFirst { it == player.lastQuery }
                        if (matchedIndex != -1) {
                            (cards[idx].card.altLabels!![matchedIndex] as TextView).text = player.position
                        }

                        val altLabel = cards[idx].card.altPositionsLabel
                        // The combined label is rewritten only when it already shows text, so an
                        // empty label stays empty.
                        if (altLabel.text != null && altLabel.text.isNotEmpty()) {
                            // For example, altPositions "CM,CDM", lastQuery "CM" and position
                            // "CAM" give "CAM,CDM", shown as "CAM | CDM".
                            val swapped = player.altPositions!!.replace(player.lastQuery!!, player.position!!)
                            altLabel.text = swapped.replace(",", " | ")
                        }
                        // The card's main position label now shows the slot being played, not the
                        // player's own position.
                        cards[idx].card.position.text = player.lastQuery
                    }
                }
                idx++
            }
            // Each player scores at most 3, so 33 is the most that eleven full slots can reach.
            totalChemistry = min(totalChemistry, 33)
        } else {
            val playerCount = player10.size
            var playerIdx = 0
            while (playerIdx < playerCount) {
                // An empty slot shows and stores 0 and adds nothing to the total.
                if (player10[playerIdx].isIdEmpty()) {
                    cards[playerIdx].pos.chemistry.text = "0"
                    cards[playerIdx].card.player.reservedA = 0
                } else {
                    val linkLevel = getLinkLevel(playerIdx, formation, player10)
                    val posLevel = assignPositionChemistry(playerIdx, formation, player10)
                    // The two levels are combined through the lookupChemistry grid. For example,
                    // linkLevel 2 with posLevel 2 gives 9, and linkLevel 0 with posLevel 0 gives
                    // 1.
                    val value = lookupChemistry(linkLevel, posLevel)
                    cards[playerIdx].card.chemistry = value
                    cards[playerIdx].card.player.reservedA = value
                    cards[playerIdx].pos.chemistry.text = value.toString()
                    totalChemistry += value
                }
                playerIdx++
            }
            // One player can score up to 10 here, so eleven can reach 110; the total is capped at
            // 100 for the bar.
            totalChemistry = min(totalChemistry, 100)
        }

        (chemistryBar as? RatingChemistryBar)?.animateChemistry(totalChemistry)
        (chemistryBar as? RatingChemistryBarSmall)?.animateChemistry(totalChemistry)
        // Only one of the two casts above can succeed for a given bar, and a null or other bar
        // type animates nothing. The total is returned either way.
        return totalChemistry
    }

    /**
     * Pure scoring and dialog helpers that read no instance table, so they can be called without a
     * ChemistryCalculator.
     */
    companion object {
        // Chemistry 0..3 from the number of team mates sharing nation, club and league
        @JvmStatic
        fun calculateChemistry(playerA: Player, nationLinked: Int, clubLinked: Int, leagueLinked: Int): Int {
            // An icon-league or special-club player always has full chemistry, whatever the counts
            // passed in.
            if (playerA.isIconLeague || playerA.isSpecialClub()) {
                return 3
            } else if (playerA.specialChem.contains("self", false)) {
                // A player whose specialChem names "self" takes the level stored for that key
                // instead of the counted score.
                return playerA.getChemLevel("self")
            } else {
                // Thresholds per category: nation 2, 5 and 8 give 1, 2 and 3; club 2, 4 and 7;
                // league 3, 5 and 8.
                val nationScore = if (nationLinked >= 8) 3 else if (nationLinked >= 5) 2 else if (nationLinked >= 2) 1 else 0
                val clubScore = if (clubLinked >= 7) 3 else if (clubLinked >= 4) 2 else if (clubLinked >= 2) 1 else 0
                val leagueScore = if (leagueLinked >= 8) 3 else if (leagueLinked >= 5) 2 else if (leagueLinked >= 3) 1 else 0
                // For example, 5 nation mates score 2, 2 club mates score 1 and 3 league mates
                // score 1; the sum of 4 is capped at 3.
                return min(nationScore + clubScore + leagueScore, 3)
            }
        }

        // Combines link level and position fit into the player's chemistry value
        @JvmStatic
        fun lookupChemistry(linkLevel: Int, posLevel: Int): Int {
            // posLevel picks the row and linkLevel the column. Out-of-range values fall into the
            // else branches, so posLevel 4 is read as 3 and linkLevel 5 as the top column.
            return when (posLevel) {
                0 -> when (linkLevel) {
                    0 -> 1
                    1 -> 2
                    else -> 3
                }

                // With fit 1, links 2 and 3 both give 6, so link strength beyond level 2 adds
                // nothing here.
                1 -> when (linkLevel) {
                    0 -> 2
                    1 -> 4
                    else -> 6
                }

                // Only fit 2 tells link levels 2 and 3 apart, with 9 and 10.
                2 -> when (linkLevel) {
                    0 -> 3
                    1 -> 6
                    2 -> 9
                    else -> 10
                }

                else -> when (linkLevel) {
                    // Top fit starts higher than fit 2 at link level 0 (4 against 3), and reaches
                    // 10 from link level 2 upward.
                    0 -> 4
                    1 -> 7
                    else -> 10
                }
            }
        }

        // Markers 0-2 belong to the league, 3-5 to the nation and 6-8 to the club
        @JvmStatic
        fun updateChemistryMarkers(markers: List<ImageView>, chemistryIcon: ImageView, type: String, totalScore: Int) {
            // The starting 0 is replaced by the computed level just below.
            var chemLevel = 0
            // The block matching type gets three markers and the others two; club always gets
            // three. For "league" that gives a league block of 3, a nation block of 2, and a
            // nation-and-club threshold of 5.
            val leagueBlock = if (type.equals("league")) 3 else 2
            val nationBlock = if (type.equals("nation")) 3 else 2
            val nationClubBlock = leagueBlock + nationBlock
            // With type "league", a totalScore of 6 gives level 2, since 6 is at least 5 but below
            // 8. A score of 2 gives level 0, since it is below the league block of 3.
            chemLevel = if (totalScore >= nationClubBlock + 3) 3 else if (totalScore >= nationClubBlock) 2 else if (totalScore >= leagueBlock) 1 else 0

            // Marker indices 0 to 2. A marker past the league block is cleared, and the first
            // totalScore markers are filled.
            for (i in 0..3 - 1) {
                if (i >= leagueBlock) {
                    markers[i].setImageOrResource(0)
                } else if (i < totalScore) {
                    ImageLoader.loadImageByKey("new_chemistry_dialog_marker_1", markers[i])
                } else {
                    ImageLoader.loadImageByKey("new_chemistry_dialog_marker_0", markers[i])
                }
            }

            // A nation marker fills when the score left after the league block reaches it. With
            // type "league" and score 6, that leaves 3, so markers 3 and 4 fill and marker 5 is
            // cleared because the nation block is 2.
            for (i in 3 until 6) {
                val nationIndex = i - 3
                if (nationIndex >= nationBlock) {
                    markers[i].setImageOrResource(0)
                } else if (nationIndex < totalScore - leagueBlock) {
                    ImageLoader.loadImageByKey("new_chemistry_dialog_marker_1", markers[i])
                } else {
                    ImageLoader.loadImageByKey("new_chemistry_dialog_marker_0", markers[i])
                }
            }

            // Indices 6 to 8, so the clubIndex >= 3 branch never runs. With type "league" and
            // score 6, one point is left after the threshold of 5, so marker 6 fills and markers 7
            // and 8 show empty.
            for (i in 6..9 - 1) {
                val clubIndex = i - 6
                if (clubIndex >= 3) {
                    markers[i].setImageOrResource(0)
                } else if (clubIndex < totalScore - nationClubBlock) {
                    ImageLoader.loadImageByKey("new_chemistry_dialog_marker_1", markers[i])
                } else {
                    ImageLoader.loadImageByKey("new_chemistry_dialog_marker_0", markers[i])
                }
            }

            // The total icon name carries the level, so images for levels 0 to 3 must exist.
            chemistryIcon.setImageOrResource(ResourceUtils.getDrawableId("new_chemistry_dialog_total_$chemLevel"))
        }
    }
}
