/*
 * Holds an opponent's profile and squad, filled in two steps: the secondary constructor takes
 * identity fields from a match document, then setData reads the rest from a map keyed by short
 * letter codes. The players property rebuilds the lineup from playerIds on each read, swapping in
 * the LTM and evolved players that setData parsed. checkIfMyStatsMatchOpponents checks that lineup
 * against fatalStats and the current game mode, and report writes the opponent's identity and the
 * right-hand trade cards to Firestore.
 */
package com.jaldavan.madfut.helpers.online

import android.util.Log
import app.squad.PlayerCache
import com.google.firebase.firestore.FieldValue
import com.jaldavan.madfut.realm.Player
import app.util.ValueConverter
import app.draft.AppServices as Services
import app.state.AppState
import app.state.GameMode
import app.heartbeat.Flags
import app.ui5.getDrawableId

class OnlineOpponent {
    var uid: String = ""
    var username: String = "MADFUT27"
    var badgeName: String = ""
    var level: Int = 0
    var collectionPercent: Int = 0
    var completedTrades: Int = 0
    var duplicatesCount: Int = 0
    var wishlistIds: ArrayList<String> = arrayListOf()
    var messageIds: List<Int> = emptyList()
    var playerIds: List<String> = emptyList()
    var fatalStats: Int = 0
    var wins: Int = 0
    var draws: Int = 0
    var losses: Int = 0
    var skillRating: Int = 0
    var winStreak: Int = 0
    var trophies: Int = 0
    var formation: String = ""
    var ltmPlayers: List<Player> = emptyList()
    var lastFiveGames: String = ""
    var evoPlayers: List<Player> = emptyList()
    var evoPath: Map<String, String> = emptyMap()
    var duosCurrentRank: Int = 9
    var duosBestRank: Int = 9
    var duosLastFiveAverage: Int = 0
    var duosGamesPlayed: Int = 0

    constructor()

    /**
     * A missing key becomes the text "null" through toString(), not an empty string, so uid is
     * then non-empty.
     */
    constructor(documentData: Map<String, Any?>) : this() {
        uid = documentData["opponentUid"].toString()
        username = documentData["opponentUsername"].toString()
        badgeName = documentData["opponentBadgeName"].toString()
    }

    /**
     * Outside fatal modes this always passes. In fatal modes the summed attack+control+defense
     * must equal fatalStats exactly: players (80,70,60) and (50,50,50) give 210+150 = 360. In
     * fatalMyClub every rating must also be at most the puzzle rating.
     */
    fun checkIfMyStatsMatchOpponents(): Boolean {
        if (!AppState.mode.isFatal) return true

        // The players getter rebuilds the list on every read, so it is read once and both checks
        // use the same list.
        val currentTeam = players

        val totalStats = currentTeam.map { it.attack + it.control + it.defense }.sum()
        if (totalStats != fatalStats) {
            Log.d("blah", "[ONLINE] my fatal stats don't match opponent's")
            return false
        }

        if (AppState.mode == GameMode.fatalMyClub && !currentTeam.all { it.rating <= AppState.puzzleModel.rating.value }) {
            Log.d("blah", "[ONLINE] my fatal stats don't match opponent's")
            return false
        }

        return true
    }

    val badge: Int
        get() = getDrawableId(badgeName)

    /**
     * Each entry holds 16 comma-separated fields: id, color, rating, six face stats, attack,
     * control, defense, position, then nation, league and club ids. Numeric fields that fail to
     * parse become 0.
     */
    fun getEvoPlayersFromStrings(infoStrings: List<String>): List<Player> {
        val evoPlayers = arrayListOf<Player>()
        for (infoString in infoStrings) {
            val infoStrs = infoString.split(",")
            // A malformed entry or unknown base player is skipped, and later entries are still
            // parsed.
            if (infoStrs.size != 16) continue
            // The evo id carries a three-character prefix in front of the base player id
            val playerId = infoStrs[0].drop(3)
            val dbPlayer = Player.findById(playerId) ?: continue

            val player = dbPlayer.toPlayer().apply {
                // The full evo id is kept so the players getter can match it against playerIds.
                id = infoStrs[0]
                rating = ValueConverter.intOrDefault(0, infoStrs[2])
                position = infoStrs[12]
                color = infoStrs[1]
                clubId = ValueConverter.intOrDefault(0, infoStrs[15])
                leagueId = ValueConverter.intOrDefault(0, infoStrs[14])
                nationId = ValueConverter.intOrDefault(0, infoStrs[13])
                PAC = ValueConverter.intOrDefault(0, infoStrs[3])
                SHO = ValueConverter.intOrDefault(0, infoStrs[4])
                PAS = ValueConverter.intOrDefault(0, infoStrs[5])
                DRI = ValueConverter.intOrDefault(0, infoStrs[6])
                DEF = ValueConverter.intOrDefault(0, infoStrs[7])
                PHY = ValueConverter.intOrDefault(0, infoStrs[8])
                attack = ValueConverter.intOrDefault(0, infoStrs[9])
                control = ValueConverter.intOrDefault(0, infoStrs[10])
                defense = ValueConverter.intOrDefault(0, infoStrs[11])
                updateItemId()
            }

            evoPlayers.add(player)
        }
        return evoPlayers
    }

    /**
     * Slots are resolved in order: a base lookup by id, then replacement by an LTM player with the
     * same id, then handling of ids with the evo prefix. The evo step runs last, so it wins over
     * the other two.
     */
    val players: List<Player>
        get() {
            val ltmPlayers = this.ltmPlayers
            val players = playerIds.map { Player.findByIdOrNew(it) }.toCollection(ArrayList())

            for (index in players.indices) {
                ltmPlayers.firstOrNull { it.id == players[index].id }?.let {
                    players[index] = it
                }
            }

            playerIds.forEachIndexed { index, playerId ->
                if (playerId.take(3) == "evo") {
                    val evoPlayer = evoPlayers.firstOrNull { it.id == playerId }
                    val swapId = evoPath[playerId]
                    // The evolved card is used only if it was parsed, has an evoPath entry and
                    // canEvolve accepts that swap id.
                    if (evoPlayer != null && swapId != null && Services.evosHelper.canEvolve(evoPlayer, swapId)
                    ) {
                        players[index] = evoPlayer
                    } else {
                        // Invalid evo: fall back to a random card
                        players[index] = PlayerCache.allPlayers().random()
                    }
                }
            }

            return players
        }

    /**
     * Does nothing when uid is empty or online trading is off.
     */
    fun report() {
        if (uid.isEmpty()) return
        if (!Flags.tradingOnline) return

        val data = mapOf(
            "ttl" to FieldValue.serverTimestamp(),
            "uid" to uid,
            "username" to username,
            "cards" to Services.tradingFragment.rightCards.map { it.card.player.rating },
            "packs" to Services.tradingFragment.rightCards.mapNotNull { it.rewardCover.purchasable?.state }
        )
        // The document is keyed by the current user's id, so each set replaces that user's
        // previous report.
        AppState.getFirestore().collection("reports").document(Services.userInfo.userId()).set(data)
    }

    /**
     * Missing or unparsable counters become 0, which coerceIn raises to 1. Out-of-range values are
     * clamped, so "f" = 500 gives level 300. The stat fields below are not clamped.
     */
    fun setData(json: HashMap<String, Any>) {
        wishlistIds = json["d"] as? ArrayList<String> ?: arrayListOf()
        messageIds = json["e"] as? List<Int> ?: emptyList()

        level = ValueConverter.intOrDefault(0, json["f"]).coerceIn(1, 300)
        collectionPercent = ValueConverter.intOrDefault(0, json["g"]).coerceIn(1, 100)
        completedTrades = ValueConverter.intOrDefault(0, json["j"]).coerceIn(1, 5000)
        duplicatesCount = ValueConverter.intOrDefault(0, json["k"]).coerceIn(1, 100_000)

        // Like the constructor, a missing key here gives the text "null".
        formation = json["l"].toString()
        playerIds = json["m"] as? List<String> ?: emptyList()
        fatalStats = ValueConverter.intOrDefault(0, json["n"])
        wins = ValueConverter.intOrDefault(0, json["o"])
        draws = ValueConverter.intOrDefault(0, json["p"])
        losses = ValueConverter.intOrDefault(0, json["q"])
        skillRating = ValueConverter.intOrDefault(0, json["r"])
        winStreak = ValueConverter.intOrDefault(0, json["s"])
        trophies = ValueConverter.intOrDefault(0, json["t"])

        // Each entry is "id,rating", so "123,88" becomes playerAtRating(88, "123"). Entries with
        // fewer than two parts are dropped.
        ltmPlayers = (json["u"] as? List<String>).orEmpty().map { it.split(",") }
            .filter { it.size >= 2 }
            .map { Services.ltmHelper.playerAtRating(ValueConverter.intOrDefault(0, it[1]), it[0]) }

        lastFiveGames = json["v"].toString()

        evoPlayers = getEvoPlayersFromStrings(json["ab"] as? List<String> ?: emptyList())
        evoPath = json["ac"] as? Map<String, String> ?: emptyMap()

        // A missing key sets 0 here, not the field default of 9.
        duosCurrentRank = ValueConverter.intOrDefault(0, json["x"])
        duosBestRank = ValueConverter.intOrDefault(0, json["y"])
        duosLastFiveAverage = ValueConverter.intOrDefault(0, json["z"])
        duosGamesPlayed = ValueConverter.intOrDefault(0, json["aa"])
    }
}
