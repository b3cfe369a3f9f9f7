package app.ui2

import com.jaldavan.madfut.realm.Player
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
