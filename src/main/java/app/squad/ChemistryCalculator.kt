/*
 * Computes squad chemistry for a football lineup, and also serves as a database helper and as a
 * path-based lookup over a write tree, depending on what the constructor puts in the two untyped
 * fields `first` and `second`. The no-argument constructor stores per-formation slot-link tables
 * in `first` and per-formation slot position lists in `second`. `updateFormationChemistry` then
 * redraws link lines, colours positions and sums player chemistry through `computeLinkLevel`,
 * `selectAlternatePosition` and `lookupChemistryLevel`, or through `computePlayerChemistry` when
 * debug is on. With the database constructor, `a`, `c`, `d` and `f` run SQL queries or adapter
 * calls against `first`. `g`, `h`, `i` and `o` instead treat `first` as a path and `second` as a
 * write tree. Every method casts the fields to the type it needs, so calling a method on an
 * instance built for another role throws `ClassCastException`.
 */
package app.squad

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.work.impl.WorkDatabase_Impl

import app.draft.AppServices
import app.lineup.LineupUtils
import app.state.AppState
import app.state.GameMode
import app.ui.views.CardLinkView
import app.ui3.Drawables
import app.ui3.ImageViewHelper
import app.ui3.TextViewUtils
import app.storage.Analytics
import app.util.RandomUtils
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.RatingChemistryBar
import com.jaldavan.madfut.realm.Player

import kotlin.math.min

/**
 * Holds no state besides `first` and `second`, and both are read-only references, so an instance
 * keeps the role chosen at construction for its whole life. The interface overrides (`a`, `c`,
 * `d`, `e`, `f`, `get`) make sense only for instances built with the matching field contents.
 */
class ChemistryCalculator(@JvmField val first: Any?, @JvmField val second: Any?) : W1.b_2<Any>, f1.o_2, app.db.A_2 {

    // Links between formation slots (formation -> slot index -> linked slot indices)
    // and the position of every slot (formation -> slot positions).
    constructor() : this(
        mapOf(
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
                10 to listOf(7, 8, 9)
            ),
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
                10 to listOf(7, 8, 9)
            ),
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
                10 to listOf(7, 8, 9)
            ),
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
                10 to listOf(7, 8, 9)
            ),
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
                10 to listOf(7, 8, 9)
            ),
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
                10 to listOf(7, 8)
            ),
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
                10 to listOf(7, 8)
            ),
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
                10 to listOf(7, 8)
            ),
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
                10 to listOf(7, 8)
            ),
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
                10 to listOf(7, 8)
            ),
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
                10 to listOf(7, 8)
            ),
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
                10 to listOf(7, 8)
            ),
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
                10 to listOf(7, 8)
            ),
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
                10 to listOf(7, 8)
            ),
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
                10 to listOf(7, 8)
            ),
            "4-3-3" to mapOf(
                0 to listOf(1, 2, 4),
                1 to listOf(0, 3),
                2 to listOf(0, 5),
                3 to listOf(1, 4, 6),
                4 to listOf(0, 3, 5, 7, 8),
                5 to listOf(2, 4, 9),
                6 to listOf(3, 7),
                7 to listOf(4, 6, 8, 10),
                8 to listOf(4, 7, 9, 10),
                9 to listOf(5, 8),
                10 to listOf(7, 8)
            ),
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
                10 to listOf(7, 8)
            ),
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
                10 to listOf(7, 8)
            ),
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
                10 to listOf(7, 8)
            ),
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
                10 to listOf(7, 8)
            ),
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
                10 to listOf(7, 8)
            ),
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
                10 to listOf(7, 8)
            ),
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
                10 to listOf(7, 8)
            ),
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
                10 to listOf(7, 8)
            ),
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
                10 to listOf(7, 8)
            ),
            "4-5-1" to mapOf(
                0 to listOf(1, 2),
                1 to listOf(0, 2, 3, 4),
                2 to listOf(0, 1, 4, 5),
                3 to listOf(1, 6),
                4 to listOf(1, 2, 7, 8),
                5 to listOf(2, 9),
                6 to listOf(3, 7),
                7 to listOf(4, 6, 8, 10),
                8 to listOf(4, 7, 9, 10),
                9 to listOf(5, 8),
                10 to listOf(7, 8)
            ),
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
                10 to listOf(7, 8)
            ),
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
                10 to listOf(6, 7, 8)
            ),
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
                10 to listOf(6, 7, 8)
            ),
            "5-3-2" to mapOf(
                0 to listOf(1, 2, 3),
                1 to listOf(0, 3, 4),
                2 to listOf(0, 3, 5, 6),
                3 to listOf(0, 1, 2, 4, 7),
                4 to listOf(1, 3, 8, 9),
                5 to listOf(2, 6),
                6 to listOf(2, 5, 7, 10),
                7 to listOf(3, 6, 8, 10),
                8 to listOf(4, 7, 9, 10),
                9 to listOf(4, 8),
                10 to listOf(6, 7, 8)
            ),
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
                10 to listOf(6, 7, 8)
            )
        ),
        mapOf(
            "3-1-4-2" to listOf("ST", "ST", "LM", "CM", "CM", "RM", "CDM", "CB", "CB", "CB", "GK"),
            "3-4-1-2" to listOf("ST", "ST", "CAM", "LM", "CM", "CM", "RM", "CB", "CB", "CB", "GK"),
            "3-4-2-1" to listOf("ST", "CAM", "CAM", "LM", "CM", "CM", "RM", "CB", "CB", "CB", "GK"),
            "3-4-3" to listOf("ST", "LW", "RW", "LM", "CM", "CM", "RM", "CB", "CB", "CB", "GK"),
            "3-5-2" to listOf("ST", "ST", "CAM", "LM", "RM", "CDM", "CDM", "CB", "CB", "CB", "GK"),
            "4-1-2-1-2" to listOf("ST", "ST", "CAM", "LM", "RM", "CDM", "LB", "CB", "CB", "RB", "GK"),
            "4-1-2-1-2 (2)" to listOf("ST", "ST", "CAM", "CM", "CM", "CDM", "LB", "CB", "CB", "RB", "GK"),
            "4-1-3-2" to listOf("ST", "ST", "LM", "CM", "RM", "CDM", "LB", "CB", "CB", "RB", "GK"),
            "4-1-4-1" to listOf("ST", "LM", "CM", "CM", "RM", "CDM", "LB", "CB", "CB", "RB", "GK"),
            "4-2-1-3" to listOf("ST", "LW", "RW", "CAM", "CDM", "CDM", "LB", "CB", "CB", "RB", "GK"),
            "4-2-2-2" to listOf("ST", "ST", "CAM", "CAM", "CDM", "CDM", "LB", "CB", "CB", "RB", "GK"),
            "4-2-4" to listOf("ST", "ST", "LW", "RW", "CM", "CM", "LB", "CB", "CB", "RB", "GK"),
            "4-2-3-1" to listOf("ST", "CAM", "CAM", "CAM", "CDM", "CDM", "LB", "CB", "CB", "RB", "GK"),
            "4-2-3-1 (2)" to listOf("ST", "CAM", "LM", "RM", "CDM", "CDM", "LB", "CB", "CB", "RB", "GK"),
            "4-3-1-2" to listOf("ST", "ST", "CAM", "CM", "CM", "CM", "LB", "CB", "CB", "RB", "GK"),
            "4-3-2-1" to listOf("ST", "CAM", "CAM", "CM", "CM", "CM", "LB", "CB", "CB", "RB", "GK"),
            "4-3-3" to listOf("ST", "LW", "RW", "CM", "CM", "CM", "LB", "CB", "CB", "RB", "GK"),
            "4-3-3 (2)" to listOf("ST", "LW", "RW", "CM", "CM", "CDM", "LB", "CB", "CB", "RB", "GK"),
            "4-3-3 (3)" to listOf("ST", "LW", "RW", "CM", "CDM", "CDM", "LB", "CB", "CB", "RB", "GK"),
            "4-3-3 (4)" to listOf("ST", "LW", "RW", "CAM", "CM", "CM", "LB", "CB", "CB", "RB", "GK"),
            "4-3-3 (5)" to listOf("LW", "RW", "CAM", "CM", "CM", "CDM", "LB", "CB", "CB", "RB", "GK"),
            "4-4-1-1" to listOf("ST", "CAM", "LM", "CM", "CM", "RM", "LB", "CB", "CB", "RB", "GK"),
            "4-4-1-1 (2)" to listOf("ST", "CAM", "LM", "CM", "CM", "RM", "LB", "CB", "CB", "RB", "GK"),
            "4-4-2" to listOf("ST", "ST", "LM", "CM", "CM", "RM", "LB", "CB", "CB", "RB", "GK"),
            "4-4-2 (2)" to listOf("ST", "ST", "LM", "RM", "CDM", "CDM", "LB", "CB", "CB", "RB", "GK"),
            "4-5-1" to listOf("ST", "CAM", "CAM", "LM", "CM", "RM", "LB", "CB", "CB", "RB", "GK"),
            "4-5-1 (2)" to listOf("ST", "LM", "CM", "CM", "CM", "RM", "LB", "CB", "CB", "RB", "GK"),
            "5-2-1-2" to listOf("ST", "ST", "CAM", "CM", "CM", "LB", "CB", "CB", "CB", "RB", "GK"),
            "5-2-3" to listOf("ST", "LW", "RW", "CM", "CM", "LB", "CB", "CB", "CB", "RB", "GK"),
            "5-3-2" to listOf("ST", "ST", "CM", "CM", "CM", "LB", "CB", "CB", "CB", "RB", "GK"),
            "5-4-1" to listOf("ST", "LM", "RM", "CM", "CM", "LB", "CB", "CB", "CB", "RB", "GK")
        )
    )

    // The adapter kept in [second] depends on [kind].
    constructor(database: WorkDatabase_Impl, kind: Int) : this(
        database,
        when (kind) {
            // Kind 4 stores an `f_2` adapter, which only `d` can use. Every other kind stores a
            // `p_2` adapter, which only `a` can use, so calling the other method throws
            // `ClassCastException` on its cast of `second`.
            4 -> f1.f_2(database, 2)
            else -> f1.p_2(database)
        }
    ) {
        // Runs after the primary constructor has already set `first` and `second`, and only for
        // kind 4.
        if (kind == 4) {
            f1.x(database, 3)
        }
    }

    /**
     * Runs the `p_2` adapter's `f` between database calls in a fixed order: `b`, then `c`, then
     * the adapter. `m` runs only if the adapter returns normally, while `j` in `finally` runs in
     * every case, including when the adapter throws. This requires an instance built with a kind
     * other than 4.
     */
    override fun a(entity: f1.n_2) {
        val database: E0.l_2 = first as WorkDatabase_Impl
        database.b()
        database.c()
        try {
            (second as f1.p_2).f(entity)
            database.m()
        } finally {
            database.j()
        }
    }

    /**
     * Returns the tags stored for one work spec id, or an empty list when no rows match.
     */
    override fun c(workSpecId: String?): ArrayList<String?> {
        val database: E0.l_2 = first as WorkDatabase_Impl
        // `DISTINCT` makes a tag attached twice to the same spec appear only once in the result.
        val query = E0.n_2.q(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?")
        // A null id is bound as SQL NULL, and since `work_spec_id = NULL` is never true in SQL, a
        // null id always yields an empty list.
        if (workSpecId == null) {
            query.L(1)
        } else {
            query.i(1, workSpecId)
        }
        database.b()
        val cursor = database.k(query)
        try {
            // The list is presized to the cursor's row count, so reading never has to grow it.
            val tags = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                // A NULL column value is kept as a null entry rather than read with `getString`.
                tags.add(if (cursor.isNull(0)) null else cursor.getString(0))
            }
            return tags
        } finally {
            // Both the cursor and the query are released in `finally`, so they are freed even if
            // reading a row throws.
            cursor.close()
            query.y()
        }
    }

    /**
     * Same call order as `a`, but the entity goes to the `f_2` adapter, so this requires an
     * instance built with kind 4. `m` is skipped when the adapter throws, while `j` always runs.
     */
    override fun d(tag: f1.z) {
        val database: E0.l_2 = first as WorkDatabase_Impl
        database.b()
        database.c()
        try {
            (second as f1.f_2).f(tag)
            database.m()
        } finally {
            database.j()
        }
    }

    /**
     * Delegates to the static `b` of `A_2`, passing this instance along with the id and the tag
     * set.
     */
    override fun e(id: String?, tags: Set<String>) {
        app.db.A_2.b(this, id, tags)
    }

    /**
     * Works like `c` but reads the `workname` table without `DISTINCT`, so a name stored twice for
     * the same spec is returned twice. A null id likewise matches no rows.
     */
    override fun f(workSpecId: String?): ArrayList<String?> {
        val database: E0.l_2 = first as WorkDatabase_Impl
        val query = E0.n_2.q(1, "SELECT name FROM workname WHERE work_spec_id=?")
        if (workSpecId == null) {
            query.L(1)
        } else {
            query.i(1, workSpecId)
        }
        database.b()
        val cursor = database.k(query)
        try {
            val names = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                names.add(if (cursor.isNull(0)) null else cursor.getString(0))
            }
            return names
        } finally {
            cursor.close()
            query.y()
        }
    }

    /**
     * Looks up the child `key` under the path held in `first`. A non-null result from `p` on the
     * child path is returned as is and takes priority over the cache. Otherwise, only when
     * `cache.a(key)` holds, the merged tree at the child path is applied to the cached child. If
     * neither applies, the result is null.
     */
    fun g(key: h4.b_2, cache: e4.a_2): h4.n_2? {
        val writeTree = second as Z3.Y_2
        val path = first as Z3.j_2
        val childPath = path.k(key)
        val shadowing = writeTree.a.p(childPath)
        if (shadowing != null) {
            return shadowing
        }
        if (cache.a(key)) {
            return writeTree.a.n(childPath).k(cache.a.a.R(key))
        }
        return null
    }

    /**
     * Builds a value with `b2.i` from two freshly created objects, the static `b2.e_2.a`, the
     * value produced by the provider in `first` (cast to `b2.o_2`), and the provider in `second`
     * passed unchanged. If `b2.e_2.a` is null, the call throws `NullPointerException` with the
     * given message before `b2.i` is reached.
     */
    override fun get(): Any {
        return b2.i(
            com.google.protobuf.n0_2(),
            q6.c_2(),
            b2.e_2.a ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method"),
            (first as G6.a_2<*>).get() as b2.o_2,
            second as G6.a_2<*>
        )
    }

    /**
     * Starts from the value `h4.g_2.e` and adds children to it, each `Z` call returning the
     * updated node. When `p` yields a node for the path, only that node's children are used, and
     * none at all if `a0()` is true. Otherwise each child of `node` is overlaid with the merged
     * tree, and then any complete children found in the merged tree are applied on top.
     */
    fun h(node: h4.n_2): h4.n_2 {
        val writeTree = second as Z3.Y_2
        val path = first as Z3.j_2
        var result: h4.n_2 = h4.g_2.e
        val shadowing = writeTree.a.p(path)
        if (shadowing != null) {
            if (!shadowing.a0()) {
                for (child in shadowing) {
                    result = result.Z(child.a, child.b)
                }
            }
            return result
        }
        val merged = writeTree.a.n(path)
        // Each child of the given node is passed through the merged subtree at its own name, so
        // writes below that name replace parts of the child.
        for (child in node) {
            val childNode = merged.n(Z3.j_2(child.a)).k(child.b)
            result = result.Z(child.a, childNode)
        }
        // Collects complete children from the merged tree. If its root holds a value, every child
        // of that value is used. Otherwise, only those direct subtrees that hold a value are used.
        val completeChildren = ArrayList<h4.m_2>()
        val tree = merged.a
        val value = tree.a
        if (value != null) {
            for (child in value as h4.n_2) {
                completeChildren.add(h4.m_2(child.a, child.b))
            }
        } else {
            for (entry in tree.b) {
                val subtree = entry.value
                if (subtree.a != null) {
                    completeChildren.add(h4.m_2(entry.key, subtree.a as h4.n_2))
                }
            }
        }
        // These are applied after the loop over `node`'s children, so for a name found in both
        // places, these are the last values given to `Z`.
        for (child in completeChildren) {
            result = result.Z(child.a, child.b)
        }
        return result
    }

    /**
     * Returns the child of the server snapshot at `childPath` with the pending merged tree
     * applied. It returns null when `p` yields a node at the joined path.
     */
    fun i(childPath: Z3.j_2, existingEventSnap: h4.n_2?, existingServerSnap: h4.n_2?): h4.n_2? {
        val writeTree = second as Z3.Y_2
        val path = first as Z3.j_2
        // The check on the two snapshots runs before any lookup, so a call with both snapshots
        // null is rejected first.
        c4.k_2.b(
            "Either existingEventSnap or existingServerSnap must exist",
            existingEventSnap != null || existingServerSnap != null
        )
        val fullPath = path.j(childPath)
        if (writeTree.a.p(fullPath) != null) {
            return null
        }
        val merged = writeTree.a.n(fullPath)
        // An empty merged tree means there is nothing to overlay, so the server snapshot's child
        // is returned directly.
        if (merged.a.isEmpty()) {
            return existingServerSnap!!.S(childPath)
        }
        return merged.k(existingServerSnap!!.S(childPath))
    }

    /**
     * Returns the result of `p` on `first` joined with `childPath`. It is null whenever `p` finds
     * nothing at that path.
     */
    fun o(childPath: Z3.j_2): h4.n_2? {
        val writeTree = second as Z3.Y_2
        val fullPath = (first as Z3.j_2).j(childPath)
        return writeTree.a.p(fullPath)
    }

    /**
     * Runs three phases over the cards: refreshing link-line colours, colouring positions, and
     * computing chemistry. `AppState.debugEnabled` picks between two separate chemistry models.
     * With debug on, links and position colours are not redrawn, and the total is capped at 33.
     * With debug off, the total is capped at 100. The capped total is pushed to `squadRating` when
     * one is given, and is also returned.
     */
    fun updateFormationChemistry(
        cards: List<CardWithPosition>,
        drawLinksLayout: FrameLayout,
        formation: String,
        squadRating: RatingChemistryBar?
    ): Int {
        var teamChemistry = 0

        /**
         * DRAW LINKS
         */

        val linksInfo = AppServices.drawLinksHelper
        // This value is the colour for links with no link level and for links where either end is
        // an empty player.
        val defaultLevelColor = linksInfo.rowSpacing
        // For every card, scans all link views and replaces each one touching that card. The work
        // is cards × child views. A link between two listed cards is therefore rebuilt twice, once
        // from each end.
        for (card in cards) {
            if (!AppState.debugEnabled) {
                for (index in 0 until drawLinksLayout.childCount) {
                    val currentView = drawLinksLayout.getChildAt(index)
                    val currentViewCard = if (currentView is CardLinkView) {
                        currentView
                    } else {
                        null
                    }
                    if (currentViewCard != null) {
                        if (card == currentViewCard.startCard || card == currentViewCard.endCard) {
                            // The view is removed and a new one is added at the same index, so the
                            // child count and order stay the same. This keeps the running index
                            // valid for the rest of the scan.
                            drawLinksLayout.removeViewAt(index)
                            val currentPlayerStart = currentViewCard.cardStart.card.player
                            val currentPlayerEnd = currentViewCard.cardEnd.card.player
                            if (!currentPlayerStart.isEmpty() && !currentPlayerEnd.isEmpty()) {
                                when {
                                    // Tests run from strongest to weakest and the first match
                                    // wins, so a pair meeting several tests gets the strongest
                                    // link colour.
                                    currentPlayerStart.hasStrongLink(currentPlayerEnd) -> drawLinksLayout.addView(
                                        CardLinkView(AppServices.mainActivity, currentViewCard.cardStart, currentViewCard.cardEnd, linksInfo.strongLinkColor),
                                        index)
                                    currentPlayerStart.hasMediumLink(currentPlayerEnd) -> drawLinksLayout.addView(
                                        CardLinkView(AppServices.mainActivity, currentViewCard.cardStart, currentViewCard.cardEnd, linksInfo.mediumLinkColor),
                                        index)
                                    currentPlayerStart.hasWeakLink(currentPlayerEnd) -> drawLinksLayout.addView(
                                        CardLinkView(AppServices.mainActivity, currentViewCard.cardStart, currentViewCard.cardEnd, linksInfo.weakLinkColor),
                                        index)
                                    else -> drawLinksLayout.addView(
                                        CardLinkView(AppServices.mainActivity, currentViewCard.cardStart, currentViewCard.cardEnd, defaultLevelColor),
                                        index)
                                }
                            } else {
                                drawLinksLayout.addView(CardLinkView(AppServices.mainActivity, currentViewCard.cardStart, currentViewCard.cardEnd, defaultLevelColor), index)
                            }
                        }
                    }
                }
            }
        }

        /**
         * POSITION CHEMISTRY
         */

        val positionsInfo = AppServices.positionsHelper
        if (!AppState.debugEnabled) {
            for (card in cards) {

                // Empty players keep this default, which is the same colour id used for fit level
                // 0 below.
                var bgColor = RandomUtils.color(2131034224)

                if (!card.card.player.isEmpty()) {
                    // Looks up a fit value from the row for the card's `positionId`, at the column
                    // that `indexByPosition` gives for the player's natural position. Either
                    // lookup missing throws on `!!`. The value is stored on the card and picks the
                    // colour: 0 keeps the default colour, 1 or 2 picks the second id, and any
                    // other value picks the third.
                    val positionIndex = positionsInfo.compatibility[card.card.positionId]!![positionsInfo.indexByPosition[card.card.player.position]!!]
                    card.card.setPositionChem(positionIndex)
                    when (positionIndex) {
                        0 -> bgColor = RandomUtils.color(2131034224)
                        1, 2 -> bgColor = RandomUtils.color(2131034223)
                        else -> bgColor = RandomUtils.color(2131034221)
                    }
                }

                // The colour is applied to every card, empty ones included, so empty slots are
                // reset to the default colour.
                card.pos.setFatalColor(bgColor)

                TextViewUtils.setTextColor(
                    card.pos.position,
                    bgColor
                )

                // The background image is reset unless `lastValue` equals that exact string, or
                // the mode is `melreNex` with `flagJ` or `flagL` set.
                if (AppState.lastValue != "MelreNex"
                    && !(AppState.mode == GameMode.melreNex
                            && (AppState.flagJ || AppState.flagL))
                ) {

                    ImageViewHelper.setImage(card.pos.background_2, card.pos.backgroundImage)
                }
            }
        }

        if (AppState.debugEnabled) {
            // `countLinks` returns three maps that are read by club id, league id and nation id
            // respectively. Each map gives a count that `computePlayerChemistry` turns into a
            // level.
            val pleyadas = LineupUtils.toPlayers(cards)
            val (m, l, s) = LineupUtils.countLinks(formation, pleyadas)

            var count = 0

            for ((index, player) in pleyadas.withIndex()) {
                if (!player.isEmpty() && !player.isOutOfPosition()) {
                    // A club, league or nation missing from its map counts as 0.
                    val boostM = m[player.getClubId()] ?: 0
                    val boostL = l[player.getLeagueId()] ?: 0
                    val boostS = s[player.getNationId()] ?: 0

                    // The result is 3 for fixed or max chemistry, an override value for the "self"
                    // rule, and otherwise 0 to 3 from the three counts.
                    val totalBoost = computePlayerChemistry(player, boostM, boostL, boostS)

                    cards[index].card.setChemistry(totalBoost)
                    cards[index].card.player.unusedBoost = totalBoost

                    // The drawable name carries the number, so a total of 2 loads
                    // `new_chemistry_position_display_2`.
                    ImageViewHelper.setImage(
                        cards[index].pos.background_2,
                        Drawables.byName("new_chemistry_position_display_$totalBoost")
                    )

                    // Only a total of exactly 3 gets the first colour id; totals of 0, 1 and 2
                    // share the second.
                    TextViewUtils.setTextColor(
                        cards[index].pos.position,
                        RandomUtils.color(
                            if (totalBoost == 3)
                                2131034242
                            else
                                2131034241
                        )
                    )

                    // With eleven slots at most 3 each, the sum reaches 33. The cap below only
                    // lowers totals when an override returns more than 3.
                    count += totalBoost

                    // When the player sits in a slot other than their natural position, the labels
                    // swap: the slot position goes on the main label, and the natural position
                    // takes the slot's place among the alternates.
                    if (player.slotPosition != player.getPosition()) {
                        // Gives the index of the slot position within the player's alternate
                        // positions, or null when the slot is not one of them. In that case no
                        // alternate label is changed.
                        val correspondingLabelIndex = player.getAltPositions()
                            .indexOfFirst { it == player.slotPosition }
                            .takeIf { it != -1 }

                        if (correspondingLabelIndex != null)
                            (cards[index].card.altLabels[correspondingLabelIndex] as TextView).text =
                                player.getPosition()

                        // The text is rewritten only when the label already shows something. For
                        // example, with alternates "CM,CDM", slot "CDM" and natural position
                        // "CAM", the result is "CM | CAM".
                        if (!cards[index].card.altPositionsLabel.text.isNullOrEmpty())
                            cards[index].card.altPositionsLabel.text =
                                player.getAltPositionsText()
                                    .replace(
                                        player.slotPosition,
                                        player.getPosition())
                                    .replace(",", " | ")

                        cards[index].card.position.text = player.slotPosition
                    }
                } else {
                    // Empty or out-of-position players score 0 and do not add to `count`. The
                    // drawable tells the two cases apart: `display_0` for empty and
                    // `wrong_position` for misplaced.
                    cards[index].card.setChemistry(0)
                    cards[index].card.player.unusedBoost = 0
                    ImageViewHelper.setImage(
                        cards[index].pos.background_2,
                        Drawables.byName(
                            if (player.isEmpty())
                                "new_chemistry_position_display_0"
                            else
                                "new_chemistry_position_display_wrong_position"
                        )
                    )

                    // Empty slots use the same colour id as non-3 totals, while misplaced players
                    // get their own colour id.
                    TextViewUtils.setTextColor(
                        cards[index].pos.position,
                        if (player.isEmpty())
                            RandomUtils.color(2131034241)
                        else
                            RandomUtils.color(2131034243)
                    )
                }
            }

            // `minOf` limits the debug total to 33, as worked out above.
            teamChemistry = minOf(count, 33)

        } else {
            val pleyadas = LineupUtils.toPlayers(cards)
            for ((index, player) in pleyadas.withIndex()) {
                // An empty slot shows "0" and its boost is cleared, and nothing is added to the
                // team total.
                if (player.isEmpty()) {
                    cards[index].pos.chemistry.text = 0.toString()
                    cards[index].card.player.unusedBoost = 0
                } else {
                    // Both inputs index the formation tables by slot, so `formation` must be a key
                    // of both tables and `index` must lie within 0..10.
                    val linkLevel = computeLinkLevel(index, formation, pleyadas)
                    // This call also stores the slot position on the player as a side effect.
                    val altPositionChemistry =
                        selectAlternatePosition(index, formation, pleyadas)
                    // Combines the link level (0–3) and the position fit into a score of 1–10. For
                    // example, link level 1 with fit 1 gives 4.
                    val playerChemistry =
                        lookupChemistryLevel(linkLevel, altPositionChemistry)

                    cards[index].card.setChemistry(playerChemistry)
                    cards[index].card.player.unusedBoost = playerChemistry
                    cards[index].pos.chemistry.text = playerChemistry.toString()

                    teamChemistry += playerChemistry
                }
            }
            // Eleven players at up to 10 each can reach 110, so the cap to 100 can take effect
            // here.
            teamChemistry = min(teamChemistry, 100)
        }

        // A null rating bar skips the update, and the value is still returned.
        squadRating?.updateChemistry(teamChemistry)

        return teamChemistry
    }

    // 0 -> mat < 0.3
    // 1 -> 0.3 <= mat < 1.0
    // 2 -> 1.0 <= mat <= 1.6
    // 3 -> mat > 1.6
    fun computeLinkLevel(index: Int, league: String, pleyas: ArrayList<Player>): Int {
        // Averages link scores between this slot and its linked slots from the table in `first`:
        // strong scores 3, medium 2, weak 1, none 0. The average is then bucketed into a level.
        // For example, neighbour scores 3, 0 and 1 give 4/3 ≈ 1.33, which is level 2. A formation
        // or slot missing from the table throws on `!!`.
        val player = pleyas[index]
        val linkedPlayers = (((first as Map<*, *>)[league]!! as Map<*, *>)[index]!! as Iterable<*>)
            .map { pleyas[(it as Number).toInt()] }
        val linkLevel = linkedPlayers
            .sumBy {
                when {
                    // An empty player or neighbour scores 0 but still counts in the divisor, so
                    // empty neighbours pull the average down. Every built-in slot lists at least
                    // two neighbours, so the divisor is never zero for these tables.
                    player.isEmpty()
                            || it.isEmpty() -> 0
                    player.hasStrongLink(it) -> 3
                    player.hasMediumLink(it) -> 2
                    player.hasWeakLink(it) -> 1
                    else -> 0
                }
            }.toDouble() / linkedPlayers.size

        // The 1.6 bound is inclusive. For example, 5/3 ≈ 1.67 falls to level 3, while 8/5 = 1.6
        // stays at level 2.
        return when {
            linkLevel < 0.3 -> 0
            linkLevel >= 0.3 && linkLevel < 1.0 -> 1
            linkLevel >= 1.0 && linkLevel <= 1.6 -> 2
            else -> 3
        }
    }

    // Stores the formation slot position on the player and looks up how well it fits the player's position.
    fun selectAlternatePosition(i: Int, league: String, pleyas: ArrayList<Player>): Int {
        // An empty player returns fit 0 without setting a slot position.
        if (pleyas[i].isEmpty()) return 0
        val alternatePositions = (second as Map<*, *>)[league]!! as List<*>
        // The slot's position is read from the formation's list in `second`, at the same index as
        // the card.
        val slotPosition = alternatePositions[i] as String
        pleyas[i].slotPosition = slotPosition
        val playerPosition = pleyas[i].getPosition()
        // Reads the row for the slot position, at the column that `indexOf` gives for the player's
        // natural position in `positions`. If that position is not in `positions`, the index is -1
        // and the access throws. A slot position with no row throws on `!!`.
        val indexOfAlternative =
            AppServices.positionsHelper.compatibility[slotPosition]!![AppServices.positionsHelper.positions.indexOf(playerPosition)]
        return indexOfAlternative
    }

    companion object {
        @JvmStatic
        fun computePlayerChemistry(player: Player, m: Int, l: Int, s: Int): Int {
            return when {
                player.hasFixedChemistry() || player.hasMaxChemistry() -> {
                    3
                }
                n8.r_2.S(player.getChemistryRule(), "self", false) -> {
                    player.getChemistryOverride("self")
                }
                else -> {
                    val mLevel = when {
                        m >= 8 -> 3
                        m >= 5 -> 2
                        m >= 2 -> 1
                        else -> 0
                    }

                    val lLevel = when {
                        l >= 7 -> 3
                        l >= 4 -> 2
                        l >= 2 -> 1
                        else -> 0
                    }

                    // The third count needs 3 for level 1, where the other two need only 2. The
                    // higher thresholds are 8 and 5, matching the first count.
                    val sLevel = when {
                        s >= 8 -> 3
                        s >= 5 -> 2
                        s >= 3 -> 1
                        else -> 0
                    }

                    min(mLevel + lLevel + sLevel, 3)
                }
            }
        }

        // position and link level
        @JvmStatic
        fun lookupChemistryLevel(linkLevel: Int, alternatePos: Int): Int {
            return when (alternatePos) {
                0 -> when (linkLevel) {
                    0 -> 1
                    1 -> 2
                    else -> 3
                }
                1 -> when (linkLevel) {
                    0 -> 2
                    1 -> 4
                    else -> 6
                }
                2 -> when (linkLevel) {
                    0 -> 3
                    1 -> 6
                    2 -> 9
                    else -> 10
                }
                else -> when (linkLevel) {
                    0 -> 4
                    1 -> 7
                    else -> 10
                }
            }
        }

        /**
         * Fills nine markers in three groups of three, plus a total icon. `markers` must hold at
         * least nine views. The level fills the first group, then the second with `level - m`,
         * then the third with `level - m - l`. Markers beyond a group's size are cleared. For
         * example, with type "league" and level 6: `m = 3`, `l = 2`, `s = 3`. All of group one is
         * filled, markers 3 and 4 are filled and 5 is cleared, only marker 6 is filled in group
         * three, and the icon is 2.
         */
        @JvmStatic
        fun updateChemistryMarkers(
            markers: List<ImageView>,
            chemistryIcon: ImageView,
            type: String,
            level: Int
        ) {
            // The first group uses all three markers only for "league", and the second uses all
            // three only for "nation". Any other type gives each of them two markers.
            val m = if (type == "league") 3 else 2
            val l = if (type == "nation") 3 else 2
            val s = 3


            // Thresholds are cumulative group sizes. With type "nation" (`m = 2`, `l = 3`, `s =
            // 3`), level 5 reaches `m + l = 5`, which gives icon 2.
            val chemIcon = when {
                level >= m + l + s -> 3
                level >= m + l     -> 2
                level >= m         -> 1
                else               -> 0
            }

            for (marker in 0..2) {
                // A marker at or past the group size gets no drawable and is cleared below. A
                // marker inside the group is filled only if its position is below the level.
                val drawable = if (marker >= m) null else {
                    if (marker < level) "new_chemistry_dialog_marker_1"
                    else "new_chemistry_dialog_marker_0"
                }

                if (drawable != null) {
                    Analytics.loadImage(drawable, markers[marker])
                } else {
                    // Passing 0 clears the image of markers outside the group's size.
                    ImageViewHelper.setImage(markers[marker], 0)
                }
            }

            for (marker in 3..5) {
                val drawable = if (marker - 3 >= l) null else {
                    // A level below `m` makes `level - m` negative, so every marker in this group
                    // stays unfilled.
                    if (marker - 3 < level - m) "new_chemistry_dialog_marker_1"
                    else "new_chemistry_dialog_marker_0"
                }

                if (drawable != null) {
                    Analytics.loadImage(drawable, markers[marker])
                } else {
                    ImageViewHelper.setImage(markers[marker], 0)
                }
            }

            for (marker in 6..8) {
                val drawable = if (marker - 6 >= s) null else {
                    // Filled only for the part of the level that exceeds both earlier groups.
                    if (marker - 6 < (level - m - l)) "new_chemistry_dialog_marker_1"
                    else "new_chemistry_dialog_marker_0"
                }

                if (drawable != null) {
                    Analytics.loadImage(drawable, markers[marker])
                } else {
                    ImageViewHelper.setImage(markers[marker], 0)
                }
            }

            // The icon name carries `chemIcon` from 0 to 3. For example, icon 3 loads
            // `new_chemistry_dialog_total_3`.
            ImageViewHelper.setImage(chemistryIcon, Drawables.byName("new_chemistry_dialog_total_$chemIcon"))
        }
    }
}
