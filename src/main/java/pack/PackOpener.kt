/*
 * Builds a pack of up to nine players. openPack resets the per-pack state, seeds it with
 * preselected players and guaranteed slots, and then fills the remaining places with weighted
 * rolls. Each roll picks a source list, picks a rating band with pickWeighted, narrows it to an
 * index range with rangeForRating, and draws a player with pickUnique. pickedIds and pickedPlayers
 * are shared by all of these calls, so they only hold sensible values inside one openPack call.
 */
package pack

import pool.CardPool
import app.squad.PlayerCache
import app.players.PlayerStore
import app.util.RandomUtils
import com.jaldavan.madfut.realm.Player
import java.util.HashSet
import java.util.Random
import kotlin.math.max

class PackOpener() {
    var slots: List<GuaranteedSlot> = emptyList()

    /**
     * Maps a source name to a player list. Fixed names use caches or named pools. Other names use
     * their own pool, or the "rare_gold" pool if they have none. The sort changes the pool's
     * shared list in place.
     */
    fun playersForSource(source: String, silverOnly: Boolean): List<Player> {
        var players = when (source) {
            "silver_special" -> PlayerCache.midRatedPlayers.ifEmpty { PlayerCache.silverPlayers }
            "silver" -> PlayerCache.silverPlayers
            "gold_special" -> PlayerCache.heroPlayers
            "conmebol" -> PlayerCache.onLoanPlayers
            "latest_totw" -> PlayerStore.latestTotw().players
            "no_totw_special" -> PlayerCache.heroPlayers.filter { it.color != "totw_gold" }
            "ucl_standard" -> PlayerCache.injuredPlayers
            "bronze" -> PlayerCache.specialPlayers
            "silver_non_rare" -> PlayerStore.pools().byName()["silver"]!!
            "bronze_non_rare" -> PlayerStore.pools().byName()["bronze"]!!
            else -> {
                // For a refreshable source, the current year's list is re-sorted by rating and the
                // source is removed from that year's refresh set before the pool lookup.
                if (source in PlayerStore.pools().refreshableNames()) {
                    val team = PlayerStore.pools().byName()[source]
                    if (team != null) {
                        team.sortByDescending { it.rating }
                    }
                    PlayerStore.pools().refreshableNames().remove(source)
                }
                // Throws NullPointerException if neither the source nor "rare_gold" has a pool.
                PlayerStore.pools().byName()[source] ?: PlayerStore.pools().byName()["rare_gold"]!!
            }
        }
        val rareBaseSources = setOf("rare_bronze", "rare_gold", "rare_silver", "bronze",
                                "gold", "silver")
        // The base sources keep their non-packable players even when silverOnly is set.
        if (silverOnly && source !in rareBaseSources) {
            players = players.filter { it.isPackable() }
        }
        if (players.isEmpty()) {
            // Later index lookups still fail if highRatedPlayers is empty too.
            players = PlayerCache.highRatedPlayers
        }
        return players
    }

    val maxRoll = 100_000
    var pool: CardPool = CardPool()
    var selectedIds: List<String> = emptyList()
    /**
     * Base ids already placed in the current pack. pickUnique reads this set and adds to it.
     */
    var pickedIds = HashSet<Int>()
    var pickedPlayers = ArrayList<Player>()

    @Suppress("UNCHECKED_CAST")
    constructor(
            extraSlots: List<GuaranteedSlot?>,
            cardPool: CardPool
    ) : this() {
        slots = extraSlots as List<GuaranteedSlot>
        pool = cardPool
        selectedIds = emptyList()
    }

    fun openPack(pack: CardPack): List<Player> {
        pickedPlayers.clear()
        pickedIds.clear()

        if (selectedIds.isNotEmpty()) {
            val selected = selectedIds.mapNotNull { Player.findById(it) }
            // Preselected ids that match no player are dropped. Their ids seed pickedIds, so the
            // rolls below avoid repeating them.
            pickedPlayers = ArrayList(selected)
            pickedIds = pickedPlayers.map { it.baseId }.toHashSet()
        } else if (pool.colorOdds.isEmpty() && pool.ratingOddsGold.isEmpty() && slots.isEmpty()) {
            // With no odds and no slots, the result is a random sample of 100 players, filtered to
            // packable players rated under 97. The first nine of those are sorted and returned,
            // which can be fewer than nine.
            val filtered = PlayerCache.allPlayers.shuffled().take(100).filter { p -> p.isPackable() && p.rating < 97 }
            return filtered.take(9).sortedByDescending { it.rating }
        }

        // Guaranteed slots go first and count toward the nine places, because rollCards fills only
        // 9 - pickedPlayers.size.
        for (slot in slots) {
            pickedPlayers.addAll(rollSlot(slot))
        }

        // Chance packs roll their first slot as a percentage instead of as a weight.
        if (pack.name.contains("%") || pack.hasPackType()) {
            // Requires colorOdds to be non-empty, or this throws IndexOutOfBoundsException.
            val specialChance = pool.colorOdds[0]

            val roll = RandomUtils.randomInt(1, 100)
            // Here probability is a percentage. For example, with 30, any roll from 1 to 30 adds
            // one card from that source.
            if (roll <= pool.colorOdds[0].probability.toInt()) {
                pickedPlayers.addAll(rollSlot(GuaranteedSlot(specialChance.color, 1, specialChance.ratingOdds)))
            }

            // The percentage entry is dropped, so only the remaining entries compete in the
            // weighted rolls.
            pickedPlayers.addAll(rollCards(CardPool(pool.colorOdds.drop(1), pool.ratingOddsGold)))
        } else {
            pickedPlayers.addAll(rollCards(pool))
        }

        return pickedPlayers.sortedByDescending { it.rating }
    }

    // Fills the pack up to nine cards; a roll that hits no weighted slot uses the fallback pool and bands.
    fun rollCards(pool: CardPool): ArrayList<Player> {
        val result = ArrayList<Player>()
        // The count is taken once from pickedPlayers.size. This method's own picks are added by
        // the caller afterwards.
        for (i in 0 until (9 - pickedPlayers.size)) {
            val x = Random().nextDouble() * (maxRoll - 1) + 1
            var frequency = 0.0
            var cardSlot = 0
            var cardSlotFound = false
            while (!cardSlotFound && cardSlot <= pool.colorOdds.size - 1) {
                // probability acts as an inverse weight. An entry with 10 covers 100000 / 90 ≈
                // 1111 of the range, or about 1.1% per card. The first entry whose running total
                // reaches x wins.
                frequency += (maxRoll.toDouble() / (9 * pool.colorOdds[cardSlot].probability))
                cardSlotFound = x <= frequency
                cardSlot++
            }

            val chosenPlayers: List<Player>
            val band: RatingBand
            if (cardSlotFound) {
                // cardSlot was already incremented past the entry that matched.
                val slot = pool.colorOdds[cardSlot - 1]
                chosenPlayers = playersForSource(slot.color, slot.packableOnly)
                band = pickWeighted(slot.ratingOdds, true)
            } else {
                chosenPlayers = PlayerCache.highRatedPlayers
                band = pickWeighted(pool.ratingOddsGold, false)
            }

            val range = rangeForRating(band.minRating, band.maxRating, chosenPlayers)
            val player = pickUnique(range.first, range.second, chosenPlayers)
            result.add(player)
        }
        return result
    }

    fun rollSlot(slot: GuaranteedSlot): ArrayList<Player> {
        val result = ArrayList<Player>()
        val chosenPlayers = playersForSource(slot.color, slot.packableOnly)
        for (index in 1..slot.numCards) {
            val band = pickWeighted(slot.ratingOdds, true)
            val range = rangeForRating(band.minRating, band.maxRating, chosenPlayers)
            val player = pickUnique(range.first, range.second, chosenPlayers)
            result.add(player)
        }
        return result
    }

    // The players are ordered by descending rating; returns the index range of the band.
    fun rangeForRating(
            minRating: Int,
            maxRating: Int,
            players: List<Player>
    ): Pair<Int, Int> {
        // Band 0–100 is the default RatingBand, and it covers the whole list.
        if (minRating == 0 && maxRating == 100) {
            return Pair(0, players.size - 1)
        }

        var startIndex = 0
        while (players.size > startIndex && players[startIndex].rating > maxRating) {
            startIndex++
        }
        // If every player is rated above maxRating, the range starts again from the top.
        if (players.size == startIndex) {
            startIndex = 0
        }

        var endIndexExclusive = startIndex
        // A minRating of 0 means no lower bound. The returned end is always the last index in the
        // band, and it is passed as maxIndex.
        if (minRating == 0) {
            endIndexExclusive = players.size - 1
            return Pair(startIndex, endIndexExclusive)
        }

        while (players[endIndexExclusive].rating >= minRating && endIndexExclusive < players.size - 1) {
            endIndexExclusive++
        }
        if (players[endIndexExclusive].rating < minRating) endIndexExclusive -= 1
        endIndexExclusive = max(endIndexExclusive, startIndex)
        return Pair(startIndex, endIndexExclusive)
    }

    // Each band covers maxRoll / inverseProbability of the roll range (nine times smaller outside rating drops).
    fun pickWeighted(list: List<RatingBand>, isRatingDrop: Boolean): RatingBand {
        // An empty list yields the default 0–100 band.
        if (list.isEmpty()) return RatingBand()

        val multiplier = if (isRatingDrop) 1.0 else 9.0
        val roll = RandomUtils.randomInt(1, maxRoll)
        var total = 0
        for (candidate in list) {
            // Example: inverseProbability 2 covers 50000 of the rolls for a rating drop, or about
            // 5555 otherwise. Rolls past the last total fall back to the last band.
            total += (maxRoll / (candidate.inverseProbability * multiplier)).toInt()
            if (roll <= total) {
                return candidate
            }
        }
        return list[list.size - 1]
    }

    fun pickUnique(minIndex: Int, maxIndex: Int, players: List<Player>): Player {
        if (minIndex > maxIndex) {
            // Reached only for the (0, -1) range that rangeForRating returns for an empty list.
            // There random() throws NoSuchElementException.
            return players.random()
        }
        var index = RandomUtils.randomInt(minIndex, maxIndex)
        // This is computed once. If it is true, at least one index leads out of the loop below.
        val hasUnused = (minIndex..maxIndex).any { players[it].baseId !in pickedIds }
        var id = players[index].baseId
        // Redraws until the id is unused in this pack, or keeps a used one when the range holds no
        // other. The id is then recorded so that no card repeats.
        while (hasUnused && id in pickedIds) {
            index = RandomUtils.randomInt(minIndex, maxIndex)
            id = players[index].baseId
        }
        pickedIds.add(id)
        return players[index]
    }

    fun getFirstSourceName(): String {
        // Requires colorOdds to be non-empty.
        return pool.colorOdds[0].color
    }
}
