/*
 * Builds the players offered at each pick of a draft and sets up the choose-player dialog that
 * shows them. openPickScreen is the entry point. It styles the dialog for the current GameMode and
 * the pick's tier. It then fills picked, either through buildLineup (the normal and zalbeDor
 * drafts) or through its own two-pass draw over the draft puzzles' candidates. Last, it shows the
 * cells or posts a delayed callback. buildLineup, addIconPlayer and addRarePlayer all share the
 * fields tier, slotPositions, candidates, picked, usedIds and baseIds, so those fields must be
 * reset before the helpers run, as buildLineup and the puzzles branch do.
 */
package app.zallalin

import app.squad.PlayerCache
import app.core.players.collectPlayerNames
import app.core.players.filterAvailablePlayers
import app.core.players.isUsed
import app.data.shuffledCopy
import app.data.wrapInList
import app.draft.AppServices
import app.draft.ButtonActionCallback
import app.duos.DuosMessageListener
import app.market.FragmentNavigator
import app.state.AppState
import app.state.GameMode
import app.model.Location
import app.ui2.ChoosePlayerDialog
import app.ui5.getDensityDrawableId
import app.ui5.getDrawableCompat
import app.ui5.getDrawableId
import app.ui5.getIntTag
import app.ui5.poolsInitialized
import app.ui5.randomInRange
import app.ui5.setImageOrResource
import app.ui5.setTransitionDrawable
import com.jaldavan.madfut.realm.Player
import android.graphics.drawable.TransitionDrawable
import java.io.Serializable

/**
 * Holds one offer at a time: each call to buildLineup or the puzzles branch of openPickScreen
 * replaces the working fields below rather than adding to them.
 */
class DraftSquad {

    /**
     * Index into pickTypes of the pick being built; buildLineup clamps it to 22.
     */
    var pickIndex: Int = 0
    /**
     * Tier bands over 0..100 that touch at their ends: best 0–10, good 10–20, normal 20–60, bad
     * 60–100.
     */
    val tierBounds = mapOf("bad" to Pair(60, 100), "normal" to Pair(20, 60), "good" to Pair(10, 20), "best" to Pair(0, 10))
    /**
     * The twelve positions an "ANY" pick samples from in buildLineup.
     */
    val allPositions = listOf("ST", "LW", "RW", "CAM", "LM", "CM", "RM", "CDM", "LB", "CB", "RB", "GK")
    /**
     * Group names map to several positions, while each single position maps to a list of itself.
     * This lets positionGroups[position] always yield a list of positions, whether the pick names
     * a group or one slot.
     */
    val positionGroups = mapOf(
        "DEFENDER" to listOf("LB", "CB", "RB"), "MIDFIELDER" to listOf("CAM", "LM", "CM", "RM", "CDM"), "ATTACKER" to listOf("ST", "LW", "RW"),
        "ST" to wrapInList("ST"), "LW" to wrapInList("LW"), "RW" to wrapInList("RW"), "CAM" to wrapInList("CAM"), "LM" to wrapInList("LM"),
        "CM" to wrapInList("CM"), "RM" to wrapInList("RM"), "CDM" to wrapInList("CDM"), "LB" to wrapInList("LB"), "RB" to wrapInList("RB"),
        "CB" to wrapInList("CB"), "GK" to wrapInList("GK")
    )

    /**
     * Keyed by level, then position, then tier; currentPool reads the entry for AppState.level.
     */
    val playerPools = hashMapOf<Int, HashMap<String, HashMap<String, ArrayList<Player>>>>()
    /**
     * The offer being built, returned by buildLineup and read by the choose-player cells.
     */
    var picked = arrayListOf<Player>()
    /**
     * Item ids the caller says may not be offered; every draw skips them.
     */
    var baseIds = hashSetOf<Int>()
    /**
     * Tier of the current pick, taken from pickTypes[pickIndex]; addIconPlayer and addRarePlayer
     * act only when it is "best".
     */
    var tier = ""
    var pickTypes = listOf<String>()
    var formation = ""
    /**
     * Positions the current offer draws from, derived from positionGroups, from formation slots,
     * or from random positions for "ANY".
     */
    var slotPositions = listOf<String>()
    /**
     * Working list of players to draw from, refilled and shuffled for each pass.
     */
    var candidates = arrayListOf<Player>()
    /**
     * Item ids already placed in this offer. It is reset for each offer so that no player appears
     * twice.
     */
    var usedIds = hashSetOf<Int>()
    /**
     * In zalbeDor captain picks, the slot every offered player goes to, and the index of the card
     * that blinks on the drafting side.
     */
    var duoSlot = 0
    /** The draft duos' shared draft id: the host sends it with the countdown ("a") and the partner stores it. */
    var formationId = 0
    /**
     * Formation slot indices chosen for the first pick; slotPositions maps each one to a position
     * name.
     */
    var indices = listOf<Int>()
    /** The slot each offered first pick goes to, by cell index (the name the choose-player cells read). */
    val benchIndexes: List<Int> get() = indices

    /**
     * Twelve group labels: one GK, two DEFENDER, two MIDFIELDER, one ATTACKER and six ANY.
     */
    val slotGroups = listOf("GK", "DEFENDER", "DEFENDER", "MIDFIELDER", "MIDFIELDER", "ATTACKER", "ANY", "ANY", "ANY", "ANY", "ANY", "ANY")

    init
    {
        // The pool maps per level are only created once, by the first instance
        if (!poolsInitialized)
        {
            // The global flag is set before filling, so any later instance skips this block and
            // keeps its own empty playerPools.
            poolsInitialized = true
            for (s in AppState.validLevels)
            {
                // Each valid level starts with an empty position map; another part of the program
                // fills it.
                playerPools[s] = hashMapOf()
            }
        }
    }

    /**
     * generatePickTypes is static, so a list of pick types can be made before any DraftSquad
     * exists.
     */
    companion object
    {
        // Two "best" picks, then 21 weighted random tiers; one of them may turn "silver"
        @JvmStatic
        fun generatePickTypes(): ArrayList<String>
        {
            // The list ends with 23 entries, 2 fixed plus 21 rolled, which is why buildLineup
            // clamps pickIndex to 22.
            val types = arrayListOf("best", "best")
            repeat(21)
            {
                // One roll per entry, checked against rising thresholds. For example, a roll of
                // 5000 fails the first two checks and passes the third, giving "good".
                val roll = randomInRange(0, 10000)
                if (roll <= 1428)
                {
                    types.add("bad")
                }
                else if (roll <= 4284)
                {
                    types.add("normal")
                }
                else if (roll <= 7140)
                {
                    types.add("good")
                }
                else
                {
                    types.add("best")
                }
            }
            // The silver swap never happens in zalbeDor mode.
            if (randomInRange(0, 1) == 0 && AppState.mode != GameMode.zalbeDor)
            {
                // The index starts at 2, so the two leading "best" entries are never replaced by
                // "silver".
                types[randomInRange(2, 22)] = "silver"
            }
            return types
        }
    }

    fun openPickScreen(position: String)
    {
        // These flags are set first, before any styling or drawing, so the rest of the program
        // sees the pick screen as open with no player chosen yet.
        AppState.pickScreenOpen = true
        AppState.playerChosen = false

        if (AppState.switchingCards)
        {
            // Any card switch in progress is cleared before the pick screen takes over.
            AppServices.getSwitchCardsHelper().clear()
        }

        val dialog = AppServices.getChoosePlayerDialog()

        if (AppState.mode == GameMode.draftPuzzles)
        {
            dialog.backgroundImage.setImageOrResource(getDensityDrawableId("draft_puzzles_choose_player_background"))
            dialog.title.text = "Choose Player"
            dialog.title.setTextColor(ChoosePlayerDialog.pickColor("best"))
            // Failures while building the cell drawables are caught by runCatching and dropped, so
            // the pick still goes ahead with unstyled cells.
            FragmentNavigator.fragmentCache.runCatching {
                dialog.cells.forEach {
                    val dr1 = getDrawableCompat(getDrawableId("choose_player_button_highlighted_best"))
                    val dr2 = getDrawableCompat(getDensityDrawableId("choose_player_button"))
                    // Each cell gets a two-layer transition from the plain button to the highlight
                    // for its tier.
                    it.backgroundImage.setTransitionDrawable(TransitionDrawable(arrayOf(dr2, dr1)))
                }
            }
        }
        else
        {
            // zalbeDor keeps its own pick index and types, separate from the normal draft state.
            val pickIndex = if (AppState.mode == GameMode.zalbeDor)
            {
                AppServices.getZalbeDor().pickIndex
            }
            else
            {
                AppServices.getDraftState().pickIndex
            }

            val pickTypes = if (AppState.mode == GameMode.zalbeDor)
            {
                AppServices.getZalbeDor().pickTypes
            }
            else
            {
                AppServices.getDraftState().pickTypes
            }

            // A "silver" pick borrows the "bad" background and colour, since only the dialog's
            // look is chosen here.
            val tier = if (pickTypes[pickIndex] == "silver") "bad" else pickTypes[pickIndex]

            dialog.backgroundImage.setImageOrResource(getDrawableId("choose_player_background_" + tier))
            if (AppState.mode == GameMode.zalbeDor)
            {
                dialog.title.text = null
                dialog.title.setTextColor(ChoosePlayerDialog.pickColor(tier))
            }
            else
            {
                // In the normal draft, pick 0 is the captain, titled and coloured as "best"
                // whatever its tier.
                if (pickIndex == 0)
                {
                    dialog.title.text = "Choose Captain"
                    dialog.title.setTextColor(ChoosePlayerDialog.pickColor("best"))
                }
                else
                {
                    dialog.title.text = "Choose Player"
                    dialog.title.setTextColor(ChoosePlayerDialog.pickColor(tier))
                }
            }
            FragmentNavigator.fragmentCache.runCatching {
                dialog.cells.forEach {
                    val dr1 = getDrawableCompat(getDrawableId("choose_player_button_highlighted_" + tier))
                    val dr2 = getDrawableCompat(getDensityDrawableId("choose_player_button"))
                    it.backgroundImage.setTransitionDrawable(TransitionDrawable(arrayOf(dr2, dr1)))
                }
            }
        }

        if (AppState.mode == GameMode.zalbeDor)
        {
            // The zalbeDor captain offer is copied from the ZalbeDor players rather than drawn
            // here.
            if (AppServices.getZalbeDor().pickIndex == 0)
            {
                // Captain
                picked = arrayListOf<Player>().apply {
                    addAll(AppServices.getZalbeDor().players)
                }
            }
            else
            {
                // Only the left side, or a side allowed to build, draws the lineup. It then sends
                // the blinking card's tag under "a" and the offered names under "b" to the
                // partner.
                if (AppState.draftSide == Location.left || AppState.canBuildLineup)
                {
                    picked = buildLineup(position, AppServices.getZalbeDor().formation, AppServices.getZalbeDor().pickIndex, AppServices.getZalbeDor().baseIds, AppServices.getZalbeDor().pickTypes)
                    AppServices.getDuosListener().sendMessage(DuosMessageListener.MessageHeader.zalbeDorSixPlayers, mapOf("a" to AppState.blinkingCard.getIntTag(), "b" to collectPlayerNames(picked)) as Serializable)
                }
            }
        }
        else if (AppState.mode == GameMode.draftPuzzles)
        {
            // Puzzles mode
            val baseIds = AppServices.getDraftPuzzles().usedCardIndices.mapNotNullTo(hashSetOf()) { Player.findById(it)?.itemId }
            val draftPuzzles = AppServices.getDraftPuzzles()
            // The pick index counts the cards already placed. For example, 14 available cards with
            // 11 puzzles give index 3.
            val pickIndex = filterAvailablePlayers(draftPuzzles.cards).size - draftPuzzles.puzzleCount
            val pickTypes = AppServices.getDraftPuzzles().cardKinds

            // The puzzles branch resets the same shared fields as buildLineup, because
            // addIconPlayer and addRarePlayer read them.
            this.baseIds = baseIds
            this.pickTypes = pickTypes
            this.pickIndex = pickIndex
            this.picked = arrayListOf()
            this.slotPositions = arrayListOf()
            this.candidates = arrayListOf()
            this.usedIds = hashSetOf()

            slotPositions = positionGroups[position]!!
            tier = pickTypes[pickIndex]

            slotPositions.forEach {
                // The !! lookups throw if a position or tier has no entry in candidatePlayers.
                candidates.addAll(AppServices.getDraftPuzzles().candidatePlayers[it]!![tier]!!)
            }
            addIconPlayer()
            addRarePlayer()
            candidates.shuffle()

            val itr = candidates.iterator()
            for (p in itr)
            {
                // An LTM player is kept only if its own position is one of this pick's positions.
                if (p.isLtm() && p.position !in slotPositions)
                {
                    continue
                }

                val id = p.itemId
                // A player counts once its id is neither in this offer nor among the base ids; the
                // loop stops at six.
                if (id !in usedIds && id !in baseIds)
                {
                    picked.add(p)
                    usedIds.add(id)
                }
                if (picked.size == 6)
                {
                    break
                }
            }

            if (picked.size < 6)
            {
                // A second pass fills any gap from another tier: "best" falls back to "good", and
                // every other tier falls back to "best". For example, a "normal" pick with four
                // found draws the last two from "best".
                val fallbackTier = if (tier == "best") "good" else "best"
                candidates = arrayListOf()
                slotPositions.forEach {
                    candidates.addAll(AppServices.getDraftPuzzles().candidatePlayers[it]!![fallbackTier]!!)
                }
                candidates.shuffle()

                val itrOther = candidates.iterator()
                for (p in itrOther)
                {
                    if (p.isLtm() && p.position !in slotPositions)
                    {
                        continue
                    }

                    val id = p.itemId
                    if (id !in usedIds && id !in baseIds)
                    {
                        picked.add(p)
                        usedIds.add(id)
                    }
                    if (picked.size == 6)
                    {
                        break
                    }
                }
            }
            // The final shuffle mixes players from both passes, so their order does not show which
            // pass found them.
            picked.shuffle()
        }
        else
        {
            // Normal
            picked = buildLineup(position, AppServices.getDraftState().formation, AppServices.getDraftState().pickIndex, AppServices.getDraftState().baseIds, AppServices.getDraftState().pickTypes)
        }

        if (AppState.mode == GameMode.zalbeDor)
        {
            if (AppServices.getZalbeDor().pickIndex == 0)
            {
                if (AppState.draftSide == Location.left)
                {
                    // At the zalbeDor captain pick, the card at duoSlot on the drafting side
                    // becomes the blinking card.
                    AppState.blinkingCard = AppServices.zalbeDorFragment.leftCards[duoSlot]
                }
                else
                {
                    AppState.blinkingCard = AppServices.zalbeDorFragment.rightCards[duoSlot]
                }
            }

            // The left side's inactivity count resets only while the status bar is not paused.
            if (AppState.draftSide == Location.left && !AppServices.getStatusBar().paused)
            {
                AppServices.getStatusBar().inactivityCount = 0
            }

            AppServices.getStatusBar().startTurnTimer(3000)
            // When the blinking card's tag is 11 or more and no side is set yet, the left side is
            // assigned.
            if (AppState.blinkingCard.getIntTag() >= 11 && !AppServices.getZalbeDor().sideAssigned)
            {
                AppServices.getZalbeDor().setSide(Location.left)
            }
            AppServices.getChoosePlayerDialog().showCells()
        }
        else
        {
            // An empty position posts ButtonActionCallback(13) after 10 ms instead of showing the
            // cells.
            if (position == "")
            {
                FragmentNavigator.postDelayed(10, ButtonActionCallback(13))
            }
            else
            {
                AppServices.getChoosePlayerDialog().showCells()
            }
        }
    }

    /**
     * Builds a six-player offer for one pick. Pick 0 draws one player per formation slot. Later
     * picks draw from the tier pools for the given position, then fall back to other tiers. A
     * "good" pick may also swap in one extra player.
     */
    fun buildLineup(position: String, formation: String, pickIndex: Int, baseIds: HashSet<Int>, pickTypes: List<String>): ArrayList<Player>
    {
        this.baseIds = baseIds
        this.pickTypes = pickTypes
        // pickIndex is clamped so that tier lookup stays within a 23-entry pickTypes list.
        this.pickIndex = pickIndex.coerceAtMost(22)
        this.formation = formation
        this.picked = arrayListOf()
        this.slotPositions = listOf()
        this.candidates = arrayListOf()
        this.usedIds = hashSetOf()
        this.tier = pickTypes[this.pickIndex]

        if (pickIndex == 0)
        {
            picked = arrayListOf()

            if (AppState.mode == GameMode.zalbeDor)
            {
                // When randomInRange(1, 5) gives 2 or less, the zalbeDor captain slot comes from
                // the narrower 0..5 range; otherwise it comes from 0..10.
                if (randomInRange(1, 5) <= 2)
                {
                    duoSlot = randomInRange(0, 5)
                }
                else
                {
                    duoSlot = randomInRange(0, 10)
                }
                // In zalbeDor, all six offered players are for that one slot.
                indices = List(6) { this@DraftSquad.duoSlot }
            }
            else
            {
                // The normal captain offer mixes two slots from 0..5 with four from 0..10, in
                // shuffled order. Slots can repeat.
                indices = shuffledCopy(listOf(randomInRange(0, 5), randomInRange(0, 5), randomInRange(0, 10), randomInRange(0, 10), randomInRange(0, 10), randomInRange(0, 10)))
            }

            slotPositions = indices.map {
                // Each slot index is looked up in the formation's position list; the !! throws on
                // an unknown formation.
                AppServices.chemistryCalculator.formationPositions[formation]!![it]
            }

            // Wing slots draw from their good and best pools combined, while every other position
            // draws from best alone.
            val leftWingBest = currentPool()["LW"]!!["best"]!!
            val leftWingGood = currentPool()["LW"]!!["good"]!!.plus(leftWingBest)
            val rightWingBest = currentPool()["RW"]!!["best"]!!
            val rightWingGood = currentPool()["RW"]!!["good"]!!.plus(rightWingBest)

            slotPositions.forEach {
                var p = Player()

                // When randomInRange(1, 60) gives 1, the slot first tries a random player from the
                // common pool.
                if (randomInRange(1, 60) == 1)
                {
                    val commonPool = PlayerCache.getCommonPools()[it]!!
                    if (commonPool.isNotEmpty())
                    {
                        p = commonPool.random()
                    }
                }

                // A small pool can run out of players this lineup may take, and the draw below would
                // never end: the slot then draws from the position's other tiers, or offers nobody.
                val free = { c: Player -> c.itemId !in usedIds && c.itemId !in baseIds && !c.hasNoId() && !(AppState.mode == GameMode.zalbeDor && c.isLtm()) }
                val tierPool = when (it) { "LW" -> leftWingGood; "RW" -> rightWingGood; else -> currentPool()[it]!!["best"]!! }
                // When neither the starting player nor any tier-pool player is free, the slot
                // falls back to every tier of its position. For example, a CB whose best pool is
                // all in baseIds draws from good, normal or bad.
                if (!free(p) && tierPool.none(free)) {
                    val rest = currentPool()[it]!!.values.flatten().filter(free)
                    // With nobody free at all, the slot is skipped, so the captain offer can hold
                    // fewer than six.
                    if (rest.isEmpty()) return@forEach
                    p = rest.random()
                }
                var id = p.itemId
                // The loop redraws until the player has an id and is unused. Because of the check
                // above, at least one free player exists in the pool.
                while (id in usedIds || id in baseIds || p.hasNoId())
                {
                    p = when (it)
                    {
                        "LW" -> leftWingGood.random()
                        "RW" -> rightWingGood.random()
                        else -> currentPool()[it]!!["best"]!!.random()
                    }

                    if (AppState.mode == GameMode.zalbeDor && p.isLtm())
                    {
                        // In zalbeDor, an LTM draw is replaced by an empty Player, which has no
                        // id, so the loop draws again.
                        p = Player()
                    }
                    id = p.itemId
                }
                picked.add(p)
                usedIds.add(id)
            }
            return picked
        }
        else
        {
            // For an "ANY" pick, six random positions are drawn and duplicates removed, leaving
            // one to six positions.
            slotPositions = if (position == "ANY")
            {
                (0..5).map { allPositions.random() }.toSet().toList()
            }
            else
            {
                positionGroups[position]!!
            }

            slotPositions.forEach {
                // Silver candidates come from the PlayerCache silver pools rather than currentPool.
                if (tier == "silver")
                {
                    candidates.addAll(PlayerCache.getSilverPools()[it]!!)
                }
                else
                {
                    candidates.addAll(currentPool()[it]!![tier]!!)
                }
            }

            // Icon and rare players are added before the shuffle, so they land at random places
            // among the candidates.
            addIconPlayer()
            addRarePlayer()
            candidates.shuffle()

            if (AppState.mode == GameMode.zalbeDor)
            {
                // The zalbeDor filter runs after the icon and rare additions, so LTM players from
                // those pools are removed too.
                candidates = ArrayList(candidates.filter { !it.isLtm() })
            }

            val itrBest = candidates.iterator()
            // The first pass takes unused players in shuffled order until six are found.
            for (p in itrBest)
            {
                val id = p.itemId
                if (id !in usedIds && id !in baseIds)
                {
                    picked.add(p)
                    usedIds.add(id)
                }
                if (picked.size == 6)
                {
                    break
                }
            }

            if (picked.size != 6)
            {
                // A short LW or RW offer at "best" or "good" tops up from the other of those two
                // tiers.
                if ((position == "LW" || position == "RW") && (tier == "best" || tier == "good"))
                {
                    when
                    {
                        position == "LW" && tier == "best" -> candidates = currentPool()["LW"]!!["good"]!!
                        position == "LW" && tier == "good" -> candidates = currentPool()["LW"]!!["best"]!!
                        position == "RW" && tier == "best" -> candidates = currentPool()["RW"]!!["good"]!!
                        position == "RW" && tier == "good" -> candidates = currentPool()["RW"]!!["best"]!!
                    }

                    // This pass iterates over a shuffled copy and skips LTM players in zalbeDor
                    // mode.
                    for (p in shuffledCopy(candidates).filter { !(AppState.mode == GameMode.zalbeDor && it.isLtm()) })
                    {
                        val id = p.itemId
                        if (id !in usedIds && id !in baseIds)
                        {
                            picked.add(p)
                            usedIds.add(id)
                        }
                        if (picked.size == 6)
                        {
                            break
                        }
                    }
                }
            }

            // A small pool can leave no player of this tier that the squad may take: the offer
            // then draws from the positions' other tiers rather than showing no one.
            if (picked.isEmpty())
            {
                // The last resort gathers every tier of every slot position, drops used, base and
                // zalbeDor LTM players, and takes up to six at random.
                slotPositions.flatMap { currentPool()[it]!!.values.flatten() }
                    .filter { it.itemId !in usedIds && it.itemId !in baseIds && !(AppState.mode == GameMode.zalbeDor && it.isLtm()) }
                    .shuffled().take(6).forEach { picked.add(it); usedIds.add(it.itemId) }
            }

            // Shuffling here mixes the pass each player came from, and it decides which player
            // sits at index 5 for the swap below.
            picked.shuffle()

            // Outside zalbeDor, a "good" pick has this chance (randomInRange(1, 100) at 17 or
            // less) to offer one player from the best pool.
            if (AppState.mode != GameMode.zalbeDor && tier == "good" && randomInRange(1, 100) <= 17)
            {
                candidates = arrayListOf()

                // Both chances shrink as best picks grow. For example, with 8 best picks, common
                // players join when the first roll hits 1 of 1..8, and rare players join when the
                // second roll is at most 3 of 1..16.
                val includeCommon = randomInRange(1, countBestPicks()) == 1
                val includeRare = randomInRange(1, countBestPicks() * 2) <= 3

                slotPositions.forEach {
                    var pool: List<Player> = currentPool()[it]!!["best"]!!

                    if (includeCommon)
                    {
                        pool = PlayerCache.getCommonPools()[it]!!.plus(pool)
                    }

                    if (includeRare)
                    {
                        pool = PlayerCache.getRarePools()[it]!!.plus(pool)
                    }

                    candidates.addAll(pool)
                }

                candidates.shuffle()

                if (AppState.mode == GameMode.zalbeDor)
                    candidates = ArrayList(candidates.filter { !it.isLtm() })

                // The chosen player is the first one whose id is neither in this offer nor among
                // the base ids.
                val p = candidates.firstOrNull { !it.isUsed(usedIds) && !it.isUsed(this.baseIds) }
                if (p != null && picked.size == 6)
                {
                    // A full offer gives up its sixth entry, which is random after the shuffle
                    // above.
                    picked[5] = p
                }
                // A short offer (a small pool) takes the player as one more choice instead.
                else if (p != null)
                {
                    picked.add(p)
                }
            }

            return picked
        }
    }

    /**
     * Returns the pools for AppState.level. A level without an entry gets a new empty map, so the
     * callers' !! position lookups then throw.
     */
    fun currentPool(): HashMap<String, HashMap<String, ArrayList<Player>>>
    {
        return playerPools[AppState.level] ?: hashMapOf()
    }

    /**
     * Counts "best" entries in the current pickTypes. Each list from generatePickTypes has at
     * least two, so the random ranges built from this count start at 1..2 or wider.
     */
    fun countBestPicks() = pickTypes.count { it == "best" }

    /** The current level's pools and the tier percentage bounds, under the names the database loader (CardSync) splits them by. */
    fun playersByPickType(): HashMap<String, HashMap<String, ArrayList<Player>>> = currentPool()
    val pickTypeRanges: Map<String, Pair<Int, Int>> get() = tierBounds

    /**
     * Adds common-pool players to candidates-in-progress only for a "best" pick. In draft puzzles
     * the chance is a roll of 12 or less out of 100. Elsewhere the roll must hit 1 in
     * 1..countBestPicks.
     */
    fun addIconPlayer()
    {
        if (tier != "best")
            return

        val chance = randomInRange(1, if (AppState.mode == GameMode.draftPuzzles) 100 else countBestPicks())
        if (AppState.mode == GameMode.draftPuzzles && chance > 12)
            return
        if (AppState.mode != GameMode.draftPuzzles && chance != 1)
            return

        val pool = arrayListOf<Player>()

        slotPositions.forEach {
            // Common pools are read for every slot position; the !! throws if a position has none.
            pool.addAll(PlayerCache.getCommonPools()[it]!!)
        }

        // Icons are added twice so they are drawn more often
        val iconPool = arrayListOf<Player>()
        pool.forEach {
            if (it.color == "madfut_icon")
            {
                iconPool.add(it)
            }
        }
        pool.addAll(iconPool)
        pool.shuffle()

        // Rolled once per call, so every later free player meets the same outcome.
        val luckyDraw = randomInRange(1, 10)

        for (p in pool)
        {
            val id = p.itemId
            if (id !in usedIds && id !in baseIds)
            {
                // An empty offer always takes the first free player, and the loop goes on. The
                // next free player is then added when luckyDraw is 9 or less, so an empty offer
                // can gain two players at once.
                if (picked.size == 0)
                {
                    picked.add(p)
                    usedIds.add(id)
                }
                else if (luckyDraw <= 9)
                {
                    picked.add(p)
                    usedIds.add(id)
                    return
                }
                else
                {
                    // With luckyDraw at 10, no common player is added to a non-empty offer.
                    return
                }
            }
        }
    }

    /**
     * For a "best" pick, may add one free rare player for the slot positions. In draft puzzles the
     * chance is 20 in 100; elsewhere the roll in 1..countBestPicks must be 2 or less.
     */
    fun addRarePlayer()
    {
        if (tier != "best")
            return

        val chance = if (AppState.mode == GameMode.draftPuzzles) randomInRange(1, 100) <= 20 else randomInRange(1, countBestPicks()) <= 2

        if (chance)
        {
            var pool = arrayListOf<Player>()
            slotPositions.forEach {
                val rarePlayers = PlayerCache.getRarePools()[it]!!
                if (rarePlayers.isNotEmpty())
                {
                    pool.addAll(rarePlayers)
                }
            }

            // Used and base ids are filtered out after shuffling, so the first remaining player is
            // a random free one; with none left the method returns without adding anyone.
            pool = ArrayList(shuffledCopy(pool).filter { !it.isUsed(usedIds) && !it.isUsed(baseIds) })
            val p = pool.firstOrNull() ?: return

            picked.add(p)
            usedIds.add(p.itemId)
        }
    }

    // ---- uiviews: the duos squad as the turn timeout reads it (the left side's, in ZalbeDorFragment) ----
    /** Cards picked so far in the duos draft; 23 fill the squad. */
    val pickedCount: Int get() = AppServices.zalbeDorFragment.selectedCount.size

    /** The left squad's cards, placeholders for the slots still to pick. */
    val cards: List<com.jaldavan.madfut.customViews.CardSmall> get() = AppServices.zalbeDorFragment.leftCards

    /** Finishes the left side's squad, as its finish button does. */
    fun complete() = AppServices.zalbeDorFragment.onLeftFinish()
    // ---- end uiviews ----
    // ---- common ----
    /** The current level's pick pool (position -> tier -> players), under the name the live players' pool sorting reads it by. */
    fun tiersByPosition() = currentPool()
    // ---- end common ----
}
