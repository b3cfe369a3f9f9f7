/*
 * Builds the six-card offer for each draft pick, drawing from per-position player lists that are
 * split into percentile tiers. The constructor slices every list in PlayerCache.standardByPosition
 * into bad, normal, good and best bands, and rollPickTypes decides which band each slot of a draft
 * draws from. fillSquad styles the choose-player splash, then either calls generateLineup in draft
 * mode or builds the offer inline from draftPuzzlesFragment data in puzzle mode. Both paths share
 * the mutable fields picked, usedIds, excludedIds, slotPositions, candidates, pickType and
 * pickTypes, and reset them first, because addIconPlayers and addBonusPlayer read those fields and
 * append to picked directly. usedIds keeps a baseId from appearing twice in one offer, and
 * excluded baseIds are never offered.
 */
package app.squad

import android.graphics.drawable.TransitionDrawable
import app.draft.AppServices
import app.market.FragmentNavigator
import app.common.containsPlayer
import app.heartbeat.Flags
import app.state.AppState
import app.state.GameMode
import app.player.utils.nonInjuredFromCards
import app.sbc.SbcMenuAction
import app.ui2.ChoosePlayerDialog
import app.ui5.getDrawableId
import app.ui5.setImageOrResource
import app.ui5.setTransitionDrawable
import app.utils.getDrawableById
import app.utils.randomCopy
import app.utils.randomInt
import com.jaldavan.madfut.realm.Player

class DraftPicker {

    /**
     * Start and end percentiles of a position list for each tier; the lowest indices are the
     * "best" end, so "best" covers the first tenth and "bad" the last two fifths.
     */
    val tierRanges: Map<String, Pair<Int, Int>> = mapOf(
        "bad" to Pair(60, 100),
        "normal" to Pair(20, 60),
        "good" to Pair(10, 20),
        "best" to Pair(0, 10)
    )
    val allPositions = listOf("ST", "LW", "RW", "CAM", "LM", "CM", "RM", "CDM", "LB", "CB", "RB", "GK")
    /**
     * Expands a requested position into the concrete positions whose pools are merged; group names
     * give several positions, single positions give themselves, and "ANY" has no entry because
     * generateLineup handles it separately.
     */
    val positionsByGroup: Map<String, List<String>> = mapOf(
        "DEFENDER" to listOf("LB", "CB", "RB"),
        "MIDFIELDER" to listOf("CAM", "LM", "CM", "RM", "CDM"),
        "ATTACKER" to listOf("ST", "LW", "RW"),
        "ST" to listOf("ST"),
        "LW" to listOf("LW"),
        "RW" to listOf("RW"),
        "CAM" to listOf("CAM"),
        "LM" to listOf("LM"),
        "CM" to listOf("CM"),
        "RM" to listOf("RM"),
        "CDM" to listOf("CDM"),
        "LB" to listOf("LB"),
        "RB" to listOf("RB"),
        "CB" to listOf("CB"),
        "GK" to listOf("GK")
    )
    /**
     * Position, then tier name, then the players in that band, filled in init; no "silver" key
     * exists, so silver slots read PlayerCache.iconByPosition instead.
     */
    val pool: HashMap<String, HashMap<String, ArrayList<Player>>> = HashMap()
    var picked: ArrayList<Player> = ArrayList()
    var excludedIds = HashSet<Int>()
    var pickType = ""
    var pickTypes = emptyList<String>()
    var formation = ""
    var slotPositions = emptyList<String>()
    var candidates = ArrayList<Player>()
    var usedIds = HashSet<Int>()
    /**
     * Formation indices rolled for the captain slot, kept as a field so they remain readable after
     * generateLineup returns.
     */
    var randomIndices = emptyList<Int>()
    val slotKinds: List<String> = listOf(
        "GK", "DEFENDER", "DEFENDER", "MIDFIELDER", "MIDFIELDER", "ATTACKER",
        "ANY", "ANY", "ANY", "ANY", "ANY", "ANY"
    )

    init {
        // The flag is set before the split runs, and each instance splits its own pool.
        if (pool.isEmpty()) {
            Flags.initialized = true
            // Split each position's players into tiers by percentile range
            for ((position, players) in PlayerCache.standardByPosition) {
                pool[position] = HashMap()
                for ((tier, range) in tierRanges) {
                    val (from, to) = range
                    // Example with 200 players: "bad" starts at 120 and is bumped to 121, "normal"
                    // covers 41..120, "good" 21..40 and "best" 0..20, so the bump makes
                    // neighbouring bands share no index.
                    var fromIndex = ((from.toFloat() * players.size) / 100).toInt()
                    if (tier != "best" && fromIndex < players.size) {
                        fromIndex++
                    }
                    val toIndex = ((to.toFloat() * players.size) / 100).toInt()
                    // The end is clamped to the last index because a 100 percent bound equals
                    // players.size; an empty list gives the range 0..-1 and so an empty tier.
                    pool[position]!![tier] = players.slice(fromIndex..minOf(toIndex, players.size - 1)).randomCopy()
                }
            }
        }
    }

    /**
     * Returns six players for one draft slot; slot 0 takes the captain path, and every other slot
     * gathers candidates of pickType for the positions behind position, then fills up to six
     * distinct, non-excluded players.
     */
    fun generateLineup(position: String, formation: String, slotIndex: Int, baseIds: HashSet<Int>, pickTypes: List<String>): ArrayList<Player> {
        this.excludedIds = baseIds
        this.pickTypes = pickTypes
        this.formation = formation
        picked = ArrayList()
        slotPositions = emptyList()
        candidates = ArrayList()
        usedIds = HashSet()
        pickType = pickTypes[slotIndex]
        val pool = pool
        if (slotIndex == 0) {
            picked = ArrayList()
            // Two indices come from the narrower range and four from the wider one; after
            // shuffling the order is random and repeats are possible, so one formation position
            // can be offered more than once.
            randomIndices = listOf(
                randomInt(0, 5),
                randomInt(0, 5),
                randomInt(0, 10),
                randomInt(0, 10),
                randomInt(0, 10),
                randomInt(0, 10)
            ).shuffled()
            slotPositions = randomIndices.map { index ->
                AppServices.formations.second[this.formation]!![index]
            }
            // Wingers draw from good and best merged, while every other captain position draws
            // from its best tier alone.
            val bestAndGoodLW = ArrayList(pool["LW"]!!["good"]!! + pool["LW"]!!["best"]!!)
            val bestAndGoodRW = ArrayList(pool["RW"]!!["good"]!! + pool["RW"]!!["best"]!!)
            for (slotPosition in slotPositions) {
                var player = Player()
                // A rare roll takes a high-rated player instead; the isNotEmpty check keeps
                // random() away from an empty list.
                if (randomInt(1, 60) == 1 && PlayerCache.highRatedByPosition.getValue(slotPosition).isNotEmpty()) {
                    player = PlayerCache.highRatedByPosition.getValue(slotPosition).random()
                }
                // Redraws until the player's baseId is neither used nor excluded and isIdEmpty is
                // false, so a fresh Player() passes only if it clears all three checks.
                while (usedIds.contains(player.baseId) || excludedIds.contains(player.baseId) || player.isIdEmpty) {
                    player = when (slotPosition) {
                        "LW" -> bestAndGoodLW.random()
                        "RW" -> bestAndGoodRW.random()
                        else -> pool[slotPosition]!!["best"]!!.random()
                    }
                }
                picked.add(player)
                usedIds.add(player.baseId)
            }
            return picked
        }
        val isAnyPosition = position == "ANY"
        slotPositions = if (isAnyPosition) {
            val result = ArrayList<String>(10)
            for (i in 0 until 6) {
                result.add(allPositions.random())
            }
            // Deduplicating six random draws can leave fewer positions, e.g. ST, CB, ST, GK, CB,
            // ST collapses to ST, CB, GK.
            result.toSet().toList()
        } else {
            positionsByGroup[position]!!
        }
        for (slotPosition in slotPositions) {
            // Silver slots draw from the icon lists of each position instead of a percentile tier.
            if (this.pickType == "silver") {
                candidates.addAll(PlayerCache.iconByPosition[slotPosition]!!)
            } else {
                candidates.addAll(pool[slotPosition]!![this.pickType]!!)
            }
        }
        // Both helpers run before the main fill and append straight to picked, so any icon or
        // promo player they add takes one of the six places first.
        addIconPlayers()
        addBonusPlayer()
        candidates.shuffle()

        // Stops at six picks; if the merged tiers hold too few unused players, the offer stays
        // shorter than six.
        for (candidate in candidates) {
            if (usedIds.contains(candidate.baseId) || baseIds.contains(candidate.baseId)) continue
            picked.add(candidate)
            usedIds.add(candidate.baseId)
            if (picked.size == 6) break
        }

        // A short winger offer from best or good borrows from the other of those two tiers for the
        // same wing; usedIds still blocks repeats.
        if (picked.size != 6 && (position == "LW" || position == "RW") && (this.pickType == "best" || this.pickType == "good")) {
            if (position == "LW" && this.pickType == "best") {
                candidates = pool["LW"]!!["good"]!!
            } else if (position == "LW" && this.pickType == "good") {
                candidates = pool["LW"]!!["best"]!!
            } else if (position == "RW" && this.pickType == "best") {
                candidates = pool["RW"]!!["good"]!!
            } else if (position == "RW" && this.pickType == "good") {
                candidates = pool["RW"]!!["best"]!!
            }
            for (candidate in candidates.shuffled()) {
                if (usedIds.contains(candidate.baseId) || baseIds.contains(candidate.baseId)) continue
                picked.add(candidate)
                usedIds.add(candidate.baseId)
                if (picked.size == 6) break
            }
        }

        // Shuffling moves icon and promo players away from the front of the offer.
        picked.shuffle()
        // Good slots get a 17-in-100 upgrade roll that replaces one card with a best-tier player,
        // possibly mixed with icons and promos.
        if (this.pickType == "good" && randomInt(1, 100) <= 17) {
            candidates = ArrayList()
            // The odds fall as pickTypes holds more best entries: with four of them, only one of
            // the four values from 1 to 4 enables icons.
            val useIcon = randomInt(1, countBestPicks()) == 1
            val useBonus = randomInt(1, countBestPicks() * 2) <= 3
            for (slotPosition in slotPositions) {
                val bestTier = pool[slotPosition]!!["best"]!!
                val icons = if (useIcon) PlayerCache.highRatedByPosition[slotPosition]!! else ArrayList()
                val mainList = icons + bestTier
                val promo = if (useBonus) PlayerCache.promoByPosition[slotPosition]!! else ArrayList()
                candidates.addAll(promo + mainList)
            }
            candidates.shuffle()
            // The first shuffled candidate that containsPlayer finds in neither set replaces
            // picked[5], a random card after the shuffle; with no such candidate the offer is
            // unchanged.
            candidates.firstOrNull {
                !containsPlayer(it, usedIds) && !containsPlayer(it, excludedIds)
            }?.let { picked[5] = it }
        }
        return picked
    }

    /**
     * For best slots only, may add up to two icon players for the current slotPositions; puzzles
     * use a flat 12-in-100 chance, while drafts use 1 in countBestPicks().
     */
    fun addIconPlayers() {
        if (pickType != "best") return
        if (AppState.mode == GameMode.draftPuzzles) {
            if (randomInt(1, 100) > 12) return
        } else if (randomInt(1, countBestPicks()) != 1) return

        val iconPlayers = ArrayList<Player>()
        for (slotPosition in slotPositions) {
            if (PlayerCache.highRatedByPosition[slotPosition]!!.isNotEmpty()) {
                iconPlayers.addAll(PlayerCache.highRatedByPosition[slotPosition]!!)
            }
        }
        // Icons are added twice so they are more likely to be drawn
        val copy = ArrayList<Player>()
        for (p in iconPlayers) {
            if (p.color == "madfut_icon") {
                copy.add(p)
            }
        }
        iconPlayers.addAll(copy)
        iconPlayers.shuffle()
        // least decides whether a second icon is added: values 1..9 allow it and 10 stops after
        // the first, so a second icon appears 9 times in 10.
        val least = randomInt(1, 10)
        for (player in iconPlayers) {
            if (usedIds.contains(player.baseId) || excludedIds.contains(player.baseId)) continue
            // Callers reset picked to empty beforehand, so the first eligible icon is always taken
            // and the loop moves on to look for a second.
            if (picked.isEmpty()) {
                picked.add(player)
                usedIds.add(player.baseId)
                continue
            }
            if (least <= 9) {
                picked.add(player)
                usedIds.add(player.baseId)
            }
            return
        }
    }

    /**
     * For best slots only, may append one promo player for the current slotPositions that
     * containsPlayer reports in neither usedIds nor excludedIds.
     */
    fun addBonusPlayer() {
        if (pickType != "best") return
        val chance = if (AppState.mode == GameMode.draftPuzzles) {
            randomInt(1, 100) <= 20
        } else {
            // With 6 best picks the roll is over 1..12, and values 1 to 3 pass, a quarter of the
            // outcomes.
            randomInt(1, countBestPicks() * 2) <= 3
        }
        if (!chance) return
        val bonusPlayers = ArrayList<Player>()
        for (slotPosition in slotPositions) {
            if (PlayerCache.promoByPosition[slotPosition]!!.isNotEmpty()) {
                bonusPlayers.addAll(PlayerCache.promoByPosition[slotPosition]!!)
            }
        }
        val player = bonusPlayers.shuffled().firstOrNull {
            !containsPlayer(it, usedIds) && !containsPlayer(it, excludedIds)
        } ?: return
        picked.add(player)
        usedIds.add(player.baseId)
    }

    /**
     * Counts "best" entries in the current pickTypes; it scales the icon and bonus odds, so more
     * best slots make each extra less likely.
     */
    fun countBestPicks(): Int {
        return pickTypes.count { it == "best" }
    }

    companion object {
        @JvmStatic
        fun rollPickTypes(): ArrayList<String> {
            val pickTypes: ArrayList<String> = arrayListOf("best", "best")
            for (i in 1 until 22) {
                // The "bad" band is about half as wide as each of the other three, so bad picks
                // come up roughly half as often as each other tier.
                val value: Int = randomInt(0, 10000)
                if (value <= 1428) {
                    pickTypes.add("bad")
                } else if (value <= 4284) {
                    pickTypes.add("normal")
                } else if (value <= 7140) {
                    pickTypes.add("good")
                } else {
                    pickTypes.add("best")
                }
            }

            // Half the time one entry from index 2 onward becomes "silver", so the two fixed best
            // slots are never replaced.
            val bool = randomInt(0, 1)
            if (bool == 0) {
                pickTypes[randomInt(2, 22)] = "silver"
            }
            return pickTypes
        }
    }

    /**
     * Prepares the choose-player splash for position and fills picked with the offer, then shows
     * the cells; any exception from building cell drawables is caught into error.
     */
    fun fillSquad(position: String) {
        AppState.choosingPlayer = true
        AppState.playerPicked = false
        if (AppState.switchCardsOpen) {
            AppServices.switchCardsHelper.reset()
        }
        val packSplashHelper = AppServices.packSplashHelper
        var fallbackTier = "best"
        var error: Throwable? = null
        // Puzzle mode always uses best-tier art and title colour, whatever the pick's tier.
        if (AppState.mode == GameMode.draftPuzzles) {
            packSplashHelper.backgroundImage.setImageOrResource(
                getDrawableId("draft_puzzles_choose_player_background")
            )
            packSplashHelper.title.text = "Choose Player"
            packSplashHelper.title.setTextColor(ChoosePlayerDialog.colorForTier("best"))
            // Each cell gets a TransitionDrawable from the plain button to the tier-highlighted
            // one.
            val locks = FragmentNavigator.fragmentCache

            try {
                for (cell in packSplashHelper.cells) {
                    val transitionDrawable = getDrawableById(
                        getDrawableId("choose_player_button_highlighted_best")
                    )
                    val defaultDrawable = getDrawableById(
                        getDrawableId("choose_player_button")
                    )
                    cell.backgroundImage.setTransitionDrawable(
                        TransitionDrawable(arrayOf(defaultDrawable, transitionDrawable))
                    )
                }
            } catch (err: Throwable) {
                error = err
            }
        } else {
            val slotIndex = AppServices.draftFragment.slotIndex
            var tier = AppServices.draftFragment.pickTypes[slotIndex]
            // Silver has no art of its own, so its background, title colour and button highlight
            // use the "bad" resources.
            if (AppServices.draftFragment.pickTypes[slotIndex] == "silver") {
                tier = "bad"
            }

            packSplashHelper.backgroundImage.setImageOrResource(
                getDrawableId("choose_player_background_$tier")
            )
            // Slot 0 is the captain pick and always uses best colouring in the title, while its
            // background still follows its tier.
            if (slotIndex == 0) {
                packSplashHelper.title.text = "Choose Captain"
                packSplashHelper.title.setTextColor(ChoosePlayerDialog.colorForTier("best"))
            } else {
                packSplashHelper.title.text = "Choose Player"
                packSplashHelper.title.setTextColor(ChoosePlayerDialog.colorForTier(tier))
            }

            val locks = FragmentNavigator.fragmentCache
            try {
                for (cell in packSplashHelper.cells) {
                    val transitionDrawable = getDrawableById(
                        getDrawableId("choose_player_button_highlighted_$tier")
                    )
                    val defaultDrawable = getDrawableById(
                        getDrawableId("choose_player_button")
                    )
                    cell.backgroundImage.setTransitionDrawable(
                        TransitionDrawable(arrayOf(defaultDrawable, transitionDrawable))
                    )
                }
            } catch (err: Throwable) {
                error = err
            }
        }

        if (AppState.mode == GameMode.draftPuzzles) {
            val arg = AppServices.draftPuzzlesFragment.usedPlayerIds
            val puzzlesFragment = AppServices.draftPuzzlesFragment
            // The pick index is the count of non-injured cards minus slotCount, and it selects the
            // tier from cardKinds.
            val pickIndex: Int = puzzlesFragment
                .cards
                .nonInjuredFromCards()
                .size - puzzlesFragment.slotCount
            val cardKinds = AppServices.draftPuzzlesFragment.cardKinds
            this.excludedIds = arg
            this.pickTypes = cardKinds
            picked = ArrayList()
            slotPositions = ArrayList()
            candidates = ArrayList()
            usedIds = HashSet()
            slotPositions = positionsByGroup[position]!!
            pickType = cardKinds[pickIndex]
            for (slotPosition in slotPositions) {
                candidates.addAll(
                    AppServices.draftPuzzlesFragment.playersByTier[slotPosition]!![pickType]!!
                )
            }
            addIconPlayers()
            addBonusPlayer()
            candidates.shuffle()
            for (candidate in candidates) {
                // Cards for which isLtm() holds are skipped unless their own position is one of
                // the requested positions.
                if (candidate.isLtm() && !slotPositions.contains(candidate.position)) continue
                if (usedIds.contains(candidate.baseId) || arg.contains(candidate.baseId)) continue
                picked.add(candidate)
                usedIds.add(candidate.baseId)
                if (picked.size == 6) break
            }
            // A short puzzle offer is topped up from a fallback tier: best picks fall back to
            // good, and every other tier falls back to best.
            if (picked.size < 6) {
                if (pickType == "best") {
                    fallbackTier = "good"
                }
                candidates = ArrayList()
                for (slotPosition in slotPositions) {
                    candidates.addAll(
                        AppServices.draftPuzzlesFragment.playersByTier[slotPosition]!![fallbackTier]!!
                    )
                }
                candidates.shuffle()
                for (candidate in candidates) {
                    if (candidate.isLtm() && !slotPositions.contains(candidate.position)) continue
                    if (usedIds.contains(candidate.baseId) || arg.contains(candidate.baseId)) continue
                    picked.add(candidate)
                    usedIds.add(candidate.baseId)
                    if (picked.size == 6) break
                }
            }
            picked.shuffle()
            picked = picked
        } else {
            // Draft mode delegates to generateLineup, which resets the shared fields itself.
            picked = generateLineup(
                position,
                AppServices.draftFragment.formation,
                AppServices.draftFragment.slotIndex,
                AppServices.draftFragment.excludedIds,
                AppServices.draftFragment.pickTypes
            )
        }

        // An empty position skips showing the cells and posts SbcMenuAction(9) instead; outside
        // slot 0 the lookup of an empty position in positionsByGroup comes first.
        if (position == "") {
            FragmentNavigator.postDelayed(10, SbcMenuAction(9))
            return
        }
        // The cells are shown only after picked holds the finished offer.
        AppServices.packSplashHelper.showCells()
    }
}
