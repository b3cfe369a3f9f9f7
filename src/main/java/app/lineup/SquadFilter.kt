/*
 * Holds a squad picker's mutable selection and filter state as plain fields with no methods, so
 * the code that reads them must apply limits such as the minimum and maximum selection.
 */
package app.lineup

import app.draft.ScreenActions
import app.state.RatingStage
import com.jaldavan.madfut.realm.Player

class SquadFilter {
    val goalkeeperIds = setOf(13, 53, 31, 19, 16)
    val defenderIds = setOf(54, 14, 18, 21, 45)
    val selectedIds: HashSet<Int> = HashSet()
    /**
     * Evaluates to 20.
     */
    val maxSelection: Int = 8 + 12
    /** Number of players selected. */
    var selectedCount: Int = 0
    var sortOrder: ArrayList<Int> = ArrayList()
    val settings = lazy(ScreenActions(21))
    var filterText: String = ""
    var activeFilters: List<Pair<RatingStage, Int>> = emptyList()
    var positions: List<String> = emptyList()
    /** Minimum number of players to select. */
    var minSelection: Int = 2
    var players: ArrayList<Player> = ArrayList()
}
