package unnamed

import app.squad.PlayerCache
import com.jaldavan.madfut.realm.Player
import app.core.players.cardTypeKeys
import app.state.AppState
import app.draft.AppServices

// Every outer map is keyed by AppState.level.
class PlayerIndex {
    @JvmField val playersByName: HashMap<Int, HashMap<String, ArrayList<Player>>> = HashMap()
    @JvmField val nameCounts: HashMap<Int, HashMap<String, Int>> = HashMap()
    @JvmField val positionCounts: HashMap<Int, HashMap<Int, Int>> = HashMap()
    @JvmField val nationCounts: HashMap<Int, HashMap<Int, Int>> = HashMap()
    @JvmField val clubCounts: HashMap<Int, HashMap<Int, Int>> = HashMap()
    @JvmField val ownedNameCounts: HashMap<Int, HashMap<String, Int>> = HashMap()
    @JvmField val ownedPositionCounts: HashMap<Int, HashMap<Int, Int>> = HashMap()
    @JvmField val ownedNationCounts: HashMap<Int, HashMap<Int, Int>> = HashMap()
    @JvmField val ownedClubCounts: HashMap<Int, HashMap<Int, Int>> = HashMap()
    @JvmField val distinctNames: HashMap<Int, HashSet<String>> = HashMap()

    /**
     * When the current level has no entry, this returns a new empty map that is not stored, so
     * writes to it are lost. The same holds for every getter here.
     */
    fun getClubCounts(): HashMap<Int, Int> {
        return clubCounts[AppState.level] ?: HashMap()
    }

    fun getNameCounts(): HashMap<String, Int> {
        return nameCounts[AppState.level] ?: HashMap()
    }

    fun getNationCounts(): HashMap<Int, Int> {
        return nationCounts[AppState.level] ?: HashMap()
    }

    fun getPositionCounts(): HashMap<Int, Int> {
        return positionCounts[AppState.level] ?: HashMap()
    }

    fun getPlayersByName(): HashMap<String, ArrayList<Player>> {
        return playersByName[AppState.level] ?: HashMap()
    }

    fun getDistinctNames(): HashSet<String> {
        return distinctNames[AppState.level] ?: HashSet()
    }

    fun getOwnedClubCounts(): HashMap<Int, Int> {
        return ownedClubCounts[AppState.level] ?: HashMap()
    }

    fun getOwnedNameCounts(): HashMap<String, Int> {
        return ownedNameCounts[AppState.level] ?: HashMap()
    }

    /**
     * Owned players minus those counted under cardTypeKeys. For example, 10 owned with 7 counted
     * under those keys gives 3.
     */
    fun countMissingNames(): Int {
        val totalShades = PlayerCache.ownedPlayers().size
        var ownedShades = 0
        for (name in cardTypeKeys) {
            ownedShades += getOwnedNameCounts()[name] ?: 0
        }
        return totalShades - ownedShades
    }

    // Resets the owned counters for the current level to zero, then recounts the owned players.
    fun rebuild() {
        val ownedNames = MapUtils.getOrCreate(AppState.level, ownedNameCounts) as HashMap<String, Int>
        val ownedPositions = MapUtils.getOrCreate(AppState.level, ownedPositionCounts) as HashMap<Int, Int>
        val ownedNations = MapUtils.getOrCreate(AppState.level, ownedNationCounts) as HashMap<Int, Int>
        val ownedClubs = MapUtils.getOrCreate(AppState.level, ownedClubCounts) as HashMap<Int, Int>
        ownedNames.clear()
        ownedPositions.clear()
        ownedNations.clear()
        ownedClubs.clear()

        // Zeroing listed keys first makes them read as 0 rather than absent when no owned player
        // matches them.
        for(name in AppState.getCurrentList()){
            ownedNames[name] = 0
        }
        for(position in AppState.getCurrentExtraIds()){
            ownedPositions[position.toInt()] = 0
        }
        // Each entry's key is zeroed in the nation counts and each of its values in the club
        // counts.
        for((nation, clubs) in AppState.getCurrentIdGroups()){
            ownedNations[nation.toInt()] = 0
            for(club in clubs){
                ownedClubs[club.toInt()] = 0
            }
        }
        for (player in PlayerCache.ownedPlayers()) {
            addOwnedPlayer(player)
        }
    }

    /**
     * There is no duplicate check: adding the same player twice lists it twice and counts it
     * twice. AppState.level is read on every map lookup, so a level change mid-call splits the
     * counts.
     */
    fun addPlayer(player: Player) {
        val nameMap = MapUtils.getOrCreate(AppState.level, playersByName) as HashMap<String, ArrayList<Player>>
        val colorList = nameMap.getOrPut(player.color) { ArrayList() }
        colorList.add(player)

        val counts = MapUtils.getOrCreate(AppState.level, nameCounts) as HashMap<String, Int>
        counts[player.color] = (counts[player.color] ?: 0) + 1

        val positions = MapUtils.getOrCreate(AppState.level, positionCounts) as HashMap<Int, Int>
        positions[player.nationId] = (positions[player.nationId] ?: 0) + 1

        val nations = MapUtils.getOrCreate(AppState.level, nationCounts) as HashMap<Int, Int>
        nations[player.leagueId] = (nations[player.leagueId] ?: 0) + 1

        val clubs = MapUtils.getOrCreate(AppState.level, clubCounts) as HashMap<Int, Int>
        clubs[player.clubId] = (clubs[player.clubId] ?: 0) + 1
    }

    fun addOwnedPlayer(player: Player) {
        val counts = MapUtils.getOrCreate(AppState.level, ownedNameCounts) as HashMap<String, Int>
        counts[player.color] = (counts[player.color] ?: 0) + 1

        val positions = MapUtils.getOrCreate(AppState.level, ownedPositionCounts) as HashMap<Int, Int>
        positions[player.nationId] = (positions[player.nationId] ?: 0) + 1

        val nations = MapUtils.getOrCreate(AppState.level, ownedNationCounts) as HashMap<Int, Int>
        nations[player.leagueId] = (nations[player.leagueId] ?: 0) + 1

        val clubs = MapUtils.getOrCreate(AppState.level, ownedClubCounts) as HashMap<Int, Int>
        clubs[player.clubId] = (clubs[player.clubId] ?: 0) + 1
    }

    // ---- the current level's counts under the names the collection screens and badges read ----
    /** Owned players per card colour. */
    val ownedByColor: HashMap<String, Int> get() = getOwnedNameCounts()
    val collectedCounts: HashMap<String, Int> get() = getOwnedNameCounts()
    val completedCounts: HashMap<String, Int> get() = getOwnedNameCounts()
    /** All players per card colour. */
    val totalByColor: HashMap<String, Int> get() = getNameCounts()
    val totalCounts: HashMap<String, Int> get() = getNameCounts()
    val collectionSizes: HashMap<String, Int> get() = getNameCounts()
    /** Owned and all players per club. */
    val ownedByClub: HashMap<Int, Int> get() = getOwnedClubCounts()
    val progressByClub: HashMap<Int, Int> get() = getOwnedClubCounts()
    val totalByClub: HashMap<Int, Int> get() = getClubCounts()
    val targetByClub: HashMap<Int, Int> get() = getClubCounts()
    /** The colours present at this level. */
    var colors: HashSet<String>
        get() = getDistinctNames()
        set(value) { distinctNames[AppState.level] = value }
    /** The players of colours outside cardTypeKeys; getMissingCount counts the owned ones. */
    val specialCards: List<Player> get() = PlayerCache.allPlayers().filter { it.color !in cardTypeKeys }
    fun getMissingCount(): Int = countMissingNames()
    @JvmName("ownedCountsOf") fun getOwnedCounts(): HashMap<String, Int> = getOwnedNameCounts()
    @JvmName("totalCountsOf") fun getTotalCounts(): HashMap<String, Int> = getNameCounts()
    // ---- menu: the names the collection players screen reads ----
    /** The colours whose list is not sorted yet, at this level and per level. */
    val playersMap: HashSet<String> get() = getDistinctNames()
    val levelData: HashMap<Int, HashSet<String>> get() = distinctNames
    /** The players per colour, per level and at this level. */
    val levelMap: HashMap<Int, HashMap<String, ArrayList<Player>>> get() = playersByName
    val playerLists: HashMap<String, ArrayList<Player>> get() = getPlayersByName()
    val ownedCounts: HashMap<String, Int> get() = getOwnedNameCounts()
    // ---- end menu ----
    // ---- ui2: the per-league and per-nation counts under the names the collection grids read ----
    /** Owned players per league id, per level (ownedNationCounts is keyed by league id). */
    val ownedLeaguesBySet: HashMap<Int, HashMap<Int, Int>> get() = ownedNationCounts
    /** All players per league id at this level. */
    val leagueCounts: HashMap<Int, Int> get() = getNationCounts()
    /** Owned players per nation id, per level (ownedPositionCounts is keyed by nation id). */
    val ownedNationsBySet: HashMap<Int, HashMap<Int, Int>> get() = ownedPositionCounts
    /** All players per nation id at this level. */
    val nationTotals: HashMap<Int, Int> get() = getPositionCounts()
    /** Owned cards of no standard card type, the figure the special-cards tile shows. */
    val totalCount: Int get() = countMissingNames()
    /** A colour's card image and name, as the collection cells show them. */
    fun loadColorImage(color: String): Any = app.squad.CardThemes.getBigIcon(color)
    fun labelFor(color: String): String = AppServices.cardColorHelper.getDisplayName(color)
    // ---- end ui2 ----
    // ---- the per-level maps under the names the database loader (CardSync) fills ----
    val playersByCardType: HashMap<Int, HashMap<String, ArrayList<Player>>> get() = playersByName
    val cardTypeCounts: HashMap<Int, HashMap<String, Int>> get() = nameCounts
    val levelSets: HashMap<Int, HashSet<String>> get() = distinctNames
    /** Players not excluded from collections, per card type, nation, league and club. */
    @JvmField val collectibleCardTypeCounts: HashMap<Int, HashMap<String, Int>> = HashMap()
    @JvmField val collectibleNationCounts: HashMap<Int, HashMap<Int, Int>> = HashMap()
    @JvmField val collectibleLeagueCounts: HashMap<Int, HashMap<Int, Int>> = HashMap()
    @JvmField val collectibleClubCounts: HashMap<Int, HashMap<Int, Int>> = HashMap()
    fun percent(): Int = completionPercent()
    fun refresh() = rebuild()
    fun addNew(players: List<Player>) = players.forEach { addPlayer(it) }
    /** Counts the evo players a backup restore put back into allPlayers. */
    fun setEvoPlayers(players: List<Player>) = addNew(players)
    fun addOwned(players: List<Player>) = players.forEach { addOwnedPlayer(it) }

    companion object {
        @JvmStatic
        val collectedPercent: Int get() = completionPercent()

        /** Owned cards of no standard card type (the special cards). */
        @JvmStatic
        fun specialCardsCount(): Int = AppServices.collectionStats.countMissingNames()

        @JvmStatic
        fun completionPercent(): Int {
            // The empty check avoids dividing by zero. Multiplying before dividing keeps integer
            // truncation to the end: 2 owned of 3 gives 66.
            return if (PlayerCache.allPlayers().isEmpty()) 0 else PlayerCache.ownedPlayers().size * 100 / PlayerCache.allPlayers().size
        }
    }
}
