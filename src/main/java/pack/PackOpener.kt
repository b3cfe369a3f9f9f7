package pack

import app.squad.PlayerCache
import app.cards.CardPool
import app.game.GameMode
import app.lists.ListHelper
import app.players.PlayerStore
import app.shuffle.Shuffler
import app.sorting.PlayerSorting
import app.util.RandomUtils
import com.jaldavan.madfut.realm.Player
import java.util.HashSet
import java.util.Random
import kotlin.math.max
import unnamed.MapUtils

class PackOpener() {
    var slots: List<GuaranteedSlot> = emptyList()

    /**
     * Unknown sources fall back to the "rare_gold" pool. With silverOnly, only packable players
     * are kept unless the source is a base pool. An empty result becomes the fallback players.
     */
    fun playersForSource(source: String, silverOnly: Boolean): List<Player> {
        var players = when (source) {
            "silver_special" -> PlayerCache.silverSpecials().ifEmpty { PlayerCache.silvers() }
            "silver" -> PlayerCache.silvers()
            "gold_special" -> PlayerCache.goldSpecials()
            "conmebol" -> PlayerCache.conmebolPlayers()
            "latest_totw" -> PlayerStore.latestTotw().players
            "no_totw_special" -> PlayerCache.goldSpecials().filter { it.getCardType() != "totw_gold" }
            "ucl_standard" -> PlayerCache.uclStandard()
            "bronze" -> PlayerCache.bronzes()
            "silver_non_rare" -> PlayerStore.pools().byName()["silver"]!!
            "bronze_non_rare" -> PlayerStore.pools().byName()["bronze"]!!
            else -> {
                // For a refreshable source, the current mode's team is re-sorted by rating and the
                // source is removed from that mode's selection before the pool lookup.
                if (source in PlayerStore.pools().refreshableNames()) {
                    val teams = PlayerStore.pools().teamsByMode
                    val team = MapUtils.valueAt(GameMode.current, teams)[source]
                    if (team != null) {
                        PlayerSorting.sortByRating(team)
                    }
                    val selectedTeams = PlayerStore.pools().selectedByMode
                    MapUtils.valueAt(GameMode.current, selectedTeams).remove(source)
                }
                PlayerStore.pools().byName()[source] ?: PlayerStore.pools().byName()["rare_gold"]!!
            }
        }
        val rareBaseSources = setOf("rare_bronze", "rare_gold", "rare_silver", "bronze",
                                "gold", "silver")
        if (silverOnly && source !in rareBaseSources) {
            players = players.filter { it.isPackable() }
        }
        if (players.isEmpty()) {
            players = PlayerCache.fallbackPlayers()
        }
        return players
    }

    val maxRoll = 100_000
    var pool: CardPool = CardPool(1)
    var selectedIds: List<String> = emptyList()
    var pickedIds = HashSet<Int>()
    var pickedPlayers = ArrayList<Player>()

    constructor(
            guaranteedSlots: List<GuaranteedSlot>,
            allCardsLogic: CardPool
    ) : this() {
        slots = guaranteedSlots
        pool = allCardsLogic
        selectedIds = emptyList()
    }

    fun openPack(pack: CardPack): List<Player> {
        // Picks are kept on the instance, so every open starts from empty lists.
        pickedPlayers.clear()
        pickedIds.clear()

        // Preselected ids seed both the pack and the used-id set, so later draws skip them. Ids
        // with no matching player are dropped.
        if (selectedIds.isNotEmpty()) {
            val selected = selectedIds.mapNotNull { Player.findById(it) }
            pickedPlayers = ListHelper.toArrayList(selected)
            pickedIds = pickedPlayers.map { it.getCardId() }.toHashSet()
        } else if (pool.weightedSlots.isEmpty() && pool.fallbackBands.isEmpty() && slots.isEmpty()) {
            // With nothing configured, up to nine packable players rated under 97 come from a
            // random hundred, so fewer than nine can be returned.
            val filtered = Shuffler.shuffled(PlayerCache.allPlayers()).take(100).filter { p -> p.isPackable() && p.getRating() < 97 }
            return PlayerSorting.sortedByRating(filtered.take(9))
        }

        for (slot in slots) {
            pickedPlayers.addAll(rollSlot(slot))
        }

        // Chance packs roll their first slot as a percentage instead of as a weight.
        if (pack.name.contains("%") || pack.isChancePack()) {
            val specialChance = pool.weightedSlots[0]

            // A chance of 25 adds the special card when the roll is 1 to 25. The first weighted
            // slot must exist here, and the remaining slots are rolled normally.
            val roll = RandomUtils.randomInt(1, 100)
            if (roll <= pool.weightedSlots[0].chance.toInt()) {
                pickedPlayers.addAll(rollSlot(GuaranteedSlot(specialChance.source, 1, specialChance.bands)))
            }

            pickedPlayers.addAll(rollCards(CardPool(pool.weightedSlots.drop(1), pool.fallbackBands)))
        } else {
            pickedPlayers.addAll(rollCards(pool))
        }

        return PlayerSorting.sortedByRating(pickedPlayers)
    }

    // Fills the pack up to nine cards; a roll that hits no weighted slot uses the fallback pool and bands.
    fun rollCards(pool: CardPool): ArrayList<Player> {
        val result = ArrayList<Player>()
        // Only the cards still missing from nine are rolled, after guaranteed slots, preselected
        // players and any chance card.
        for (i in 0 until (9 - pickedPlayers.size)) {
            // x lies in [1, maxRoll).
            val x = Random().nextDouble() * (maxRoll - 1) + 1
            var frequency = 0.0
            var cardSlot = 0
            var cardSlotFound = false
            while (!cardSlotFound && cardSlot <= pool.weightedSlots.size - 1) {
                // Each slot covers maxRoll / (9 * chance) of the roll range. For example, chance 2
                // covers about 5556 of 100000, roughly one such card per two packs over nine
                // rolls.
                frequency += (maxRoll.toDouble() / (9 * pool.weightedSlots[cardSlot].chance))
                cardSlotFound = x <= frequency
                cardSlot++
            }

            val chosenPlayers: List<Player>
            val band: RatingBand
            if (cardSlotFound) {
                val slot = pool.weightedSlots[cardSlot - 1]
                chosenPlayers = playersForSource(slot.source, slot.silverOnly)
                band = pickWeighted(slot.bands, true)
            } else {
                // A roll no slot caught uses the fallback bands with non-drop weighting, which
                // makes each band's share nine times smaller.
                chosenPlayers = PlayerCache.fallbackPlayers()
                band = pickWeighted(pool.fallbackBands, false)
            }

            val range = rangeForRating(band.minRating, band.maxRating, chosenPlayers)
            val player = pickUnique(range.first, range.second, chosenPlayers)
            result.add(player)
        }
        return result
    }

    fun rollSlot(slot: GuaranteedSlot): ArrayList<Player> {
        val result = ArrayList<Player>()
        val chosenPlayers = playersForSource(slot.source, slot.silverOnly)
        for (index in 1..slot.count) {
            val band = pickWeighted(slot.bands, true)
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
        // The full 0..100 band means the whole list.
        if (minRating == 0 && maxRating == 100) {
            return Pair(0, players.size - 1)
        }

        var startIndex = 0
        while (players.size > startIndex && players[startIndex].getRating() > maxRating) {
            startIndex++
        }
        // If every player is above maxRating, the range starts from the top.
        if (players.size == startIndex) {
            startIndex = 0
        }

        var endIndexExclusive = startIndex
        if (minRating == 0) {
            endIndexExclusive = players.size - 1
            return Pair(startIndex, endIndexExclusive)
        }

        // The scan stops at the last index, so it never leaves the list.
        while (players[endIndexExclusive].getRating() >= minRating && endIndexExclusive < players.size - 1) {
            endIndexExclusive++
        }
        // For example, ratings 90, 85, 80, 75 with band 78..86 give start 1 and end 2, which
        // selects 85 and 80. Clamping to start keeps the range non-empty.
        endIndexExclusive -= 1
        endIndexExclusive = max(endIndexExclusive, startIndex)
        return Pair(startIndex, endIndexExclusive)
    }

    // Each band covers maxRoll / inverseProbability of the roll range (nine times smaller outside rating drops).
    fun pickWeighted(list: List<RatingBand>, isRatingDrop: Boolean): RatingBand {
        // An empty list yields the default 0..100 band, which rangeForRating treats as the whole
        // list.
        if (list.isEmpty()) return RatingBand()

        val multiplier = if (isRatingDrop) 1.0 else 9.0
        val roll = RandomUtils.randomInt(1, maxRoll)
        var total = 0
        for (candidate in list) {
            // For example, inverseProbability 4 covers 25000 of 100000 (25%) in a rating drop, and
            // about 2777 otherwise.
            total += (maxRoll / (candidate.inverseProbability * multiplier)).toInt()
            if (roll <= total) {
                return candidate
            }
        }
        // Rolls beyond the summed shares land on the last band.
        return list[list.size - 1]
    }

    fun pickUnique(minIndex: Int, maxIndex: Int, players: List<Player>): Player {
        // A reversed range picks from the whole list and does not record the id.
        if (minIndex > maxIndex) {
            return players.random()
        }
        var index = RandomUtils.randomInt(minIndex, maxIndex)
        var id = players[index].getCardId()
        // Redraws until the id is unused in this pack. The id is then recorded so that no card
        // repeats.
        while (id in pickedIds) {
            index = RandomUtils.randomInt(minIndex, maxIndex)
            id = players[index].getCardId()
        }
        pickedIds.add(id)
        return players[index]
    }

    fun getFirstSourceName(): String {
        return pool.weightedSlots[0].source
    }
}
