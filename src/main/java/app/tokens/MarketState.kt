/*
 * Keeps the market's token stock and its daily card queries, reading each list from the preference
 * store and, when nothing usable is stored, building defaults and storing them at once. The
 * constructor runs in a fixed order: tokens, then card queries (each picks a player and gets a
 * price if it has none), then the acquired-player ids, and last each query's player is looked up
 * again from its stored id. The tokens list is the source. visibleTokens is a filtered, sorted
 * copy that only refreshVisibleTokens rebuilds, so it lags behind tokens until that runs.
 */
package app.tokens

import app.backup2.ResetTimes
import app.cards.CardQuery
import app.draft.AppServices
import app.match.SortComparator
import app.state.AppState
import app.state.StorageKey
import app.util.ArrayListFactory
import app.typeref.TypeToken
import app.ui5.PreferenceStore
import com.jaldavan.madfut.realm.Player

class MarketState {
    var tokens: ArrayList<MarketToken>
    var cards: ArrayList<CardQuery>
    /**
     * Read from storage at the end of init, with an empty set when nothing is stored; this class
     * never writes it.
     */
    var acquiredPlayerIds = hashSetOf<String>()
    var updateNumber = 0
    /**
     * Empty until refreshVisibleTokens or reload runs.
     */
    var visibleTokens = ArrayList<MarketToken>()

    init {
        val loadedTokens = AppState.gson.fromJson<Any?>(
            PreferenceStore.getString2(StorageKey.marketTokens, AppState.level),
            object : TypeToken<List<Map<String, Any>>>() {}.type
        ) as? List<Map<String, Any>>
        // When the stored value does not come back as a list, the defaults are used. Mask 10 has
        // the 8 bit set, so the first three tokens are not rewarded, while mask 2 makes the 85
        // token rewarded. The counts are 2, 2, 1 and 1, and every price is 0.
        tokens = if (loadedTokens != null) {
            // Stored maps go through MarketToken's Map constructor, so a missing key reads as 0.
            // expireTime comes back as 0 because toMap does not write it.
            ArrayListFactory.toArrayList(loadedTokens.map { MarketToken(it) })
        } else {
            // Default tokens, saved right away
            arrayListOf(
                MarketToken(64, 2, 10),
                MarketToken(74, 2, 10),
                MarketToken(80, 1, 10),
                MarketToken(85, 1, 2)
            ).also { PreferenceStore.put(it.map { token -> token.toMap() }, StorageKey.marketTokens) }
        }

        val loadedCards = AppState.gson.fromJson<Any?>(
            PreferenceStore.getString2(StorageKey.marketCardsQueries, AppState.level),
            object : TypeToken<List<Map<String, Any>>>() {}.type
        ) as? List<Map<String, Any>>
        cards = if (loadedCards != null) {
            ArrayListFactory.toArrayList(loadedCards.map { CardQuery(it) })
        } else {
            // All default queries share one expiry, the next day reset measured on the
            // elapsed-seconds clock.
            val expireTime = AppState.getElapsedSeconds() + ResetTimes.secondsUntilDayReset()
            arrayListOf(
                CardQuery(color = "special", minRating = 87, maxRating = 91, newProbability = 20, price = 0, expireTime = expireTime),
                CardQuery(color = "icon", minRating = 86, maxRating = 87, newProbability = 100, price = 0, expireTime = expireTime),
                CardQuery(color = "icon", minRating = 87, maxRating = 89, newProbability = 50, price = 0, expireTime = expireTime),
                CardQuery(color = "hero", minRating = 86, maxRating = 87, newProbability = 20, price = 0, expireTime = expireTime),
                CardQuery(color = "special", minRating = 85, maxRating = 89, newProbability = 20, price = 0, expireTime = expireTime),
                CardQuery(color = "special", minRating = 80, maxRating = 87, newProbability = 80, price = 0, expireTime = expireTime),
                CardQuery(color = "rare_gold", minRating = 89, maxRating = 90, newProbability = 100, price = 25000, expireTime = expireTime)
            ).also { cards ->
                val acquiredPlayerIds = hashSetOf<Int>()
                // The local set collects each picked player's baseId and is passed to the next
                // pickPlayer call, so later queries see the earlier picks.
                for (cardQuery in cards) {
                    val player = cardQuery.pickPlayer(acquiredPlayerIds)
                    val value = cardQuery.priceState.value
                    val id = player.id
                    cardQuery.marketPlayerId = id
                    cardQuery.player = player
                    // Queries without a price get one derived from the player's value
                    if (value == 0) {
                        // Example: a player valued 1000 gets 15000 when isUncached is true, else
                        // 6000, the same rule as estimatePrice.
                        cardQuery.priceState.value =
                            if (value > 0) value else if (cardQuery.player.isUncached) AppServices.coinValues.getPlayerValue(cardQuery.player) * 15 else AppServices.coinValues.getPlayerValue(cardQuery.player) * 6
                    }
                    acquiredPlayerIds.add(player.baseId)
                }
                // The queries are sorted before they are stored, so later loads read them in this
                // order.
                if (cards.size > 1) cards.sortWith(SortComparator(1))
                PreferenceStore.put(cards.map { it.toMap() }, StorageKey.marketCardsQueries)
            }
        }

        acquiredPlayerIds = AppState.gson.fromJson<Any?>(
            PreferenceStore.getString2(StorageKey.marketCardsAcquiredPlayerIds, AppState.level),
            object : TypeToken<HashSet<String>>() {}.type
        ) as? HashSet<String> ?: hashSetOf<String>()
        // Runs for loaded and default queries alike, turning each stored marketPlayerId back into
        // a Player.
        for (cardQuery in cards) cardQuery.player = Player.findByIdOrNew(cardQuery.marketPlayerId)
    }

    fun refreshVisibleTokens() {
        // Keeps tokens with at least one left, and shows rewarded ones only when rewarded ads are
        // enabled. For example, a rewarded 85 with 80 and 74 sorts as 85, 80, 74.
        visibleTokens = ArrayListFactory.toArrayList(
            ArrayList<MarketToken>().also { result ->
                for (token in tokens) if (token.numAvailable.value >= 1 && (!token.rewarded || AppState.rewardedAdsEnabled)) result.add(token)
            }.sortedWith(RewardThenRatingComparator())
        )
    }

    /** Drops sold-out tokens and rebuilds the tokens shown. */
    fun reload() {
        removeOutOfStockTokens()
        refreshVisibleTokens()
    }

    /** Stores the tokens as they stand. */
    fun save() {
        PreferenceStore.put(tokens.map { token -> token.toMap() }, StorageKey.marketTokens)
    }

    /** After a token is used: drops it if sold out and stores the counts. */
    fun consume() {
        removeOutOfStockTokens()
        save()
    }

    fun removeOutOfStockTokens() {
        // Replaces the list rather than editing it, then stores the result, so consume writes the
        // same data twice.
        val inStock = ArrayListFactory.toArrayList(tokens.filter { token -> token.numAvailable.value >= 1 })
        tokens = inStock
        PreferenceStore.put(inStock.map { token -> token.toMap() }, StorageKey.marketTokens)
    }

    /**
     * Rewarded tokens first, then higher ratings first.
     */
    class RewardThenRatingComparator : Comparator<MarketToken> {
        private val rewardedFirst = RewardedFirstComparator()

        override fun compare(token1: MarketToken, token2: MarketToken): Int {
            return rewardedFirst.compare(token1, token2).let { if (it != 0) it else compareValues(token2.rating, token1.rating) }
        }
    }

    class RewardedFirstComparator : Comparator<MarketToken> {
        override fun compare(token1: MarketToken, token2: MarketToken): Int {
            // Arguments are reversed so true sorts before false, which puts rewarded tokens first.
            return compareValues(token2.rewarded, token1.rewarded)
        }
    }

    companion object {
        /** The price a query with none set gets: its player's value times 15 for a player outside the map, times 6 otherwise. */
        fun estimatePrice(card: CardQuery): Int =
            AppServices.coinValues.getPlayerValue(card.player) * (if (card.player.isUncached) 15 else 6)
    }
}
