/*
 * Builds a pack as a list of Player cards drawn from named pools. buildPack resets the shared
 * picked list and usedIds set, seeds them from nameFilters when given, draws every SlotRule
 * through drawSlot, then tops the pack up to nine cards with pickRandomCards, which picks a card
 * slot or the fallback rating bands by a weighted roll. Each slot or filler draw runs selectPool,
 * then pickBand, then indexRange, then pickUnused: a pool list, a rating band, the index range of
 * that band in the pool, and finally a random card in it whose base id is recorded so later draws
 * avoid it.
 */
package app.pack

import app.draft.AppServices
import app.player.utils.sortDescending
import app.player.utils.sortInPlace
import app.squad.PlayerCache
import cards.CardLogic
import com.jaldavan.madfut.realm.Player
import app.util.RandomUtils

/** Assembles a pack's final card list: named slots, weighted random fillers, and rating bands. */
class PackBuilder {
    /**
     * Slot rules drawn in full, in list order, before any filler cards.
     */
    var slots: List<SlotRule> = listOf()
    var cardLogic: CardLogic = CardLogic()
    /**
     * Ids looked up with Player.findById; when non-empty, their players start the pack and their
     * base ids block repeats.
     */
    var nameFilters: List<String> = listOf()
    /**
     * Base ids drawn during the current buildPack; pickUnused reads and extends it.
     */
    var usedIds: HashSet<Int> = hashSetOf()
    /**
     * Cards of the current buildPack; its size decides how many fillers pickRandomCards adds.
     */
    var picked = arrayListOf<Player>()
    val totalWeight = 100000

    constructor()

    constructor(slots: List<SlotRule>, allCardsLogic: CardLogic) {
        this.slots = slots
        this.cardLogic = allCardsLogic
    }

    // Fills the pack up to 9 cards; each card comes from a weighted card slot, or from the rating bands if no slot is hit
    fun pickRandomCards(logic: CardLogic): ArrayList<Player> {
        val array_player = arrayListOf<Player>()
        // Only the shortfall up to nine is drawn; when picked already holds nine or more, count is
        // zero or negative and no card is added.
        val count = (9 - picked.size)
        for (r in 0 until count) {
            // The roll s falls in [1, 100000).
            val s = java.util.Random().nextDouble() * 99999 + 1
            var cw = 0.0
            var found = false
            var index = 0
            while (!found && index <= logic.cardSlots.size -1) {
                val _slot = logic.cardSlots[index]
                // Each slot adds totalWeight / (9 * weight) to the running total, so a larger
                // weight gives a smaller share: weight 10 covers about 1111 of the roll range,
                // about 1.1%. Slots are tried in order and the first whose running total reaches s
                // wins.
                cw += (totalWeight / (9 * _slot.weight))
                if (s <= cw) {
                    found = true
                    val _slot = logic.cardSlots[index]
                    val pickedColor = selectPool(_slot.poolName, _slot.packableOnly)
                    val _band = pickBand(_slot.ratingBands, true)
                    val indx = indexRange(_band.minRating, _band.maxRating, pickedColor)
                    array_player.add(pickUnused(indx.first, indx.second, pickedColor))
                }
                index++
            }
            // Rolls past the sum of all slot shares take a card from highRatedPlayers, in a band
            // from the logic's own ratingBands weighted with divisor 9.
            if (!found) {
                val pickedColor = PlayerCache.highRatedPlayers
                val _band = pickBand(logic.ratingBands, false)
                val indx = indexRange(_band.minRating, _band.maxRating, pickedColor)
                array_player.add(pickUnused(indx.first, indx.second, pickedColor))
            }
        }
        return array_player
    }

    fun getFirstLabel(): String {
        // Throws when cardLogic has no card slots.
        return cardLogic.cardSlots[0].poolName
    }

    fun drawSlot(slot: SlotRule): ArrayList<Player> {
        val result = arrayListOf<Player>()
        // The pool is chosen once per slot, while each of its count cards gets its own band roll;
        // a count below 1 gives an empty list.
        val pickedColor = selectPool(slot.poolName, slot.packableOnly)
        for (ai in 1..slot.count) {
            val _band = pickBand(slot.bands, true)
            val indx = indexRange(_band.minRating, _band.maxRating, pickedColor)
            result.add(pickUnused(indx.first, indx.second, pickedColor))
        }
        return result
    }

    fun buildPack(pack: Pack): List<Player> {
        // Cleared first because pickRandomCards reads picked.size and pickUnused reads usedIds.
        picked.clear()
        usedIds.clear()
        if (nameFilters.isNotEmpty()) {
            val filtered = nameFilters.mapNotNull { Player.findById(it) }
            val unique = RandomUtils.uniqueById(filtered)
            picked = unique
            // Seeding usedIds keeps the draws below from repeating the filtered players.
            usedIds = unique.map { it.baseId }.toHashSet()
        } else if (cardLogic.cardSlots.isEmpty() && cardLogic.ratingBands.isEmpty() && slots.isEmpty()) {
            // With no slots, card slots or bands configured, the pack is nine cards from a
            // shuffled sample of 100 players, keeping packable ones rated below 97; if the filters
            // drop too many, fewer than nine come back.
            val all = PlayerCache.allPlayers.shuffled().take(100).filter(Player::isPackable).filter { p -> p.rating < 97 }
            return all.take(9).sortDescending()
        }

        for (slot in slots) {
            picked.addAll(drawSlot(slot))
        }
        // This branch needs at least one card slot: its weight is read as a percent chance, so
        // weight 30 adds one extra card from that slot's pool on a roll of 1 to 30.
        if (pack.label.contains("%") || pack.hasCustomCard()) {
            val _slot = cardLogic.cardSlots[0]
            if (RandomUtils.randomBetween(1, 100) <= _slot.weight.toInt()) {
                picked.addAll(drawSlot(SlotRule(_slot.poolName, 1, _slot.ratingBands)))
            }
            // Runs after the extra card is added, so the filler count shrinks by one when it was
            // drawn; the CardLogic passed holds a copy of the card slot list.
            picked.addAll(pickRandomCards(CardLogic(cardLogic.cardSlots.toMutableList(), cardLogic.ratingBands)))
        } else {
            picked.addAll(pickRandomCards(cardLogic))
        }
        return picked.sortDescending()
    }

    /**
     * When from > to any card of the list is returned and is not recorded in usedIds. Otherwise it
     * retries until an unused id turns up; if the range holds none, a used card of the range is returned.
     */
    fun pickUnused(from: Int, to: Int, list: List<Player>): Player {
        return if (from > to) {
            list.random()
        } else {
            var idx = RandomUtils.randomBetween(from, to)
            // Computed once before the retry loop; when no card in the range is unused the loop is
            // skipped, so it cannot spin forever.
            val hasUnused = (from..to).any { !usedIds.contains(list[it].baseId) }
            var candidateId = list[idx].baseId
            while (hasUnused && usedIds.contains(candidateId)) {
                idx = RandomUtils.randomBetween(from, to)
                candidateId = list[idx].baseId
            }
            // In the all-used case the id is already present and the set is unchanged.
            usedIds.add(candidateId)
            list[idx]
        }
    }

    // Weighted pick: each band covers totalWeight / (divisor * probabilityInv) of the roll
    fun pickBand(bands: List<RatingBand>, fromSlot: Boolean): RatingBand {
        if (bands.isEmpty()) {
            // The default band is 0..100, which indexRange maps to the whole list.
            return RatingBand()
        }
        // Slot draws use divisor 1, fallback draws divisor 9, shrinking each band's share
        // ninefold.
        val divisor = if (fromSlot) 1.0 else 9.0
        val roll = RandomUtils.randomBetween(1, totalWeight)
        var tot = 0
        // Starts as the last band so rolls past all band shares land there; bands is non-empty
        // here.
        var result: RatingBand? = bands.lastOrNull()
        for (band in bands) {
            // Example with divisor 1 and probabilityInv 2 then 4: shares 50000 and 25000, running
            // totals 50000 and 75000; a roll of 60000 picks the second band, and a roll of 90000
            // passes both totals and keeps the last band.
            tot += (totalWeight / (divisor * band.probabilityInv)).toInt()
            if (roll <= tot) {
                result = band
                break
            }
        }
        return result!!
    }

    companion object {
        @JvmStatic
        fun selectPool(poolName: String, packableOnly: Boolean): List<Player> {
            // Unknown names reach the else branch, which returns the gold list when playerLists
            // has no entry for the name.
            val playerList = when (poolName) {
                "bronze" -> PlayerCache.specialPlayers
                "bronze_non_rare" -> AppServices.getInstance().playerLists["bronze"]!!
                "conmebol" -> PlayerCache.onLoanPlayers
                "latest_totw" -> AppServices.updatesHelper().latestTotw
                "gold_special" -> PlayerCache.heroPlayers
                "ucl_standard" -> PlayerCache.injuredPlayers
                "no_totw_special" -> PlayerCache.heroPlayers.filterNot { player -> player.color == "totw_gold" }
                "silver" -> PlayerCache.silverPlayers
                "silver_special" -> PlayerCache.midRatedPlayers
                "silver_non_rare" -> AppServices.getInstance().playerLists["silver"]!!
                else -> {
                    val appServices = AppServices.getInstance()
                    // A name listed in refreshKeys has its list sorted in place on first use, then
                    // the key is removed so later calls skip the sort.
                    if (appServices.refreshKeys.contains(poolName)) {
                        appServices.playerLists[poolName]?.sortInPlace()
                        appServices.refreshKeys.remove(poolName)
                    }
                    appServices.playerLists[poolName] ?: appServices.playerLists["gold"]!!
                }

            }
            // The plain color pools are never narrowed to packable cards
            val exceptions = setOf("rare_gold", "gold", "rare_silver", "silver", "rare_bronze", "bronze")
            val filteredList = if (packableOnly && !exceptions.contains(poolName)) playerList.filter (Player::isPackable) else playerList
            // An empty result, such as packableOnly removing every card, falls back to
            // highRatedPlayers.
            return if (filteredList.isNotEmpty()) filteredList else PlayerCache.highRatedPlayers
        }

        @JvmStatic
        fun indexRange(minRating: Int, maxRating: Int, list: List<Player>): Pair<Int, Int> {
            // Band 0..100 takes the whole list without scanning.
            if (minRating == 0 && maxRating == 100) {
                return Pair(0, list.size - 1)
            }
            var from = 0
            // The scans rely on the list being ordered by rating from high to low: skip cards
            // rated above maxRating; if every card is above it, from goes back to 0.
            while (list.size > from && list[from].rating > maxRating) {
                from++
            }
            from = if (list.size == from) 0 else from
            if (minRating == 0) {
                return Pair(from, list.size - 1)
            }
            var to = from
            // Advance while cards stay at or above minRating, stopping at the last index. With
            // ratings 90, 88, 85, 80, 75 and band 80..86, from stops at 2 (85) and to runs to 4
            // (75).
            while (list[to].rating >= minRating && to < list.size - 1) {
                to++
            }
            // Step back when the stop card is below the band, so the example gives (2, 3); maxOf
            // keeps the pair from inverting, and band 95..99 on that list yields (0, 0).
            if (list[to].rating < minRating) to--
            return Pair(from, maxOf(to, from))
        }
    }
}
