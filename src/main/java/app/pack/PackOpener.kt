/*
 * Keeps the store's purchasable items in two lists, today's and saved, restored once from JSON
 * preferences. Next to them sit a fixed table of player-pick definitions and a one-off pack built
 * on first use. The constructor's one-time load parses each item kind from its own key and falls
 * back to catalog packs from PackCatalog. It then overwrites stored packs' slots, card logic,
 * title and cover from the catalog, and prunes and orders both lists. refreshTodayItems drops
 * spent or expired entries, derives visibleItems and records newly shown ids, while
 * cleanSavedItems drops spent saved entries and sorts the rest. Changes persist only when
 * saveSavedItems or saveTodayItems rewrites the per-kind keys.
 */
package app.pack

import app.draft.AppServices
import app.market.ClickerGuard
import app.autoclick.CardStatsInfo
import app.market.FragmentNavigator
import app.autoclick.MarketItemHelper
import app.autoclick.XorMaskedInt
import app.heartbeat.Flags
import app.state.AppState
import app.model.PackStyle
import app.model.RewardKind
import app.model.StorageKey
import app.pick.BandSpec
import app.pick.PickRules
import app.pick.PlayerPick
import app.reward.CardQuery
import app.sbc.ValueSupplier2
import app.ui3.PrefsStore
import app.util.toRandomList
import com.google.gson.Gson

/**
 * Items in todayItems and savedItems are CardStatsInfo values built as Pack, PlayerPick or
 * CardQuery, and the save methods tell them apart only by their stats field.
 */
class PackOpener {

    /**
     * Its buildPacks result becomes packDefinitions in init, and the default today and saved lists
     * look up fixed ids in it, so those ids must exist in the catalog.
     */
    val loader = PackCatalog()

    /**
     * Each prune in refreshTodayItems assigns a new list here instead of editing the old one, so a
     * caller that kept an earlier reference keeps seeing the old contents.
     */
    var todayItems: ArrayList<CardStatsInfo> = ArrayList()
    /**
     * Left sorted by cleanSavedItems; the saved keys in preferences are rewritten from this list
     * by saveSavedItems.
     */
    var savedItems: ArrayList<CardStatsInfo> = ArrayList()
    /**
     * Subset of todayItems shown in the UI; only refreshTodayItems recomputes it, and no save
     * method writes it, since both save from todayItems and savedItems.
     */
    var visibleItems: ArrayList<CardStatsInfo> = ArrayList()

    /**
     * Stays an empty map unless this instance ran the one-time load in init.
     */
    var packDefinitions: HashMap<String, Pack> = HashMap()

    /**
     * Each key is the same string as its entry's id. Entries that pass PickRules positionally all
     * use one sequence: three integers, two BandSpec lists, an integer, then two more BandSpec
     * lists, where each BandSpec gives rank, minRank and weight.
     */
    val pickDefinitions: HashMap<String, PlayerPick> = HashMap<String, PlayerPick>().apply {
        // Every definition in this table uses repeat -1 and index 0; they differ in price, order,
        // style and rules.
        this["pp_bad_1"] = PlayerPick(
            id = "pp_bad_1",
            title = "Standard Pick",
            description = "Mostly Gold cards, with some Specials. Good odds of New cards. Gold ratings: 83-87. Special ratings: 77-85.",
            cover = "pp_cover_bad",
            packStyle = PackStyle.standard,
            packLogic = PickRules(
                5,
                7,
                2,
                listOf(
                    BandSpec(rank = 83, minRank = 82, weight = 7),
                    BandSpec(rank = 81, minRank = 77, weight = 100)
                ),
                listOf(BandSpec(rank = 86, minRank = 83, weight = 100)),
                6,
                listOf(
                    BandSpec(rank = 85, minRank = 83, weight = 7),
                    BandSpec(rank = 82, minRank = 77, weight = 100)
                ),
                listOf(BandSpec(rank = 87, minRank = 85, weight = 100)),
            ),
            price = 4000,
            repeat = -1,
            index = 0,
            order = 0
        )
        this["pp_good_1"] = PlayerPick(
            id = "pp_good_1",
            title = "Improved Pick",
            description = "Mix of Gold and Special cards. Higher odds of New and Special cards. Gold ratings: 85-89. Special ratings: 77-87.",
            cover = "pp_cover_good",
            packStyle = PackStyle.standard,
            packLogic = PickRules(
                5,
                12,
                4,
                listOf(
                    BandSpec(rank = 85, minRank = 83, weight = 7),
                    BandSpec(rank = 82, minRank = 77, weight = 100)
                ),
                listOf(BandSpec(rank = 87, minRank = 85, weight = 100)),
                16,
                listOf(
                    BandSpec(rank = 87, minRank = 85, weight = 7),
                    BandSpec(rank = 84, minRank = 79, weight = 100)
                ),
                listOf(BandSpec(rank = 89, minRank = 86, weight = 100)),
            ),
            price = 8000,
            repeat = -1,
            index = 0,
            order = 1
        )
        this["pp_best_1"] = PlayerPick(
            id = "pp_best_1",
            title = "Super Pick",
            description = "High probability of New cards and high-rated Special cards. Gold ratings: 86-90. Special ratings: 80-88.",
            cover = "pp_cover_best",
            packStyle = PackStyle.standard,
            packLogic = PickRules(
                5,
                20,
                10,
                listOf(
                    BandSpec(rank = 87, minRank = 85, weight = 7),
                    BandSpec(rank = 84, minRank = 80, weight = 100)
                ),
                listOf(BandSpec(rank = 90, minRank = 86, weight = 100)),
                35,
                listOf(
                    BandSpec(rank = 88, minRank = 86, weight = 7),
                    BandSpec(rank = 85, minRank = 82, weight = 100)
                ),
                listOf(BandSpec(rank = 90, minRank = 87, weight = 100)),
            ),
            price = 15000,
            repeat = -1,
            index = 0,
            order = 2
        )
        // Passes PickRules by name with playerType, pickCount, two band lists and isIcons, so
        // every other PickRules parameter takes its declared default; pp_totw below uses the same
        // form.
        this["pp_icon"] = PlayerPick(
            id = "pp_icon",
            title = "Icons Pick",
            description = "5 Icon cards. Ratings range: 86-89. Extremely high odds of having at least 1 New Icon.",
            cover = "pp_cover_icon",
            packStyle = PackStyle.color,
            packLogic = PickRules(
                playerType = "icon",
                pickCount = 20,
                lowRatingRange = listOf(BandSpec(
                    rank = 88,
                    minRank = 86,
                    weight = 100
                )),
                topRatingRange = listOf(BandSpec(
                    rank = 89,
                    minRank = 87,
                    weight = 100
                )),
                isIcons = true
            ),
            price = 20000,
            repeat = -1,
            index = 0,
            order = 15
        )
        this["pp_totw"] = PlayerPick(
            id = "pp_totw",
            title = "TOTW Pick",
            description = "5 Gold TOTW cards from any (past and current) weeks. Super high odds of New cards. Ratings: 79-93.",
            cover = "pp_cover_totw",
            packStyle = PackStyle.color,
            packLogic = PickRules(
                playerType = "totw_gold",
                pickCount = 40,
                lowRatingRange = listOf(BandSpec(
                    rank = 87,
                    minRank = 79,
                    weight = 100
                )),
                topRatingRange = listOf(BandSpec(
                    rank = 93,
                    minRank = 87,
                    weight = 100
                )),
                isIcons = false
            ),
            price = 10000,
            repeat = -1,
            index = 0,
            order = 4
        )

        // In this entry and the New picks through pp_new_85_88, all four band lists hold one
        // identical BandSpec whose minRank and rank equal the range in the title, here 77 and 82.
        this["pp_new_77_82"] = PlayerPick(
            id = "pp_new_77_82",
            title = "New 77-82 Pick",
            description = "5 Guaranteed New cards (unless you have all already). A mix of Special and Gold cards. Ratings: 77-82.",
            cover = "pp_cover_new_77_82",
            packStyle = PackStyle.`new`,
            packLogic = PickRules(
                5,
                100,
                30,
                listOf(BandSpec(rank = 82, minRank = 77, weight = 100)),
                listOf(BandSpec(rank = 82, minRank = 77, weight = 100)),
                70,
                listOf(BandSpec(rank = 82, minRank = 77, weight = 100)),
                listOf(BandSpec(rank = 82, minRank = 77, weight = 100)),
            ),
            price = 5000,
            repeat = -1,
            index = 0,
            order = 6
        )
        this["pp_new_81_84"] = PlayerPick(
            id = "pp_new_81_84",
            title = "New 81-84 Pick",
            description = "5 Guaranteed New cards (unless you have all already). A mix of Special and Gold cards. Ratings: 81-84.",
            cover = "pp_cover_new_81_84",
            packStyle = PackStyle.`new`,
            packLogic = PickRules(
                5,
                100,
                30,
                listOf(BandSpec(rank = 84, minRank = 81, weight = 100)),
                listOf(BandSpec(rank = 84, minRank = 81, weight = 100)),
                70,
                listOf(BandSpec(rank = 84, minRank = 81, weight = 100)),
                listOf(BandSpec(rank = 84, minRank = 81, weight = 100)),
            ),
            price = 7000,
            repeat = -1,
            index = 0,
            order = 7
        )
        this["pp_new_83_86"] = PlayerPick(
            id = "pp_new_83_86",
            title = "New 83-86 Pick",
            description = "5 Guaranteed New cards (unless you have all already). A mix of Special and Gold cards. Ratings: 83-86.",
            cover = "pp_cover_new_83_86",
            packStyle = PackStyle.`new`,
            packLogic = PickRules(
                5,
                100,
                30,
                listOf(BandSpec(rank = 86, minRank = 83, weight = 100)),
                listOf(BandSpec(rank = 86, minRank = 83, weight = 100)),
                70,
                listOf(BandSpec(rank = 86, minRank = 83, weight = 100)),
                listOf(BandSpec(rank = 86, minRank = 83, weight = 100)),
            ),
            price = 10000,
            repeat = -1,
            index = 0,
            order = 8
        )
        this["pp_new_85_88"] = PlayerPick(
            id = "pp_new_85_88",
            title = "New 85-88 Pick",
            description = "4 Guaranteed New cards (unless you have all already). A mix of Special and Gold cards. Ratings: 85-88.",
            cover = "pp_cover_new_85_88",
            packStyle = PackStyle.`new`,
            packLogic = PickRules(
                4,
                100,
                30,
                listOf(BandSpec(rank = 88, minRank = 85, weight = 100)),
                listOf(BandSpec(rank = 88, minRank = 85, weight = 100)),
                70,
                listOf(BandSpec(rank = 88, minRank = 85, weight = 100)),
                listOf(BandSpec(rank = 88, minRank = 85, weight = 100)),
            ),
            price = 15000,
            repeat = -1,
            index = 0,
            order = 9
        )
        // The band lists alternate between rank 91 and rank 90, both with minRank 87, which are
        // the two ranges the description names.
        this["pp_new_87_91"] = PlayerPick(
            id = "pp_new_87_91",
            title = "New 87-91 Pick",
            description = "4 Guaranteed New cards (unless you have all already). Special ratings: 87-91. Gold ratings: 87-90.",
            cover = "pp_cover_new_87_91",
            packStyle = PackStyle.`new`,
            packLogic = PickRules(
                4,
                100,
                35,
                listOf(BandSpec(rank = 91, minRank = 87, weight = 100)),
                listOf(BandSpec(rank = 90, minRank = 87, weight = 100)),
                75,
                listOf(BandSpec(rank = 91, minRank = 87, weight = 100)),
                listOf(BandSpec(rank = 90, minRank = 87, weight = 100)),
            ),
            price = 25000,
            repeat = -1,
            index = 0,
            order = 23
        )
        this["pp_new_special"] = PlayerPick(
            id = "pp_new_special",
            title = "New Special Pick",
            description = "3 Guaranteed NEW SPECIAL cards (unless you have all already). Wide ratings range: 75-91.",
            cover = "pp_cover_new_special",
            packStyle = PackStyle.`new`,
            packLogic = PickRules(
                3,
                100,
                100,
                listOf(BandSpec(rank = 91, minRank = 75, weight = 100)),
                listOf(BandSpec(rank = 90, minRank = 75, weight = 100)),
                75,
                listOf(BandSpec(rank = 91, minRank = 75, weight = 100)),
                listOf(BandSpec(rank = 90, minRank = 75, weight = 100)),
            ),
            price = 20000,
            repeat = -1,
            index = 0,
            order = 24
        )

        this["pp_special"] = PlayerPick(
            id = "pp_special",
            title = "Special Pick",
            description = "5 Guaranteed Special cards. Ratings range: 78-86. Decent odds of packing New cards.",
            cover = "pp_cover_special",
            packStyle = PackStyle.standard,
            packLogic = PickRules(
                5,
                7,
                100,
                listOf(
                    BandSpec(rank = 83, minRank = 82, weight = 7),
                    BandSpec(rank = 81, minRank = 78, weight = 100)
                ),
                listOf(BandSpec(rank = 86, minRank = 83, weight = 100)),
                100,
                listOf(
                    BandSpec(rank = 86, minRank = 84, weight = 7),
                    BandSpec(rank = 83, minRank = 78, weight = 100)
                ),
                listOf(BandSpec(rank = 87, minRank = 85, weight = 100)),
            ),
            price = 12000,
            repeat = -1,
            index = 0,
            order = 10
        )
        // From here through pp_special_88_92, the first and third band lists carry the title's
        // range. The second and fourth keep the 86/83 and 87/85 bands that pp_special also uses.
        this["pp_special_81_84"] = PlayerPick(
            id = "pp_special_81_84",
            title = "Special 81-84 Pick",
            description = "5 Guaranteed Special cards. Ratings range: 81-84. Decent odds of packing New cards.",
            cover = "pp_cover_special_81_84",
            packStyle = PackStyle.standard,
            packLogic = PickRules(
                5,
                7,
                100,
                listOf(BandSpec(rank = 84, minRank = 81, weight = 100)),
                listOf(BandSpec(rank = 86, minRank = 83, weight = 100)),
                100,
                listOf(BandSpec(rank = 84, minRank = 81, weight = 100)),
                listOf(BandSpec(rank = 87, minRank = 85, weight = 100)),
            ),
            price = 10000,
            repeat = -1,
            index = 0,
            order = 11
        )
        this["pp_special_83_86"] = PlayerPick(
            id = "pp_special_83_86",
            title = "Special 83-86 Pick",
            description = "5 Guaranteed Special cards. Ratings range: 83-86. Decent odds of packing New cards.",
            cover = "pp_cover_special_83_86",
            packStyle = PackStyle.standard,
            packLogic = PickRules(
                5,
                7,
                100,
                listOf(BandSpec(rank = 86, minRank = 83, weight = 100)),
                listOf(BandSpec(rank = 86, minRank = 83, weight = 100)),
                100,
                listOf(BandSpec(rank = 86, minRank = 83, weight = 100)),
                listOf(BandSpec(rank = 87, minRank = 85, weight = 100)),
            ),
            price = 15000,
            repeat = -1,
            index = 0,
            order = 12
        )
        this["pp_special_85_88"] = PlayerPick(
            id = "pp_special_85_88",
            title = "Special 85-88 Pick",
            description = "4 Guaranteed Special cards. Ratings range: 85-88. Decent odds of packing New cards.",
            cover = "pp_cover_special_85_88",
            packStyle = PackStyle.standard,
            packLogic = PickRules(
                4,
                7,
                100,
                listOf(BandSpec(rank = 88, minRank = 85, weight = 100)),
                listOf(BandSpec(rank = 86, minRank = 83, weight = 100)),
                100,
                listOf(BandSpec(rank = 88, minRank = 85, weight = 100)),
                listOf(BandSpec(rank = 87, minRank = 85, weight = 100)),
            ),
            price = 18000,
            repeat = -1,
            index = 0,
            order = 13
        )
        this["pp_special_86_89"] = PlayerPick(
            id = "pp_special_86_89",
            title = "Special 86-89 Pick",
            description = "4 Guaranteed Special cards. Ratings range: 86-89. Decent odds of packing New cards.",
            cover = "pp_cover_special_86_89",
            packStyle = PackStyle.standard,
            packLogic = PickRules(
                4,
                7,
                100,
                listOf(BandSpec(rank = 89, minRank = 86, weight = 100)),
                listOf(BandSpec(rank = 86, minRank = 83, weight = 100)),
                100,
                listOf(BandSpec(rank = 89, minRank = 86, weight = 100)),
                listOf(BandSpec(rank = 87, minRank = 85, weight = 100)),
            ),
            price = 25000,
            repeat = -1,
            index = 0,
            order = 14
        )
        this["pp_special_88_92"] = PlayerPick(
            id = "pp_special_88_92",
            title = "Special 88-92 Pick",
            description = "4 Guaranteed Special cards. Ratings range: 88-92. Good odds of packing New cards.",
            cover = "pp_cover_special_88_92",
            packStyle = PackStyle.standard,
            packLogic = PickRules(
                4,
                10,
                100,
                listOf(BandSpec(rank = 92, minRank = 88, weight = 100)),
                listOf(BandSpec(rank = 86, minRank = 83, weight = 100)),
                100,
                listOf(BandSpec(rank = 92, minRank = 88, weight = 100)),
                listOf(BandSpec(rank = 87, minRank = 85, weight = 100)),
            ),
            price = 25000,
            repeat = -1,
            index = 0,
            order = 22
        )

        // The only definition with band weights 10 and 15; every other two-band list in this table
        // pairs weight 7 with weight 100.
        this["pp_mega"] = PlayerPick(
            id = "pp_mega",
            title = "Mega Pick",
            description = "Very high-rated Special cards and mega chances of New cards. Gold ratings: 88-90. Special ratings: 86-94!",
            cover = "pp_cover_mega",
            packStyle = PackStyle.standard,
            packLogic = PickRules(
                5,
                35,
                30,
                listOf(
                    BandSpec(rank = 92, minRank = 90, weight = 10),
                    BandSpec(rank = 89, minRank = 86, weight = 100)
                ),
                listOf(BandSpec(rank = 90, minRank = 88, weight = 100)),
                50,
                listOf(
                    BandSpec(rank = 94, minRank = 91, weight = 15),
                    BandSpec(rank = 90, minRank = 87, weight = 100)
                ),
                listOf(BandSpec(rank = 90, minRank = 89, weight = 100)),
            ),
            price = 30000,
            repeat = -1,
            index = 0,
            order = 21
        )


        // Like pp_new_special, the second and fourth band lists span 75 to 90, while the first and
        // third narrow to the title's 88-92; pp_new_89_93 below does the same with 89-93.
        this["pp_new_88_92"] = PlayerPick(
            id = "pp_new_88_92",
            title = "New 88-92 Pick",
            description = "3 Guaranteed NEW Special cards (unless you have all already). Ratings range: 88 - 92.",
            cover = "pp_cover_new_88_92",
            packStyle = PackStyle.`new`,
            packLogic = PickRules(
                3,
                100,
                100,
                listOf(BandSpec(rank = 92, minRank = 88, weight = 100)),
                listOf(BandSpec(rank = 90, minRank = 75, weight = 100)),
                75,
                listOf(BandSpec(rank = 92, minRank = 88, weight = 100)),
                listOf(BandSpec(rank = 90, minRank = 75, weight = 100)),
            ),
            price = 35000,
            repeat = -1,
            index = 0,
            order = 25
        )
        this["pp_new_89_93"] = PlayerPick(
            id = "pp_new_89_93",
            title = "New 89-93 Pick",
            description = "3 Guaranteed NEW Special cards (unless you have all already). Ratings range: 89 - 93.",
            cover = "pp_cover_new_89_93",
            packStyle = PackStyle.`new`,
            packLogic = PickRules(
                3,
                100,
                100,
                listOf(BandSpec(rank = 93, minRank = 89, weight = 100)),
                listOf(BandSpec(rank = 90, minRank = 75, weight = 100)),
                75,
                listOf(BandSpec(rank = 93, minRank = 89, weight = 100)),
                listOf(BandSpec(rank = 90, minRank = 75, weight = 100)),
            ),
            price = 45000,
            repeat = -1,
            index = 0,
            order = 26
        )
    }
    /**
     * Set to 1 only at the end of the one-time load in init, so instances that skip the load keep
     * whatever value XorMaskedInt starts with.
     */
    val scheduler = XorMaskedInt()

    /**
     * Built on first access, which only refreshTodayItems makes. Every later access returns the
     * same Pack object, so each insertion into todayItems adds that one shared instance.
     */
    val pseudoPackLazy = lazy {
        Pack().apply {
            index = 2
            cover = "pack_cover_pp6"
            title = "35+ Points Pack"
            description = "A special one-time Level Up pack that contains a guaranteed 35+ card!"
            id = "pp6_35score"
            price = -1
            builder.slots = listOf(Slot(
                count = 11,
                cardLogic = CreateCardRules(
                    type = "sbcsets",
                    grades = listOf(10, 20)
                ),
                inclusiveFlag = true
            ))
        }
    }

    /**
     * Only the first PackOpener constructed while Flags.packOpenerLoaded is false runs this block;
     * later instances keep empty lists and an empty packDefinitions. The flag is set before any
     * loading, so it stays set and the load is not retried even if a step below throws.
     */
    init {
        if (!Flags.packOpenerLoaded) {
            Flags.packOpenerLoaded = true

            // Has to come before the fallbacks below, which read fixed ids from this map.
            packDefinitions = loader.buildPacks()

            // Gson returns null when no string is stored, so the cast yields null and the five
            // default catalog packs are used instead. A stored list, even an empty one, is kept as
            // it is, and these defaults are not written back to storage.
            val todayPacks: List<CardStatsInfo> = (Gson().fromJson<Any>(PrefsStore.getString(StorageKey.todayPacks), PackListToken().type) as? List<Map<String, Any>>)
                ?.map { Pack(it) }
                ?: listOf("80+", "rare", "gold", "silver", "bronze").mapTo(ArrayList()) {
                    // The !! throws if the catalog lacks any of these ids; index -1 is set on the
                    // copy, not on the catalog entry.
                    packDefinitions[it]!!.copy().apply { index = -1 }
                }
            // Player picks and reward queries have no defaults: a missing key gives an empty list,
            // both here and for the saved lists below.
            val todayPlayerPicks: List<CardStatsInfo> = (Gson().fromJson<Any>(PrefsStore.getString(StorageKey.todayPlayerPicks), PlayerPickListToken().type) as? List<Map<String, Any>>)
                ?.map { PlayerPick(it) } ?: emptyList()
            val todayRewardQueries: List<CardStatsInfo> = (Gson().fromJson<Any>(PrefsStore.getString(StorageKey.todayRewardQueries), RewardQueryListToken().type) as? List<Map<String, Any>>)
                ?.map { CardQuery(it) } ?: emptyList()

            // Unlike today's defaults, the saved defaults (four catalog packs with index 3) are
            // written to storage at once. The also block runs only on this fallback branch because
            // it belongs to the expression right of the ?: operator.
            val savedPacks: List<CardStatsInfo> = (Gson().fromJson<Any>(PrefsStore.getString(StorageKey.savedPacks), SavedPackListToken().type) as? List<Map<String, Any>>)
                ?.map { Pack(it) }
                ?: listOf("android", "gold", "silver", "bronze").mapTo(ArrayList()) {
                    packDefinitions[it]!!.copy().apply { index = 3 }
                }.also { packs ->
                    PrefsStore.put(
                        packs.map { MarketItemHelper.toMap(it) },
                        StorageKey.savedPacks
                    )
                }
            val savedPlayerPicks: List<CardStatsInfo> = (Gson().fromJson<Any>(PrefsStore.getString(StorageKey.savedPlayerPicks), SavedPlayerPickListToken().type) as? List<Map<String, Any>>)
                ?.map { PlayerPick(it) } ?: emptyList()
            val savedRewardQueries: List<CardStatsInfo> = (Gson().fromJson<Any>(PrefsStore.getString(StorageKey.savedRewardQueries), SavedRewardQueryListToken().type) as? List<Map<String, Any>>)
                ?.map { CardQuery(it) } ?: emptyList()

            // Reward queries come first, then player picks, then packs, before toRandomList. The
            // cast needs toRandomList to return an ArrayList at runtime, otherwise it throws
            // ClassCastException; the saved list below is built the same way.
            todayItems = (todayRewardQueries + (todayPlayerPicks + todayPacks)).toRandomList() as ArrayList<CardStatsInfo>
            savedItems = (savedRewardQueries + (savedPlayerPicks + savedPacks)).toRandomList() as ArrayList<CardStatsInfo>

            //refresh stored packs from the current pack definitions:
            (savedItems + todayItems).forEach { item ->
                if (item.stats == RewardKind.pack && packDefinitions[item.id] != null && item is Pack) {
                    // Only slots, card logic, title and cover are replaced, so a catalog change
                    // reaches packs already stored while their other fields stay as loaded. These
                    // changes live in memory until a save method rewrites the keys.
                    item.builder.slots = packDefinitions[item.packId]!!.builder.slots
                    item.builder.cardLogic = packDefinitions[item.packId]!!.builder.cardLogic
                    item.title = packDefinitions[item.packId]!!.title
                    item.cover = packDefinitions[item.packId]!!.cover
                }
            }

            // Today's list is pruned before the saved list, and both run before the special check
            // below.
            refreshTodayItems()
            cleanSavedItems()
            scheduler.set(1)

            // Only the first saved item with id special and a score above 1000 gets index 10, and
            // the change is saved at once. The sort in cleanSavedItems has already run, so the
            // item's place in savedItems changes only at the next cleanSavedItems call.
            savedItems.firstOrNull { it.id == "special" && it.score > 1000 }?.let { pack ->
                pack.index = 10
                saveSavedItems()
            }
        }
    }

    /**
     * Removal goes by id: if any item with an id has a score of 0 or less, every item sharing that
     * id is dropped, so two gold packs with scores 0 and 3 both go. Storage is rewritten only when
     * something was removed.
     */
    fun cleanSavedItems(){
        val emptyItemsIds = savedItems.filter { item -> item.score <= 0 }.map { item -> item.id }.toSet()
        if (emptyItemsIds.isNotEmpty()){
            savedItems = savedItems.filterNot { item -> emptyItemsIds.contains(item.id) }.toRandomList() as ArrayList<CardStatsInfo>
            saveSavedItems()
        }
        // Runs after the save above, so the 100000 status shapes only this in-memory sort unless a
        // later save writes it out.
        savedItems.indices.forEach {i ->
            if (MarketItemHelper.isHighlighted(savedItems[i])) {
                savedItems[i].status = 100000
            }
        }
        // Orders by ascending index, then ascending score, then highest status first, then id. For
        // example, among items with index 3 and score 2, a highlighted one with status 100000
        // comes before one with status 0, and any index-0 item comes before both.
        savedItems.sortWith(
            compareBy<CardStatsInfo> { it.index }
                .thenBy { it.score }
                .thenByDescending { it.status }
                .thenBy { it.id }
        )
    }

    /**
     * Prunes today's list, optionally adds the pseudo pack, then derives visibleItems and updates
     * the stored ids of shown items. Saves happen here only when something was pruned.
     */
    fun refreshTodayItems() {
        //remove expired / scored items
        val emptyItemsIds = todayItems.filter { item ->
            (item.score != -1 && item.score <= 0) || (item.rank != -1 && AppState.getElapsedSeconds() > item.rank)
        }.map { item -> item.id }.toSet()
        // For both score and rank, -1 exempts an item from that check. An item goes when its score
        // is 0 or less, or when elapsed seconds exceed its rank; with rank 3600 it is kept at 3600
        // seconds and dropped at 3601. All items sharing a dropped id go together.
        if (emptyItemsIds.isNotEmpty()){
            todayItems = todayItems.filterNot { item -> emptyItemsIds.contains(item.id) }.toRandomList() as ArrayList<CardStatsInfo>
            saveTodayItems()
        }

        // Sorted in place by score, then type, then id, and this order is what the level filter
        // and toRandomList below receive.
        todayItems.sortWith(
            compareBy<CardStatsInfo> { it.score }
                .thenBy { it.type }
                .thenBy { it.id }
        )

        // Items with level -2 leave only the in-memory list. This happens after the save above, so
        // the stored lists keep them until saveTodayItems runs again.
        todayItems = todayItems.filter { it.level != -2 }.toRandomList() as ArrayList<CardStatsInfo>

        //add the pseudo pack if it hasn't been used yet
        if (AppServices.adsHelper.needsConsent() &&
            !PrefsStore.getBoolean(StorageKey.didUsePseudoRewardedPackForConsent) &&
            AppServices.customViews.getLevelValue() >= 2){
            // All three conditions must hold: ads need consent, preferences show the pseudo pack
            // unused, and the level value is at least 2. It is inserted at the front, ahead of the
            // sorted items.
            todayItems.add(0, pseudoPackLazy.value)
        }

        //filter expired items out for the ui
        val newVisibleItems = todayItems.filter {
            ((it.rank == -1 || it.rank >= AppState.getElapsedSeconds()) && (it.level != -1 || AppServices.adsHelper.isAvailable()))
        }.toRandomList() as ArrayList<CardStatsInfo>

        // An item is shown when its rank is -1 or not yet passed, and when its level is not -1 or
        // ads are available. A rank equal to the elapsed seconds still shows, matching the strict
        // > used for removal. A level -1 item with ads unavailable stays in todayItems but is
        // hidden.
        visibleItems = newVisibleItems

        // A missing stored set parses to null and becomes empty, so on a first run every visible
        // id counts as new.
        val oldPacksIds: Set<String> = Gson().fromJson<Any>(PrefsStore.getString(StorageKey.activeTodayPurchasablesIds), StringSetToken().type) as? Set<String> ?: emptySet()

        val newPacksIds: Set<String> = newVisibleItems.map { item -> item.id }.toSet()

        // Only additions count. When ids merely disappear, the stored set is not rewritten, so
        // with stored {a, b} and visible {b} nothing changes, and a returning a is not new again.
        val newIds = newPacksIds.subtract(oldPacksIds)

        // The new-packs flag is set to true only when launchTimes is above 1, so the first launch
        // records ids without flagging them. The whole visible set, not just newIds, is stored.
        if (newIds.isNotEmpty()){
            //we need to update the new stuff only after the list actually changes.
            PrefsStore.put(PrefsStore.getInt(StorageKey.launchTimes) > 1, StorageKey.isNewPacks)
            PrefsStore.put(newPacksIds, StorageKey.activeTodayPurchasablesIds)
        }
    }

    /**
     * Splits savedItems by stats into the three saved keys, overwriting each whole. An item whose
     * stats is none of these three kinds is written to no key.
     */
    fun saveSavedItems(){
        PrefsStore.put(savedItems.filter { it.stats == RewardKind.pack }
            .map { MarketItemHelper.toMap(it) }, StorageKey.savedPacks)
        PrefsStore.put(savedItems.filter { it.stats == RewardKind.playerPick }
            .map { MarketItemHelper.toMap(it) }, StorageKey.savedPlayerPicks)
        PrefsStore.put(savedItems.filter { it.stats == RewardKind.rewardQuery }
            .map { MarketItemHelper.toMap(it) }, StorageKey.savedRewardQueries)
    }

    /**
     * Same split for todayItems under the today keys. It writes the list as it stands at the call,
     * so items that are only hidden from visibleItems are still stored.
     */
    fun saveTodayItems(){
        PrefsStore.put(todayItems.filter { it.stats == RewardKind.pack }
            .map { MarketItemHelper.toMap(it) }, StorageKey.todayPacks)
        PrefsStore.put(todayItems.filter { it.stats == RewardKind.playerPick }
            .map { MarketItemHelper.toMap(it) }, StorageKey.todayPlayerPicks)
        PrefsStore.put(todayItems.filter { it.stats == RewardKind.rewardQuery }
            .map { MarketItemHelper.toMap(it) }, StorageKey.todayRewardQueries)
    }

    /**
     * Reached through the class, without a PackOpener instance or its one-time load.
     */
    companion object {
        /**
         * When fragment navigation is on, this shows fragment 6 under the name PackOpener and
         * returns early; otherwise it shows the overlay instead, so only one of the two appears.
         */
        fun reportIssue(){
            if (Flags.useFragmentNavigation) {
                FragmentNavigator.showFragment(6, "PackOpener")
                return
            }
            ClickerGuard.showOverlay(ValueSupplier2(20))
        }
    }
}
