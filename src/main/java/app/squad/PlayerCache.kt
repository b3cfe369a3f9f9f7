package app.squad

import app.autoclick.XorMaskedInt
import app.owned.OwnedCount
import app.state.AppState
import com.jaldavan.madfut.realm.Player
import io.realm.kotlin.Realm

/**
 * Filled by CardSync per level; the pack pools read the current level's tiers.
 */
object PlayerCache {
    /** owned count per player id */
    // The current level's owned ids (ownedIds): one store, not two.
    var counts: MutableMap<String, XorMaskedInt>
        get() = ownedIds()
        set(value) { ownedIdsPerLevel[AppState.level] = HashMap(value) }
    /** The current level's players (see playersPerLevel). */
    @JvmStatic
    var allPlayers: ArrayList<Player>
        get() = players()
        set(value) { playersPerLevel[AppState.level] = value }
    @JvmStatic
    val players: ArrayList<Player> get() = players()
    /** The pool the position rating tables scan (the current level's players). */
    @JvmStatic
    val leaguePlayers: ArrayList<Player> get() = players()
    var availablePlayers = ArrayList<Player>()
    val standardByPosition = HashMap<String, ArrayList<Player>>()
    val highRatedByPosition = HashMap<String, ArrayList<Player>>()
    val iconByPosition = HashMap<String, ArrayList<Player>>()
    val promoByPosition = HashMap<String, ArrayList<Player>>()
    // The pack pools are the current level's tiers that CardSync fills, tier for tier in the same
    // order: rare gold, limited (UCL), icon, gold, silver, mid-rated and low-rated.
    val heroPlayers: ArrayList<Player> get() = rareGoldPlayers()
    val highRatedPlayers: ArrayList<Player> get() = goldPlayers()
    val injuredPlayers: ArrayList<Player> get() = limitedPlayers()
    val onLoanPlayers: ArrayList<Player> get() = iconPlayers()
    val silverPlayers: ArrayList<Player> get() = silverPlayers()
    val midRatedPlayers: ArrayList<Player> get() = midRatedPlayers()
    val specialPlayers: ArrayList<Player> get() = lowRatedPlayers()
    var loadState: Any = emptyMap<Any, Any>()
    /**
     * Stays -1 until loading replaces it with a totw of at least 0.
     */
    var maxRating = -1

    // Per level, filled by CardSync: the open realm, the owned counts and the player pools. The
    // functions below read the current level's entry, creating an empty one if it has none.
    var realmsPerLevel = HashMap<Int, Realm>()
    var ownedIdsPerLevel = HashMap<Int, HashMap<String, OwnedCount>>()
    var playersPerLevel = HashMap<Int, ArrayList<Player>>()
    var collectiblePlayersPerLevel = HashMap<Int, ArrayList<Player>>()
    val pickPlayersByPositionPerLevel = HashMap<Int, HashMap<String, ArrayList<Player>>>()
    val specialPlayersByPositionPerLevel = HashMap<Int, HashMap<String, ArrayList<Player>>>()
    val heroPlayersByPositionPerLevel = HashMap<Int, HashMap<String, ArrayList<Player>>>()
    val promoPlayersByPositionPerLevel = HashMap<Int, HashMap<String, ArrayList<Player>>>()
    val rareGoldPlayersPerLevel = HashMap<Int, ArrayList<Player>>()
    val goldPlayersPerLevel = HashMap<Int, ArrayList<Player>>()
    val limitedPlayersPerLevel = HashMap<Int, ArrayList<Player>>()
    val iconPlayersPerLevel = HashMap<Int, ArrayList<Player>>()
    val silverPlayersPerLevel = HashMap<Int, ArrayList<Player>>()
    val midRatedPlayersPerLevel = HashMap<Int, ArrayList<Player>>()
    val lowRatedPlayersPerLevel = HashMap<Int, ArrayList<Player>>()
    /** Highest chemistry of any loaded player. */
    var maxChemistry = 0
    /**
     * Ids of players the app holds before the update that brings them has been loaded, with that
     * update's number; the config callback fetches these updates even when the count has not moved.
     */
    val pendingUpdates = HashMap<String, Int>()

    fun realm(): Realm = checkNotNull(realmsPerLevel[AppState.level]) { "no player database open for level ${AppState.level}" }
    fun players(): ArrayList<Player> = playersPerLevel.getOrPut(AppState.level) { ArrayList() }
    fun allPlayers(): ArrayList<Player> = players()
    fun allCards(): ArrayList<Player> = players()
    fun ownedIds(): HashMap<String, OwnedCount> = ownedIdsPerLevel.getOrPut(AppState.level) { HashMap() }
    /** The current level's players that have an owned entry. */
    fun ownedPlayers(): List<Player> = ownedIds().let { owned -> players().filter { owned.containsKey(it.id) } }
    fun collectiblePlayers(): ArrayList<Player> = collectiblePlayersPerLevel.getOrPut(AppState.level) { ArrayList() }
    fun pickPlayersByPosition(): HashMap<String, ArrayList<Player>> = pickPlayersByPositionPerLevel.getOrPut(AppState.level) { HashMap() }
    fun specialPlayersByPosition(): HashMap<String, ArrayList<Player>> = specialPlayersByPositionPerLevel.getOrPut(AppState.level) { HashMap() }
    fun heroPlayersByPosition(): HashMap<String, ArrayList<Player>> = heroPlayersByPositionPerLevel.getOrPut(AppState.level) { HashMap() }
    fun promoPlayersByPosition(): HashMap<String, ArrayList<Player>> = promoPlayersByPositionPerLevel.getOrPut(AppState.level) { HashMap() }
    fun rareGoldPlayers(): ArrayList<Player> = rareGoldPlayersPerLevel.getOrPut(AppState.level) { ArrayList() }
    fun goldPlayers(): ArrayList<Player> = goldPlayersPerLevel.getOrPut(AppState.level) { ArrayList() }
    fun limitedPlayers(): ArrayList<Player> = limitedPlayersPerLevel.getOrPut(AppState.level) { ArrayList() }
    fun iconPlayers(): ArrayList<Player> = iconPlayersPerLevel.getOrPut(AppState.level) { ArrayList() }
    fun silverPlayers(): ArrayList<Player> = silverPlayersPerLevel.getOrPut(AppState.level) { ArrayList() }
    fun midRatedPlayers(): ArrayList<Player> = midRatedPlayersPerLevel.getOrPut(AppState.level) { ArrayList() }
    fun lowRatedPlayers(): ArrayList<Player> = lowRatedPlayersPerLevel.getOrPut(AppState.level) { ArrayList() }
    /** The owned count per player id. */
    fun quantities(): MutableMap<String, XorMaskedInt> = counts
    fun cardCounts(): MutableMap<String, XorMaskedInt> = counts
    /** The current level's players that are in the collection. */
    fun collectedPlayers(): List<Player> = ownedPlayers()
    /** The pool drawn ahead of the whole list for a "special" pick: the mid-rated players. */
    fun extraPlayers(): ArrayList<Player> = midRatedPlayers()

    /** The names the pick screens use: every card, the pools of the "ucl_standard" and "silver_standard" picks (as the pack opener draws them), the owned count per id and the cards by colour. */
    fun getAll(): ArrayList<Player> = players()
    fun getUclStandard(): ArrayList<Player> = injuredPlayers
    fun getSilverStandard(): ArrayList<Player> = silverPlayers
    fun getDuplicateCounts(): MutableMap<String, XorMaskedInt> = counts
    fun getPlayersByKey(): HashMap<String, ArrayList<Player>> = app.players.PlayerStore.pools().byName()
    fun ownedCounts(): MutableMap<String, XorMaskedInt> = counts
    fun getCounters(): MutableMap<String, XorMaskedInt> = counts
    val playerList: ArrayList<Player> get() = players()
    /** The per-position pools the draft lineups draw from besides their tiers: the high-rated ones (icons among them), the silver ones and the promo ones. */
    // The flat pools are filled by DatabaseHelper and the live updates; until then the draft draws
    // from the current level's pools CardSync loads (every position has a list).
    fun getCommonPools(): HashMap<String, ArrayList<Player>> = if (highRatedByPosition.isNotEmpty()) highRatedByPosition else specialPlayersByPosition()
    fun getSilverPools(): HashMap<String, ArrayList<Player>> = if (iconByPosition.isNotEmpty()) iconByPosition else silverPlayersByPosition()
    fun getRarePools(): HashMap<String, ArrayList<Player>> = if (promoByPosition.isNotEmpty()) promoByPosition else promoPlayersByPosition()
    /** The current level's silver cards by position, for the draft's silver pick. */
    fun silverPlayersByPosition(): HashMap<String, ArrayList<Player>> {
        val pools = HashMap<String, ArrayList<Player>>()
        for (position in app.draft.AppServices.positionsHelper().positions) pools[position] = ArrayList()
        for (player in silverPlayers()) pools[player.position]?.add(player)
        return pools
    }
}
