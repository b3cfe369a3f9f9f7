package app.ui2

import com.jaldavan.madfut.realm.Player
import app.autoclick.XorMaskedInt
import java.util.HashMap

/**
 * The app's part of the merged class: the owned-count lookup the player filter calls. The
 * Crashlytics report handling it was merged with is left out as library internals
 * (CrashReportHandlerInternals).
 */
class CrashReportHandler {
    companion object {
        fun getPlayerValue(player:Player, map:HashMap<*, *>):Any {
            // This throws if the player's id is not a key in the map.
            return map[player.id]!!;
        }
    }
}

/** The owned-count lookup in the form the player card dialog calls: the player's counter in the map. */
fun getPlayerValue(player: Player, counters: Map<String, XorMaskedInt>): XorMaskedInt = counters[player.id]!!
