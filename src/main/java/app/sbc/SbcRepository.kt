/*
 * Keeps the squad-building challenge data for every game level in maps keyed by AppState.level:
 * grouped challenges, live challenges, completed ids, completion counts and claimed group ids,
 * with computed properties that read the current level's entry. loadFromStorage runs from init and
 * fills a level's maps from PreferenceStore JSON; when no stored groups parse, it builds a default
 * catalog in code and saves it. Remote batches collect group documents in sbcGroupList and live
 * documents in pendingLiveSbcs. updateSbcGroups and updateLiveSbcs then merge them into the stored
 * lists, persist them, record update numbers and call refreshUi. refreshLiveSbcs filters and
 * orders the live list for display and flags live ids not seen before.
 */
package app.sbc

import app.cards.CardQuery
import app.cards.RewardItem2
import app.challenge.ObjectivesManager
import app.util.ArrayListFactory
import app.util.ValueConverter
import app.draft.AppServices
import app.market.ObfuscatedInt
import app.squad.SectionViewController.SectionType as SbcRefreshTarget
import app.core.players.playerFromMap
import app.state.AppState
import app.state.Difficulty
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.data.wrapInList
import app.typeref.TypeToken

/**
 * One instance holds the data of all levels at once. A level's maps stay filled once loaded, so
 * loadFromStorage skips a level whose groupsByUser entry already exists.
 */
class SbcRepository {

    /**
     * Groups per level. A level's entry is set only by loadFromStorage, and sbcGroups hands out
     * that same list, so changes made through sbcGroups are made in place.
     */
    var groupsByUser: HashMap<Int, ArrayList<SbcChallenge2>> = HashMap()
    /**
     * Live SBCs per level. refreshLiveSbcs and updateLiveSbcs replace the whole entry with a new
     * list; they never edit the stored list in place.
     */
    var liveSbcsByUser: HashMap<Int, ArrayList<SbcChallenge>> = HashMap()
    /**
     * Ids read from the liveSBCsCompletedIds key when a level loads; a missing value gives an
     * empty set.
     */
    var completedSbcIdsByUser: HashMap<Int, HashSet<Int>> = HashMap()
    var completionCountsByUser: HashMap<Int, HashMap<Int, ObfuscatedInt>> = HashMap()
    /**
     * Group ids whose rewards are recorded as claimed, read from the sbcGroupsRewardsClaimed key
     * per level.
     */
    var claimedGroupIdsByUser: HashMap<Int, HashSet<Int>> = HashMap()

    /**
     * Set while a group batch is running and cleared at the end of loadSbcGroups. sbcGroupsDirty
     * reads and writes this same field.
     */
    var updating = false
    /**
     * Copied from liveSbcCount by updateSbcGroups just before loadSbcGroups saves it under the
     * sbcGroupsUpdateNumber key.
     */
    var sbcGroupsUpdateNumber = 0
    /**
     * Set from liveSbcsCompletedIds by updateLiveSbcs and saved under liveSBCUpdateNumber.
     * sbcGroupsClaimedIds is another name for this field.
     */
    var liveUpdateNumber = 0

    var activeLiveSbcIds: HashSet<Int> = hashSetOf()

    /**
     * Rebuilt on every read from the current level's groups. An id held by two groups appears
     * once.
     */
    val sbcGroupIds: Set<Int>
        get() = sbcGroups.map { it.challengeId }.toSet()

    /**
     * Every SBC id across all of the current level's groups, flattened and deduplicated, rebuilt
     * on each read.
     */
    val sbcIds: Set<Int>
        get() = sbcGroups.flatMap { it.sbcs }.map { it.id }.toSet()

    /** The per-level stores, counts, group ids and groups under the names the backup uses. */
    val completionCountsByLevel: HashMap<Int, HashMap<Int, ObfuscatedInt>> get() = completionCountsByUser
    /**
     * Returns the same map object as claimedGroupIdsByUser, so writes through this name change the
     * live store directly.
     */
    val claimedGroupIdsByLevel: HashMap<Int, HashSet<Int>> get() = claimedGroupIdsByUser
    /**
     * Returns the current level's count map. When the level has no entry, it returns a fresh empty
     * map that is not stored.
     */
    fun getSbcsCompleted(): HashMap<Int, ObfuscatedInt> = completionCounts
    fun groupIds(): Set<Int> = sbcGroupIds
    /**
     * getChallenges and all both return sbcGroups, the current level's stored list itself, not a
     * copy.
     */
    fun getChallenges(): ArrayList<SbcChallenge2> = sbcGroups
    fun all(): ArrayList<SbcChallenge2> = sbcGroups

    /**
     * When the level has no entry, each read creates a new empty map. Writes through this getter
     * are kept only once loadFromStorage has stored the level's map.
     */
    val completionCounts: HashMap<Int, ObfuscatedInt>
        get() = completionCountsByUser[AppState.level] ?: hashMapOf()

    /**
     * Same fallback rule as completionCounts: an ad-hoc empty set until the level is loaded.
     */
    val completedSbcIds: HashSet<Int>
        get() = completedSbcIdsByUser[AppState.level] ?: hashSetOf()

    /**
     * Same fallback rule: a new empty set on each read until the level is loaded.
     */
    val claimedGroupIds: HashSet<Int>
        get() = claimedGroupIdsByUser[AppState.level] ?: hashSetOf()

    /** The claimed group ids, under the name SbcChallenge2.isBookmarked reads them by. */
    fun bookmarkedIds(): HashSet<Int> = claimedGroupIds

    /**
     * Staging list for the group documents of a running batch. pendingSbcGroups returns this same
     * list. loadSbcGroups reads it, and updateSbcGroups clears it once the merge is done.
     */
    var sbcGroupList: ArrayList<SbcChallenge2> = arrayListOf()

    /**
     * Mutable view of the current level's stored groups. loadSbcGroups adds, replaces and sorts
     * through it, so its changes reach groupsByUser only when loadFromStorage has already created
     * the level's entry.
     */
    val sbcGroups: ArrayList<SbcChallenge2>
        get() = groupsByUser[AppState.level] ?: arrayListOf()

    /**
     * Display list built by refreshLiveSbcs. It is separate from liveSbcList, so it keeps its old
     * contents until the next refresh. Its order has three parts: ordinary SBCs, then marquee
     * ones, then non-marquee ids 100000..100049. Each part keeps the SbcOrderComparator order.
     * Example: ids 5 (ordinary), 100010 (not marquee) and 7 (marquee) give 5, 7, 100010.
     */
    var liveSbcs: List<SbcChallenge> = arrayListOf()

    /** The live SBCs on show, as refreshLiveSbcs last built them; the main menu's badges read them. */
    fun getActiveChallenges(): List<SbcChallenge> = liveSbcs

    /**
     * The current level's stored live list, or a new empty list that is not kept when the level
     * has none.
     */
    val liveSbcList: ArrayList<SbcChallenge>
        get() = liveSbcsByUser[AppState.level] ?: arrayListOf()

    /**
     * Prunes the stored live list, rebuilds the display list liveSbcs, and records whether any
     * live id is new since the last recorded set. updateLiveSbcs calls it after every merge, and
     * other callers may call it on its own.
     */
    fun refreshLiveSbcs() {
        // An SBC is dropped once it has enough cards, or once its expiry has passed; an expireTime
        // of -1 never expires. Example: expireTime 500 with 600 seconds elapsed is removed, and
        // with 500 elapsed it stays.
        val removeList = liveSbcList.filter {
            it.hasEnoughCards() || (it.expireTime != -1 && AppState.getElapsedSeconds() > it.expireTime)
        }
        val removeIds = removeList.map { it.id }.toSet()
        // The store is replaced and saved only when something was removed, so a refresh with
        // nothing stale writes nothing.
        if (!removeIds.isEmpty()) {
            val list = liveSbcList.filter { it.id !in removeIds }
            liveSbcsByUser[AppState.level] = ArrayListFactory.toArrayList(list)
            saveLiveSbcs()
        }
        // Reads the store again after the pruning above, with the inverse test, so an elapsed time
        // equal to expireTime still counts as live. SbcOrderComparator(0) sets the base order that
        // the three-way split at the end keeps within each part.
        liveSbcs = liveSbcList.filter { !it.hasEnoughCards() && (it.expireTime == -1 || it.expireTime >= AppState.getElapsedSeconds()) }
            .sortedWith(SbcOrderComparator(0))
        // The set of ids last recorded as seen. When the stored text parses to nothing, the set is
        // empty, so every current id counts as new.
        val savedStr = PreferenceStore.getString(StorageKey.activeLiveSBCsIds, AppState.level)
        @Suppress("UNCHECKED_CAST")
        val savedIds = AppState.gson.fromJson<Any?>(savedStr, object : TypeToken<Set<Int>>() {}.type) as? Set<Int> ?: emptySet()
        val currentIds = liveSbcs.map { it.id }.toSet()
        // Only ids not seen before raise the flag; ids that merely disappear do not. Example:
        // saved {1,2} and current {2,3} leave {3}, so the flag is written and {2,3} is stored.
        // Current {2} leaves nothing, so both values stay untouched.
        if (currentIds.minus(savedIds).isNotEmpty()) {
            // The flag takes the value of the launch-count test, so it is written as false when
            // launchTimes reads 1 or less.
            PreferenceStore.put(PreferenceStore.getInt(StorageKey.launchTimes, null, 4) > 1, StorageKey.isNewLiveSBCs)
            PreferenceStore.put(currentIds, StorageKey.activeLiveSBCsIds)
        }
        // Marquee SBCs and ids 100000..100049 are moved to the end of the list
        liveSbcs = liveSbcs.filter { (it.id < 100000 || it.id >= 100050) && !it.isMarquee }
            .plus(liveSbcs.filter { it.isMarquee }
                .plus(liveSbcs.filter {
                    (100000 until 100050).contains(it.id) && !it.isMarquee
                }))
    }

    /**
     * Merges the staged group documents in sbcGroupList into the current level's groups, saves the
     * result and refreshes badges, objectives and the UI. It returns at once, with no list
     * changed, unless AppState.isLatestLevel() is true.
     */
    fun loadSbcGroups() {
        if (!AppState.isLatestLevel()) return

        // sortedWith is stable, so the second sort keeps the NewestGroupComparator order among
        // groups that ChallengeOrderComparator ranks equal. distinctBy then keeps the first of
        // them, the one with the highest selectedIndex, for each challengeId. Example: two equally
        // ranked documents for id 7 with selectedIndex 2 and 5 leave only the one with 5.
        val uniqueGroups = sbcGroupList
            .sortedWith(NewestGroupComparator())
            .sortedWith(ChallengeOrderComparator(0))
            .distinctBy { it.challengeId }

        // Collects groups whose challengeId was not stored before. They decide the newest-id
        // record and the refresh argument below.
        var newGroups: MutableList<SbcChallenge2> = mutableListOf()
        // Taken once before the loop. Ids added during the loop are not in it, but distinctBy
        // above already lets only one document per id through.
        val existingGroupIds = sbcGroups.map { it.challengeId }.toSet()

        for (group in uniqueGroups) {
            val groupId = group.challengeId
            if (groupId in existingGroupIds) {
                // Replace group
                val index = sbcGroups.indexOfFirst { it.challengeId == groupId && !it.isComplete() }
                if (index != -1) {
                    // Captured before the slot is overwritten, because the old group's SBC objects
                    // are no longer reachable after the swap.
                    val availableSbcIds = sbcGroups[index].sbcs.filter { it.hasEnoughCards() }.map { it.id }.toSet()
                    // Keyed by SBC id. An incoming SBC whose id the old group lacked keeps the
                    // players its document gave it.
                    val playerIdsBySbcId = sbcGroups[index].sbcs.associate { it.id to it.playerIds }

                    // The incoming group object takes the slot; the loop below adjusts its SBCs in
                    // place.
                    sbcGroups[index] = group
                    for (sbc in sbcGroups[index].sbcs) {
                        // Only SBCs that existed in the old group get their availability and
                        // playerIds rewritten; new ones are left as loaded.
                        playerIdsBySbcId[sbc.id]?.let { playerIds ->
                            sbc.isAvailable = if (sbc.id !in availableSbcIds) 1 else 0
                            sbc.playerIds = playerIds
                        }
                    }

                    // Update current challenge if needed
                    if (AppState.pageController.challengeId == groupId) {
                        // Points the open page at the new object, since the old one is no longer
                        // held in sbcGroups.
                        AppState.pageController = sbcGroups[index]
                    }
                }
            } else {
                // New ids go on the end for now; the sort below gives them their place.
                sbcGroups.add(group)
                newGroups.add(group)
            }
        }

        // Final order by ChallengeIdComparator. This replaces the ChallengeOrderComparator order
        // that loadFromStorage set.
        sbcGroups.sortWith(ChallengeIdComparator<SbcChallenge2>())
        for (group in sbcGroups) {
            // Every category other than madfut and league is rewritten to standard. The loop
            // covers all groups, including stored ones that were not touched in this merge.
            if (group.category !in listOf(SbcChallenge2.Category.madfut, SbcChallenge2.Category.league)) {
                group.category = SbcChallenge2.Category.standard
            }
        }

        // Saved after the category rewrite, so the stored copy holds the rewritten categories.
        saveSbcGroups()
        // The value comes from updateSbcGroups, which sets it before calling here. On any other
        // call path the field's current value is saved.
        PreferenceStore.put(sbcGroupsUpdateNumber, StorageKey.sbcGroupsUpdateNumber)
        AppServices.analytics.log("sbcGroups")
        // Written on every merge that gets this far, even when newGroups is empty.
        PreferenceStore.put(PreferenceStore.getInt(StorageKey.launchTimes, null, 4) > 1, StorageKey.isNewSBCGroups)

        // After this sort, first() is the new group that ChallengeIdComparator puts first.
        newGroups.sortWith(ChallengeIdComparator<SbcChallenge2>())
        if (newGroups.isNotEmpty()) {
            // Only the first new group is checked. If its completedIds is empty, no newest id is
            // recorded, even when a later new group has some.
            if (newGroups.first().completedIds.isNotEmpty()) {
                if (PreferenceStore.getInt(StorageKey.launchTimes, null, 4) > 1) {
                    PreferenceStore.put(newGroups.first().challengeId, StorageKey.sbcGroupNewestId)
                }
            }
        }

        // Taken from every staged document, including those dropped because their stored group was
        // complete. Maps that playerFromMap turns into null are skipped.
        val sbcPlayers = uniqueGroups.flatMap { group ->
            group.players.mapNotNull { playerFromMap(it) }
        }

        AppServices.refreshSbcBadges()

        // Hands the players found in the staged documents to ObjectivesManager.
        ObjectivesManager.addPlayers(sbcPlayers)
        // Ends the batch; sbcGroupsDirty reads false from here on.
        updating = false

        // refreshUi runs only while the main menu exists, and refreshUi begins by refreshing it.
        if (AppServices.mainMenuFragment != null) {
            // The refresh argument is true only when at least one group id was new, which lets
            // refreshUi open the section or mark it dirty.
            refreshUi(SbcRefreshTarget.sbcGroups, newGroups.isNotEmpty())
        }
    }

    /**
     * Fills every per-level store for the current level the first time that level is seen, judged
     * by groupsByUser alone. After that, on every call, it resets each group SBC's isAvailable
     * from its stored count.
     */
    fun loadFromStorage() {
        if (groupsByUser[AppState.level] == null) {
            // The stored groups are read per level, in the same map form that saveSbcGroups
            // writes.
            val groupsGson = PreferenceStore.getString(StorageKey.sbcGroups, level = AppState.level)
            // The cast yields null when the stored text parses to anything but a list. That null
            // leads to the default catalog built below.
            @Suppress("UNCHECKED_CAST")
            val groupsList = AppState.gson.fromJson<Any?>(groupsGson, object : TypeToken<List<Map<String, Any?>>>() {}.type) as? List<Map<String, Any?>>

            // Each stored map is rebuilt field by field. A missing text field becomes the text
            // "null" through toString. An unknown category falls back to standard and an unknown
            // cell colour to purple. A players, sbcs or rewards element that is not a map throws
            // ClassCastException.
            val groups: ArrayList<SbcChallenge2> = groupsList?.map { g ->
                SbcChallenge2(
                    challengeId = ValueConverter.toInt(0, g["id"]),
                    name = g["name"].toString(),
                    description = g["descriptionText"].toString(),
                    url = g["url"].toString(),
                    category = SbcChallenge2.Category.fromRaw(g["category"].toString()) ?: SbcChallenge2.Category.standard,
                    cellColor = SbcChallenge2.CellColor.fromRaw(g["cellColor"].toString()) ?: SbcChallenge2.CellColor.purple,
                    players = (g["players"] as? List<*>)?.map { p -> HashMap(p as Map<String, Any?>) } ?: listOf(),
                    sbcs = ((g["sbcs"] as? List<*>) ?: listOf<Any?>()).map { s -> SbcChallenge(s as Map<String, Any?>) },
                    rewards = ((g["rewards"] as? List<*>) ?: listOf<Any?>()).map { r -> RewardItem2(r as Map<String, Any?>) }
                )
            }?.let { ArrayListFactory.toArrayList(it) } ?: {
                // The lambda after ?: is created and invoked only when no stored list parsed. Its
                // result, list, becomes groups.
                var list = arrayListOf<SbcChallenge2>()
                // The catalog holds the same list object, not a copy, so every group added below
                // can be reached through its groups by the time populateAustrianBundesliga and
                // populateVaraneSets are called.
                val catalog = SbcCatalog(arrayListOf(), list)

                // TOTW Upgrade Task
                catalog.sets.clear()
                // Ids in this group are 10020 plus the position in catalog.sets: 10020, 10021 and
                // 10022.
                var id = 10020 + catalog.sets.size
                // Each default group adds its SBCs in the order shown; toList keeps that order in
                // the group's sbcs.
                catalog.sets.add(
                    SbcChallenge(
                        id = id,
                        name = "Hybrid",
                        description = "Exchange a 4 Leagues 4 Nations Hybrid to receive packs and coins.",
                        url = "https://cdn.example/27/sbc/hybridGold.png",
                        formation = "4-3-3",
                        category = "HYBRIDS",
                        conditions = listOf(
                            SbcCondition("leagues", "min", "", 4),
                            SbcCondition("nations", "min", "", 4),
                            SbcCondition("rating", "min", "", 81),
                            SbcCondition("chemistry", "min", "", 25),
                            SbcCondition("players", "exactly", "", 11)
                        ),
                        rewards = listOf(
                            RewardItem2("special", 1),
                            RewardItem2("gold_super", 1),
                            RewardItem2("coins", 6000)
                        ),
                        categoryColors = SbcCatalog.PlayerIdLists.standardPlayerIds,
                        difficulty = Difficulty.medium
                    )
                )
                // Reassigned before each add so the id follows catalog.sets.size: one SBC already
                // added gives 10021.
                id = 10020 + catalog.sets.size
                catalog.sets.add(
                    SbcChallenge(
                        id = id,
                        name = "83-Rated Squad",
                        description = "Exchange a 83-Rated squad to receive packs and coins.",
                        url = "sbc_badge_squad_83",
                        formation = "4-3-3 (4)",
                        category = "FUN FACTS",
                        conditions = listOf(
                            SbcCondition("colors", "min", "", 4),
                            SbcCondition("rating", "min", "", 83),
                            SbcCondition("chemistry", "min", "", 30),
                            SbcCondition("players", "exactly", "", 11)
                        ),
                        rewards = listOf(
                            RewardItem2("op_special", 1),
                            RewardItem2("token_74", 2),
                            RewardItem2("coins", 6000)
                        ),
                        categoryColors = SbcCatalog.PlayerIdLists.standardPlayerIds,
                        difficulty = Difficulty.medium
                    )
                )
                // catalog.sets.size is 2 at this point, so this SBC gets 10022.
                id = 10020 + catalog.sets.size
                catalog.sets.add(
                    SbcChallenge(
                        id = id,
                        name = "TOTW Exchange",
                        description = "Exchange a TOTW card to receive packs and coins.",
                        url = "totw_gold_small_27",
                        formation = "3-4-3",
                        category = "FUN FACTS",
                        conditions = listOf(
                            SbcCondition("color", "exactly", "totw_gold", 1),
                            SbcCondition("players", "exactly", "", 1)
                        ),
                        rewards = listOf(
                            RewardItem2("op_special", 1),
                            RewardItem2("token_74", 2),
                            RewardItem2("coins", 6000)
                        ),
                        categoryColors = SbcCatalog.PlayerIdLists.standardPlayerIds,
                        difficulty = Difficulty.medium
                    )
                )
                // sbcs takes a copy via toList(). catalog.sets is cleared and refilled for the
                // next group, and without the copy this group's list would change with it.
                list.add(
                    SbcChallenge2(
                        challengeId = 1,
                        name = "TOTW Upgrade",
                        description = "Complete SBCs to earn a guaranteed new TOTW card.",
                        url = "sbc_group_badge_totw",
                        category = SbcChallenge2.Category.standard,
                        cellColor = SbcChallenge2.CellColor.purple,
                        players = listOf(),
                        sbcs = catalog.sets.toList(),
                        rewards = listOf(
                            RewardItem2(
                                CardQuery(color = "totw_gold", minRating = 84, maxRating = 91, newProbability = 100),
                                1
                            ),
                            RewardItem2("rainbow", 1),
                            RewardItem2("special", 1),
                            RewardItem2("coins", 15000)
                        )
                    )
                )

                // Squad Foundation Upgrade Task
                catalog.sets.clear()
                // This group works out its ids inline from 10060: sizes 0, 1 and 2 give 10060,
                // 10061 and 10062. The bases 10020, 10040, 10060, 10080 and 10100 are 20 apart, so
                // a group can hold up to 20 SBCs before its ids run into the next base.
                catalog.sets.add(
                    SbcChallenge(
                        id = 10060 + catalog.sets.size,
                        name = "Hybrid",
                        description = "Exchange a 4 Leagues 3 Nations Hybrid to receive packs and coins.",
                        url = "https://cdn.example/27/sbc/hybridGreen.png",
                        formation = "4-4-2 (2)",
                        category = "HYBRIDS",
                        conditions = listOf(
                            SbcCondition("leagues", "min", "", 4),
                            SbcCondition("nations", "min", "", 3),
                            SbcCondition("rating", "min", "", 81),
                            SbcCondition("chemistry", "min", "", 25),
                            SbcCondition("players", "exactly", "", 11)
                        ),
                        rewards = listOf(
                            RewardItem2("special", 1),
                            RewardItem2("gold_super", 1),
                            RewardItem2("coins", 6000)
                        ),
                        categoryColors = SbcCatalog.PlayerIdLists.standardPlayerIds,
                        difficulty = Difficulty.medium
                    )
                )
                // Size 1 here, so the id is 10061.
                catalog.sets.add(
                    SbcChallenge(
                        id = 10060 + catalog.sets.size,
                        name = "83-Rated Squad",
                        description = "Exchange a 83-Rated squad to receive packs and coins.",
                        url = "sbc_badge_squad_83",
                        formation = "4-5-1 (2)",
                        category = "FUN FACTS",
                        conditions = listOf(
                            SbcCondition("colors", "min", "", 4),
                            SbcCondition("rating", "min", "", 83),
                            SbcCondition("chemistry", "min", "", 30),
                            SbcCondition("players", "exactly", "", 11)
                        ),
                        rewards = listOf(
                            RewardItem2("op_special", 1),
                            RewardItem2("token_74", 2),
                            RewardItem2("coins", 6000)
                        ),
                        categoryColors = SbcCatalog.PlayerIdLists.standardPlayerIds,
                        difficulty = Difficulty.medium
                    )
                )
                // Size 2 here, so the id is 10062. This is the group's last SBC before its sbcs
                // are copied.
                catalog.sets.add(
                    SbcChallenge(
                        id = 10060 + catalog.sets.size,
                        name = "Squad Foundations",
                        description = "Exchange a Squad Foundations card to receive packs and coins.",
                        url = "squad_foundations_small_27",
                        formation = "3-4-3",
                        category = "FUN FACTS",
                        conditions = listOf(
                            SbcCondition("color", "exactly", "squad_foundations", 1),
                            SbcCondition("players", "exactly", "", 1)
                        ),
                        rewards = listOf(
                            RewardItem2("op_special", 1),
                            RewardItem2("gold_super", 1),
                            RewardItem2("coins", 6000)
                        ),
                        categoryColors = SbcCatalog.PlayerIdLists.standardPlayerIds,
                        difficulty = Difficulty.medium
                    )
                )
                // challengeId 3 is added before challengeId 2. The order inside list does not
                // decide the final order, because groups are sorted with ChallengeOrderComparator
                // once this block returns.
                list.add(
                    SbcChallenge2(
                        challengeId = 3,
                        name = "Squad Foundations",
                        description = "Complete SBCs to earn a guaranteed new Squad Foundations card.",
                        url = "sbc_group_badge_squad_foundations",
                        category = SbcChallenge2.Category.standard,
                        cellColor = SbcChallenge2.CellColor.purple,
                        players = listOf(),
                        sbcs = catalog.sets.toList(),
                        rewards = listOf(
                            RewardItem2(
                                CardQuery(color = "squad_foundations", newProbability = 100),
                                1
                            ),
                            RewardItem2("rainbow", 1),
                            RewardItem2("special", 1),
                            RewardItem2("coins", 15000)
                        )
                    )
                )

                // OTW Upgrade Task
                catalog.sets.clear()
                // Ids for this group run from base 10040: 10040, 10041 and 10042. Those fall
                // between the first two groups' ranges, but they are set independently of the
                // order the groups are built in.
                catalog.sets.add(
                    SbcChallenge(
                        id = 10040 + catalog.sets.size,
                        name = "Hybrid",
                        description = "Exchange a 3 Leagues 4 Nations Hybrid to receive packs and coins.",
                        url = "https://cdn.example/27/sbc/hybridYellow.png",
                        formation = "5-3-2",
                        category = "HYBRIDS",
                        conditions = listOf(
                            SbcCondition("leagues", "min", "", 3),
                            SbcCondition("nations", "min", "", 4),
                            SbcCondition("rating", "min", "", 81),
                            SbcCondition("chemistry", "min", "", 25),
                            SbcCondition("players", "exactly", "", 11)
                        ),
                        rewards = listOf(
                            RewardItem2("special", 1),
                            RewardItem2("gold_super", 1),
                            RewardItem2("coins", 6000)
                        ),
                        categoryColors = SbcCatalog.PlayerIdLists.hybridYellowPlayerIds,
                        difficulty = Difficulty.medium
                    )
                )
                // Size 1 here, so the id is 10041.
                catalog.sets.add(
                    SbcChallenge(
                        id = 10040 + catalog.sets.size,
                        name = "84-Rated Squad",
                        description = "Exchange a 84-Rated squad to receive packs and coins.",
                        url = "sbc_badge_squad_84",
                        formation = "3-5-2",
                        category = "FUN FACTS",
                        conditions = listOf(
                            SbcCondition("colors", "min", "", 4),
                            SbcCondition("rating", "min", "", 84),
                            SbcCondition("chemistry", "min", "", 30),
                            SbcCondition("players", "exactly", "", 11)
                        ),
                        rewards = listOf(
                            RewardItem2("op_special", 1),
                            RewardItem2("token_74", 2),
                            RewardItem2("coins", 6000)
                        ),
                        categoryColors = SbcCatalog.PlayerIdLists.standardPlayerIds,
                        difficulty = Difficulty.medium
                    )
                )
                // Size 2 here, so the id is 10042.
                catalog.sets.add(
                    SbcChallenge(
                        id = 10040 + catalog.sets.size,
                        name = "OTW Exchange",
                        description = "Exchange a Ones To Watch card to receive packs and coins.",
                        url = "otw_small_27",
                        formation = "3-4-3",
                        category = "FUN FACTS",
                        conditions = listOf(
                            SbcCondition("color", "exactly", "otw", 1),
                            SbcCondition("players", "exactly", "", 1)
                        ),
                        rewards = listOf(
                            RewardItem2("op_special", 1),
                            RewardItem2("gold_super", 1),
                            RewardItem2("coins", 6000)
                        ),
                        categoryColors = SbcCatalog.PlayerIdLists.standardPlayerIds,
                        difficulty = Difficulty.medium
                    )
                )
                // The sbcs list is copied before catalog.sets is cleared again.
                list.add(
                    SbcChallenge2(
                        challengeId = 2,
                        name = "Ones To Watch Upgrade",
                        description = "Complete SBCs to earn a guaranteed new Ones To Watch card.",
                        url = "sbc_group_badge_otw",
                        category = SbcChallenge2.Category.standard,
                        cellColor = SbcChallenge2.CellColor.purple,
                        players = listOf(),
                        sbcs = catalog.sets.toList(),
                        rewards = listOf(
                            RewardItem2(
                                CardQuery(color = "otw", newProbability = 100),
                                1
                            ),
                            RewardItem2("rainbow", 1),
                            RewardItem2("special", 1),
                            RewardItem2("coins", 15000)
                        )
                    )
                )

                // Jakub Task
                catalog.sets.clear()
                // This group's five SBCs take ids 10080 to 10084 in the order they are added.
                catalog.sets.add(
                    SbcChallenge(
                        id = 10080 + catalog.sets.size,
                        name = "Poland",
                        description = "A Polish football icon, Błaszczykowski earned 109 caps and scored 21 goals, captaining his country at UEURO 2012 and featuring at EURO 2016 and the 2018 FIFA World Cup.",
                        url = "nation_large_37",
                        formation = "4-3-3",
                        category = "NATIONAL TEAM",
                        conditions = listOf(
                            SbcCondition("nation", "exactly", "37", 11),
                            SbcCondition("leagues", "min", "", 6),
                            SbcCondition("rating", "min", "", 76),
                            SbcCondition("chemistry", "min", "", 30),
                            SbcCondition("players", "exactly", "", 11)
                        ),
                        rewards = listOf(
                            RewardItem2("special", 1),
                            RewardItem2("gold_super", 1),
                            RewardItem2("coins", 6000)
                        ),
                        categoryColors = SbcCatalog.PlayerIdLists.polandPlayerIds,
                        difficulty = Difficulty.medium
                    )
                )
                // Size 1 here, so the id is 10081.
                catalog.sets.add(
                    SbcChallenge(
                        id = 10080 + catalog.sets.size,
                        name = "Borussia Dortmund",
                        description = "A Dortmund legend, Błaszczykowski made 252 appearances and scored 32 goals, winning 2 Bundesliga titles, 1 DFB-Pokal, and 2 German Super Cups during his iconic spell.",
                        url = "club_large_22",
                        formation = "4-3-3 (2)",
                        category = "FORMER CLUBS",
                        conditions = listOf(
                            SbcCondition("club", "min", "22", 9),
                            SbcCondition("league", "exactly", "19", 11),
                            SbcCondition("nations", "min", "", 7),
                            SbcCondition("colors", "min", "", 4),
                            SbcCondition("rating", "min", "", 77),
                            SbcCondition("chemistry", "min", "", 30),
                            SbcCondition("players", "exactly", "", 11)
                        ),
                        rewards = listOf(
                            RewardItem2("op_special", 1),
                            RewardItem2("token_74", 2),
                            RewardItem2("coins", 6000)
                        ),
                        categoryColors = SbcCatalog.PlayerIdLists.dortmundPlayerIds,
                        difficulty = Difficulty.medium
                    )
                )
                // Size 2 here, so the id is 10082.
                catalog.sets.add(
                    SbcChallenge(
                        id = 10080 + catalog.sets.size,
                        name = "11–12 Bundesliga",
                        description = "Błaszczykowski played a key role in Dortmund’s historic domestic double, contributing 6 goals and 10 assists in the Bundesliga as Jürgen Klopp’s side retained the title with a record 81 points.",
                        url = "https://cdn.example/27/sbc/bundesliga.png",
                        formation = "4-4-2",
                        category = "TROPHIES",
                        conditions = listOf(
                            SbcCondition("league", "exactly", "19", 11),
                            SbcCondition("clubs", "min", "", 6),
                            SbcCondition("nations", "min", "", 6),
                            SbcCondition("special_cards", "min", "", 1),
                            SbcCondition("rating", "min", "", 81),
                            SbcCondition("chemistry", "min", "", 30),
                            SbcCondition("players", "exactly", "", 11)
                        ),
                        rewards = listOf(
                            RewardItem2("token_83", 1),
                            RewardItem2("totw", 1),
                            RewardItem2("coins", 7000)
                        ),
                        categoryColors = SbcCatalog.PlayerIdLists.bundesligaPlayerIds,
                        difficulty = Difficulty.hard
                    )
                )
                // Size 3 here, so the id is 10083.
                catalog.sets.add(
                    SbcChallenge(
                        id = 10080 + catalog.sets.size,
                        name = "12-13 Champions League",
                        description = "Błaszczykowski featured in 10 UCL matches, as Dortmund reached the final for the first time since 1997 before narrowly losing 2–1 to Bayern at Wembley.",
                        url = "https://cdn.example/27/sbc/ucl.png",
                        formation = "4-5-1",
                        category = "HYBRIDS",
                        conditions = listOf(
                            SbcCondition("club", "min", "21", 1),
                            SbcCondition("club", "min", "243", 1),
                            SbcCondition("club", "min", "101059", 1),
                            SbcCondition("club", "min", "10", 1),
                            SbcCondition("icons_and_heroes", "max", "", 1),
                            SbcCondition("chemistry", "min", "", 25),
                            SbcCondition("players", "exactly", "", 11)
                        ),
                        rewards = listOf(
                            RewardItem2("special", 1),
                            RewardItem2("80+", 2),
                            RewardItem2("coins", 6000)
                        ),
                        categoryColors = SbcCatalog.PlayerIdLists.championsLeaguePlayerIds,
                        difficulty = Difficulty.medium
                    )
                )
                // Size 4 here, so the id is 10084; the group's last SBC, closed inline with the
                // add call.
                catalog.sets.add(
                    SbcChallenge(
                        id = 10080 + catalog.sets.size,
                        name = "Błaszczykowski's Hybrid",
                        description = "Exchange a hybrid squad featuring Jakub Błaszczykowski to earn packs and coins.",
                        url = "sbc_badge_hybrid_green",
                        formation = "4-4-1-1",
                        category = "HYBRIDS",
                        conditions = listOf(
                            SbcCondition("nation", "min", "37", 1),
                            SbcCondition("club", "min", "22", 1),
                            SbcCondition("icons_and_heroes", "max", "", 1),
                            SbcCondition("special_cards", "min", "", 1),
                            SbcCondition("leagues", "min", "", 4),
                            SbcCondition("nations", "min", "", 4),
                            SbcCondition("rating", "min", "", 81),
                            SbcCondition("chemistry", "min", "", 25),
                            SbcCondition("players", "exactly", "", 11)
                        ),
                        rewards = listOf(
                            RewardItem2("85_special", 1),
                            RewardItem2("totw", 1),
                            RewardItem2("coins", 10000)
                        ),
                        categoryColors = SbcCatalog.PlayerIdLists.standardPlayerIds,
                        difficulty = Difficulty.hard
                    ))
                // Category madfut, so loadSbcGroups keeps this category while it rewrites the
                // standard-style ones; the first three default groups are standard.
                list.add(
                    SbcChallenge2(
                        challengeId = 4,
                        name = "Jakub Błaszczykowski",
                        description = "Complete SBCs featuring Jakub Błaszczykowski, Polish and Borussia Dortmund legend, to earn his Hall of FUT card.",
                        url = "sbc_group_badge_hall_of_fut",
                        category = SbcChallenge2.Category.madfut,
                        cellColor = SbcChallenge2.CellColor.purple,
                        players = listOf(),
                        sbcs = catalog.sets.toList(),
                        rewards = listOf(
                            RewardItem2(CardQuery(ids = wrapInList("id164994"), color = "hall_of_fut"), 1),
                            RewardItem2("random_special_2", 1),
                            RewardItem2("token_84", 1),
                            RewardItem2("coins", 40000)
                        )
                    )
                )

                // Zola task
                catalog.sets.clear()
                // This group's seven SBCs take ids 10100 to 10106 in the order they are added.
                catalog.sets.add(
                    SbcChallenge(
                        id = 10100 + catalog.sets.size,
                        name = "Italy",
                        description = "A legendary Italian No. 10, Zola earned 35 caps and scored 10 goals, representing the Azzurri at the 1994 World Cup and EURO 1996 during an international career spanning six years.",
                        url = "https://cdn.example/27/sbc/italy.png",
                        formation = "3-5-2",
                        category = "NATIONAL TEAM",
                        conditions = listOf(
                            SbcCondition("nation", "exactly", "27", 11),
                            SbcCondition("colors", "min", "", 4),
                            SbcCondition("leagues", "min", "", 6),
                            SbcCondition("rating", "min", "", 81),
                            SbcCondition("chemistry", "min", "", 30),
                            SbcCondition("players", "exactly", "", 11)
                        ),
                        rewards = listOf(
                            RewardItem2("special", 1),
                            RewardItem2("80+", 2),
                            RewardItem2("coins", 6000)
                        ),
                        categoryColors = SbcCatalog.PlayerIdLists.italyPlayerIds,
                        difficulty = Difficulty.medium
                    )
                )
                // Size 1 here, so the id is 10101.
                catalog.sets.add(
                    SbcChallenge(
                        id = 10100 + catalog.sets.size,
                        name = "Napoli",
                        description = "A key figure in Napoli’s post-Maradona era, Zola made 136 competitive appearances and scored 36 goals, including 32 Serie A goals, across four seasons at the club.",
                        url = "club_large_48",
                        formation = "4-4-2 (2)",
                        category = "FORMER CLUBS",
                        conditions = listOf(
                            SbcCondition("club", "min", "48", 8),
                            SbcCondition("league", "exactly", "31", 11),
                            SbcCondition("nations", "min", "", 7),
                            SbcCondition("rating", "min", "", 79),
                            SbcCondition("chemistry", "min", "", 30),
                            SbcCondition("players", "exactly", "", 11)
                        ),
                        rewards = listOf(
                            RewardItem2("totw", 1),
                            RewardItem2("gold_super", 1),
                            RewardItem2("coins", 6000)
                        ),
                        categoryColors = SbcCatalog.PlayerIdLists.napoliPlayerIds,
                        difficulty = Difficulty.medium
                    )
                )
                // Size 2 here, so the id is 10102.
                catalog.sets.add(
                    SbcChallenge(
                        id = 10100 + catalog.sets.size,
                        name = "Parma",
                        description = "A star of Parma’s golden era, Zola recorded 149 appearances and 64 goals, winning the Super Cup and UEFA Cup while establishing himself among Europe’s elite playmakers.",
                        url = "club_large_50",
                        formation = "4-4-2 (2)",
                        category = "FORMER CLUBS",
                        conditions = listOf(
                            SbcCondition("club", "exactly", "50", 11),
                            SbcCondition("nations", "min", "", 8),
                            SbcCondition("chemistry", "min", "", 30),
                            SbcCondition("players", "exactly", "", 11)
                        ),
                        rewards = listOf(
                            RewardItem2("totw", 1),
                            RewardItem2("token_64", 2),
                            RewardItem2("coins", 5000)
                        ),
                        categoryColors = SbcCatalog.PlayerIdLists.parmaPlayerIds,
                        difficulty = Difficulty.easy
                    )
                )
                // Size 3 here, so the id is 10103.
                catalog.sets.add(
                    SbcChallenge(
                        id = 10100 + catalog.sets.size,
                        name = "Chelsea",
                        description = "A Chelsea icon, Zola made 312 appearances and scored 80 goals, winning six major trophies.",
                        url = "club_large_5",
                        formation = "4-5-1",
                        category = "FORMER CLUBS",
                        conditions = listOf(
                            SbcCondition("club", "exactly", "5", 11),
                            SbcCondition("nations", "min", "", 6),
                            SbcCondition("rating", "min", "", 81),
                            SbcCondition("chemistry", "min", "", 31),
                            SbcCondition("players", "exactly", "", 11)
                        ),
                        rewards = listOf(
                            RewardItem2("random_special_1", 1),
                            RewardItem2("silver", 1),
                            RewardItem2("coins", 6000)
                        ),
                        categoryColors = SbcCatalog.PlayerIdLists.chelseaPlayerIds,
                        difficulty = Difficulty.medium
                    )
                )
                // Size 4 here, so the id is 10104.
                catalog.sets.add(
                    SbcChallenge(
                        id = 10100 + catalog.sets.size,
                        name = "Serie A Champion",
                        description = "Zola featured in 18 league matches and scored 2 goals as Napoli won the 1989–90 Serie A title, finishing ahead of AC Milan to claim their second Scudetto.",
                        url = "https://cdn.example/27/sbc/serieA.png",
                        formation = "4-3-3 (4)",
                        category = "TROPHIES",
                        conditions = listOf(
                            SbcCondition("league", "exactly", "31", 11),
                            SbcCondition("clubs", "min", "", 6),
                            SbcCondition("nations", "min", "", 6),
                            SbcCondition("rating", "min", "", 81),
                            SbcCondition("chemistry", "min", "", 30),
                            SbcCondition("players", "exactly", "", 11)
                        ),
                        rewards = listOf(
                            RewardItem2("pp_good_1", 1),
                            RewardItem2("token_74", 1),
                            RewardItem2("coins", 6000)
                        ),
                        categoryColors = SbcCatalog.PlayerIdLists.serieAPlayerIds,
                        difficulty = Difficulty.easy
                    )
                )
                // Size 5 here, so the id is 10105.
                catalog.sets.add(
                    SbcChallenge(
                        id = 10100 + catalog.sets.size,
                        name = "1994 World Cup",
                        description = "Zola made his World Cup debut against Nigeria in the Round of 16, entering in the 62nd minute before being controversially sent off 14 minutes later as Italy fought back to win 2–1 after extra time.",
                        url = "https://cdn.example/27/sbc/wc1994.png",
                        formation = "4-4-1-1",
                        category = "HYBRIDS",
                        conditions = listOf(
                            SbcCondition("nation", "min", "45", 1),
                            SbcCondition("nation", "min", "133", 1),
                            SbcCondition("nation", "min", "9", 1),
                            SbcCondition("nation", "min", "27", 1),
                            SbcCondition("icons_and_heroes", "max", "", 1),
                            SbcCondition("colors", "min", "", 4),
                            SbcCondition("rating", "min", "", 80),
                            SbcCondition("chemistry", "min", "", 30),
                            SbcCondition("players", "exactly", "", 11)
                        ),
                        rewards = listOf(
                            RewardItem2("pp_new_81_84", 1),
                            RewardItem2("totw", 1),
                            RewardItem2("coins", 7000)
                        ),
                        categoryColors = SbcCatalog.PlayerIdLists.worldCup1994PlayerIds,
                        difficulty = Difficulty.hard
                    )
                )
                // Size 6 here, so the id is 10106, the group's last SBC.
                catalog.sets.add(
                    SbcChallenge(
                        id = 10100 + catalog.sets.size,
                        name = "Zola's Hybrid",
                        description = "Exchange a hybrid squad featuring Gianfranco Zola to earn packs and coins.",
                        url = "sbc_badge_hybrid_gold",
                        formation = "4-5-1 (2)",
                        category = "HYBRIDS",
                        conditions = listOf(
                            SbcCondition("nation", "min", "27", 1),
                            SbcCondition("club", "min", "5", 1),
                            SbcCondition("club", "min", "48", 1),
                            SbcCondition("icons_and_heroes", "max", "", 1),
                            SbcCondition("special_cards", "min", "", 1),
                            SbcCondition("leagues", "min", "", 3),
                            SbcCondition("nations", "min", "", 3),
                            SbcCondition("rating", "min", "", 82),
                            SbcCondition("chemistry", "min", "", 27),
                            SbcCondition("players", "exactly", "", 11)
                        ),
                        rewards = listOf(
                            RewardItem2("85_special", 1),
                            RewardItem2("gold_super", 2),
                            RewardItem2("coins", 8000)
                        ),
                        categoryColors = SbcCatalog.PlayerIdLists.zolaHybridPlayerIds,
                        difficulty = Difficulty.hard
                    ))

                // The fifth hand-built group, also madfut. catalog.sets is not cleared after it.
                list.add(
                    SbcChallenge2(
                        challengeId = 5,
                        name = "Gianfranco Zola",
                        description = "Complete SBCs featuring Gianfranco Zola, a legendary player for Chelsea and Italy, to earn his Hero card.",
                        url = "sbc_group_badge_hero",
                        category = SbcChallenge2.Category.madfut,
                        cellColor = SbcChallenge2.CellColor.purple,
                        players = listOf(),
                        sbcs = catalog.sets.toList(),
                        rewards = listOf(
                            RewardItem2(CardQuery(ids = wrapInList("id1201"), color = "hero"), 1),
                            RewardItem2("87_special", 1),
                            RewardItem2("totw", 2),
                            RewardItem2("coins", 45000)
                        )
                    )
                )

                // Both run before groupData is built, so whatever they add to list is saved
                // together with the five hand-built groups.
                catalog.populateAustrianBundesliga()
                catalog.populateVaraneSets()
                // Serialised with toMap, the same form that saveSbcGroups writes and the
                // stored-list branch above parses.
                val groupData = list.map { it.toMap() }
                PreferenceStore.put(groupData as Any, StorageKey.sbcGroups)
                // The lambda's result: the same list object the catalog was built on, now holding
                // every default group.
                list
            }.invoke()

            // Both branches land here. The groups are ordered with ChallengeOrderComparator and
            // copied into a new list for the level.
            groupsByUser[AppState.level] = ArrayListFactory.toArrayList(groups.sortedWith(ChallengeOrderComparator(0)))
            // Stored live SBCs for the level. When none parse, SbcDataSource.getDefaultSbcs()
            // fills the slot, and those defaults are not saved at this point.
            val liveData = PreferenceStore.getString(StorageKey.liveSBCs, level = AppState.level)
            @Suppress("UNCHECKED_CAST")
            liveSbcsByUser[AppState.level] = (AppState.gson.fromJson<Any?>(liveData, object : TypeToken<List<Map<String, Any?>>>() {}.type) as? List<Map<String, Any?>>)
                ?.map { SbcChallenge(it) }?.let { ArrayListFactory.toArrayList(it) } ?: SbcDataSource.getDefaultSbcs()
            // Completed live ids; an unparsable or missing value gives an empty set.
            @Suppress("UNCHECKED_CAST")
            completedSbcIdsByUser[AppState.level] = AppState
                .gson
                .fromJson<Any?>(PreferenceStore.getString(StorageKey.liveSBCsCompletedIds, level = AppState.level), object : TypeToken<HashSet<Int>>() {}.type) as? HashSet<Int> ?: HashSet()
            // Counts are stored as plain Int per SBC id.
            val dict = PreferenceStore.getString(StorageKey.sbcsCompleted, level = AppState.level)
            @Suppress("UNCHECKED_CAST")
            val loadedDict = AppState.gson.fromJson<Any?>(dict, object : TypeToken<HashMap<Int, Int>>() {}.type) as? HashMap<Int, Int> ?: HashMap()
            completionCountsByUser[AppState.level] = HashMap(loadedDict.mapValues { ObfuscatedInt(it.value) })
            // Claimed group reward ids; a missing value gives an empty set.
            @Suppress("UNCHECKED_CAST")
            claimedGroupIdsByUser[AppState.level] = AppState
                .gson
                .fromJson<Any?>(PreferenceStore.getString(StorageKey.sbcGroupsRewardsClaimed, level = AppState.level), object : TypeToken<HashSet<Int>>() {}.type) as? HashSet<Int> ?: HashSet()
        }

        // Runs on every call, not only the first load of a level, so calling loadFromStorage again
        // resets availability.
        for (challenge in sbcGroups) {
            for (sbc in challenge.sbcs) {
                // Negative stored counts are clamped to 0: -2 gives 0, and 3 stays 3.
                sbc.isAvailable = maxOf(sbc.storedCount.value, 0)
            }
        }
    }

    /**
     * Saves the current level's stored live list, not the display list liveSbcs.
     */
    fun saveLiveSbcs() {
        // Entries are written in the map form that loadFromStorage parses back into SbcChallenge.
        val data = liveSbcList.map { it.toMap() }
        PreferenceStore.put(data as Any, StorageKey.liveSBCs)
    }

    /**
     * Saves the current level's groups in the map form that loadFromStorage parses.
     */
    fun saveSbcGroups() {
        val data = sbcGroups.map { it.toMap() }
        PreferenceStore.put(data as Any, StorageKey.sbcGroups)
    }

    fun saveCompletionCounts() {
        PreferenceStore.put(completionCounts.mapValues { it.value.value }, StorageKey.sbcsCompleted)
    }

    /**
     * refreshUi works through AppServices and AppState alone, so it is called without an instance.
     */
    companion object {
        /**
         * Refreshes the main menu, then either opens the changed section or marks it dirty, and
         * finally updates whichever SBC screen AppState.lastValue names.
         */
        fun refreshUi(type: SbcRefreshTarget, refresh: Boolean) {
            AppServices.mainMenuFragment?.refreshMainMenu()
            // Opening a section and setting dirty flags are both skipped unless refresh is true
            // and launchTimes reads above 1.
            if (PreferenceStore.getInt(StorageKey.launchTimes, null, 4) > 1 && refresh) {
                val mainMenu = AppServices.mainMenuFragment
                // A resumed menu opens the section at once. Otherwise a flag for the given type is
                // set on the menu.
                if (mainMenu != null && mainMenu.isResumed) {
                    AppServices.notificationsHelper.openSection(type)
                } else if (type == SbcRefreshTarget.liveSBCs) {
                    AppServices.mainMenuFragment?.isLiveSbcsDirty = true
                } else {
                    AppServices.mainMenuFragment?.isSbcGroupsDirty = true
                }
            }
            // The groups screen shows only the groups whose category matches AppState.pageState,
            // read through AppServices.sbcHelper.
            if (AppState.lastValue == "SBCGroups") {
                AppServices.sbcGroupsFragment.adapter.groups = AppServices.sbcHelper.sbcGroups.filter {
                    it.category == AppState.pageState
                }
                AppServices.sbcGroupsFragment.adapter.notifyDataSetChanged()
            }
            // The list screen is refreshed from liveSbcs only when its page state is the live
            // category.
            if (AppState.lastValue == "SBCList" && AppState.pageState == SbcChallenge2.Category.live) {
                AppServices.sbcListFragment?.adapter?.sbcList = AppServices.sbcHelper.liveSbcs
                AppServices.sbcListFragment?.adapter?.notifyDataSetChanged()
            }
            // The menu screen recounts instead of taking a list.
            if (AppState.lastValue == "SBCMenu") {
                AppServices.sbcMenuFragment?.updateCounts()
            }
        }
    }

    /**
     * Orders groups by descending selectedIndex. Example: g1 with 3 and g2 with 5 give
     * 5.compareTo(3) = 1, so g2 sorts first.
     */
    class NewestGroupComparator : Comparator<SbcChallenge2> {
        override fun compare(g1: SbcChallenge2, g2: SbcChallenge2): Int {
            return g2.selectedIndex.compareTo(g1.selectedIndex)
        }
    }


    // ---- batch loading of the numbered "sbcGroups" and "sbcLive" documents (the config callback
    // starts a batch, UpdateLoader and the live load callback answer it) ----

    /** The remote "sbcGroups" update number the running batch loads up to. */
    var liveSbcCount = 0

    /** Set while a group batch is in flight, so a second config snapshot starts no other. */
    var sbcGroupsDirty: Boolean
        get() = updating
        set(value) { updating = value }

    /** The group documents loaded so far in the running batch, merged by updateSbcGroups. */
    val pendingSbcGroups: ArrayList<SbcChallenge2>
        get() = sbcGroupList

    /** The group document numbers requested and not answered yet. */
    var seenIds: HashSet<Int> = hashSetOf()

    /** Applies the loaded groups once every requested document has answered. */
    fun updateSbcGroups() {
        // Must run before loadSbcGroups, which saves sbcGroupsUpdateNumber.
        sbcGroupsUpdateNumber = liveSbcCount
        // Reads sbcGroupList while it still holds the batch.
        loadSbcGroups()
        // Cleared only after the merge, so the next batch starts empty. Clearing earlier would
        // leave loadSbcGroups nothing to merge.
        sbcGroupList.clear()
    }

    /** The remote "sbcLive" update number the running batch loads up to. */
    var liveSbcsCompletedIds = 0

    /** The local "sbcLive" update number. */
    var sbcGroupsClaimedIds: Int
        get() = liveUpdateNumber
        set(value) { liveUpdateNumber = value }

    /**
     * Cleared at the end of updateLiveSbcs.
     */
    var liveSbcsDirty = false

    /** The live SBC documents loaded so far in the running batch, merged by updateLiveSbcs. */
    val pendingLiveSbcs: ArrayList<SbcChallenge> = arrayListOf()

    /** The live document numbers requested and not answered yet. */
    var pendingLiveSbcIds: HashSet<Int> = hashSetOf()

    /**
     * Merges the loaded live SBCs into the stored list: an id not stored yet is added, a stored one
     * that is not complete is replaced; then saves, records the update number and refreshes.
     */
    fun updateLiveSbcs() {
        // Drops incoming SBCs whose expiry has passed (-1 never expires), then keeps the first
        // document for each id.
        val incoming = pendingLiveSbcs.filter { !(it.expireTime != -1 && it.expireTime < AppState.getElapsedSeconds()) }
            .distinctBy { it.id }
        // Works on a copy and stores it only after the merge loop.
        val list = ArrayListFactory.toArrayList(liveSbcList)
        val existingIds = list.map { it.id }.toSet()
        var hasNew = false
        for (sbc in incoming) {
            if (sbc.id in existingIds) {
                // Only the first stored entry with this id that lacks enough cards is replaced. A
                // stored entry with enough cards stays as it was.
                val index = list.indexOfFirst { it.id == sbc.id && !it.hasEnoughCards() }
                if (index != -1) list[index] = sbc
            } else {
                list.add(sbc)
                // Only additions count as new; replacements never set hasNew.
                hasNew = true
            }
        }
        // The merged copy becomes the level's stored live list.
        liveSbcsByUser[AppState.level] = list
        // Emptied so the next batch starts clean.
        pendingLiveSbcs.clear()
        // The batch's target number becomes the local update number.
        liveUpdateNumber = liveSbcsCompletedIds
        // Saved before refreshLiveSbcs, which may prune expired or finished entries and save
        // again.
        saveLiveSbcs()
        refreshLiveSbcs()
        // Persisted after the refresh, under liveSBCUpdateNumber.
        PreferenceStore.put(liveUpdateNumber, StorageKey.liveSBCUpdateNumber)
        // Reports the sbcLive load as finished.
        AppServices.firebaseHelper.markLoaded("sbcLive")
        liveSbcsDirty = false
        // The UI is refreshed only when the merge added an id that was not stored before.
        if (hasNew && AppServices.mainMenuFragment != null) {
            refreshUi(SbcRefreshTarget.liveSBCs, true)
        }
    }

    /**
     * Made on first use for the current year (the year switch reloads it), so the stored or default
     * groups are in place before the config's group documents merge into them.
     */
    init {
        // init sits after every property initializer. Kotlin runs initializers in declaration
        // order, so all the maps and lists already exist when loadFromStorage touches them.
        loadFromStorage()
    }
}

/** The claimed group ids under the getter form the backup calls. */
fun SbcRepository.getClaimedGroupIds(): HashSet<Int> = claimedGroupIds
