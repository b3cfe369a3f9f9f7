/*
 * Turns numeric trade message ids into display text, and loads stored lists of message ids and
 * wishlist entries for each player level. Both loaders read JSON from PreferenceStore under a key
 * plus AppState.level and parse it with Gson. They cache the list per level in a HashMap, so later
 * calls for that level return the same mutable list without reading storage again. buildMessages
 * keeps only ids found in templates and fills their placeholders with either local or opponent
 * figures. The companion finishes a trade invite: it records the opponent among recent friends,
 * then opens the trading screen or a black screen.
 */
package app.backup2

import app.draft.AppServices
import app.draft.ResourceDispatcher
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.bonus.OpponentInfo
import app.state.AppState
import app.state.InviteType
import app.model.Location
import app.state.StorageKey
import app.ui5.AppUtils
import app.ui5.OkioUtil
import app.ui5.PreferenceStore
import app.squad.PlayerCache
import app.typeref.TypeToken
import java.util.Locale

class TradeMessages {
    val messageIdCache: HashMap<Int, ArrayList<Int>> = HashMap()
    val messageTextCache: HashMap<Int, ArrayList<String>> = HashMap()
    /**
     * Keys are 1 to 3 and 11 to 15. The upper-case placeholder words are replaced in
     * buildMessages.
     */
    val templates: Map<Int, String>

    init {
        PreferenceStore.getBoolean(6, StorageKey.tradingDisabled)
        templates = mapOf<Int, String>(1 to "I HAVE COLLECTION_PERCENT% COLLECTION", 2 to "I ONLY WANT WISHLIST", 3 to "I WANT EQUAL CARDS",
                11 to "I AM LEVEL LEVEL_COUNT", 12 to "I FINISHED TRADES_COUNT TRADES", 13 to "I HAVE DUPS_COUNT DUPES", 14 to "I GIVE CARDS FOR FREE", 15 to "I LOVE MADFUT")
    }

    /**
     * Gives Gson the generic element type, which a plain ArrayList class cannot carry.
     */
    class MessageIdListToken : TypeToken<ArrayList<Int>>()

    class WishlistTextListToken : TypeToken<ArrayList<String>>()

    /**
     * JvmName keeps these getters from clashing on the JVM with the getMessageIds and
     * getWishlistIds functions they call.
     */
    val messageIds: ArrayList<Int> @JvmName("messageIdsValue") get() = getMessageIds()

    val wishlistIds: ArrayList<String> @JvmName("wishlistIdsValue") get() = getWishlistIds()

    fun wishlistIds(): ArrayList<String> = getWishlistIds()

    fun getMessageIds(): ArrayList<Int> {
        val levelKey = AppState.level
        var ids = messageIdCache[levelKey]
        if (ids == null) {
            val tradingMessageIds = StorageKey.tradingMessageIds
            val level = AppState.level
            val gson = AppState.gson
            val json = PreferenceStore.getString2(tradingMessageIds, level)
            val type = MessageIdListToken().type
            // When parsing yields null or something other than an ArrayList, an empty list is used
            // and cached instead, so storage is not read again for this level. Changes callers
            // make to the returned list stay in the cache.
            ids = gson.fromJson<Any?>(json, type) as? ArrayList<Int>
            if (ids == null) {
                ids = ArrayList()
            }
            messageIdCache[levelKey] = ids
        }
        return ids
    }

    fun getWishlistIds(): ArrayList<String> {
        val level = AppState.level
        var ids = messageTextCache[level]
        if (ids == null) {
            val tradingWishlistIds = StorageKey.tradingWishlistIds
            val levelOrd = AppState.level
            val gson = AppState.gson
            val json = PreferenceStore.getString2(tradingWishlistIds, levelOrd)
            val type = WishlistTextListToken().type
            ids = gson.fromJson<Any?>(json, type) as? ArrayList<String>
            if (ids == null) {
                ids = ArrayList()
            }
            messageTextCache[level] = ids
        }
        return ids
    }

    fun buildMessages(ids: List<Int>, side: Location): ArrayList<String> {
        val resolvedIds = ArrayList<String>()
        // Ids without a template are dropped; repeated ids each add a copy, in input order.
        for (id in ids) {
            val message = templates[id]
            if (message != null) {
                resolvedIds.add(message)
            }
        }
        val mapped = ArrayList<String>(resolvedIds.size)
        for (text in resolvedIds) {
            var replaced = text
            // Every placeholder is replaced in every message, so all four values are computed each
            // time. Location.left uses local data, the other side uses the opponent's. The percentage
            // divides integers and rounds down: 37 of 120 gives 30.
            replaced = replaced.replace("COLLECTION_PERCENT", (if (side == Location.left) {
                // Throws ArithmeticException when allPlayers is empty.
                PlayerCache.collectedPlayers().size * 100 / PlayerCache.allPlayers().size
            } else {
                AppState.opponent.collectionPercent
            }).toString())
            replaced = replaced.replace("LEVEL_COUNT", if (side == Location.left) {
                AppServices.getAlertDialog().levelLabel.text.toString()
            } else {
                AppState.opponent.level.toString()
            })
            replaced = replaced.replace("TRADES_COUNT", AppUtils.formatWithCommas(if (side == Location.left) {
                AppServices.stats.getStat(StatTracker.StatType.tradingTradesCompleted)
            } else {
                AppState.opponent.completedTrades
            }))
            replaced = replaced.replace("DUPS_COUNT", AppUtils.formatWithCommas(if (side == Location.left) {
                AppServices.duplicatesHelper.total
            } else {
                AppState.opponent.duplicatesCount
            }))
            // Locale.ROOT keeps upper-casing independent of the device locale; in Turkish, for
            // example, i would become a dotted capital I.
            replaced = replaced.uppercase(Locale.ROOT)
            mapped.add(replaced)
        }
        return mapped
    }

    companion object {
        fun handleTradeInvite() {
            // Only the two trading invite types update recent friends; the navigation below runs
            // whatever the type.
            if (AppServices.loadingHelper().loadingType == InviteType.tradingAcceptInvite || AppServices.loadingHelper().loadingType == InviteType.tradingSendInvite) {
                val inviteSender = AppServices.onlineInvitesHelper
                val opponent = OpponentInfo(AppState.opponent)
                val list = inviteSender.recentFriends
                var exists = false
                // The opponent is searched for by uid and is added at the front only when no entry
                // shares that uid, so this path adds no duplicate uids.
                if (!list.isEmpty()) {
                    val iterator = inviteSender.recentFriends.iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next().uid == opponent.uid) {
                            exists = true
                            break
                        }
                    }
                }
                if (!exists) {
                    inviteSender.recentFriends.add(0, opponent)
                    val resultList = inviteSender.recentFriends
                    val mapped = ArrayList<Any?>(resultList.size)
                    for (opponentRecord in resultList) {
                        mapped.add(opponentRecord.toMap())
                    }
                    // The whole list is stored again, converted to maps, after each addition.
                    PreferenceStore.putDefault(mapped, StorageKey.recentFriends)
                }
            }
            if (OkioUtil.stateSierra) {
                FragmentNavigator.showFragment(4, "Trading")
                AppServices.loader().reload()
            } else {
                ClickerGuard.showBlackScreen(null, ResourceDispatcher(11))
            }
        }
    }
}
