/*
 * Sorts players into the shared PlayerCache lists and the draft pick pool, and keeps the current
 * list of live player ids. Live ids are read from prefs on construction and replaced from
 * Firestore only when a newer update number is requested. categorizePlayers files packable players
 * into rating-sorted cache lists and then recomputes players. The companion's distributePlayers
 * places playable players into position-keyed cache maps or draft tiers.
 */
package app.squad

import app.core.players.ids
import app.core.players.playerFromMap
import app.draft.AppServices
import app.state.AppState
import app.model.StorageKey
import app.player.utils.insertSortedByRating
import app.player.utils.namesOf
import app.ui3.PrefsStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaldavan.madfut.realm.Player

class PlayerRepository {
    class StringListTypeToken : TypeToken<List<String>>()

    private var loading = false
    val playerList = ArrayList<Player>()
    val playerIds = HashSet<Int>()
    /**
     * Stored as a JSON string list; if nothing is stored or the cast fails, it starts empty.
     */
    private var livePlayerIds = Gson().fromJson<Any>(PrefsStore.getString2(StorageKey.livePlayersIds), StringListTypeToken().type) as? List<String> ?: emptyList()

    private var dataVersion = 0
    var updateCount = 0
    private var updateNumber: Int = 0
    /**
     * Hero players whose totw equals PlayerCache.maxRating; categorizePlayers recomputes it after
     * adding heroes.
     */
    var players = PlayerCache.heroPlayers.filter { it.totw == PlayerCache.maxRating }
    var visiblePlayers = emptyList<Player>()


    companion object {
        /** The three latest players, under the name the card image download uses. */
        fun loadThreeLatestPlayers(): List<Player> = latestPlayers()

        fun latestPlayers(): List<Player> {
            val ids = Gson().fromJson<Any>(PrefsStore.getString2(StorageKey.threeLatestPlayers), object : TypeToken<List<String>>() {}.type) as? List<String> ?: emptyList()
            return ids.map { Player.findByIdOrNew(it) }
        }

        fun distributePlayers(players: List<Player>) {
            // Ids of unplayable players that are among the first three players of any team evo;
            // these are kept by the next filter even though unplayable.
            val botsTeamPlayerIds = namesOf(players.filter { player -> player.isUnplayable && namesOf(AppServices.evosHelper.teamEvos.flatMap { it.players.take(3) }).toSet().contains(player.id) }).toSet()

            players.filter { it.isUnplayable.not() || botsTeamPlayerIds.contains(it.id) }
                .filter { !it.isUclCard && !it.isSouthAmericanCup && !it.isInLeague10 }
                .forEach {
                    // Skips every player whose man is false, unless isNotStandardColor is true.
                    if (it.man.not() && !it.isNotStandardColor) return@forEach

                    // The first matching branch wins, so a 74-rated special-league player goes to
                    // iconByPosition. The !! throws if the position has no list.
                    when {
                        it.rating <= 74 -> PlayerCache.iconByPosition[it.position]!! += it
                        it.isSpecialLeague -> PlayerCache.highRatedByPosition[it.position]!! += it
                        it.isSpecialClub && it.color !in listOf("best_xi", "sbc_premium") -> PlayerCache.promoByPosition[it.position]!! += it
                        else -> {
                            // The player joins the first tier whose lowest-rated player it reaches, otherwise "bad"
                            for (league in listOf("best", "good", "normal")) {
                                // Example: if the "best" tier's last player is 85 and this one is
                                // 80, it is skipped; if "good" ends at 78, it is added there. An
                                // empty tier accepts any player.
                                if (AppServices.draftPickHelper.currentPool()[it.position]?.get(league)?.lastOrNull() != null &&
                                    it.rating < (AppServices.draftPickHelper.currentPool()[it.position]?.get(league)?.lastOrNull()?.rating ?: 0)
                                ) continue
                                AppServices.draftPickHelper.currentPool()[it.position]?.get(league)?.add(it)
                                return@forEach
                            }
                            AppServices.draftPickHelper.currentPool()[it.position]?.get("bad")?.add(it)
                        }
                    }

                }
        }
    }

    fun refreshLivePlayers(updateNumber: Int) {
        this.updateNumber = updateNumber
        // The stored number defaults to 6, so a stored 6 with a requested 7 triggers the fetch,
        // while a requested 6 only marks the data up to date.
        if (PrefsStore.getInt(6, StorageKey.livePlayersUpdateNumber) < this.updateNumber) {
            loading = true
            // The document is chosen by the current level.
            AppState.getFirestore().collection("livePlayers").document(AppState.level.toString()).get().addOnSuccessListener { snapshot ->
                // The live ids and the update number are kept, so the same number is not fetched again.
                (snapshot?.data?.get("players") as? List<Map<String, Any?>>)?.let { results ->
                    livePlayerIds = results.mapNotNull { playerFromMap(it) }.ids()
                    PrefsStore.put(livePlayerIds, StorageKey.livePlayersIds)
                    PrefsStore.put(this.updateNumber, StorageKey.livePlayersUpdateNumber)
                    AppServices.firebaseHelper.markUpToDate("livePlayers")
                }
                loading = false
            }
        } else {
            AppServices.firebaseHelper.markUpToDate("livePlayers")
        }
    }

    fun fetchUpdates(dataVersion: Int) {
        AppState.getFirestore().collection("updates").document("27_" + dataVersion).get().addOnSuccessListener {
            // The version is recorded only after the read succeeds.
            this.dataVersion = dataVersion
        }
    }

    fun categorizePlayers(newPlayers: List<Player>) {
        newPlayers.forEach {
            if (!it.isPackable) return@forEach
            // Order matters: a 75+ non-standard UCL card goes to heroPlayers, not injuredPlayers.
            // A packable player matching no branch is not stored.
            when {
                it.rating >= 75 && it.isNotStandardColor -> insertSortedByRating(PlayerCache.heroPlayers, it)
                it.isUclCard -> insertSortedByRating(PlayerCache.injuredPlayers, it)
                it.isSouthAmericanCup -> insertSortedByRating(PlayerCache.onLoanPlayers, it)
                it.rating >= 75 -> insertSortedByRating(PlayerCache.highRatedPlayers, it)
                it.color == "rare_silver" || it.color == "silver" -> insertSortedByRating(PlayerCache.silverPlayers, it)
                it.rating >= 65 -> insertSortedByRating(PlayerCache.midRatedPlayers, it)
                it.isLowRated -> insertSortedByRating(PlayerCache.specialPlayers, it)
            }
        }

        players = PlayerCache.heroPlayers.filter { it.totw == PlayerCache.maxRating }
    }

}
