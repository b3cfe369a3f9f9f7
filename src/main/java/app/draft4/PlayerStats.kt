/*
 * Holds one player's stat line (ids, name, games, goals, assists) and converts it to and from a
 * string-keyed map. The map constructor reads the same keys that toMap writes, so a round trip
 * keeps every field except dirty, which neither direction touches.
 */
package app.draft4

import app.util.ValueConverter

class PlayerStats() {
    var dirty = false
    var playerId = ""
    var name = ""
    var baseId = 0
    var clubId = 0
    var teamId = 0
    var gamesPlayed = 0
    var goals = 0
    var assists = 0

    /**
     * Absent or non-string text fields become empty strings; each numeric field is read through
     * ValueConverter.toInt with 0 as its first argument.
     */
    constructor(encodedData: Map<String, *>) : this() {

        playerId =
            encodedData.get("playerId") as? String ?: ""
        baseId =
            ValueConverter.toInt(
                0,
                encodedData.get("playerBaseId")
            )
        name =
            encodedData.get("playerName") as? String ?: ""
        clubId =
            ValueConverter.toInt(
                0,
                encodedData.get("playerClubId")
            )
        teamId =
            ValueConverter.toInt(
                0,
                encodedData.get("teamId")
            )
        gamesPlayed =
            ValueConverter.toInt(
                0,
                encodedData.get("gamesPlayed")
            )
        goals =
            ValueConverter.toInt(
                0,
                encodedData.get("goals")
            )
        assists =
            ValueConverter.toInt(
                0,
                encodedData.get("assists")
            )
    }

    /**
     * Three keys differ from the field names (playerBaseId, playerName, playerClubId) and must
     * stay in step with the constructor.
     */
    fun toMap(): Map<String, Any> {
        return mapOf(
            "playerId" to playerId,
            "playerBaseId" to baseId,
            "playerName" to name,
            "playerClubId" to clubId,
            "teamId" to teamId,
            "gamesPlayed" to gamesPlayed,
            "goals" to goals,
            "assists" to assists
        )
    }
}
