package app.squad

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.draft.AppServices
import app.state.AppState
import app.model.Location
import app.model.RoomType
import app.state.InviteType
import app.draft.ResourceDispatcher
import app.model.StorageKey
import app.player.utils.*
import app.market.FragmentNavigator
import app.market.ClickerGuard
import app.ui3.PrefsStore
import app.heartbeat.Flags
import app.backup2.StatTracker

class TradingState {

    val messageIds: ArrayList<Int>
    val wishlistIds: ArrayList<String>
    val cardLabels: Map<Int, String>

    init {
        // Load message IDs from preferences
        val storedMessageIds = Gson().fromJson<Any?>(
            PrefsStore.getString2(StorageKey.tradingMessageIds),
            IntegerListToken().type
        )
        // Gson yields null for a missing stored value, so anything that is not a list falls back
        // to an empty one. Only the list type is checked here, not the element type.
        messageIds = if (storedMessageIds is ArrayList<*>) {
            @Suppress("UNCHECKED_CAST")
            storedMessageIds as ArrayList<Int>
        } else {
            ArrayList()
        }

        // Load wishlist IDs from preferences
        val storedWishlistIds = Gson().fromJson<Any?>(
            PrefsStore.getString2(StorageKey.tradingWishlistIds),
            StringListToken().type
        )
        wishlistIds = if (storedWishlistIds is ArrayList<*>) {
            @Suppress("UNCHECKED_CAST")
            storedWishlistIds as ArrayList<String>
        } else {
            ArrayList()
        }

        PrefsStore.getBoolean(StorageKey.tradingDisabled)

        // The upper-case tokens inside these labels are placeholders that formatTradeLabels
        // replaces with live values.
        cardLabels = mapOf(
            1 to "I HAVE COLLECTION_PERCENT% COLLECTION",
            2 to "I ONLY WANT WISHLIST",
            3 to "I WANT EQUAL CARDS",
            11 to "I AM LEVEL LEVEL_COUNT",
            12 to "I FINISHED TRADES_COUNT TRADES",
            13 to "I HAVE DUPS_COUNT DUPES",
            14 to "I GIVE CARDS FOR FREE",
            15 to "I LOVE MADFUT"
        )
    }

    /**
     * Ids with no entry in cardLabels are dropped. The output keeps the order of ids, and
     * duplicates stay. Location.left takes the local player's values; any other side takes
     * AppState.opponent's.
     */
    fun formatTradeLabels(ids: List<Int>, side: Location): ArrayList<String> {
        val labels = ArrayList<String>()
        for (id in ids) {
            val label = cardLabels[id]
            if (label != null) labels.add(label)
        }

        val formatted = ArrayList<String>()
        for (label in labels) {
            var expr = label
            // Integer division rounds down, e.g. 250 available of 1000 total gives "25".
            expr = expr.replace("COLLECTION_PERCENT", if (side == Location.left) (PlayerCache.collectedPlayers().size.times(100) / PlayerCache.allPlayers().size).toString() else AppState.opponent.collectionPercent.toString())
            expr = expr.replace("LEVEL_COUNT", if (side == Location.left) AppServices.getAlertDialog().levelLabel.text.toString() else AppState.opponent.level.toString())
            expr = expr.replace("TRADES_COUNT", app.ui5.AppUtils.formatWithCommas(if (side == Location.left) AppServices.stats.getStat(StatTracker.StatType.tradingTradesCompleted) else AppState.opponent.completedTrades))
            expr = expr.replace("DUPS_COUNT", app.ui5.AppUtils.formatWithCommas(if (side == Location.left) AppServices.duplicatesHelper.total else AppState.opponent.duplicatesCount))
            // Substituted values such as the level label text may not be upper case, so the whole
            // label is upper-cased again.
            formatted.add(expr.uppercase())
        }

        return formatted
    }

    /** Every trade message by id, as the message box lists them. */
    val messageMap: Map<Int, String> get() = cardLabels

    /** The ids of the messages the player has chosen for the current trade. */
    fun currentTrade(): ArrayList<Int> = messageIds

    /** The chosen messages' texts; the left side takes the local player's values. */
    fun messagesFor(ids: List<Int>, side: app.state.Side): ArrayList<String> =
        formatTradeLabels(ids, if (side == app.state.Side.left) Location.left else Location.right)

    /**
     * Adds a message to the chosen ones (no duplicates, at most six), saves the list and refreshes
     * the message box's rows.
     */
    fun sendMessage(i: Int) {
        if (i !in messageIds && messageIds.size < 6) {
            messageIds.add(i)
            PrefsStore.put(messageIds, StorageKey.tradingMessageIds)
            AppServices.lazyObjectCache.value.refreshMessages()
        }
    }

    companion object {
        @JvmStatic
        fun refreshTradingState() {
            // Update recent friends list
            if (AppServices.loadingHelper().loadingType == app.state.InviteType.tradingAcceptInvite || AppServices.loadingHelper().loadingType == app.state.InviteType.tradingSendInvite) {
                val friendsHelper = AppServices.onlineInvitesHelper
                val localUser = app.bonus.OpponentInfo(AppState.opponent)
                val recentFriends = friendsHelper.recentFriends
                // Friends are matched by uid, so an opponent is stored once. A new one goes to the
                // front, and the whole list is saved again.
                val containsUser = recentFriends.any { it.uid == localUser.uid }
                if (!containsUser) {
                    friendsHelper.recentFriends.add(0, localUser)
                    val payloads = ArrayList<Map<String, Any?>>(friendsHelper.recentFriends.size)
                    for (friend in friendsHelper.recentFriends) {
                        payloads.add(friend.toMap())
                    }
                    PrefsStore.put(payloads, StorageKey.recentFriends)
                }
            }

            // Start trading UI flow
            if (Flags.enabled) {
                FragmentNavigator.showFragment(4, "Trading")
                AppServices.loader().reload()
                return
            }
            ClickerGuard.showBlackScreen(null, app.draft.ResourceDispatcher(11))
        }
    }

    /**
     * Subclassing TypeToken keeps the generic element type at runtime so Gson can build the typed
     * list.
     */
    class IntegerListToken : TypeToken<ArrayList<Int>>()
    class StringListToken : TypeToken<ArrayList<String>>()
}
