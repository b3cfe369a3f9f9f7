package app.squad

import app.autoclick.XorMaskedInt
import com.jaldavan.madfut.realm.Player

/**
 * Filled once by DatabaseHelper. The val lists are only appended to, so loading twice would
 * duplicate entries.
 */
object PlayerCache {
    /** owned count per player id */
    var counts: MutableMap<String, XorMaskedInt> = LinkedHashMap()
    var allPlayers = ArrayList<Player>()
    var availablePlayers = ArrayList<Player>()
    val standardByPosition = HashMap<String, ArrayList<Player>>()
    val highRatedByPosition = HashMap<String, ArrayList<Player>>()
    val iconByPosition = HashMap<String, ArrayList<Player>>()
    val promoByPosition = HashMap<String, ArrayList<Player>>()
    val heroPlayers = ArrayList<Player>()
    val highRatedPlayers = ArrayList<Player>()
    val injuredPlayers = ArrayList<Player>()
    val onLoanPlayers = ArrayList<Player>()
    val silverPlayers = ArrayList<Player>()
    val midRatedPlayers = ArrayList<Player>()
    val specialPlayers = ArrayList<Player>()
    var loadState: Any = emptyMap<Any, Any>()
    /**
     * Stays -1 until loading replaces it with a totw of at least 0.
     */
    var maxRating = -1
}
