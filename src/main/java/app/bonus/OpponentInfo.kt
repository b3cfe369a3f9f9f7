package app.bonus

import app.draft.AppServices
import app.state.AppState
import app.ui3.StringUtils
import app.util.anyToBoolean
import com.jaldavan.madfut.helpers.online.OnlineOpponent
import java.util.Date

class OpponentInfo(){
    var username:String=""
    var badgeName = ""
    @JvmField
    var uid=""
    var note=""
    var mode = ""
    /**
     * Falls back to nation_large_14 when badgeName has no drawable.
     */
    val badgeResId get() = StringUtils.getDrawableIdOrNull(badgeName) ?: StringUtils.getDrawableId("nation_large_14")
    var timestamp = Date()
    var isBlocked = false
    /** The friend's online state as the friends data gives it ("a": free for a match of [mode]); empty when not given. */
    var matchId = ""

    constructor(opponent: OnlineOpponent): this(){
        username = opponent.username
        badgeName = opponent.badgeName
        uid= opponent.uid
        mode = AppState.mode.name
    }

    constructor(encodedData: Map<String, Any>): this(){
        // A missing key becomes the text "null", not an empty string.
        username = encodedData["username"].toString()
        badgeName = encodedData["badgeName"].toString()
        uid = encodedData["uid"].toString()
        isBlocked = anyToBoolean(encodedData["isBlocked"])
        // note and timestamp are not read here, so timestamp is the time this object was built.
        mode = encodedData["mode"].toString()
        matchId = encodedData["matchId"]?.toString() ?: ""
    }

    fun toMap():Map<String,Any>{
        return mapOf(
            "username" to username,
            "badgeName" to badgeName,
            "uid" to uid,
            "isBlocked" to isBlocked,
            "mode" to mode
        )
    }

    /**
     * Matches by uid against the favorite friends list, rebuilt on every read.
     */
    val isInOpponentList:Boolean get() = AppServices.onlineInvitesHelper.favoriteFriends.map { it.uid }.contains(uid)
}
