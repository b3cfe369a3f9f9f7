/*
 * Keeps the market's token stock, its card offers and the IDs of acquired players, all read from
 * PrefsStore through Gson when the catalog is built. A missing or undecodable stored list is
 * replaced by defaults, which are saved at once so the next load finds them. filterAvailableTokens
 * builds the list of tokens that can be shown from the current stock, and removeEmptyTokens prunes
 * that stock and persists it.
 */
package market

import app.typeref.TypeToken
import app.draft.AppServices
import app.collections.toArrayList
import app.state.AppState
import app.model.StorageKey
import app.reward.CardQuery
import app.squad.SortComparator
import app.squad.WeekTimer
import app.ui3.PrefsStore
import com.google.gson.Gson
import com.jaldavan.madfut.realm.Player

class MarketCatalog {

    /**
     * Replaced as a whole by removeEmptyTokens or setTokens, so a list read earlier can go stale.
     */
    private var tokens: ArrayList<MarketToken> = ArrayList()
    var cards: ArrayList<CardQuery> = ArrayList()
    var acquiredPlayerIds: HashSet<String> = HashSet()
    /**
     * Rebuilt only by filterAvailableTokens, not when tokens changes.
     */
    var filteredTokens: ArrayList<MarketToken> = ArrayList()
    var pageIndex: Int = 0

    init {
        // ── Charger les tokens sauvegardés, sinon créer les tokens par défaut ──
        val tokensKey = StorageKey.marketTokens
        val listType = object : TypeToken<List<Map<String, Any>>>() {}
        val rawTokens = Gson().fromJson<Any>(PrefsStore.loadJson(tokensKey), listType.type)
        // The as? cast gives null when the decoded value is not a list, and then the defaults
        // below are used.
        val savedTokens = rawTokens as? List<Map<String, Any>>

        tokens = if (savedTokens != null) {
            savedTokens.map { MarketToken(it) }.toArrayList()
        } else {
            // The three-argument constructor puts its second value into availableCounter and sets
            // the price to 0, so these give 2, 2, 1 and 1 available. A flags value of 10 has bit 8
            // set (not rewarded), while 2 has it clear, so only the 85 token is rewarded.
            arrayListOf(MarketToken(64, 2, 10), MarketToken(74, 2, 10), MarketToken(80, 1, 10), MarketToken(85, 1, 2)).apply { PrefsStore.saveJson(map { it.toExportMap() }, StorageKey.marketTokens) }
        }

        // ── Charger les CardQueries sauvegardées, sinon créer les 7 par défaut ──
        val cardsKey = StorageKey.marketCardsQueries
        val listTypeB = object : TypeToken<List<Map<String, Any>>>() {}
        val rawCards = Gson().fromJson<Any>(PrefsStore.loadJson(cardsKey), listTypeB.type)
        val savedCards = rawCards as? List<Map<String, Any>>

        cards = if (savedCards != null) {
            savedCards.map { CardQuery(it) }.toArrayList()
        } else {
            // All seven default offers share this one expiry: the current elapsed seconds plus the
            // seconds until midnight.
            val expiry = AppState.getElapsedSeconds() + WeekTimer.secondsUntilMidnight()
            arrayListOf(
                CardQuery(null, "special", 87, 91, 0, 0, 20, 0, expiry, 116631),
                CardQuery(null, "icon", 86, 87, 0, 0, 100, 0, expiry, 116631),
                CardQuery(null, "icon", 87, 89, 0, 0, 50, 0, expiry, 116631),
                CardQuery(null, "hero", 86, 87, 0, 0, 20, 0, expiry, 116631),
                CardQuery(null, "special", 85, 89, 0, 0, 20, 0, expiry, 116631),
                CardQuery(null, "special", 80, 87, 0, 0, 80, 0, expiry, 116631),
                CardQuery(null, "rare_gold", 89, 90, 0, 0, 100, 25000, expiry, 116631),
            ).also { list ->
                // IDs de base des joueurs déjà choisis
                val pickedBaseIds = HashSet<Int>()
                // The growing set of base IDs is passed to each pick so that later offers can
                // avoid players chosen for earlier ones.
                list.forEach { card ->
                    val player = card.pickPlayer(pickedBaseIds)
                    card.marketPlayerId = player.id
                    card.selectedPlayer = player
                    // Si la carte n'a pas de prix, on utilise l'estimation
                    if (card.priceStore.get() == 0) {
                        // For a zero price, estimateCardValue falls through to the estimate: a
                        // base price of 1000 gives 6000, or 15000 when isNotInMap is set.
                        card.setStatus(estimateCardValue(card))
                    }
                    // Added only after the pick, so a card's own player is never in the set it was
                    // given.
                    pickedBaseIds.add(player.baseId)
                }
                // ── Tri ─────────────────────────────────────────────────────────
                list.sortWith(SortComparator(4))
                // Sauvegarde
                PrefsStore.saveJson(list.map { it.toMap() }, StorageKey.marketCardsQueries)
            }
        }

        // ── Restaure les joueurs acquis ────────────────────────────────────────
        val acquiredKey = StorageKey.marketCardsAcquiredPlayerIds
        val setType = object : TypeToken<HashSet<String>>() {}
        val rawAcquired = Gson().fromJson<Any>(PrefsStore.loadJson(acquiredKey), setType.type)
        // Falls back to an empty set when nothing decodes to a HashSet.
        acquiredPlayerIds = (rawAcquired as? HashSet<String>) ?: HashSet()
        // Every offer, whether loaded or newly made, gets its player resolved again from
        // marketPlayerId.
        cards.forEach { it.selectedPlayer = Player.fromId(it.marketPlayerId) }
    }

    fun filterAvailableTokens() {
        // Keeps tokens with at least one available and hides rewarded ones when no ad is ready.
        // Rewarded tokens come first, then tokens in descending rating order: 85 (rewarded), 80,
        // 74, 64.
        filteredTokens =
            tokens.filter { it.availableCounter.get() >= 1 && (!it.isRewarded || AppServices.adsHelper.isAdAvailable()) }
                .sortedWith(compareByDescending<MarketToken> { it.isRewarded }.thenByDescending { it.rating })
                .toArrayList()
    }

    fun removeEmptyTokens() {
        val remainingTokens = tokens.filter { it.availableCounter.get() >= 1 }.toArrayList()
        tokens = remainingTokens
        // filteredTokens is not rebuilt here, so call filterAvailableTokens afterwards.
        PrefsStore.saveJson(remainingTokens.map { it.toExportMap() }, StorageKey.marketTokens)
    }

    fun setTokens(newTokens: ArrayList<MarketToken>) {
        // Not persisted; the new list reaches storage only at the next removeEmptyTokens.
        tokens = newTokens
    }

    companion object {
        /**
         * Returns the card's price if one is set (> 0), otherwise an estimate
         * derived from the selected player's base price.
         */
        fun estimateCardValue(card: CardQuery): Int {
            // A stored positive price always wins over the estimate.
            return if (card.priceStore.get() > 0) card.priceStore.get()
            else if (card.selectedPlayer.isNotInMap) AppServices.pricing.basePrice(card.selectedPlayer) * 15
            else AppServices.pricing.basePrice(card.selectedPlayer) * 6
        }
    }
}
