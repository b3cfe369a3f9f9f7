/*
 * Keeps three per-level lists of purchasable items: today's offers, saved items, and the subset of
 * today's offers that pass the time and state checks. It reads and writes these lists through the
 * preference store. On the first construction while OkioUtil.packsInitialized is false, the
 * constructor builds the pack catalog and calls loadPacks. loadPacks reads the stored lists or
 * falls back to default packs, replaces the gold and rare catalog entries, and copies current odds
 * and text onto stored packs. It then runs refreshTodayPacks and cleanupSavedPacks. Every list
 * accessor reads the entry for AppState.level, so the level must be set before any call.
 */
package pack

import app.cards.CardQuery
import app.data.wrapInList
import app.draft.AppServices
import app.draft.DraftMenuActions
import app.market.ClickerGuard
import app.market.FallbackComparator
import app.market.FragmentNavigator
import app.market.IdTieBreakComparator
import app.market.ListingUtils
import app.market.ObfuscatedInt
import app.market.PlayerComparator
import app.market.PriorityComparator
import app.market.RawTypeComparator
import app.market.StateHolder
import app.market.TieBreakComparator
import app.market.TieBreakComparator2
import app.pack.Pack
import app.pack.PackLogic
import app.pack.RatingRange
import app.state.AppState
import app.state.PackStyle
import app.state.RewardType
import app.state.StorageKey
import app.ui5.OkioUtil
import app.ui5.PreferenceStore
import app.typeref.TypeToken
import pool.CardPool
import app.util.ArrayListFactory

/**
 * Each instance shares the OkioUtil.packsInitialized flag, so only a construction that finds the
 * flag false loads data; later instances keep an empty packsById and empty pools until loadPacks
 * is called on them.
 */
class PackManager {
    val packStore = PackCatalog()

    /**
     * Maps keyed by AppState.level, so switching level switches lists without touching the others;
     * a level with no entry reads as empty through the getters below.
     */
    val todayPool: HashMap<Int, ArrayList<StateHolder>> = HashMap()
    val savedPool: HashMap<Int, ArrayList<StateHolder>> = HashMap()
    /**
     * Recomputed only by refreshTodayPacks as a filtered copy of today's list, so edits to today's
     * list do not show here until the next refresh.
     */
    val activePool: HashMap<Int, ArrayList<StateHolder>> = HashMap()
    /**
     * Reassigned in init from packStore.buildPacks(); loadPacks then overwrites its "gold" and
     * "rare" entries.
     */
    var packsById: HashMap<String, CardPack> = HashMap()
    /**
     * The getter reads packsById on each access, so it follows the reassignment done in init
     * rather than keeping the first empty map.
     */
    val packs: HashMap<String, CardPack> get() = packsById
    /**
     * Another name for savedPool, not a separate map.
     */
    val packsByLevel: HashMap<Int, ArrayList<StateHolder>> get() = savedPool
    /**
     * Declared without an initializer and assigned first in init, so it is set before loadPacks
     * can run.
     */
    val pickDefinitions: HashMap<String, Pack>
    /**
     * loadPacks sets this to 1 once its loading steps have finished.
     */
    val repository: ObfuscatedInt = ObfuscatedInt()

    /**
     * Built on first access only; refreshTodayPacks reaches it only when the consent conditions
     * hold. The cast throws ClassCastException if LazyPackHolder returns something other than a
     * CardPack.
     */
    val freePack: Lazy<CardPack> = lazy { LazyPackHolder(this, 0)() as CardPack }

    init {
        // Each key equals the id given as the Pack's first argument. Each description quotes the
        // rating bounds of its bands, so edit the text and the bands together. For example,
        // pp_bad_1 has bands that span 77-85 and 83-87, the two ranges its text names.
        this.pickDefinitions = hashMapOf(
            "pp_bad_1" to Pack("pp_bad_1", "Standard Pick", "Mostly Gold cards, with some Specials. Good odds of New cards. Gold ratings: 83-87. Special ratings: 77-85.", "pp_cover_bad", PackStyle.standard, PackLogic(5, 7, 2, listOf(RatingRange(83, 82, 7), RatingRange(81, 77, 100)), ratingRanges(86, 83, 100), 6, listOf(RatingRange(85, 83, 7), RatingRange(82, 77, 100)), ratingRanges(87, 85, 100)), 4000, -1, 0, 0),
            "pp_good_1" to Pack("pp_good_1", "Improved Pick", "Mix of Gold and Special cards. Higher odds of New and Special cards. Gold ratings: 85-89. Special ratings: 77-87.", "pp_cover_good", PackStyle.standard, PackLogic(5, 12, 4, listOf(RatingRange(85, 83, 7), RatingRange(82, 77, 100)), ratingRanges(87, 85, 100), 16, listOf(RatingRange(87, 85, 7), RatingRange(84, 79, 100)), ratingRanges(89, 86, 100)), 8000, -1, 0, 1),
            "pp_best_1" to Pack("pp_best_1", "Super Pick", "High probability of New cards and high-rated Special cards. Gold ratings: 86-90. Special ratings: 80-88.", "pp_cover_best", PackStyle.standard, PackLogic(5, 20, 10, listOf(RatingRange(87, 85, 7), RatingRange(84, 80, 100)), ratingRanges(90, 86, 100), 35, listOf(RatingRange(88, 86, 7), RatingRange(85, 82, 100)), ratingRanges(90, 87, 100)), 15000, -1, 0, 2),
            "pp_icon" to Pack("pp_icon", "Icons Pick", "5 Icon cards. Ratings range: 86-89. Extremely high odds of having at least 1 New Icon.", "pp_cover_icon", PackStyle.color, PackLogic("icon", 20, ratingRanges(88, 86, 100), ratingRanges(89, 87, 100), true), 20000, -1, 0, 15),
            "pp_totw" to Pack("pp_totw", "TOTW Pick", "5 Gold TOTW cards from any (past and current) weeks. Super high odds of New cards. Ratings: 79-93.", "pp_cover_totw", PackStyle.color, PackLogic("totw_gold", 40, ratingRanges(87, 79, 100), ratingRanges(93, 87, 100), false), 10000, -1, 0, 4),
            "pp_new_77_82" to Pack("pp_new_77_82", "New 77-82 Pick", "5 Guaranteed New cards (unless you have all already). A mix of Special and Gold cards. Ratings: 77-82.", "pp_cover_new_77_82", PackStyle.new, PackLogic(5, 100, 30, ratingRanges(82, 77, 100), ratingRanges(82, 77, 100), 70, ratingRanges(82, 77, 100), ratingRanges(82, 77, 100)), 5000, -1, 0, 6),
            "pp_new_81_84" to Pack("pp_new_81_84", "New 81-84 Pick", "5 Guaranteed New cards (unless you have all already). A mix of Special and Gold cards. Ratings: 81-84.", "pp_cover_new_81_84", PackStyle.new, PackLogic(5, 100, 30, ratingRanges(84, 81, 100), ratingRanges(84, 81, 100), 70, ratingRanges(84, 81, 100), ratingRanges(84, 81, 100)), 7000, -1, 0, 7),
            "pp_new_83_86" to Pack("pp_new_83_86", "New 83-86 Pick", "5 Guaranteed New cards (unless you have all already). A mix of Special and Gold cards. Ratings: 83-86.", "pp_cover_new_83_86", PackStyle.new, PackLogic(5, 100, 30, ratingRanges(86, 83, 100), ratingRanges(86, 83, 100), 70, ratingRanges(86, 83, 100), ratingRanges(86, 83, 100)), 10000, -1, 0, 8),
            "pp_new_85_88" to Pack("pp_new_85_88", "New 85-88 Pick", "4 Guaranteed New cards (unless you have all already). A mix of Special and Gold cards. Ratings: 85-88.", "pp_cover_new_85_88", PackStyle.new, PackLogic(4, 100, 30, ratingRanges(88, 85, 100), ratingRanges(88, 85, 100), 70, ratingRanges(88, 85, 100), ratingRanges(88, 85, 100)), 15000, -1, 0, 9),
            "pp_new_87_91" to Pack("pp_new_87_91", "New 87-91 Pick", "4 Guaranteed New cards (unless you have all already). Special ratings: 87-91. Gold ratings: 87-90.", "pp_cover_new_87_91", PackStyle.new, PackLogic(4, 100, 35, ratingRanges(91, 87, 100), ratingRanges(90, 87, 100), 75, ratingRanges(91, 87, 100), ratingRanges(90, 87, 100)), 25000, -1, 0, 23),
            "pp_new_special" to Pack("pp_new_special", "New Special Pick", "3 Guaranteed NEW SPECIAL cards (unless you have all already). Wide ratings range: 75-91.", "pp_cover_new_special", PackStyle.new, PackLogic(3, 100, 100, ratingRanges(91, 75, 100), ratingRanges(90, 75, 100), 75, ratingRanges(91, 75, 100), ratingRanges(90, 75, 100)), 20000, -1, 0, 24),
            "pp_special" to Pack("pp_special", "Special Pick", "5 Guaranteed Special cards. Ratings range: 78-86. Decent odds of packing New cards.", "pp_cover_special", PackStyle.standard, PackLogic(5, 7, 100, listOf(RatingRange(83, 82, 7), RatingRange(81, 78, 100)), ratingRanges(86, 83, 100), 100, listOf(RatingRange(86, 84, 7), RatingRange(83, 78, 100)), ratingRanges(87, 85, 100)), 12000, -1, 0, 10),
            "pp_special_81_84" to Pack("pp_special_81_84", "Special 81-84 Pick", "5 Guaranteed Special cards. Ratings range: 81-84. Decent odds of packing New cards.", "pp_cover_special_81_84", PackStyle.standard, PackLogic(5, 7, 100, ratingRanges(84, 81, 100), ratingRanges(86, 83, 100), 100, ratingRanges(84, 81, 100), ratingRanges(87, 85, 100)), 10000, -1, 0, 11),
            "pp_special_83_86" to Pack("pp_special_83_86", "Special 83-86 Pick", "5 Guaranteed Special cards. Ratings range: 83-86. Decent odds of packing New cards.", "pp_cover_special_83_86", PackStyle.standard, PackLogic(5, 7, 100, ratingRanges(86, 83, 100), ratingRanges(86, 83, 100), 100, ratingRanges(86, 83, 100), ratingRanges(87, 85, 100)), 15000, -1, 0, 12),
            "pp_special_85_88" to Pack("pp_special_85_88", "Special 85-88 Pick", "4 Guaranteed Special cards. Ratings range: 85-88. Decent odds of packing New cards.", "pp_cover_special_85_88", PackStyle.standard, PackLogic(4, 7, 100, ratingRanges(88, 85, 100), ratingRanges(86, 83, 100), 100, ratingRanges(88, 85, 100), ratingRanges(87, 85, 100)), 18000, -1, 0, 13),
            "pp_special_86_89" to Pack("pp_special_86_89", "Special 86-89 Pick", "4 Guaranteed Special cards. Ratings range: 86-89. Decent odds of packing New cards.", "pp_cover_special_86_89", PackStyle.standard, PackLogic(4, 7, 100, ratingRanges(89, 86, 100), ratingRanges(86, 83, 100), 100, ratingRanges(89, 86, 100), ratingRanges(87, 85, 100)), 25000, -1, 0, 14),
            "pp_special_88_92" to Pack("pp_special_88_92", "Special 88-92 Pick", "4 Guaranteed Special cards. Ratings range: 88-92. Good odds of packing New cards.", "pp_cover_special_88_92", PackStyle.standard, PackLogic(4, 10, 100, ratingRanges(92, 88, 100), ratingRanges(86, 83, 100), 100, ratingRanges(92, 88, 100), ratingRanges(87, 85, 100)), 25000, -1, 0, 22),
            "pp_mega" to Pack("pp_mega", "Mega Pick", "Very high-rated Special cards and mega chances of New cards. Gold ratings: 88-90. Special ratings: 86-94!", "pp_cover_mega", PackStyle.standard, PackLogic(5, 35, 30, listOf(RatingRange(92, 90, 10), RatingRange(89, 86, 100)), ratingRanges(90, 88, 100), 50, listOf(RatingRange(94, 91, 15), RatingRange(90, 87, 100)), ratingRanges(90, 89, 100)), 30000, -1, 0, 21),
            "pp_new_88_92" to Pack("pp_new_88_92", "New 88-92 Pick", "3 Guaranteed NEW Special cards (unless you have all already). Ratings range: 88 - 92.", "pp_cover_new_88_92", PackStyle.new, PackLogic(3, 100, 100, ratingRanges(92, 88, 100), ratingRanges(90, 75, 100), 75, ratingRanges(92, 88, 100), ratingRanges(90, 75, 100)), 35000, -1, 0, 25),
            "pp_new_89_93" to Pack("pp_new_89_93", "New 89-93 Pick", "3 Guaranteed NEW Special cards (unless you have all already). Ratings range: 89 - 93.", "pp_cover_new_89_93", PackStyle.new, PackLogic(3, 100, 100, ratingRanges(93, 89, 100), ratingRanges(90, 75, 100), 75, ratingRanges(93, 89, 100), ratingRanges(90, 75, 100)), 45000, -1, 0, 26)
        )

        // The flag is set before loading, so a second construction during or after this one skips
        // the catalog build and the load.
        if (!OkioUtil.packsInitialized) {
            OkioUtil.packsInitialized = true
            // Must run before loadPacks, whose default-pack branches dereference packsById entries
            // with !! and throw if the ids are missing.
            packsById = this.packStore.buildPacks()
            loadPacks()
        }
    }

    /**
     * Drops used-up saved items, gives placeholder entries a large count, and sorts the saved list
     * in place.
     */
    fun cleanupSavedPacks() {
        // Filters by id, so every entry sharing an id with a used-up one goes. For example, two
        // "gold" entries with counts 0 and 2 are both removed.
        val emptyIds: Set<String> = getSavedPacks().filter { it.count <= 0 }.map { it.id }.toSet()
        if (emptyIds.isNotEmpty()) {
            // Writes a new list into the map before saving, because getSavedPacks() would return a
            // throwaway list if the level had no entry.
            this.savedPool[AppState.level] = ArrayList(getSavedPacks().filter { !emptyIds.contains(it.id) })
            saveSavedPacks()
        }
        // An empty list gives the range 0..-1, so the loop does nothing.
        for (i in 0..getSavedPacks().size - 1) {
            if (ListingUtils.isPlaceholder(getSavedPacks()[i])) {
                // Set after the save above, so this count reaches storage only through a later
                // saveSavedPacks call, such as in commitSavedPurchase.
                getSavedPacks()[i].count = 100000
            }
        }
        // Sorts the stored list in place. If the level has no entry, it sorts a throwaway empty
        // list.
        getSavedPacks().sortWith(TieBreakComparator(IdTieBreakComparator(RawTypeComparator(
                PlayerComparator(0)
        ))))
    }

    /**
     * Removes sold-out and expired offers, sorts, adds the free consent pack when allowed,
     * rebuilds the active pool and updates the new-packs flag.
     */
    fun refreshTodayPacks() {
        // A count or index of -1 means no limit. Otherwise count <= 0 is sold out and an index
        // below the elapsed seconds is expired. For example, index 3600 is kept at 3600 s and
        // removed at 3601 s.
        val obj: Set<String> = getTodayPacks().filter {
            (it.count != -1 && it.count <= 0) || (it.index != -1 && AppState.getElapsedSeconds() > it.index)
        }.map { it.id }.toSet()

        if (obj.isNotEmpty()) {
            setTodayPacks(ArrayList(getTodayPacks().filter { !obj.contains(it.id) }))
            // Saves only when something was removed, and before the state filter and free pack
            // below, so those later changes are not written by this method.
            saveTodayPacks()
        }

        getTodayPacks().sortWith(FallbackComparator(
                TieBreakComparator2(
                        PriorityComparator(0), 0
                )))
        // Entries with state -2 leave memory here but stay in storage unless a later
        // saveTodayPacks runs.
        setTodayPacks(ArrayList(getTodayPacks().filter { it.state != -2 }))

        if (AppServices.getSettings().isConsentPackEnabled()) {
            val bool = PreferenceStore.getBoolean(6, StorageKey.didUsePseudoRewardedPackForConsent)
            if (!bool && AppServices.getAlertDialog().levelValue >= 2) {
                // Inserted after the sort so it stays first, and after the removal filter, so only
                // the active filter below checks its index.
                getTodayPacks().add(0, freePack.value)
            }
        }

        // For entries that passed the removal filter, the index test always holds, since the
        // removal test kept only index -1 or index >= elapsed. The test matters for the free pack.
        // State -1 entries appear only when hidden packs are enabled.
        this.activePool[AppState.level] = ArrayList(getTodayPacks().filter { purchasable ->
            ((purchasable.index == -1) || (purchasable.index >= AppState.getElapsedSeconds())) &&
            (purchasable.state != -1 || AppServices.getSettings().isHiddenPacksEnabled())
        })

        // A missing or non-set value becomes an empty set, so on first run every active id counts
        // as new.
        val storedIds = (AppState.gson.fromJson<Any>(
            PreferenceStore.getString2(StorageKey.activeTodayPurchasablesIds, AppState.level),
            object : TypeToken<Set<String>>() {}.type
        ) as? Set<String>) ?: emptySet()

        val activeIds: Set<String> = getActivePacks().map { it.id }.toSet()
        // Only ids added since the last store trigger the update. Ids that disappear do not. For
        // example, stored {gold, silver} and active {gold, rare} leave {rare}, so both keys are
        // written.
        if (activeIds.subtract(storedIds).isNotEmpty()) {
            // Packs only count as new after the first launch
            val afterFirstLaunch = PreferenceStore.getInt(
                StorageKey.launchTimes, null, 6
            ) > 1
            // This method sets the flag only when new ids appear and never clears it.
            PreferenceStore.putDefault(afterFirstLaunch, StorageKey.isNewPacks)
            PreferenceStore.putDefault(activeIds, StorageKey.activeTodayPurchasablesIds)
        }
    }

    /**
     * Each getter returns the stored list itself, so callers mutate the pool directly. A level
     * with no entry gets a fresh list that is not put in the map, so changes to it are lost.
     */
    fun getTodayPacks(): ArrayList<StateHolder> = this.todayPool[AppState.level] ?: ArrayList()
    fun getSavedPacks(): ArrayList<StateHolder> = this.savedPool[AppState.level] ?: ArrayList()
    fun getActivePacks(): ArrayList<StateHolder> = this.activePool[AppState.level] ?: ArrayList()

    /** The saved packs as the backup restore handles them: it empties them and stores the empty list (save). */
    var items: ArrayList<StateHolder>
        get() = getSavedPacks()
        set(value) { savedPool[AppState.level] = value }
    /**
     * Same as saveSavedPacks; paired with the items property above.
     */
    fun save() = saveSavedPacks()

    /**
     * Loads the current level's lists once, applies the current catalog to them, then runs the
     * refresh and cleanup steps.
     */
    fun loadPacks() {
        val key = AppState.level
        // The check covers savedPool only. When it passes, today's pool for the level is replaced
        // too, even if it already had an entry.
        if (this.savedPool[key] == null) {
            // A missing string or a value that is not a list gives null, which selects the default
            // packs below.
            val scannedPacks = AppState.gson.fromJson<Any>(
                PreferenceStore.getString2(StorageKey.todayPacks, AppState.level),
                object : TypeToken<List<Map<String, Any>>>() {}.type
            ) as? List<Map<String, Any>>

            val todayPacksList = mutableListOf<CardPack>().apply {
                if (scannedPacks != null) {
                    // Each stored map is rebuilt as a CardPack; the catalog overlay further down
                    // later replaces its odds and text.
                    addAll(scannedPacks.map { CardPack(it) })
                } else {
                    // Default today packs have a count of -1, so they never sell out; they are
                    // not written to storage here. The !! throws if any of these ids is missing from
                    // packsById.
                    val defaultPacks = arrayOf("80+", "gold", "silver", "bronze")
                    defaultPacks.forEach { key ->
                        val packTemplate: CardPack = this@PackManager.packsById.get(key)!!
                        val newPack: CardPack = packTemplate.copy()
                        newPack.count = -1
                        add(newPack)
                    }
                }
            }

            // Player picks are stored under their own key and rebuilt as Pack objects; missing
            // data gives an empty list.
            val playerPicksList: List<StateHolder> = (AppState.gson.fromJson<Any>(
                PreferenceStore.getString2(StorageKey.todayPlayerPicks, AppState.level),
                object : TypeToken<List<Map<String, Any>>>() {}.type
            ) as? List<Map<String, Any>>)?.map { Pack(it) } ?: emptyList()

            // Reward queries are rebuilt as CardQuery objects and default to an empty list.
            val todayRewardQueryList: List<StateHolder> = (AppState.gson.fromJson<Any>(
                PreferenceStore.getString2(StorageKey.todayRewardQueries, AppState.level),
                object : TypeToken<List<Map<String, Any>>>() {}.type
            ) as? List<Map<String, Any>>)?.map { CardQuery(it) } ?: emptyList()

            // Same parsing as today's packs, but from the saved-packs key.
            val scannedPacks2 = AppState.gson.fromJson<Any>(
                PreferenceStore.getString2(StorageKey.savedPacks, AppState.level),
                object : TypeToken<List<Map<String, Any>>>() {}.type
            ) as? List<Map<String, Any>>

            val savedPacksList = mutableListOf<CardPack>().apply {
                if (scannedPacks2 != null) {
                    addAll(scannedPacks2.map { CardPack(it) })
                } else {
                    // Unlike the today defaults, these get a count of 3 each and are written to
                    // storage at once, so the defaults are created only while the key holds no
                    // list.
                    val defaultSavedPacks = arrayOf("gold", "silver", "bronze")
                    defaultSavedPacks.forEach { key ->
                        // Fetch the default pack template and copy it
                        val packTemplate: CardPack = this@PackManager.packsById.get(key)!!
                        val newPack: CardPack = packTemplate.copy()

                        newPack.count = 3

                        add(newPack)
                    }

                    // Save the updated list to preferences
                    val dataList = this.map { ListingUtils.toMap(it) }
                    PreferenceStore.putDefault(dataList, StorageKey.savedPacks)
                }
            }

            val savedPlayerPicksList: List<StateHolder> = (AppState.gson.fromJson<Any>(
                PreferenceStore.getString2(StorageKey.savedPlayerPicks, AppState.level),
                object : TypeToken<List<Map<String, Any>>>() {}.type
            ) as? List<Map<String, Any>>)?.map { Pack(it) } ?: emptyList()

            val savedRewardQueryList: List<StateHolder> = (AppState.gson.fromJson<Any>(
                PreferenceStore.getString2(StorageKey.savedRewardQueries, AppState.level),
                object : TypeToken<List<Map<String, Any>>>() {}.type
            ) as? List<Map<String, Any>>)?.map { CardQuery(it) } ?: emptyList()

            // Order in the list is reward queries, then player picks, then packs;
            // refreshTodayPacks re-sorts it soon after.
            setTodayPacks(ArrayList(
                todayRewardQueryList + (playerPicksList + todayPacksList)))

            // Same order for saved items; cleanupSavedPacks sorts them afterwards.
            this.savedPool[AppState.level] = ArrayList(
                savedRewardQueryList + (savedPlayerPicksList + savedPacksList))
        }

        val store: PackCatalog = this.packStore
        // bronzeRates serves as the base chances of every gold and rare pack defined below, and
        // goldRates feeds their gold_special odds.
        val baseChances: List<RatingBand> = store.bronzeRates
        val goldSpecialChances: List<RatingBand> = store.goldRates

        // On the latest level both ids get the same title, odds and price. Otherwise gold has a
        // guaranteed slot and rare has its own weights and a price of 5000.
        val statePackList = if (AppState.isLatestLevel()) {
            listOf(
                CardPack(
                    "gold",
                    "Gold Pack",
                    "9 Gold cards, and much better chances of higher-rated and Special cards than the Free Pack.",
                    "pack_cover_gold",
                    packOpener = PackOpener(
                        emptyList(),
                        CardPool(
                            wrapInList(ColorOdds("gold_special", 40, goldSpecialChances)),
                            baseChances
                        )
                    ),
                    priceCoins = 4000
                ),
                CardPack(
                    "rare",
                    "Gold Pack",
                    "9 Gold cards, and much better chances of higher-rated and Special cards than the Free Pack.",
                    "pack_cover_gold",
                    packOpener = PackOpener(
                        emptyList(),
                        CardPool(
                            wrapInList(ColorOdds("gold_special", 40, goldSpecialChances)),
                            baseChances
                        )
                    ),
                    priceCoins = 4000
                )
            )
        } else {
            // Both packs here mix gold_special odds with rare_gold rating bands; the two differ
            // only in weights, slot and the gold_special value, so keep their band lists aligned
            // when editing.
            listOf(
                CardPack(
                    "gold",
                    "Gold Pack",
                    "At least 4 Rare Gold cards, and much better chances of higher-rated and Special cards than Free Pack.",
                    "pack_cover_gold",
                    packOpener = PackOpener(
                        wrapInList(GuaranteedSlot("gold", 5, emptyList())),
                        CardPool(
                            listOf(
                                ColorOdds("gold_special", 50, goldSpecialChances),
                                ColorOdds(
                                    "rare_gold",
                                    0.111,
                                    listOf(
                                        RatingBand(91, 99, 8800),
                                        RatingBand(90, 90, 600),
                                        RatingBand(89, 89, 480),
                                        RatingBand(88, 88, 280),
                                        RatingBand(87, 87, 200),
                                        RatingBand(86, 86, 160),
                                        RatingBand(85, 85, 100),
                                        RatingBand(84, 84, 48),
                                        RatingBand(83, 83, 20),
                                        RatingBand(82, 82, 12),
                                        RatingBand(81, 81, 8),
                                        RatingBand(0, 80, 4)
                                    )
                                )
                            ),
                            wrapInList(RatingBand(0, 82, 1))
                        )
                    ),
                    priceCoins = 4000
                ),
                CardPack(
                    "rare",
                    "Rare Gold Pack",
                    "9 Rare Gold cards, and better chances of higher-rated and Special cards than the standard Gold Pack.",
                    "pack_cover_rare",
                    packOpener = PackOpener(
                        emptyList(),
                        CardPool(
                            listOf(
                                ColorOdds("gold_special", 35, goldSpecialChances),
                                ColorOdds(
                                    "rare_gold",
                                    0.111,
                                    listOf(
                                        RatingBand(91, 99, 17100),
                                        RatingBand(90, 90, 1260),
                                        RatingBand(89, 89, 990),
                                        RatingBand(88, 88, 540),
                                        RatingBand(87, 87, 360),
                                        RatingBand(86, 86, 288),
                                        RatingBand(85, 85, 189),
                                        RatingBand(84, 84, 90),
                                        RatingBand(83, 83, 45),
                                        RatingBand(82, 82, 27),
                                        RatingBand(81, 81, 18),
                                        RatingBand(0, 80, 9)
                                    )
                                )
                            ),
                            wrapInList(RatingBand(0, 82, 1))
                        )
                    ),
                    priceCoins = 5000
                )
            )
        }

        // Replaces the catalog's gold and rare entries before the overlay loop, so stored packs
        // with these ids take the odds chosen above.
        statePackList.forEach { pack ->
            this.packsById[pack.id] = pack
        }

        (getSavedPacks() + getTodayPacks()).forEach { purchasable ->
            if (purchasable.config == RewardType.pack && this.packsById.get(purchasable.id) != null) {
                // Entries marked as packs but not of type CardPack are skipped.
                val cardPack: CardPack? = purchasable as? CardPack
                if (cardPack != null) {
                    // Only slots, pool, cover and description come from the catalog; count, index,
                    // price and other stored fields keep their saved values.
                    cardPack.logic.slots = this.packsById.get(cardPack.id)!!.logic.slots
                    cardPack.logic.pool = this.packsById.get(cardPack.id)!!.logic.pool
                    cardPack.cover = this.packsById.get(cardPack.id)!!.cover
                    cardPack.description = this.packsById.get(cardPack.id)!!.description
                }
            }
        }
        // Runs after the overlay so the active pool and new-pack flag are built from updated
        // packs.
        refreshTodayPacks()
        cleanupSavedPacks()
        // Set only after the refresh and cleanup above have run.
        this.repository.value = 1
        // The 100000 count that cleanupSavedPacks gives placeholder entries passes this bound.
        val pack = getSavedPacks().firstOrNull { it.id == "special" && it.count > 1000 }
        if (pack != null) {
            pack.index = 10
            // Saves right away, since cleanupSavedPacks has already run and will not write this
            // change.
            saveSavedPacks()
        }
    }

    /**
     * Splits the saved list by config into three keys that loadPacks reads back; entries with any
     * other config are not written.
     */
    fun saveSavedPacks() {
        val dataList = getSavedPacks().filter { purchasable ->
            purchasable.config == RewardType.pack
        }
        val cardPackList = dataList.map { cardPack ->
            ListingUtils.toMap(cardPack)
        }

        PreferenceStore.putDefault(cardPackList, StorageKey.savedPacks)
        val playerPickList = getSavedPacks().filter { purchasable ->
            purchasable.config == RewardType.playerPick
        }
        val playerPickListIds = playerPickList.map { purchasable ->
            ListingUtils.toMap(purchasable)
        }
        PreferenceStore.putDefault(playerPickListIds, StorageKey.savedPlayerPicks)
        val rewardQueryList = getSavedPacks().filter { purchasable ->
            purchasable.config == RewardType.rewardQuery
        }
        val rewardListIds = rewardQueryList.map { purchasable ->
            ListingUtils.toMap(purchasable)
        }
        PreferenceStore.putDefault(rewardListIds, StorageKey.savedRewardQueries)
    }

    /**
     * Writes the current today list, including any free pack and without state -2 entries, under
     * the three keys loadPacks reads.
     */
    fun saveTodayPacks() {
        val getPacksList = getTodayPacks().filter { purchasable ->
            purchasable.config == RewardType.pack
        }
        val packMapList = getPacksList.map { purchasable ->
            ListingUtils.toMap(purchasable)
        }
        PreferenceStore.putDefault(packMapList, StorageKey.todayPacks)
        val getPlayerPickList = getTodayPacks().filter { purchasable ->
            purchasable.config == RewardType.playerPick
        }
        val playerPickListMap = getPlayerPickList.map { purchasable ->
            ListingUtils.toMap(purchasable)
        }
        PreferenceStore.putDefault(playerPickListMap, StorageKey.todayPlayerPicks)
        val rewardQueryList = getTodayPacks().filter { purchasable ->
            purchasable.config == RewardType.rewardQuery
        }
        val rewardQueryIds = rewardQueryList.map { purchasable ->
            ListingUtils.toMap(purchasable)
        }
        PreferenceStore.putDefault(rewardQueryIds, StorageKey.todayRewardQueries)
    }


    /** After saved items were used: drops the used-up ones and stores the saved list. */
    fun commitSavedPurchase() {
        // cleanupSavedPacks saves only when it removes entries; this save also writes the
        // placeholder counts and the sorted order.
        cleanupSavedPacks()
        saveSavedPacks()
    }

    /** After today's items were bought: drops sold-out and expired offers and stores the list. */
    fun commitPurchase() {
        // refreshTodayPacks saves only before its late changes; this save writes the final list.
        refreshTodayPacks()
        saveTodayPacks()
    }

    /**
     * Replaces the list reference for the current level; the active pool is not recomputed here.
     */
    fun setTodayPacks(arrayList: ArrayList<StateHolder>) {
        this.todayPool[AppState.level] = arrayList
    }

    companion object {
        @JvmStatic
        fun logOrShowError() {
            // With the flag on, it shows the fragment and returns, so the black-screen path never
            // runs.
            if (OkioUtil.usePackOpener) {
                FragmentNavigator.showFragment(6, "PackOpener")
                return
            }
            // The DraftMenuActions call runs inside the lambda passed to showBlackScreen, not
            // before it.
            ClickerGuard.showBlackScreen(null) { DraftMenuActions(12).invoke() }
        }
    }
}

/** A one-band list, as the pick definitions above write their single ranges. */
private fun ratingRanges(max: Int, min: Int, prob: Int): List<RatingRange> = listOf(RatingRange(max, min, prob))
