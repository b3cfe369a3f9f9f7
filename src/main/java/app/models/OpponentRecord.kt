/*
 * Holds one opponent's identity, mode, year and block flag. It is filled from a live
 * OnlineOpponent or from a stored map, and written back with toMap. Both map paths use the same
 * keys, with blocked stored as isBlocked, while avatar and createdAt are never read from or
 * written to a map.
 */
package app.models

import app.draft.AppServices
import app.state.AppState
import app.util.ValueConverter
import com.jaldavan.madfut.helpers.online.OnlineOpponent
import java.util.Date

class OpponentRecord {
    var username: String = ""
    var badgeName: String = ""
    var uid: String = ""
    var avatar: String = ""
    var mode: String = ""
    var createdAt: Date = Date()
    var year: Int = 26
    var blocked: Boolean = false

    constructor()

    constructor(opponent: OnlineOpponent) : this() {
        username = opponent.username
        badgeName = opponent.badgeName
        uid = opponent.uid
        mode = AppState.mode.name
    }

    /**
     * A missing key becomes the string "null" through toString, not an empty string.
     */
    constructor(encodedData: Map<String, Any?>) : this() {
        username = encodedData["username"].toString()
        badgeName = encodedData["badgeName"].toString()
        uid = encodedData["uid"].toString()
        blocked = ValueConverter.toBoolean(encodedData["isBlocked"])
        mode = encodedData["mode"].toString()
        year = ValueConverter.toInt(0, encodedData["year"])
    }

    fun toMap(): Map<String, Any?> {
        return mapOf(
            Pair("username", username),
            Pair("badgeName", badgeName),
            Pair("uid", uid),
            Pair("isBlocked", blocked),
            Pair("mode", mode),
            Pair("year", year)
        )
    }

    /**
     * Scans the live favorite-friends list on every access, so the result can change between
     * calls.
     */
    val isUidListed: Boolean
        get() = AppServices.onlineInvitesHelper.favoriteFriends.any { it.uid == uid }
}
