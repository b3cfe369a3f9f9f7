/*
 * Copies, serializes, keys and orders market shop items that share the StateHolder interface,
 * picking the concrete type (CardPack, Pack, CardQuery or MarketToken) from each item's RewardType
 * config before casting. parseItems turns raw maps into queries, deposit picks, collected daily
 * packs and free packs, and joins them into one list. sortItems then reorders such a list in
 * place. adjustCachedCounts writes into the saved packs held by AppServices.packManager, so it
 * changes shared state rather than the items it is given.
 */
package app.market

import app.cards.CardQuery
import app.draft.AppServices
import app.pack.Pack
import app.state.RewardType
import app.tokens.MarketToken
import pack.CardPack
import pack.ColorOdds

object ListingUtils {
/** Creates a copy of the state holder. */
fun copy(s: StateHolder): StateHolder =
    when (s.config) {
        RewardType.pack -> (s as CardPack).copy()
        RewardType.playerPick -> (s as Pack).copy()
        // CardQuery is rebuilt field by field, with price and available passed as their current
        // values.
        RewardType.rewardQuery -> (s as CardQuery).run {
            CardQuery(
                name,
                description,
                ids,
                color,
                position,
                minRating,
                maxRating,
                leagueId,
                clubId,
                nationId,
                packableOnly,
                newProbability,
                priceState.value,
                expireTime,
                availableState.value,
                orderPriority,
                cover
            )
        }
        // The token is rebuilt from its rating, the current price and availability values, and its
        // rewarded flag.
        RewardType.token -> (s as MarketToken).let {
            MarketToken(it.rating, it.price.value, it.numAvailable.value, it.rewarded)
        }
    }

/** Subtracts the given items' counts from the matching cached items. */
fun adjustCachedCounts(items: List<StateHolder>) {
    items.forEach {
        // Each item searches the saved packs linearly, and only the first pack with the same id is
        // changed; items with no matching id are skipped.
        AppServices.packManager.getSavedPacks().find { item -> item.id == it.id }?.apply {
            // Nothing bounds the difference, so it goes negative when the item count exceeds the
            // cached count.
            count = count - it.count
        }
    }
}

/** Converts the item to a map. */
fun toMap(s: StateHolder): Map<String, Any?> =
    when (s.config) {
        RewardType.pack -> (s as CardPack).toMap()
        RewardType.playerPick -> (s as Pack).run {
            mapOf(
                "id" to id,
                "name" to name,
                "descriptionText" to description,
                "cover" to cover,
                "price" to price.value,
                "type" to type.toString(),
                "logic" to logic.run {
                    // The logic is written as a nested map, with each rating list turned into a
                    // list of maps by its own toMap, and ids always written as an empty list.
                    mapOf(
                        "numCards" to numCards,
                        "newProb" to newProb,
                        "newSpecialProb" to newSpecialProb,
                        "newSpecialRatings" to newSpecialRatings.map { it.toMap() },
                        "newStandardRatings" to newStandardRatings.map { it.toMap() },
                        "oldSpecialProb" to oldSpecialProb,
                        "oldSpecialRatings" to oldSpecialRatings.map { it.toMap() },
                        "oldStandardRatings" to oldStandardRatings.map { it.toMap() },
                        "packableOnly" to packableOnly,
                        "color" to color,
                        "colorNewRatings" to colorNewRatings.map { it.toMap() },
                        "colorOldRatings" to colorOldRatings.map { it.toMap() },
                        "ids" to emptyList<String>()
                    )
                },
                "expireTime" to expireTime,
                "numAvailable" to available.value,
                "orderPriority" to orderPriority
            )
        }
        RewardType.rewardQuery -> (s as CardQuery).toMap()
        RewardType.token -> (s as MarketToken).toMap()
    }

/** Creates a key string for the item. */
fun cacheKey(s: StateHolder): String {
    // Queries are keyed by their filter fields joined with commas, so queries with equal filters
    // share one key even when their names, prices or ids differ; every other kind uses its id.
    return if (s.config == RewardType.rewardQuery) {
        (s as CardQuery)
            .run { "query" + "," + color + "," + position + "," + minRating + "," + maxRating + "," + leagueId + "," + clubId + "," + nationId + "," + packableOnly + "," + newProbability }
    } else {
        s.id
    }
}

/** Checks if shop item is placeholder. */
fun isPlaceholder(s: StateHolder): Boolean {
    // Only these two state values count as placeholders; any other state, including zero, does
    // not.
    return s.state == -1 || s.state == -2
}

/** Parses items for market shop and returns collection. */
@Suppress("UNCHECKED_CAST")
fun parseItems(data: List<Any>): ArrayList<StateHolder> {
    // Every entry must be a HashMap or the cast throws; entries whose id is missing, not a string,
    // empty, or starts with "query_" become queries.
    val query: List<CardQuery> = data
        .filter { item -> ((item as HashMap<String, Any>)["id"] as? String ?: "") == "" || (item["id"] as? String ?: "").startsWith("query_") }
        .map { CardQuery(it as HashMap<String, Any>) }
    // Ids starting with "pp" become picks only when packManager has a definition for that id; the
    // result is that definition's copy with the parsed pick applied through copyFrom.
    val depo: List<Pack> = data
        .filter { ((it as HashMap<String, Any>)["id"].toString()).take(2) == "pp" }
        .map { Pack(it as HashMap<String, Any>) }
        .filter { AppServices.packManager.pickDefinitions[it.id] != null }
        .map { AppServices.packManager.pickDefinitions[it.id]!!.copy().apply { copyFrom(it) } }
    // Packs need a non-empty id that does not start with "pp", and no minRating value.
    val packs: List<CardPack> = data
        .map { it as HashMap<String, Any> }
        .filter { it["id"].toString() != "" && it["id"].toString().take(2) != "pp" && it["minRating"] == null }
        .map { CardPack(it) }
    // A collected pack is replaced by a copy of its packsById entry carrying the parsed state; the
    // non-null assertion throws when the id is absent from packsById.
    val daily: List<CardPack> = packs
        .filter { it.isCollected() }
        .map { AppServices.packManager.packsById[it.id]!!.copy().apply { copyStateFrom(it) } }
    val free: List<CardPack> = packs
        .filter {
            // An uncollected pack is kept only when it has a pack type and the color of its first
            // color odds entry has a display name; all other uncollected packs are dropped.
            !it.isCollected() && it.hasPackType() &&
                AppServices.cardColorHelper.displayNames[(it.logic.pool.colorOdds.firstOrNull() as ColorOdds?)?.color.orEmpty()] != null
        }
    // Free packs first, then collected daily packs, deposit packs and queries
    return ArrayList(free + daily + depo + query)
}

/** Sorts available items first, then by score and state, both descending. */
fun sortItems(list: ArrayList<StateHolder>) {
    // Descending on a Boolean puts true first, so an item with count 3 sorts ahead of one with
    // count 0 whatever their scores.
    val compareAvailable = compareByDescending<StateHolder> { it.count > 0 }
    val compareScore: Comparator<StateHolder> = compareAvailable.thenByDescending { it.score }
    // sortWith is stable, so items equal on availability, score and state keep the order
    // parseItems gave them.
    list.sortWith(compareScore.thenByDescending { it.state })
}
}
