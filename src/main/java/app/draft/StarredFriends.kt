package app.draft

import app.bonus.OpponentInfo
import app.models.OpponentRecord

/**
 * The starred trading friends, as the friends list's star edits them: the favourites FriendsStore
 * keeps and stores (the record is handed on in FriendsStore's own friend form, by its map).
 */
@Suppress("ClassName", "UNCHECKED_CAST")
object lazyMenuCache {
    fun add(friend: OpponentRecord) = AppServices.onlineInvitesHelper.addFavorite(OpponentInfo(friend.toMap() as Map<String, Any>))

    fun remove(friend: OpponentRecord) = AppServices.onlineInvitesHelper.removeFavorite(OpponentInfo(friend.toMap() as Map<String, Any>))
}
