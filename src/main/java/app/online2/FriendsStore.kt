/*
 * Keeps the player's friend lists in memory and stores them as JSON in PrefsStore. The constructor
 * loads the recent, favorite, blocked and met lists. addFavorite, removeFavorite and blockFriend
 * change the in-memory lists and then write the affected lists back, so a store built later from
 * the same prefs sees the change. allFriends and invites are not loaded from prefs here. The
 * companion functions send and accept invites through the matchmaker helper and Firestore.
 */
package app.online2

import android.util.Log
import app.draft.AppServices
import app.bonus.CurrentPlayer
import app.bonus.OpponentInfo
import app.state.AppState
import app.state.GameMode
import app.model.StorageKey
import app.ui3.PrefsStore
import app.ui3.StringUtils
import app.models.OpponentRecord
import com.google.firebase.firestore.ListenerRegistration
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

@Suppress("UNCHECKED_CAST")
class FriendsStore {
    @JvmField
    var recentFriends: ArrayList<OpponentInfo> = ArrayList()
    @JvmField
    var metFriends: ArrayList<OpponentInfo> = ArrayList()
    @JvmField
    var favoriteFriends: ArrayList<OpponentInfo> = ArrayList()
    @JvmField
    var invitesListener: ListenerRegistration? = null
    /** Invites sent to this user, kept by InviteSnapshotListener. */
    @JvmField
    var invites: ArrayList<OpponentRecord> = ArrayList()
    @JvmField
    var allFriends: ArrayList<OpponentInfo> = ArrayList()

    @JvmField
    val blockedFriends = ArrayList<OpponentInfo>()

    /**
     * Each list is read the same way. The stored JSON is parsed as a list of string-keyed maps,
     * and each map becomes an OpponentInfo. When parsing gives null or something that is not an
     * ArrayList, the as? cast yields null and the list keeps its empty default.
     */
    init {
        run {
            val gson = Gson()

            // Load recent friends
            var storedJson = PrefsStore.getString2(StorageKey.recentFriends)
            val recentType = RecentFriendsType().type
            val recentList = gson.fromJson<Any>(storedJson, recentType) as? ArrayList<Map<String, Any?>>
            recentList?.let {
                // Keeps only the last 20 entries in stored order: with 25 stored, entries 5 to 24
                // remain.
                recentFriends = it.map({ x -> OpponentInfo(x as Map<String, Any>) }).takeLast(20).toCollection(ArrayList())
            }

            // Load favorite friends
            storedJson = PrefsStore.getString2(StorageKey.favoriteFriends)
            val favoriteType = FavoriteFriendsType().type
            val favoriteList = gson.fromJson<Any>(storedJson, favoriteType) as? ArrayList<Map<String, Any?>>
            favoriteList?.let {
                favoriteFriends = it.map({ x -> OpponentInfo(x as Map<String, Any>) }).toCollection(ArrayList())
            }

            // Load blocked friends
            storedJson = PrefsStore.getString2(StorageKey.blockedFriends)
            val blockedType = BlockedFriendsType().type
            val blockedList = gson.fromJson<Any>(storedJson, blockedType) as? ArrayList<Map<String, Any?>>
            blockedList?.let {
                // blockedFriends is a val, so it is filled in place with addAll instead of being
                // reassigned like the other lists.
                blockedFriends.addAll(it.map({ x -> OpponentInfo(x as Map<String, Any>) }).toCollection(ArrayList()))
            }

            // Load met friends
            storedJson = PrefsStore.getString2(StorageKey.metFriends)
            val metType = MetFriendsType().type
            val metList = gson.fromJson<Any>(storedJson, metType) as? ArrayList<Map<String, Any?>>
            metList?.let {
                metFriends = it.map({ x -> OpponentInfo(x as Map<String, Any>) }).toCollection(ArrayList())
            }
        }
    }

    /**
     * invites(), getItems() and pendingInvites() all return the same list instance, not a copy, so
     * a caller that changes it changes this store's invites.
     */
    fun invites(): ArrayList<OpponentRecord> = invites
    /** The received invites, as the duos rewards dialogs read them. */
    fun getItems(): ArrayList<OpponentRecord> = invites
    fun pendingInvites(): ArrayList<OpponentRecord> = invites

    /**
     * A friend is added only when no favorite has the same uid, so repeated calls keep a single
     * entry. Both the recent and favorite lists are saved on every call, even when nothing was
     * added.
     */
    fun addFavorite(friend: OpponentInfo) {
        val uid = friend.uid
        if (favoriteFriends.none { uid == it.uid }) {
            favoriteFriends.add(friend)
        }

        var friendMaps = recentFriends.map { it.toMap() }
        PrefsStore.put(friendMaps, StorageKey.recentFriends)

        friendMaps = favoriteFriends.map { it.toMap() }
        PrefsStore.put(friendMaps, StorageKey.favoriteFriends)
    }

    /**
     * Marks the friend as blocked and drops every entry with that uid from the recent, favorite
     * and all-friends lists. It then appends the friend to blockedFriends without checking for an
     * existing entry. The recent, favorite and blocked lists are saved, while allFriends changes
     * only in memory.
     */
    fun blockFriend(friend: OpponentInfo) {
        val uid = friend.uid
        friend.isBlocked = true
        recentFriends = recentFriends.filter { it.uid != uid }.toCollection(ArrayList())
        favoriteFriends = favoriteFriends.filter { it.uid != uid }.toCollection(ArrayList())
        allFriends = allFriends.filter { it.uid != uid }.toCollection(ArrayList())

        blockedFriends.add(friend)

        var friendMaps = recentFriends.map { it.toMap() }
        PrefsStore.put(friendMaps, StorageKey.recentFriends)

        friendMaps = favoriteFriends.map { it.toMap() }
        PrefsStore.put(friendMaps, StorageKey.favoriteFriends)

        friendMaps = blockedFriends.map { it.toMap() }
        PrefsStore.put(friendMaps, StorageKey.blockedFriends)
    }

    fun getTradingFriends(): ArrayList<OpponentInfo> {
        // The trading wishlist uses the same friends as trading
        val gameMode = if (AppState.mode ===
            GameMode.tradingWishlist) GameMode.trading else AppState.mode
        val list = ArrayList<OpponentInfo>()

        allFriends.forEach {
            // Keeps only friends whose mode matches the mode name and whose matchId is exactly
            // "a".
            if (it.mode == gameMode.name) {
                val id = it.matchId
                val mch = AppServices.getOnlineMatchmakerHelper()
                if (id == "a") {
                    list.add(it)
                }
            }
        }

        return list
    }

    /**
     * Removes every favorite with the friend's uid. An unknown uid leaves the list unchanged, but
     * both lists are still saved.
     */
    fun removeFavorite(friend: OpponentInfo) {
        favoriteFriends = favoriteFriends.filter { it.uid != friend.uid }.toCollection(ArrayList())

        var friendMaps = recentFriends.map { it.toMap() }
        PrefsStore.put(friendMaps, StorageKey.recentFriends)

        friendMaps = favoriteFriends.map { it.toMap() }
        PrefsStore.put(friendMaps, StorageKey.favoriteFriends)
    }

    /**
     * Gson needs a TypeToken subclass to keep the generic element type at runtime. All four tokens
     * describe the same type.
     */
    class RecentFriendsType : TypeToken<ArrayList<Map<String, Any?>>>()
    class FavoriteFriendsType : TypeToken<ArrayList<Map<String, Any?>>>()
    class BlockedFriendsType : TypeToken<ArrayList<Map<String, Any?>>>()
    class MetFriendsType : TypeToken<ArrayList<Map<String, Any?>>>()

    companion object {
        /**
         * Tells the matchmaker to accept, then writes this player's username, badge name and the
         * matchmaker's requestId to onlineInvites/{own uid}/invites/{friend uid}. requestId is
         * read after acceptInvite() has run.
         */
        @JvmStatic
        fun acceptInvite2(friend: OpponentRecord) {
            Log.i("blah", "[ONLINE] acceptInvite()")
            AppServices.getOnlineMatchmakerHelper().acceptInvite()

            // Mark the friend's invite to this user as accepted
            val inviteDoc = AppState.getFirestore().collection("onlineInvites")
                .document(OnlineQueue.getUid())
                .collection("invites")
                .document(friend.uid)
            AppServices.getAuthHelper()
            val username = CurrentPlayer.getUsername()
            AppServices.getAuthHelper()
            val badgeName = CurrentPlayer.getBadgeName()
            // A set without merge options replaces whatever fields the document already holds with
            // these three.
            inviteDoc.set(
                mapOf(
                    Pair("acceptedUsername", username),
                    Pair("acceptedBadgeName", badgeName),
                    Pair(
                        "acceptedRequestId",
                        AppServices.getOnlineMatchmakerHelper().requestId
                    )
                )
            )
        }

        @JvmStatic
        fun sendInvite2(username: String) {
            Log.i("blah", "[ONLINE] sendInvite()")

            // A non-alphanumeric name gets a message and no invite is sent.
            if (!StringUtils.isAlphanumeric(username)) {
                AppServices.getAppPreferences().show(2000L, "Can't invite this user.")
                return
            }
            AppServices.getOnlineMatchmakerHelper().invitePlayer(username)
        }
    }
}
