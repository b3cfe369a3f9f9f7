/*
 * A plain settings holder with no logic: a mutable label, stage bonuses, players, names and
 * ratings, plus fixed id sets, a fixed maxSize and a lazy cache.
 */
package ai

import app.model.GameStage
import com.jaldavan.madfut.realm.Player

class SeriesSettings {
    var label = ""
    var resultBonuses: List<Pair<GameStage, Int>> = emptyList()

    var count: Int = 0
    var players = ArrayList<Player>()
    val seenIds = HashSet<Int>()
    var names = emptyList<String>()
    val favouriteIds = setOf(13, 53, 31, 19, 16)
    val excludedIds = setOf(54, 14, 18, 21, 45)

    var ratingValues: ArrayList<Int> = ArrayList<Int>()
    val maxSize = 20
    var minSize = 2

    val cache: Lazy<String> = lazy { "" }
}
