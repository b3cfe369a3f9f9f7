/*
 * Builds a catalog of tiered special badges for the current level and pays out the reward tier a
 * player has reached. The constructor picks one hard-coded badge list from AppState.level and
 * trims it by AppState.mode. After that, only the selection pass changes state. selectBadges, and
 * the thin wrappers that call it, find badges that have an earned tier and are not yet complete.
 * For each one it writes the tier to PreferenceStore, copies it into the badge's progressCounter,
 * and applies the reward list that matches that tier. It then opens the special-badge section, may
 * award XP, and refreshes the badges screen's adapter. The companion computes a collection
 * percentage from AppServices.collectionStats() and needs no catalog instance.
 */
package app.badge

import app.draft.AppServices
import app.state.AppState
import app.state.GameMode
import app.state.StorageKey
import app.squad.SectionViewController
import app.cards.RewardItem2 as RewardItem
import app.cards.RewardUtils
import app.ui2.SpecialBadgeAdapter
import app.ui5.PreferenceStore
import app.util.ArrayListFactory
import com.jaldavan.madfut.customViews.LevelBarView

/**
 * Holds the special badges for the current level and records and pays out their earned tiers. The
 * badge list is built only in init, from AppState.level and AppState.mode as
 * they are at construction. Later changes to either are not picked up by that init.
 */
class SpecialBadgeCatalog {

    /**
     * The filtered list built in init for level 26 or 27. It stays empty for any other level, and
     * then every selection pass finds nothing and returns without side effects. Being a var with a
     * public setter, it can be replaced from outside, and selectBadges and allBadges both read
     * whatever list it holds at call time.
     */
    var badges: List<SpecialBadge> = emptyList()
    /**
     * Holds the badges paid in the most recent pass that found at least one earned, incomplete
     * badge. A pass that finds none leaves it unchanged, so earnedBadges can still return the
     * previous pass's badges. Each successful pass assigns a fresh list object rather than
     * clearing and refilling this one.
     */
    var selectedBadges: ArrayList<SpecialBadge> = ArrayList()

    /**
     * The two level checks are separate ifs, not an if/else chain, and each reads AppState.level
     * on its own. Only a level of exactly 26 or 27 produces badges; any other value keeps the
     * empty default from the field initializer.
     */
    init {
        // The trailing filter keeps badges with no game mode, badges of the active mode, and
        // badges already complete. This list uses only the jalveTo and zenneTec tags, so every
        // other badge here is always kept.
        if (AppState.level == 27) {
            // Each SpecialBadge takes, in order: its storage key, a title, a long description,
            // three tier texts, three ascending thresholds, then the items, extraItems and
            // pendingItems reward lists, with an optional gameMode tag. selectBadges pays items
            // for tier 1, extraItems for tier 2 and pendingItems for anything else. The
            // squad-builder thresholds are chemistry plus rating, for example 33 + 88 = 121 for
            // the first tier of the 125 badge. If AppState.mode is GameMode.jalveTo at
            // construction, the H/L badges stay, and the zenneTec badges stay only if already
            // complete.
            badges = listOf(
                SpecialBadge(StorageKey.specialBadgeDefault, "MADFUT 27",
                    "Welcome to MADFUT 27! Click on a Special Badge to select it.",
                    "", "", "", 1, 2, 3,
                    items = listOf(
                        RewardItem("gold", 1),
                        RewardItem("silver", 1),
                        RewardItem("coins", 1000)
                    ), extraItems = listOf(
                        RewardItem("gold", 1),
                        RewardItem("silver", 1),
                        RewardItem("coins", 1000)
                    ), pendingItems = listOf(
                        RewardItem("gold", 1),
                        RewardItem("silver", 1),
                        RewardItem("coins", 1000)
                    )),
                SpecialBadge(StorageKey.specialBadgeDraft121,
                    "121-RATED DRAFT",
                    "Build a 121-rated Draft, including a completed bench.",
                    "Build a 119+ Draft (rating + chemistry).",
                    "Build a 120+ Draft (rating + chemistry).",
                    "Build a 121+ Draft (rating + chemistry).",
                    119, 120, 121, items = listOf(
                        RewardItem("pp_new_83_86", 1),
                        RewardItem("special", 1),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("pp_special_85_88", 1),
                        RewardItem("op_special", 1),
                        RewardItem("coins", 20000)
                    ), pendingItems = listOf(
                        RewardItem("pp_new_87_91", 1),
                        RewardItem("double_special", 1),
                        RewardItem("coins", 40000)
                    )),
                SpecialBadge(StorageKey.specialBadgeCollection100,
                    "100% COLLECTION",
                    "Collect every single card in the game. The ultimate achievement.",
                    "Collect 85% of all cards in the game.",
                    "Collect 95% of all cards in the game.",
                    "Collect 100% of all cards in the game.",
                    85, 95, 100, items = listOf(
                        RewardItem("token_92", 1),
                        RewardItem("pp_new_88_92", 1),
                        RewardItem("coins", 50000)
                    ), extraItems = listOf(
                        RewardItem("93_special", 1),
                        RewardItem("token_93", 1),
                        RewardItem("coins", 100000)
                    ), pendingItems = listOf(
                        RewardItem("token_110", 1),
                        RewardItem("random_special_9", 2),
                        RewardItem("coins", 400000)
                    )),
                SpecialBadge(StorageKey.specialBadgeSquadBuilder125,
                    "125 SQUAD BUILDER",
                    "Build a team in Squad Builder that has 33 Chemistry and 92+ Rating.",
                    "Build a squad with 33 Chemistry and 88+ Rating.",
                    "Build a squad with 33 Chemistry and 90+ Rating.",
                    "Build a squad with 33 Chemistry and 92+ Rating.",
                    121, 123, 125,
                    items = listOf(
                        RewardItem("double_special", 1),
                        RewardItem("totw", 2),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("pp_new_85_88", 1),
                        RewardItem("85_special", 1),
                        RewardItem("coins", 10000)
                    ), pendingItems = listOf(
                        RewardItem("token_87", 1),
                        RewardItem("86_special", 1),
                        RewardItem("coins", 30000)
                    )),
                SpecialBadge(StorageKey.specialBadgeGaldeRexWinsInARow,
                    "DRAFT WINS IN A ROW",
                    "Win multiple Draft Cup matches in a row. No draws!",
                    "Win 2 Draft Cup matches in a row.",
                    "Win 3 Draft Cup matches in a row.",
                    "Win 5 Draft Cup matches in a row.",
                    2, 3, 5, items = listOf(
                        RewardItem("85_special", 1),
                        RewardItem("token_83", 1),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("86_special", 1),
                        RewardItem("random_special_1", 1),
                        RewardItem("coins", 30000)
                    ), pendingItems = listOf(
                        RewardItem("87_special", 1),
                        RewardItem("random_special_2", 1),
                        RewardItem("coins", 50000)
                    )),
                SpecialBadge(StorageKey.specialBadgeFreePacks,
                    "FREE PACKS",
                    "Open 5K Free Packs. Take your time…",
                    "Open 500 Free Packs.",
                    "Open 2000 Free Packs.",
                    "Open 5000 Free Packs.",
                    500, 2000, 5000, items = listOf(
                        RewardItem("pp_special_83_86", 1),
                        RewardItem("85_special", 1),
                        RewardItem("coins", 20000)
                    ), extraItems = listOf(
                        RewardItem("87_special", 1),
                        RewardItem("token_86", 1),
                        RewardItem("coins", 50000)
                    ), pendingItems = listOf(
                        RewardItem("random_special_1", 3),
                        RewardItem("token_87", 1),
                        RewardItem("coins", 90000)
                    )),
                SpecialBadge(StorageKey.specialBadgeCollectionIcons,
                    "ICONS COLLECTION",
                    "Collect all standard ICON cards in the game.",
                    "Collect 10% of all standard ICON cards.",
                    "Collect 50% of all standard ICON cards.",
                    "Collect 100% of all standard ICON cards.",
                    10, 50, 100, items = listOf(
                        RewardItem("86_special", 2),
                        RewardItem("token_85", 1),
                        RewardItem("coins", 30000)
                    ), extraItems = listOf(
                        RewardItem("pp_new_87_91", 2),
                        RewardItem("rainbow", 2),
                        RewardItem("coins", 60000)
                    ), pendingItems = listOf(
                        RewardItem("91_special", 2),
                        RewardItem("token_90", 1),
                        RewardItem("coins", 120000)
                    )),
                SpecialBadge(StorageKey.specialBadgeGaldeRexChamp,
                    "DRAFT CUP CHAMP",
                    "Win 7 WEEKLY Draft Cups - ultimate Draft mode competitions.",
                    "Win 2 weekly Draft Cups.",
                    "Win 4 weekly Draft Cups.",
                    "Win 7 weekly Draft Cups.",
                    2, 4, 7, items = listOf(
                        RewardItem("pp_new_87_91", 1),
                        RewardItem("op_special", 1),
                        RewardItem("coins", 50000)
                    ), extraItems = listOf(
                        RewardItem("88_special", 2),
                        RewardItem("rainbow", 1),
                        RewardItem("coins", 100000)
                    ), pendingItems = listOf(
                        RewardItem("random_special_7", 1),
                        RewardItem("token_89", 1),
                        RewardItem("coins", 140000)
                    )),
                SpecialBadge(StorageKey.specialBadgeGaldeRexInvincibles,
                    "DRAFT: INVINCIBLES",
                    "Win a WEEKLY Draft Cup without losing a single match.",
                    "Win a Draft Cup with maximum 2 losses.",
                    "Win a Draft Cup with maximum 1 loss.",
                    "Win a Draft Cup without losing a single match.",
                    1, 2, 3, items = listOf(
                        RewardItem("85_special", 1),
                        RewardItem("token_83", 1),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("87_special", 1),
                        RewardItem("token_85", 1),
                        RewardItem("coins", 30000)
                    ), pendingItems = listOf(
                        RewardItem("89_special", 1),
                        RewardItem("pp_new_special", 1),
                        RewardItem("coins", 70000)
                    )),
                SpecialBadge(StorageKey.specialBadgeCollectionRareGold,
                    "GOLD COLLECTION",
                    "Collect all Gold cards in the game.",
                    "Collect 40% of all Gold cards.",
                    "Collect 90% of all Gold cards.",
                    "Collect 100% of all Gold cards.",
                    40, 90, 100, items = listOf(
                        RewardItem("pp_new_83_86", 1),
                        RewardItem("token_84", 1),
                        RewardItem("coins", 30000)
                    ), extraItems = listOf(
                        RewardItem("rainbow", 1),
                        RewardItem("86_special", 1),
                        RewardItem("coins", 50000)
                    ), pendingItems = listOf(
                        RewardItem("token_92", 1),
                        RewardItem("91_special", 1),
                        RewardItem("coins", 150000)
                    )),
                SpecialBadge(StorageKey.specialBadgeCollectionSilver,
                    "SILVER COLLECTION",
                    "Collect all Silver cards in the game.",
                    "Collect 30% of all Silver cards.",
                    "Collect 70% of all Silver cards.",
                    "Collect 100% of all Silver cards.",
                    30, 70, 100, items = listOf(
                        RewardItem("double_special", 1),
                        RewardItem("op_special", 1),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("rainbow", 1),
                        RewardItem("85_special", 1),
                        RewardItem("coins", 50000)
                    ), pendingItems = listOf(
                        RewardItem("token_89", 1),
                        RewardItem("87_special", 1),
                        RewardItem("coins", 80000)
                    )),
                SpecialBadge(StorageKey.specialBadgeCollectionBronze,
                    "BRONZE COLLECTION",
                    "Collect all Bronze cards in the game.",
                    "Collect 30% of all Bronze cards in the game.",
                    "Collect 60% of all Bronze cards in the game.",
                    "Collect 100% of all Bronze cards in the game.",
                    30, 60, 100, items = listOf(
                        RewardItem("pp_new_83_86", 1),
                        RewardItem("special", 1),
                        RewardItem("coins", 20000)
                    ), extraItems = listOf(
                        RewardItem("88_special", 1),
                        RewardItem("token_64", 8),
                        RewardItem("coins", 40000)
                    ), pendingItems = listOf(
                        RewardItem("random_special_3", 1),
                        RewardItem("rainbow", 1),
                        RewardItem("coins", 70000)
                    )),
                SpecialBadge(StorageKey.specialBadgeBulkSeller,
                    "BULK SELLER",
                    "Quick sell cards with rating 82 or higher.",
                    "Quick sell 30 cards with rating 82 or higher.",
                    "Quick sell 70 cards with rating 82 or higher.",
                    "Quick sell 200 cards with rating 82 or higher.",
                    30, 70, 200, items = listOf(
                        RewardItem("pp_special_83_86", 1),
                        RewardItem("special", 1),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("token_86", 1),
                        RewardItem("pp_special_83_86", 1),
                        RewardItem("coins", 30000)
                    ), pendingItems = listOf(
                        RewardItem("88_special", 1),
                        RewardItem("op_special", 2),
                        RewardItem("coins", 60000)
                    )),
                SpecialBadge(StorageKey.specialBadgeDraft124,
                    "124-RATED DRAFT",
                    "Build a 124-rated Draft, including a completed bench.",
                    "Build a 122+ Draft (rating + chemistry).",
                    "Build a 123+ Draft (rating + chemistry).",
                    "Build a 124+ Draft (rating + chemistry).",
                    122, 123, 124,
                    items = listOf(
                        RewardItem("pp_new_special", 1),
                        RewardItem("special", 1),
                        RewardItem("coins", 30000)
                    ), extraItems = listOf(
                        RewardItem("87_special", 1),
                        RewardItem("triple_special", 1),
                        RewardItem("coins", 30000)
                    ), pendingItems = listOf(
                        RewardItem("random_special_2", 1),
                        RewardItem("rainbow", 1),
                        RewardItem("coins", 70000)
                    )),
                SpecialBadge(StorageKey.specialBadgeGaldeRexPenalty,
                    "PENALTY SPECIALIST",
                    "Win Draft Cup matches in penalty shoot-outs.",
                    "Win 1 Draft Cup match in a penalty shoot-out.",
                    "Win 2 Draft Cup matches in penalty shoot-outs.",
                    "Win 5 Draft Cup matches in penalty shoot-outs.",
                    1, 2, 5, items = listOf(
                        RewardItem("op_special", 2),
                        RewardItem("token_83", 1),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("pp_special_85_88", 1),
                        RewardItem("85_special", 1),
                        RewardItem("coins", 40000)
                    ), pendingItems = listOf(
                        RewardItem("token_89", 1),
                        RewardItem("rainbow", 1),
                        RewardItem("coins", 50000)
                    )),
                SpecialBadge(StorageKey.specialBadgeGaldeRexDefenderGoals,
                    "DEFENDER GOALS",
                    "Score goals with defenders in Draft Cup matches.",
                    "Score 2 goals with defenders in Draft Cup matches.",
                    "Score 5 goals with defenders in Draft Cup matches.",
                    "Score 10 goals with defenders in Draft Cup matches.",
                    2, 5, 10, items = listOf(
                        RewardItem("rainbow", 1),
                        RewardItem("pp_new_81_84", 1),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("op_special", 1),
                        RewardItem("token_83", 1),
                        RewardItem("coins", 20000)
                    ), pendingItems = listOf(
                        RewardItem("87_special", 1),
                        RewardItem("rainbow", 1),
                        RewardItem("coins", 50000)
                    )),
                SpecialBadge(StorageKey.specialBadgeGaldeRexCleanSheets15,
                    "15 CLEAN SHEETS",
                    "Play 15 Draft Cup matches without conceding a single goal.",
                    "Keep 2 clean sheets in any Draft Cup matches. ",
                    "Keep 7 clean sheets in any Draft Cup matches. ",
                    "Keep 15 clean sheets in any Draft Cup matches. ",
                    2, 7, 15, items = listOf(
                        RewardItem("85_special", 1),
                        RewardItem("totw", 2),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("token_84", 1),
                        RewardItem("special", 2),
                        RewardItem("coins", 30000)
                    ), pendingItems = listOf(
                        RewardItem("random_special_1", 2),
                        RewardItem("token_86", 1),
                        RewardItem("coins", 60000)
                    )),
                SpecialBadge(StorageKey.specialBadgeDraftOneClub,
                    "ONE CLUB DRAFTS",
                    "Build Drafts that have at least 5 players from the same club and 33 Chem.",
                    "Build 3 Drafts with 5 players from the same club and 33 Chem.",
                    "Build 10 Drafts with 5 players from the same club and 33 Chem.",
                    "Build 20 Drafts with 5 players from the same club and 33 Chem.",
                    3, 10, 20, items = listOf(
                        RewardItem("token_81", 1),
                        RewardItem("special", 1),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("pp_special_85_88", 1),
                        RewardItem("special", 2),
                        RewardItem("coins", 30000)
                    ), pendingItems = listOf(
                        RewardItem("89_special", 1),
                        RewardItem("op_special", 1),
                        RewardItem("coins", 70000)
                    )),
                SpecialBadge(StorageKey.specialBadgeSquadBuilder128,
                    "128 SQUAD BUILDER",
                    "Build a team in Squad Builder that has 33 Chemistry and 95+ Rating.",
                    "Build a squad with 33 Chemistry and 93+ Rating.",
                    "Build a squad with 33 Chemistry and 94+ Rating.",
                    "Build a squad with 33 Chemistry and 95+ Rating.",
                    126, 127, 128,
                    items = listOf(
                        RewardItem("pp_special_86_89", 1),
                        RewardItem("op_special", 1),
                        RewardItem("coins", 20000)
                    ), extraItems = listOf(
                        RewardItem("89_special", 1),
                        RewardItem("random_special_1", 1),
                        RewardItem("coins", 30000)
                    ), pendingItems = listOf(
                        RewardItem("random_special_3", 1),
                        RewardItem("pp_new_special", 1),
                        RewardItem("coins", 50000)
                    )),
                SpecialBadge(StorageKey.specialBadgeSBCLive40,
                    "40 LIVE SBCS",
                    "Complete 40 DIFFERENT LIVE Squad Building Challenges.",
                    "Complete 5 DIFFERENT LIVE SBCs.",
                    "Complete 15 DIFFERENT LIVE SBCs.",
                    "Complete 40 DIFFERENT LIVE SBCs.",
                    5, 15, 40, items = listOf(
                        RewardItem("token_82", 1),
                        RewardItem("special", 1),
                        RewardItem("coins", 15000)
                    ), extraItems = listOf(
                        RewardItem("pp_new_85_88", 1),
                        RewardItem("rainbow", 1),
                        RewardItem("coins", 25000)
                    ), pendingItems = listOf(
                        RewardItem("87_special", 1),
                        RewardItem("random_special_1", 1),
                        RewardItem("coins", 70000)
                    )),
                SpecialBadge(StorageKey.specialBadgeLoginRewards,
                    "LOGIN REWARDS",
                    "Claim Daily Login Reward for 30 days in a row.",
                    "Claim Daily Login Reward for 7 days in a row.",
                    "Claim Daily Login Reward for 15 days in a row.",
                    "Claim Daily Login Reward for 30 days in a row.",
                    7, 15, 30, items = listOf(
                        RewardItem("pp_new_85_88", 1),
                        RewardItem("special", 1),
                        RewardItem("coins", 20000)
                    ), extraItems = listOf(
                        RewardItem("87_special", 1),
                        RewardItem("op_special", 1),
                        RewardItem("coins", 40000)
                    ), pendingItems = listOf(
                        RewardItem("token_90", 1),
                        RewardItem("90_special", 1),
                        RewardItem("coins", 70000)
                    )),
                SpecialBadge(StorageKey.specialBadgeFatalMyClubWinsInARow,
                    "MY CLUB: 9 IN A ROW",
                    "Fatal My Club: win 9 matches in a row.",
                    "Fatal My Club: win 3 matches in a row.",
                    "Fatal My Club: win 5 matches in a row.",
                    "Fatal My Club: win 9 matches in a row.",
                    3, 5, 9, items = listOf(
                        RewardItem("pp_new_81_84", 1),
                        RewardItem("special", 1),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("pp_new_83_86", 1),
                        RewardItem("token_83", 1),
                        RewardItem("coins", 20000)
                    ), pendingItems = listOf(
                        RewardItem("pp_new_85_88", 1),
                        RewardItem("double_special", 1),
                        RewardItem("coins", 40000)
                    )),
                SpecialBadge(StorageKey.specialBadgeFatalMyClubInvincibles,
                    "MY CLUB: INVINCIBLES",
                    "Fatal My Club: win 5 separate Series without losing a single game.",
                    "Fatal My Club: win 1 Series without losing a single game.",
                    "Fatal My Club: win 3 Series without losing a single game.",
                    "Fatal My Club: win 5 Series without losing a single game.",
                    1, 3, 5, items = listOf(
                        RewardItem("token_86", 1),
                        RewardItem("op_special", 1),
                        RewardItem("coins", 20000)
                    ), extraItems = listOf(
                        RewardItem("token_87", 1),
                        RewardItem("special", 2),
                        RewardItem("coins", 40000)
                    ), pendingItems = listOf(
                        RewardItem("token_88", 1),
                        RewardItem("random_special_1", 2),
                        RewardItem("coins", 70000)
                    )),
                SpecialBadge(StorageKey.specialBadgeFatalMyClubSeasons4,
                    "MY CLUB: 4 SEASONS",
                    "Fatal My Club: complete 4 full seasons (win every Series that week).",
                    "Fatal My Club: win every Series in one week.",
                    "Fatal My Club: complete 2 full seasons (win every Series).",
                    "Fatal My Club: complete 4 full seasons (win every Series).",
                    1, 2, 4, items = listOf(
                        RewardItem("86_special", 1),
                        RewardItem("pp_new_83_86", 1),
                        RewardItem("coins", 20000)
                    ), extraItems = listOf(
                        RewardItem("pp_new_85_88", 2),
                        RewardItem("87_special", 2),
                        RewardItem("coins", 40000)
                    ), pendingItems = listOf(
                        RewardItem("rainbow", 2),
                        RewardItem("88_special", 2),
                        RewardItem("coins", 80000)
                    )),
                SpecialBadge(StorageKey.specialBadgeFatalDraftWinsInARow,
                    "FATAL DRAFT: 7 IN A ROW",
                    "Fatal Draft: win 7 matches in a row.",
                    "Fatal Draft: win 2 matches in a row.",
                    "Fatal Draft: win 4 matches in a row.",
                    "Fatal Draft: win 7 matches in a row.",
                    2, 4, 7, items = listOf(
                        RewardItem("special", 1),
                        RewardItem("token_85", 1),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("pp_new_85_88", 1),
                        RewardItem("rainbow", 1),
                        RewardItem("coins", 20000)
                    ), pendingItems = listOf(
                        RewardItem("pp_mega", 1),
                        RewardItem("token_88", 1),
                        RewardItem("coins", 50000)
                    )),
                SpecialBadge(StorageKey.specialBadgeFatalDraftSeasons4,
                    "FATAL DRAFT: 4 SEASONS",
                    "Fatal Draft: win Div 1 four times.",
                    "Fatal Draft: win 1st Division once.",
                    "Fatal Draft: win 1st Division 2 times.",
                    "Fatal Draft: win 1st Division 4 times.",
                    1, 2, 4, items = listOf(
                        RewardItem("op_special", 1),
                        RewardItem("pp_special_85_88", 1),
                        RewardItem("coins", 20000)
                    ), extraItems = listOf(
                        RewardItem("88_special", 1),
                        RewardItem("token_87", 1),
                        RewardItem("coins", 40000)
                    ), pendingItems = listOf(
                        RewardItem("pp_new_87_91", 1),
                        RewardItem("random_special_2", 2),
                        RewardItem("coins", 70000)
                    )),
                SpecialBadge(StorageKey.specialBadgeZallaLin100K,
                    "DRAFT: 100K POINTS",
                    "Earn 100K Draft Building Points.",
                    "Earn 10K Draft building points.",
                    "Earn 40K Draft building points.",
                    "Earn 100K Draft building points.",
                    10000, 40000, 100000, items = listOf(
                        RewardItem("op_special", 1),
                        RewardItem("special", 2),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("token_86", 1),
                        RewardItem("double_special", 2),
                        RewardItem("coins", 40000)
                    ), pendingItems = listOf(
                        RewardItem("88_special", 1),
                        RewardItem("rainbow", 2),
                        RewardItem("coins", 70000)
                    )),
                SpecialBadge(StorageKey.specialBadgeZallaLinGold,
                    "DRAFT: GOLD I",
                    "Earn Gold I (or higher) Rank in Draft 10 times.",
                    "Earn Gold I (or higher) Rank in Draft 2 times.",
                    "Earn Gold I (or higher) Rank in Draft 6 times.",
                    "Earn Gold I (or higher) Rank in Draft 10 times.",
                    2, 6, 10, items = listOf(
                        RewardItem("85_special", 2),
                        RewardItem("pp_new_85_88", 1),
                        RewardItem("coins", 20000)
                    ), extraItems = listOf(
                        RewardItem("87_special", 2),
                        RewardItem("pp_new_special", 1),
                        RewardItem("coins", 50000)
                    ), pendingItems = listOf(
                        RewardItem("89_special", 2),
                        RewardItem("pp_new_87_91", 1),
                        RewardItem("coins", 90000)
                    )),
                SpecialBadge(StorageKey.specialBadgeZallaLinElite,
                    "DRAFT: ELITE I",
                    "Earn Elite I (or higher) Rank in Draft 7 times.",
                    "Earn Elite I (or higher) Rank in Draft 2 times.",
                    "Earn Elite I (or higher) Rank in Draft 4 times.",
                    "Earn Elite I (or higher) Rank in Draft 7 times.",
                    2, 4, 7, items = listOf(
                        RewardItem("random_special_1", 2),
                        RewardItem("token_85", 1),
                        RewardItem("coins", 30000)
                    ), extraItems = listOf(
                        RewardItem("random_special_1", 4),
                        RewardItem("token_86", 1),
                        RewardItem("coins", 50000)
                    ), pendingItems = listOf(
                        RewardItem("random_special_2", 3),
                        RewardItem("token_87", 1),
                        RewardItem("coins", 90000)
                    )),
                SpecialBadge(StorageKey.specialBadgeZallaLinLegend,
                    "DRAFT: LEGEND",
                    "Earn Legend Weekly Rank in Draft 3 times.",
                    "Earn Legend Weekly Rank in Draft.",
                    "Earn Legend Weekly Rank in Draft 2 times.",
                    "Earn Legend Weekly Rank in Draft 3 times.",
                    1, 2, 3, items = listOf(
                        RewardItem("89_special", 1),
                        RewardItem("pp_new_special", 1),
                        RewardItem("coins", 40000)
                    ), extraItems = listOf(
                        RewardItem("89_special", 2),
                        RewardItem("token_87", 1),
                        RewardItem("coins", 80000)
                    ), pendingItems = listOf(
                        RewardItem("89_special", 3),
                        RewardItem("token_88", 1),
                        RewardItem("coins", 120000)
                    )),
                SpecialBadge(StorageKey.specialBadgeJalveToStreak,
                    "H/L: STREAK",
                    "Reach a Win Streak of 50 in the Higher/Lower LTM.",
                    "Reach a Win Streak of 15 in Higher/Lower.",
                    "Reach a Win Streak of 30 in Higher/Lower.",
                    "Reach a Win Streak of 50 in Higher/Lower.",
                    15, 30, 50, items = listOf(
                        RewardItem("special", 1),
                        RewardItem("totw", 1),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("85_special", 1),
                        RewardItem("pp_new_85_88", 1),
                        RewardItem("coins", 30000)
                    ), pendingItems = listOf(
                        RewardItem("91_special", 1),
                        RewardItem("random_special_5", 1),
                        RewardItem("coins", 60000)
                    ), gameMode = GameMode.jalveTo),
                SpecialBadge(StorageKey.specialBadgeJalveToLTMCards,
                    "H/L: LTM CARDS",
                    "Upgrade all 3 LTM cards to their Maximum rating.",
                    "Upgrade 1 LTM card to the Max rating.",
                    "Upgrade 2 LTM cards to the Max rating.",
                    "Upgrade 3 LTM cards to the Max rating.",
                    1, 2, 3, items = listOf(
                        RewardItem("random_special_2", 1),
                        RewardItem("op_special", 1),
                        RewardItem("coins", 30000)
                    ), extraItems = listOf(
                        RewardItem("token_88", 1),
                        RewardItem("random_special_3", 1),
                        RewardItem("coins", 40000)
                    ), pendingItems = listOf(
                        RewardItem("91_special", 1),
                        RewardItem("rainbow", 2),
                        RewardItem("coins", 80000)
                    ), gameMode = GameMode.jalveTo),
                SpecialBadge(StorageKey.specialBadgeJalveToLTMMarket,
                    "H/L: MARKET",
                    "Open every item in the LTM market during Higher/Lower LTM.",
                    "Open every single item in LTM market in 1 week.",
                    "Open every single item in LTM market in 2 weeks.",
                    "Open every single item in LTM market in 3 weeks.",
                    1, 2, 3, items = listOf(
                        RewardItem("85_special", 1),
                        RewardItem("triple_special", 1),
                        RewardItem("coins", 40000)
                    ), extraItems = listOf(
                        RewardItem("86_special", 1),
                        RewardItem("random_special_2", 1),
                        RewardItem("coins", 80000)
                    ), pendingItems = listOf(
                        RewardItem("token_89", 1),
                        RewardItem("90_special", 1),
                        RewardItem("coins", 120000)
                    ), gameMode = GameMode.jalveTo),
                SpecialBadge(StorageKey.specialBadgeTeldeRixWinsInARow,
                    "FATAL SIM: 6 IN A ROW",
                    "Fatal Sim: win 6 matches in a row.",
                    "Fatal Sim: win 2 matches in a row.",
                    "Fatal Sim: win 4 matches in a row.",
                    "Fatal Sim: win 6 matches in a row.",
                    2, 4, 6, items = listOf(
                        RewardItem("token_82", 1),
                        RewardItem("special", 1),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("token_84", 1),
                        RewardItem("double_special", 1),
                        RewardItem("coins", 20000)
                    ), pendingItems = listOf(
                        RewardItem("token_86", 1),
                        RewardItem("triple_special", 1),
                        RewardItem("coins", 40000)
                    )),
                SpecialBadge(StorageKey.specialBadgeTeldeRixSeasons3,
                    "FATAL SIM: 3 SEASONS",
                    "Fatal Sim: complete 3 full seasons (win every Series that week).",
                    "Fatal Sim: win every Series in one week.",
                    "Fatal Sim: complete 2 full seasons (win every Series).",
                    "Fatal Sim: complete 3 full seasons (win every Series).",
                    1, 2, 3, items = listOf(
                        RewardItem("86_special", 1),
                        RewardItem("pp_new_83_86", 1),
                        RewardItem("coins", 20000)
                    ), extraItems = listOf(
                        RewardItem("pp_new_85_88", 1),
                        RewardItem("87_special", 1),
                        RewardItem("coins", 40000)
                    ), pendingItems = listOf(
                        RewardItem("random_special_2", 2),
                        RewardItem("88_special", 1),
                        RewardItem("coins", 80000)
                    )),
                SpecialBadge(StorageKey.specialBadgeDraftHybrid,
                    "HYBRID EXPERT",
                    "Build multiple Drafts with 33 Chemistry and 5+ Leagues.",
                    "Build 10 Drafts with 33 Chemistry and 5+ Leagues.",
                    "Build 30 Drafts with 33 Chemistry and 5+ Leagues.",
                    "Build 100 Drafts with 33 Chemistry and 5+ Leagues.",
                    10, 30, 100, items = listOf(
                        RewardItem("pp_new_special", 1),
                        RewardItem("rainbow", 2),
                        RewardItem("coins", 20000)
                    ), extraItems = listOf(
                        RewardItem("88_special", 1),
                        RewardItem("op_special", 1),
                        RewardItem("coins", 40000)
                    ), pendingItems = listOf(
                        RewardItem("rainbow", 3),
                        RewardItem("random_special_1", 2),
                        RewardItem("coins", 120000)
                    )),
                SpecialBadge(StorageKey.specialBadgeSpecialCards,
                    "SPECIAL CARDS",
                    "Collect 500 different Special Cards.",
                    "Collect 50 different Special Cards.",
                    "Collect 200 different Special Cards.",
                    "Collect 500 different Special Cards.",
                    50, 200, 500, items = listOf(
                        RewardItem("pp_special_83_86", 1),
                        RewardItem("special", 1),
                        RewardItem("coins", 20000)
                    ), extraItems = listOf(
                        RewardItem("pp_new_special", 1),
                        RewardItem("op_special", 1),
                        RewardItem("coins", 50000)
                    ), pendingItems = listOf(
                        RewardItem("pp_new_special", 2),
                        RewardItem("special", 4),
                        RewardItem("coins", 80000)
                    )),
                SpecialBadge(StorageKey.specialBadgeZenneTecLTMCards,
                    "PACK DUOS: LTM CARDS",
                    "Upgrade 3 LTM cards that were released with Pack Duos to their Maximum rating.",
                    "Upgrade 1 Pack Duos LTM card to the Max rating.",
                    "Upgrade 2 Pack Duos LTM cards to the Max rating.",
                    "Upgrade 3 Pack Duos LTM cards to the Max rating.",
                    1, 2, 3, items = listOf(
                        RewardItem("pp_new_89_93", 1),
                        RewardItem("random_special_9", 1),
                        RewardItem("coins", 50000)
                    ), extraItems = listOf(
                        RewardItem("token_93", 1),
                        RewardItem("92_special", 2),
                        RewardItem("coins", 70000)
                    ), pendingItems = listOf(
                        RewardItem("95_special", 1),
                        RewardItem("token_95", 1),
                        RewardItem("coins", 120000)
                    ), gameMode = GameMode.zenneTec),
                SpecialBadge(StorageKey.specialBadgeZenneTecLTMMarket,
                    "PACK DUOS: MARKET",
                    "Open every item in the LTM market during Pack Duos LTM.",
                    "Open every single item in LTM market in 1 week.",
                    "Open every single item in LTM market in 2 weeks.",
                    "Open every single item in LTM market in 3 weeks.",
                    1, 2, 3, items = listOf(
                        RewardItem("93_special", 1),
                        RewardItem("triple_special", 3),
                        RewardItem("coins", 40000)
                    ), extraItems = listOf(
                        RewardItem("94_special", 1),
                        RewardItem("random_special_9", 1),
                        RewardItem("coins", 80000)
                    ), pendingItems = listOf(
                        RewardItem("token_110", 1),
                        RewardItem("91_special", 3),
                        RewardItem("coins", 120000)
                    ), gameMode = GameMode.zenneTec),
                SpecialBadge(StorageKey.specialBadgeZenneTecElite1,
                    "PACK DUOS: ELITE I",
                    "Earn Elite I (or higher) Rank in Pack Duos LTM 5 times.",
                    "Earn Elite I (or higher) Rank in Pack Duos LTM.",
                    "Earn Elite I (or higher) Rank in Pack Duos LTM 3 times.",
                    "Earn Elite I (or higher) Rank in Pack Duos LTM 5 times.",
                    1, 3, 5, items = listOf(
                        RewardItem("random_special_5", 1),
                        RewardItem("token_92", 1),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("93_special", 1),
                        RewardItem("random_special_3", 2),
                        RewardItem("coins", 30000)
                    ), pendingItems = listOf(
                        RewardItem("95_special", 1),
                        RewardItem("token_94", 1),
                        RewardItem("coins", 50000)
                    ), gameMode = GameMode.zenneTec),
                SpecialBadge(StorageKey.specialBadgeZenneTecLegend,
                    "PACK DUOS: LEGEND",
                    "Earn Legend Weekly Rank in Pack Duos LTM 3 times.",
                    "Earn Legend Weekly Rank in Pack Duos LTM.",
                    "Earn Legend Weekly Rank in Pack Duos LTM 2 times.",
                    "Earn Legend Weekly Rank in Pack Duos LTM 3 times.",
                    1, 2, 3, items = listOf(
                        RewardItem("93_special", 1),
                        RewardItem("token_93", 1),
                        RewardItem("coins", 50000)
                    ), extraItems = listOf(
                        RewardItem("93_special", 2),
                        RewardItem("random_special_5", 2),
                        RewardItem("coins", 100000)
                    ), pendingItems = listOf(
                        RewardItem("94_special", 2),
                        RewardItem("random_special_9", 2),
                        RewardItem("coins", 150000)
                    ), gameMode = GameMode.zenneTec),
                SpecialBadge(StorageKey.specialBadgeZenneTecFullBingo,
                    "PACK DUOS: FULL BINGO",
                    "You and your partner must complete all 4 Pack Duos bingos 20 times.",
                    "Complete a full bingo in Pack Duos 3 times.",
                    "Complete a full bingo in Pack Duos 10 times.",
                    "Complete a full bingo in Pack Duos 20 times.",
                    3, 10, 20, items = listOf(
                        RewardItem("pp_new_88_92", 1),
                        RewardItem("89_special", 1),
                        RewardItem("coins", 20000)
                    ), extraItems = listOf(
                        RewardItem("token_93", 1),
                        RewardItem("91_special", 2),
                        RewardItem("coins", 70000)
                    ), pendingItems = listOf(
                        RewardItem("token_95", 1),
                        RewardItem("92_special", 3),
                        RewardItem("coins", 120000)
                    ), gameMode = GameMode.zenneTec),
                SpecialBadge(StorageKey.specialBadgeDraftLeagues30Titles,
                    "LEAGUES: WIN 30 TITLES",
                    "Win 30 league titles in Draft Leagues. You can win the same league multiple times.",
                    "Win 5 league titles in Draft Leagues.",
                    "Win 15 league titles in Draft Leagues.",
                    "Win 30 league titles in Draft Leagues.",
                    5, 15, 30, items = listOf(
                        RewardItem("random_special_3", 2),
                        RewardItem("pp_new_88_92", 1),
                        RewardItem("coins", 50000)
                    ), extraItems = listOf(
                        RewardItem("92_special", 1),
                        RewardItem("token_90", 1),
                        RewardItem("coins", 120000)
                    ), pendingItems = listOf(
                        RewardItem("token_110", 1),
                        RewardItem("random_special_9", 2),
                        RewardItem("coins", 250000)
                    )),
                SpecialBadge(StorageKey.specialBadgeDraftLeagues500Wins,
                    "LEAGUES: 500 WINS",
                    "Win 500 matches in Draft Leagues.",
                    "Win 50 matches in Draft Leagues.",
                    "Win 250 matches in Draft Leagues.",
                    "Win 500 matches in Draft Leagues.",
                    50, 250, 500, items = listOf(
                        RewardItem("90_special", 1),
                        RewardItem("random", 7),
                        RewardItem("coins", 40000)
                    ), extraItems = listOf(
                        RewardItem("token_91", 1),
                        RewardItem("random_special_5", 1),
                        RewardItem("coins", 100000)
                    ), pendingItems = listOf(
                        RewardItem("guar_world_potm_nominee_100", 3),
                        RewardItem("93_special", 1),
                        RewardItem("coins", 200000)
                    )),
                SpecialBadge(StorageKey.specialBadgeDraftLeagues2000Goals,
                    "LEAGUES: 2000 GOALS",
                    "Score 2,000 goals in Draft Leagues matches.",
                    "Score 200 goals in Draft Leagues.",
                    "Score 1,000 goals in Draft Leagues.",
                    "Score 2,000 goals in Draft Leagues.",
                    200, 1000, 2000, items = listOf(
                        RewardItem("guar_world_potm_nominee_100", 1),
                        RewardItem("pp_new_special", 1),
                        RewardItem("coins", 30000)
                    ), extraItems = listOf(
                        RewardItem("random_special_9", 1),
                        RewardItem("token_92", 1),
                        RewardItem("coins", 100000)
                    ), pendingItems = listOf(
                        RewardItem("94_special", 1),
                        RewardItem("random", 10),
                        RewardItem("coins", 200000)
                    )),
                SpecialBadge(StorageKey.specialBadgeDraftLeagues200CleanSheets,
                    "LEAGUES: 200 CLEANS",
                    "Keep 200 clean sheets in Draft Leagues.",
                    "Keep 20 clean sheets in Draft Leagues.",
                    "Keep 100 clean sheets in Draft Leagues.",
                    "Keep 200 clean sheets in Draft Leagues.",
                    20, 100, 200, items = listOf(
                        RewardItem("token_89", 1),
                        RewardItem("pp_new_87_91", 1),
                        RewardItem("coins", 30000)
                    ), extraItems = listOf(
                        RewardItem("92_special", 1),
                        RewardItem("token_91", 1),
                        RewardItem("coins", 90000)
                    ), pendingItems = listOf(
                        RewardItem("token_110", 1),
                        RewardItem("random", 5),
                        RewardItem("coins", 250000)
                    )),
                SpecialBadge(StorageKey.specialBadgeDraftLeagues15WinStreak,
                    "LEAGUES: WIN STREAK",
                    "Reach a Win Streak of 15 in Draft Leagues.",
                    "Reach a Win Streak of 5 in Draft Leagues.",
                    "Reach a Win Streak of 10 in Draft Leagues.",
                    "Reach a Win Streak of 15 in Draft Leagues.",
                    5, 10, 15, items = listOf(
                        RewardItem("87_special", 1),
                        RewardItem("random", 2),
                        RewardItem("coins", 20000)
                    ), extraItems = listOf(
                        RewardItem("inc_world_potm_nominee_20", 2),
                        RewardItem("random_special_3", 1),
                        RewardItem("coins", 40000)
                    ), pendingItems = listOf(
                        RewardItem("guar_world_potm_nominee_100", 1),
                        RewardItem("89_special", 2),
                        RewardItem("coins", 80000)
                    ))
            ).filter { badge ->
                // Keep badges without a mode, badges of the active mode, and badges already completed
                badge.gameMode == null || badge.gameMode == AppState.mode || badge.isComplete
            }
        }
        // A badge tagged GameMode.none is not treated like an untagged one by the filter below.
        // Untagged (null) badges always stay. A GameMode.none badge stays only when
        // AppState.mode equals GameMode.none, or when the badge is already complete.
        if (AppState.level == 26) {
            // Several keys here also appear in the level 27 list with different rewards or titles.
            // The rewards paid are those of whichever list this instance built. The trailing
            // filter reads AppState.mode and isComplete once, at construction. A badge
            // dropped then does not reappear in this instance when the mode changes.
            badges = listOf(
                SpecialBadge(StorageKey.specialBadgeDefault, "MADFUT 26",
                    "Welcome to MADFUT 26! Click on a Special Badge to select it.",
                    "", "", "", 1, 2, 3,
                    items = listOf(
                        RewardItem("gold", 1),
                        RewardItem("silver", 1),
                        RewardItem("coins", 1000)
                    ), extraItems = listOf(
                        RewardItem("gold", 1),
                        RewardItem("silver", 1),
                        RewardItem("coins", 1000)
                    ), pendingItems = listOf(
                        RewardItem("gold", 1),
                        RewardItem("silver", 1),
                        RewardItem("coins", 1000)
                    )),
                SpecialBadge(StorageKey.specialBadgeDraft121,
                    "121-RATED DRAFT",
                    "Build a 121-rated Draft, including a completed bench.",
                    "Build a 119+ Draft (rating + chemistry).",
                    "Build a 120+ Draft (rating + chemistry).",
                    "Build a 121+ Draft (rating + chemistry).",
                    119, 120, 121, items = listOf(
                        RewardItem("pp_new_83_86", 1),
                        RewardItem("special", 1),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("pp_special_85_88", 1),
                        RewardItem("op_special", 1),
                        RewardItem("coins", 20000)
                    ), pendingItems = listOf(
                        RewardItem("pp_new_87_91", 1),
                        RewardItem("double_special", 1),
                        RewardItem("coins", 40000)
                    )),
                SpecialBadge(StorageKey.specialBadgeCollection100,
                    "100% COLLECTION",
                    "Collect every single card in the game. The ultimate achievement.",
                    "Collect 85% of all cards in the game.",
                    "Collect 95% of all cards in the game.",
                    "Collect 100% of all cards in the game.",
                    85, 95, 100, items = listOf(
                        RewardItem("token_92", 1),
                        RewardItem("pp_new_88_92", 1),
                        RewardItem("coins", 50000)
                    ), extraItems = listOf(
                        RewardItem("93_special", 1),
                        RewardItem("token_93", 1),
                        RewardItem("coins", 100000)
                    ), pendingItems = listOf(
                        RewardItem("token_110", 1),
                        RewardItem("random_special_9", 2),
                        RewardItem("coins", 400000)
                    )),
                SpecialBadge(StorageKey.specialBadgeCollectionGold,
                    "GOLD COLLECTION",
                    "Collect all Non-Rare Gold cards in the game.",
                    "Collect 50% of all Non-Rare Gold cards.",
                    "Collect 90% of all Non-Rare Gold cards.",
                    "Collect 100% of all Non-Rare Gold cards.",
                    50, 90, 100, items = listOf(
                        RewardItem("random_special_1", 1),
                        RewardItem("op_special", 1),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("token_86", 1),
                        RewardItem("special", 3),
                        RewardItem("coins", 20000)
                    ), pendingItems = listOf(
                        RewardItem("pp_new_87_91", 1),
                        RewardItem("random_special_1", 3),
                        RewardItem("coins", 40000)
                    )),
                SpecialBadge(StorageKey.specialBadgeDotd10InARow,
                    "10 DOTDS IN A ROW",
                    "Complete 10 Drafts Of The Day in a row. Start over if you miss one.",
                    "Complete 2 Drafts Of The Day in a row.",
                    "Complete 5 Drafts Of The Day in a row.",
                    "Complete 10 Drafts Of The Day in a row.",
                    2, 5, 10, items = listOf(
                        RewardItem("85_special", 1),
                        RewardItem("special", 1),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("random_special_1", 1),
                        RewardItem("token_85", 1),
                        RewardItem("coins", 30000)
                    ), pendingItems = listOf(
                        RewardItem("pp_new_special", 1),
                        RewardItem("rainbow", 2),
                        RewardItem("coins", 50000)
                    ), gameMode = GameMode.none),
                SpecialBadge(StorageKey.specialBadgeSquadBuilder125,
                    "125 SQUAD BUILDER",
                    "Build a team in Squad Builder that has 33 Chemistry and 92+ Rating.",
                    "Build a squad with 33 Chemistry and 88+ Rating.",
                    "Build a squad with 33 Chemistry and 90+ Rating.",
                    "Build a squad with 33 Chemistry and 92+ Rating.",
                    121, 123, 125,
                    items = listOf(
                        RewardItem("double_special", 1),
                        RewardItem("totw", 2),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("pp_new_85_88", 1),
                        RewardItem("85_special", 1),
                        RewardItem("coins", 10000)
                    ), pendingItems = listOf(
                        RewardItem("token_87", 1),
                        RewardItem("86_special", 1),
                        RewardItem("coins", 30000)
                    )),
                SpecialBadge(StorageKey.specialBadgeGaldeRexWinsInARow,
                    "DRAFT WINS IN A ROW",
                    "Win multiple Draft Cup matches in a row. No draws!",
                    "Win 2 Draft Cup matches in a row.",
                    "Win 3 Draft Cup matches in a row.",
                    "Win 5 Draft Cup matches in a row.",
                    2, 3, 5, items = listOf(
                        RewardItem("85_special", 1),
                        RewardItem("token_83", 1),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("86_special", 1),
                        RewardItem("random_special_1", 1),
                        RewardItem("coins", 30000)
                    ), pendingItems = listOf(
                        RewardItem("87_special", 1),
                        RewardItem("random_special_2", 1),
                        RewardItem("coins", 50000)
                    )),
                SpecialBadge(StorageKey.specialBadgeFreePacks,
                    "FREE PACKS",
                    "Open 5K Free Packs. Take your time…",
                    "Open 500 Free Packs.",
                    "Open 2000 Free Packs.",
                    "Open 5000 Free Packs.",
                    500, 2000, 5000, items = listOf(
                        RewardItem("pp_special_83_86", 1),
                        RewardItem("85_special", 1),
                        RewardItem("coins", 20000)
                    ), extraItems = listOf(
                        RewardItem("87_special", 1),
                        RewardItem("token_86", 1),
                        RewardItem("coins", 50000)
                    ), pendingItems = listOf(
                        RewardItem("random_special_1", 3),
                        RewardItem("token_87", 1),
                        RewardItem("coins", 90000)
                    )),
                SpecialBadge(StorageKey.specialBadgeCollectionIcons,
                    "ICONS COLLECTION",
                    "Collect all standard ICON cards in the game.",
                    "Collect 10% of all standard ICON cards.",
                    "Collect 50% of all standard ICON cards.",
                    "Collect 100% of all standard ICON cards.",
                    10, 50, 100, items = listOf(
                        RewardItem("86_special", 2),
                        RewardItem("token_85", 1),
                        RewardItem("coins", 30000)
                    ), extraItems = listOf(
                        RewardItem("pp_new_87_91", 2),
                        RewardItem("rainbow", 2),
                        RewardItem("coins", 60000)
                    ), pendingItems = listOf(
                        RewardItem("91_special", 2),
                        RewardItem("token_90", 1),
                        RewardItem("coins", 120000)
                    )),
                SpecialBadge(StorageKey.specialBadgeGaldeRexChamp,
                    "DRAFT CUP CHAMP",
                    "Win 7 WEEKLY Draft Cups - ultimate Draft mode competitions.",
                    "Win 2 weekly Draft Cups.",
                    "Win 4 weekly Draft Cups.",
                    "Win 7 weekly Draft Cups.",
                    2, 4, 7, items = listOf(
                        RewardItem("pp_new_87_91", 1),
                        RewardItem("op_special", 1),
                        RewardItem("coins", 50000)
                    ), extraItems = listOf(
                        RewardItem("88_special", 2),
                        RewardItem("rainbow", 1),
                        RewardItem("coins", 100000)
                    ), pendingItems = listOf(
                        RewardItem("random_special_7", 1),
                        RewardItem("token_89", 1),
                        RewardItem("coins", 140000)
                    )),
                SpecialBadge(StorageKey.specialBadgeGaldeRexInvincibles,
                    "DRAFT: INVINCIBLES",
                    "Win a WEEKLY Draft Cup without losing a single match.",
                    "Win a Draft Cup with maximum 2 losses.",
                    "Win a Draft Cup with maximum 1 loss.",
                    "Win a Draft Cup without losing a single match.",
                    1, 2, 3, items = listOf(
                        RewardItem("85_special", 1),
                        RewardItem("token_83", 1),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("87_special", 1),
                        RewardItem("token_85", 1),
                        RewardItem("coins", 30000)
                    ), pendingItems = listOf(
                        RewardItem("89_special", 1),
                        RewardItem("pp_new_special", 1),
                        RewardItem("coins", 70000)
                    )),
                SpecialBadge(StorageKey.specialBadgeCollectionRareGold,
                    "RARE GOLD COLLECTION",
                    "Collect all Rare Gold cards in the game.",
                    "Collect 40% of all Rare Gold cards.",
                    "Collect 90% of all Rare Gold cards.",
                    "Collect 100% of all Rare Gold cards.",
                    40, 90, 100, items = listOf(
                        RewardItem("pp_new_83_86", 1),
                        RewardItem("token_84", 1),
                        RewardItem("coins", 30000)
                    ), extraItems = listOf(
                        RewardItem("rainbow", 1),
                        RewardItem("86_special", 1),
                        RewardItem("coins", 50000)
                    ), pendingItems = listOf(
                        RewardItem("token_92", 1),
                        RewardItem("91_special", 1),
                        RewardItem("coins", 150000)
                    )),
                SpecialBadge(StorageKey.specialBadgeCollectionSilver,
                    "SILVER COLLECTION",
                    "Collect all Rare and Non-Rare Silver cards in the game.",
                    "Collect 30% of all Rare and Non-Rare Silver cards.",
                    "Collect 70% of all Rare and Non-Rare Silver cards.",
                    "Collect 100% of all Rare and Non-Rare Silver cards.",
                    30, 70, 100, items = listOf(
                        RewardItem("double_special", 1),
                        RewardItem("op_special", 1),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("rainbow", 1),
                        RewardItem("85_special", 1),
                        RewardItem("coins", 50000)
                    ), pendingItems = listOf(
                        RewardItem("token_89", 1),
                        RewardItem("87_special", 1),
                        RewardItem("coins", 80000)
                    )),
                SpecialBadge(StorageKey.specialBadgeCollectionBronze,
                    "BRONZE COLLECTION",
                    "Collect all Rare and Non-Rare Bronze cards in the game.",
                    "Collect 30% of all Bronze cards in the game.",
                    "Collect 60% of all Bronze cards in the game.",
                    "Collect 100% of all Bronze cards in the game.",
                    30, 60, 100, items = listOf(
                        RewardItem("pp_new_83_86", 1),
                        RewardItem("special", 1),
                        RewardItem("coins", 20000)
                    ), extraItems = listOf(
                        RewardItem("88_special", 1),
                        RewardItem("token_64", 8),
                        RewardItem("coins", 40000)
                    ), pendingItems = listOf(
                        RewardItem("random_special_3", 1),
                        RewardItem("rainbow", 1),
                        RewardItem("coins", 70000)
                    )),
                SpecialBadge(StorageKey.specialBadgeBulkSeller,
                    "BULK SELLER",
                    "Quick sell cards with rating 82 or higher.",
                    "Quick sell 30 cards with rating 82 or higher.",
                    "Quick sell 70 cards with rating 82 or higher.",
                    "Quick sell 200 cards with rating 82 or higher.",
                    30, 70, 200, items = listOf(
                        RewardItem("pp_special_83_86", 1),
                        RewardItem("special", 1),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("token_86", 1),
                        RewardItem("pp_special_83_86", 1),
                        RewardItem("coins", 30000)
                    ), pendingItems = listOf(
                        RewardItem("88_special", 1),
                        RewardItem("op_special", 2),
                        RewardItem("coins", 60000)
                    )),
                SpecialBadge(StorageKey.specialBadgeDraft124,
                    "124-RATED DRAFT",
                    "Build a 124-rated Draft, including a completed bench.",
                    "Build a 122+ Draft (rating + chemistry).",
                    "Build a 123+ Draft (rating + chemistry).",
                    "Build a 124+ Draft (rating + chemistry).",
                    122, 123, 124,
                    items = listOf(
                        RewardItem("pp_new_special", 1),
                        RewardItem("special", 1),
                        RewardItem("coins", 30000)
                    ), extraItems = listOf(
                        RewardItem("87_special", 1),
                        RewardItem("triple_special", 1),
                        RewardItem("coins", 30000)
                    ), pendingItems = listOf(
                        RewardItem("random_special_2", 1),
                        RewardItem("rainbow", 1),
                        RewardItem("coins", 70000)
                    )),
                SpecialBadge(StorageKey.specialBadgeGaldeRexPenalty,
                    "PENALTY SPECIALIST",
                    "Win Draft Cup matches in penalty shoot-outs.",
                    "Win 1 Draft Cup match in a penalty shoot-out.",
                    "Win 2 Draft Cup matches in penalty shoot-outs.",
                    "Win 5 Draft Cup matches in penalty shoot-outs.",
                    1, 2, 5, items = listOf(
                        RewardItem("op_special", 2),
                        RewardItem("token_83", 1),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("pp_special_85_88", 1),
                        RewardItem("85_special", 1),
                        RewardItem("coins", 40000)
                    ), pendingItems = listOf(
                        RewardItem("token_89", 1),
                        RewardItem("rainbow", 1),
                        RewardItem("coins", 50000)
                    )),
                SpecialBadge(StorageKey.specialBadgeGaldeRexDefenderGoals,
                    "DEFENDER GOALS",
                    "Score goals with defenders in Draft Cup matches.",
                    "Score 2 goals with defenders in Draft Cup matches.",
                    "Score 5 goals with defenders in Draft Cup matches.",
                    "Score 10 goals with defenders in Draft Cup matches.",
                    2, 5, 10, items = listOf(
                        RewardItem("rainbow", 1),
                        RewardItem("pp_new_81_84", 1),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("op_special", 1),
                        RewardItem("token_83", 1),
                        RewardItem("coins", 20000)
                    ), pendingItems = listOf(
                        RewardItem("87_special", 1),
                        RewardItem("rainbow", 1),
                        RewardItem("coins", 50000)
                    )),
                SpecialBadge(StorageKey.specialBadgeGaldeRexCleanSheets15,
                    "15 CLEAN SHEETS",
                    "Play 15 Draft Cup matches without conceding a single goal.",
                    "Keep 2 clean sheets in any Draft Cup matches. ",
                    "Keep 7 clean sheets in any Draft Cup matches. ",
                    "Keep 15 clean sheets in any Draft Cup matches. ",
                    2, 7, 15, items = listOf(
                        RewardItem("85_special", 1),
                        RewardItem("totw", 2),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("token_84", 1),
                        RewardItem("special", 2),
                        RewardItem("coins", 30000)
                    ), pendingItems = listOf(
                        RewardItem("random_special_1", 2),
                        RewardItem("token_86", 1),
                        RewardItem("coins", 60000)
                    )),
                SpecialBadge(StorageKey.specialBadgeDraftOneClub,
                    "ONE CLUB DRAFTS",
                    "Build Drafts that have at least 5 players from the same club and 33 Chem.",
                    "Build 3 Drafts with 5 players from the same club and 33 Chem.",
                    "Build 10 Drafts with 5 players from the same club and 33 Chem.",
                    "Build 20 Drafts with 5 players from the same club and 33 Chem.",
                    3, 10, 20, items = listOf(
                        RewardItem("token_81", 1),
                        RewardItem("special", 1),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("pp_special_85_88", 1),
                        RewardItem("special", 2),
                        RewardItem("coins", 30000)
                    ), pendingItems = listOf(
                        RewardItem("89_special", 1),
                        RewardItem("op_special", 1),
                        RewardItem("coins", 70000)
                    )),
                SpecialBadge(StorageKey.specialBadgeSquadBuilder128,
                    "128 SQUAD BUILDER",
                    "Build a team in Squad Builder that has 33 Chemistry and 95+ Rating.",
                    "Build a squad with 33 Chemistry and 93+ Rating.",
                    "Build a squad with 33 Chemistry and 94+ Rating.",
                    "Build a squad with 33 Chemistry and 95+ Rating.",
                    126, 127, 128,
                    items = listOf(
                        RewardItem("pp_special_86_89", 1),
                        RewardItem("op_special", 1),
                        RewardItem("coins", 20000)
                    ), extraItems = listOf(
                        RewardItem("89_special", 1),
                        RewardItem("random_special_1", 1),
                        RewardItem("coins", 30000)
                    ), pendingItems = listOf(
                        RewardItem("random_special_3", 1),
                        RewardItem("pp_new_special", 1),
                        RewardItem("coins", 50000)
                    )),
                SpecialBadge(StorageKey.specialBadgeSBCLive40,
                    "40 LIVE SBCS",
                    "Complete 40 DIFFERENT LIVE Squad Building Challenges.",
                    "Complete 5 DIFFERENT LIVE SBCs.",
                    "Complete 15 DIFFERENT LIVE SBCs.",
                    "Complete 40 DIFFERENT LIVE SBCs.",
                    5, 15, 40, items = listOf(
                        RewardItem("token_82", 1),
                        RewardItem("special", 1),
                        RewardItem("coins", 15000)
                    ), extraItems = listOf(
                        RewardItem("pp_new_85_88", 1),
                        RewardItem("rainbow", 1),
                        RewardItem("coins", 25000)
                    ), pendingItems = listOf(
                        RewardItem("87_special", 1),
                        RewardItem("random_special_1", 1),
                        RewardItem("coins", 70000)
                    )),
                SpecialBadge(StorageKey.specialBadgeLoginRewards,
                    "LOGIN REWARDS",
                    "Claim Daily Login Reward for 30 days in a row.",
                    "Claim Daily Login Reward for 7 days in a row.",
                    "Claim Daily Login Reward for 15 days in a row.",
                    "Claim Daily Login Reward for 30 days in a row.",
                    7, 15, 30, items = listOf(
                        RewardItem("pp_new_85_88", 1),
                        RewardItem("special", 1),
                        RewardItem("coins", 20000)
                    ), extraItems = listOf(
                        RewardItem("87_special", 1),
                        RewardItem("op_special", 1),
                        RewardItem("coins", 40000)
                    ), pendingItems = listOf(
                        RewardItem("token_90", 1),
                        RewardItem("90_special", 1),
                        RewardItem("coins", 70000)
                    ), gameMode = GameMode.none),
                SpecialBadge(StorageKey.specialBadgeFatalMyClubWinsInARow,
                    "MY CLUB: 9 IN A ROW",
                    "Fatal My Club: win 9 matches in a row.",
                    "Fatal My Club: win 3 matches in a row.",
                    "Fatal My Club: win 5 matches in a row.",
                    "Fatal My Club: win 9 matches in a row.",
                    3, 5, 9, items = listOf(
                        RewardItem("pp_new_81_84", 1),
                        RewardItem("special", 1),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("pp_new_83_86", 1),
                        RewardItem("token_83", 1),
                        RewardItem("coins", 20000)
                    ), pendingItems = listOf(
                        RewardItem("pp_new_85_88", 1),
                        RewardItem("double_special", 1),
                        RewardItem("coins", 40000)
                    )),
                SpecialBadge(StorageKey.specialBadgeFatalMyClubInvincibles,
                    "MY CLUB: INVINCIBLES",
                    "Fatal My Club: win 5 separate Series without losing a single game.",
                    "Fatal My Club: win 1 Series without losing a single game.",
                    "Fatal My Club: win 3 Series without losing a single game.",
                    "Fatal My Club: win 5 Series without losing a single game.",
                    1, 3, 5, items = listOf(
                        RewardItem("token_86", 1),
                        RewardItem("op_special", 1),
                        RewardItem("coins", 20000)
                    ), extraItems = listOf(
                        RewardItem("token_87", 1),
                        RewardItem("special", 2),
                        RewardItem("coins", 40000)
                    ), pendingItems = listOf(
                        RewardItem("token_88", 1),
                        RewardItem("random_special_1", 2),
                        RewardItem("coins", 70000)
                    )),
                SpecialBadge(StorageKey.specialBadgeFatalMyClubSeasons4,
                    "MY CLUB: 4 SEASONS",
                    "Fatal My Club: complete 4 full seasons (win every Series that week).",
                    "Fatal My Club: win every Series in one week.",
                    "Fatal My Club: complete 2 full seasons (win every Series).",
                    "Fatal My Club: complete 4 full seasons (win every Series).",
                    1, 2, 4, items = listOf(
                        RewardItem("86_special", 1),
                        RewardItem("pp_new_83_86", 1),
                        RewardItem("coins", 20000)
                    ), extraItems = listOf(
                        RewardItem("pp_new_85_88", 2),
                        RewardItem("87_special", 2),
                        RewardItem("coins", 40000)
                    ), pendingItems = listOf(
                        RewardItem("rainbow", 2),
                        RewardItem("88_special", 2),
                        RewardItem("coins", 80000)
                    )),
                SpecialBadge(StorageKey.specialBadgeFatalDraftWinsInARow,
                    "FATAL DRAFT: 7 IN A ROW",
                    "Fatal Draft: win 7 matches in a row.",
                    "Fatal Draft: win 2 matches in a row.",
                    "Fatal Draft: win 4 matches in a row.",
                    "Fatal Draft: win 7 matches in a row.",
                    2, 4, 7, items = listOf(
                        RewardItem("special", 1),
                        RewardItem("token_85", 1),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("pp_new_85_88", 1),
                        RewardItem("rainbow", 1),
                        RewardItem("coins", 20000)
                    ), pendingItems = listOf(
                        RewardItem("pp_mega", 1),
                        RewardItem("token_88", 1),
                        RewardItem("coins", 50000)
                    )),
                SpecialBadge(StorageKey.specialBadgeFatalDraftSeasons4,
                    "FATAL DRAFT: 4 SEASONS",
                    "Fatal Draft: win Div 1 four times.",
                    "Fatal Draft: win 1st Division once.",
                    "Fatal Draft: win 1st Division 2 times.",
                    "Fatal Draft: win 1st Division 4 times.",
                    1, 2, 4, items = listOf(
                        RewardItem("op_special", 1),
                        RewardItem("pp_special_85_88", 1),
                        RewardItem("coins", 20000)
                    ), extraItems = listOf(
                        RewardItem("88_special", 1),
                        RewardItem("token_87", 1),
                        RewardItem("coins", 40000)
                    ), pendingItems = listOf(
                        RewardItem("pp_new_87_91", 1),
                        RewardItem("random_special_2", 2),
                        RewardItem("coins", 70000)
                    )),
                SpecialBadge(StorageKey.specialBadgeZallaLin100K,
                    "DRAFT: 100K POINTS",
                    "Earn 100K Draft Building Points.",
                    "Earn 10K Draft building points.",
                    "Earn 40K Draft building points.",
                    "Earn 100K Draft building points.",
                    10000, 40000, 100000, items = listOf(
                        RewardItem("op_special", 1),
                        RewardItem("special", 2),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("token_86", 1),
                        RewardItem("double_special", 2),
                        RewardItem("coins", 40000)
                    ), pendingItems = listOf(
                        RewardItem("88_special", 1),
                        RewardItem("rainbow", 2),
                        RewardItem("coins", 70000)
                    )),
                SpecialBadge(StorageKey.specialBadgeZallaLinGold,
                    "DRAFT: GOLD I",
                    "Earn Gold I (or higher) Rank in Draft 10 times.",
                    "Earn Gold I (or higher) Rank in Draft 2 times.",
                    "Earn Gold I (or higher) Rank in Draft 6 times.",
                    "Earn Gold I (or higher) Rank in Draft 10 times.",
                    2, 6, 10, items = listOf(
                        RewardItem("85_special", 2),
                        RewardItem("pp_new_85_88", 1),
                        RewardItem("coins", 20000)
                    ), extraItems = listOf(
                        RewardItem("87_special", 2),
                        RewardItem("pp_new_special", 1),
                        RewardItem("coins", 50000)
                    ), pendingItems = listOf(
                        RewardItem("89_special", 2),
                        RewardItem("pp_new_87_91", 1),
                        RewardItem("coins", 90000)
                    ), gameMode = GameMode.none),
                SpecialBadge(StorageKey.specialBadgeZallaLinElite,
                    "DRAFT: ELITE I",
                    "Earn Elite I (or higher) Rank in Draft 7 times.",
                    "Earn Elite I (or higher) Rank in Draft 2 times.",
                    "Earn Elite I (or higher) Rank in Draft 4 times.",
                    "Earn Elite I (or higher) Rank in Draft 7 times.",
                    2, 4, 7, items = listOf(
                        RewardItem("random_special_1", 2),
                        RewardItem("token_85", 1),
                        RewardItem("coins", 30000)
                    ), extraItems = listOf(
                        RewardItem("random_special_1", 4),
                        RewardItem("token_86", 1),
                        RewardItem("coins", 50000)
                    ), pendingItems = listOf(
                        RewardItem("random_special_2", 3),
                        RewardItem("token_87", 1),
                        RewardItem("coins", 90000)
                    ), gameMode = GameMode.none),
                SpecialBadge(StorageKey.specialBadgeZallaLinLegend,
                    "DRAFT: LEGEND",
                    "Earn Legend Weekly Rank in Draft 3 times.",
                    "Earn Legend Weekly Rank in Draft.",
                    "Earn Legend Weekly Rank in Draft 2 times.",
                    "Earn Legend Weekly Rank in Draft 3 times.",
                    1, 2, 3, items = listOf(
                        RewardItem("89_special", 1),
                        RewardItem("pp_new_special", 1),
                        RewardItem("coins", 40000)
                    ), extraItems = listOf(
                        RewardItem("89_special", 2),
                        RewardItem("token_87", 1),
                        RewardItem("coins", 80000)
                    ), pendingItems = listOf(
                        RewardItem("89_special", 3),
                        RewardItem("token_88", 1),
                        RewardItem("coins", 120000)
                    ), gameMode = GameMode.none),
                SpecialBadge(StorageKey.specialBadgeJalveToStreak,
                    "H/L: STREAK",
                    "Reach a Win Streak of 50 in the Higher/Lower LTM.",
                    "Reach a Win Streak of 15 in Higher/Lower.",
                    "Reach a Win Streak of 30 in Higher/Lower.",
                    "Reach a Win Streak of 50 in Higher/Lower.",
                    15, 30, 50, items = listOf(
                        RewardItem("special", 1),
                        RewardItem("totw", 1),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("85_special", 1),
                        RewardItem("pp_new_85_88", 1),
                        RewardItem("coins", 30000)
                    ), pendingItems = listOf(
                        RewardItem("91_special", 1),
                        RewardItem("random_special_5", 1),
                        RewardItem("coins", 60000)
                    ), gameMode = GameMode.jalveTo),
                SpecialBadge(StorageKey.specialBadgeJalveToLTMCards,
                    "H/L: LTM CARDS",
                    "Upgrade all 3 LTM cards to their Maximum rating.",
                    "Upgrade 1 LTM card to the Max rating.",
                    "Upgrade 2 LTM cards to the Max rating.",
                    "Upgrade 3 LTM cards to the Max rating.",
                    1, 2, 3, items = listOf(
                        RewardItem("random_special_2", 1),
                        RewardItem("op_special", 1),
                        RewardItem("coins", 30000)
                    ), extraItems = listOf(
                        RewardItem("token_88", 1),
                        RewardItem("random_special_3", 1),
                        RewardItem("coins", 40000)
                    ), pendingItems = listOf(
                        RewardItem("91_special", 1),
                        RewardItem("rainbow", 2),
                        RewardItem("coins", 80000)
                    ), gameMode = GameMode.jalveTo),
                SpecialBadge(StorageKey.specialBadgeJalveToLTMMarket,
                    "H/L: MARKET",
                    "Open every item in the LTM market during Higher/Lower LTM.",
                    "Open every single item in LTM market in 1 week.",
                    "Open every single item in LTM market in 2 weeks.",
                    "Open every single item in LTM market in 3 weeks.",
                    1, 2, 3, items = listOf(
                        RewardItem("85_special", 1),
                        RewardItem("triple_special", 1),
                        RewardItem("coins", 40000)
                    ), extraItems = listOf(
                        RewardItem("86_special", 1),
                        RewardItem("random_special_2", 1),
                        RewardItem("coins", 80000)
                    ), pendingItems = listOf(
                        RewardItem("token_89", 1),
                        RewardItem("90_special", 1),
                        RewardItem("coins", 120000)
                    ), gameMode = GameMode.jalveTo),
                SpecialBadge(StorageKey.specialBadgeTeldeRixWinsInARow,
                    "FATAL SIM: 6 IN A ROW",
                    "Fatal Sim: win 6 matches in a row.",
                    "Fatal Sim: win 2 matches in a row.",
                    "Fatal Sim: win 4 matches in a row.",
                    "Fatal Sim: win 6 matches in a row.",
                    2, 4, 6, items = listOf(
                        RewardItem("token_82", 1),
                        RewardItem("special", 1),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("token_84", 1),
                        RewardItem("double_special", 1),
                        RewardItem("coins", 20000)
                    ), pendingItems = listOf(
                        RewardItem("token_86", 1),
                        RewardItem("triple_special", 1),
                        RewardItem("coins", 40000)
                    )),
                SpecialBadge(StorageKey.specialBadgeTeldeRixSeasons3,
                    "FATAL SIM: 3 SEASONS",
                    "Fatal Sim: complete 3 full seasons (win every Series that week).",
                    "Fatal Sim: win every Series in one week.",
                    "Fatal Sim: complete 2 full seasons (win every Series).",
                    "Fatal Sim: complete 3 full seasons (win every Series).",
                    1, 2, 3, items = listOf(
                        RewardItem("86_special", 1),
                        RewardItem("pp_new_83_86", 1),
                        RewardItem("coins", 20000)
                    ), extraItems = listOf(
                        RewardItem("pp_new_85_88", 1),
                        RewardItem("87_special", 1),
                        RewardItem("coins", 40000)
                    ), pendingItems = listOf(
                        RewardItem("random_special_2", 2),
                        RewardItem("88_special", 1),
                        RewardItem("coins", 80000)
                    )),
                SpecialBadge(StorageKey.specialBadgeDraftPuzzlesChem100,
                    "33-CHEM PUZZLES",
                    "Build 50 Draft Puzzles that have 33 Chemistry.",
                    "Build 7 33-chem Draft Puzzles.",
                    "Build 20 33-chem Draft Puzzles.",
                    "Build 50 33-chem Draft Puzzles.",
                    7, 20, 50, items = listOf(
                        RewardItem("85_special", 1),
                        RewardItem("token_83", 1),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("86_special", 1),
                        RewardItem("triple_special", 1),
                        RewardItem("coins", 20000)
                    ), pendingItems = listOf(
                        RewardItem("89_special", 1),
                        RewardItem("pp_new_special", 1),
                        RewardItem("coins", 50000)
                    ), gameMode = GameMode.draftPuzzles),
                SpecialBadge(StorageKey.specialBadgeDraftPuzzlesLTMCards,
                    "DRAFT PUZZLES: CARDS",
                    "Upgrade all LTM cards to their Maximum rating.",
                    "Upgrade 1 LTM card to the Max rating.",
                    "Upgrade 2 LTM cards to the Max rating.",
                    "Upgrade 3 LTM cards to the Max rating.",
                    1, 2, 3, items = listOf(
                        RewardItem("pp_new_85_88", 1),
                        RewardItem("op_special", 2),
                        RewardItem("coins", 30000)
                    ), extraItems = listOf(
                        RewardItem("88_special", 1),
                        RewardItem("random_special_1", 2),
                        RewardItem("coins", 50000)
                    ), pendingItems = listOf(
                        RewardItem("token_88", 1),
                        RewardItem("random_special_1", 3),
                        RewardItem("coins", 80000)
                    ), gameMode = GameMode.draftPuzzles),
                SpecialBadge(StorageKey.specialBadgeDraftPuzzlesLTMMarket,
                    "DRAFT PUZZLES: MARKET",
                    "Open every item in the LTM market during Draft Puzzles LTM.",
                    "Open every single item in LTM market in 1 week.",
                    "Open every single item in LTM market in 2 weeks.",
                    "Open every single item in LTM market in 3 weeks.",
                    1, 2, 3, items = listOf(
                        RewardItem("token_86", 1),
                        RewardItem("triple_special", 1),
                        RewardItem("coins", 30000)
                    ), extraItems = listOf(
                        RewardItem("87_special", 1),
                        RewardItem("token_85", 1),
                        RewardItem("coins", 50000)
                    ), pendingItems = listOf(
                        RewardItem("pp_new_special", 1),
                        RewardItem("89_special", 1),
                        RewardItem("coins", 90000)
                    ), gameMode = GameMode.draftPuzzles),
                SpecialBadge(StorageKey.specialBadgeDraftHybrid,
                    "HYBRID EXPERT",
                    "Build multiple Drafts with 33 Chemistry and 5+ Leagues.",
                    "Build 10 Drafts with 33 Chemistry and 5+ Leagues.",
                    "Build 30 Drafts with 33 Chemistry and 5+ Leagues.",
                    "Build 100 Drafts with 33 Chemistry and 5+ Leagues.",
                    10, 30, 100, items = listOf(
                        RewardItem("pp_new_special", 1),
                        RewardItem("rainbow", 2),
                        RewardItem("coins", 20000)
                    ), extraItems = listOf(
                        RewardItem("88_special", 1),
                        RewardItem("op_special", 1),
                        RewardItem("coins", 40000)
                    ), pendingItems = listOf(
                        RewardItem("rainbow", 3),
                        RewardItem("random_special_1", 2),
                        RewardItem("coins", 120000)
                    )),
                SpecialBadge(StorageKey.specialBadgeSpecialCards,
                    "SPECIAL CARDS",
                    "Collect 500 different Special Cards.",
                    "Collect 50 different Special Cards.",
                    "Collect 200 different Special Cards.",
                    "Collect 500 different Special Cards.",
                    50, 200, 500, items = listOf(
                        RewardItem("pp_special_83_86", 1),
                        RewardItem("special", 1),
                        RewardItem("coins", 20000)
                    ), extraItems = listOf(
                        RewardItem("pp_new_special", 1),
                        RewardItem("op_special", 1),
                        RewardItem("coins", 50000)
                    ), pendingItems = listOf(
                        RewardItem("pp_new_special", 2),
                        RewardItem("special", 4),
                        RewardItem("coins", 80000)
                    )),
                SpecialBadge(StorageKey.specialBadgeZalbeDorLTMCards,
                    "DRAFT DUOS: LTM CARDS",
                    "Upgrade 3 LTM cards that were released with Draft Duos to their Maximum rating.",
                    "Upgrade 1 Draft Duos LTM card to the Max rating.",
                    "Upgrade 2 Draft Duos LTM cards to the Max rating.",
                    "Upgrade 3 Draft Duos LTM cards to the Max rating.",
                    1, 2, 3, items = listOf(
                        RewardItem("pp_new_89_93", 1),
                        RewardItem("random_special_9", 1),
                        RewardItem("coins", 50000)
                    ), extraItems = listOf(
                        RewardItem("token_93", 1),
                        RewardItem("92_special", 2),
                        RewardItem("coins", 70000)
                    ), pendingItems = listOf(
                        RewardItem("95_special", 1),
                        RewardItem("token_95", 1),
                        RewardItem("coins", 120000)
                    ), gameMode = GameMode.zalbeDor),
                SpecialBadge(StorageKey.specialBadgeZalbeDorLTMMarket,
                    "DRAFT DUOS: MARKET",
                    "Open every item in the LTM market during Draft Duos LTM.",
                    "Open every single item in LTM market in 1 week.",
                    "Open every single item in LTM market in 2 weeks.",
                    "Open every single item in LTM market in 3 weeks.",
                    1, 2, 3, items = listOf(
                        RewardItem("93_special", 1),
                        RewardItem("triple_special", 3),
                        RewardItem("coins", 40000)
                    ), extraItems = listOf(
                        RewardItem("94_special", 1),
                        RewardItem("random_special_9", 1),
                        RewardItem("coins", 80000)
                    ), pendingItems = listOf(
                        RewardItem("token_110", 1),
                        RewardItem("91_special", 3),
                        RewardItem("coins", 120000)
                    ), gameMode = GameMode.zalbeDor),
                SpecialBadge(StorageKey.specialBadgeZalbeDorElite1,
                    "DRAFT DUOS: ELITE I",
                    "Earn Elite I (or higher) Rank in Draft Duos LTM 5 times.",
                    "Earn Elite I (or higher) Rank in Draft Duos LTM.",
                    "Earn Elite I (or higher) Rank in Draft Duos LTM 3 times.",
                    "Earn Elite I (or higher) Rank in Draft Duos LTM 5 times.",
                    1, 3, 5, items = listOf(
                        RewardItem("random_special_5", 1),
                        RewardItem("token_92", 1),
                        RewardItem("coins", 10000)
                    ), extraItems = listOf(
                        RewardItem("93_special", 1),
                        RewardItem("random_special_3", 2),
                        RewardItem("coins", 30000)
                    ), pendingItems = listOf(
                        RewardItem("95_special", 1),
                        RewardItem("token_94", 1),
                        RewardItem("coins", 50000)
                    ), gameMode = GameMode.none),
                SpecialBadge(StorageKey.specialBadgeZalbeDorLegend,
                    "DRAFT DUOS: LEGEND",
                    "Earn Legend Weekly Rank in Draft Duos LTM 3 times.",
                    "Earn Legend Weekly Rank in Draft Duos LTM.",
                    "Earn Legend Weekly Rank in Draft Duos LTM 2 times.",
                    "Earn Legend Weekly Rank in Draft Duos LTM 3 times.",
                    1, 2, 3, items = listOf(
                        RewardItem("93_special", 1),
                        RewardItem("token_93", 1),
                        RewardItem("coins", 50000)
                    ), extraItems = listOf(
                        RewardItem("93_special", 2),
                        RewardItem("random_special_5", 2),
                        RewardItem("coins", 100000)
                    ), pendingItems = listOf(
                        RewardItem("94_special", 2),
                        RewardItem("random_special_9", 2),
                        RewardItem("coins", 150000)
                    ), gameMode = GameMode.none),
                SpecialBadge(StorageKey.specialBadgeZalbeDor7K,
                    "DRAFT DUOS: 7K POINTS",
                    "Receive a combined score of 7,000 points in 20 Draft Duos games.",
                    "Earn a combined score of 7,000 pts in Draft Duos 3 times.",
                    "Earn a combined score of 7,000 pts in Draft Duos 10 times.",
                    "Earn a combined score of 7,000 pts in Draft Duos 20 times.",
                    3, 10, 20, items = listOf(
                        RewardItem("pp_new_88_92", 1),
                        RewardItem("89_special", 1),
                        RewardItem("coins", 20000)
                    ), extraItems = listOf(
                        RewardItem("token_93", 1),
                        RewardItem("91_special", 2),
                        RewardItem("coins", 70000)
                    ), pendingItems = listOf(
                        RewardItem("token_95", 1),
                        RewardItem("92_special", 3),
                        RewardItem("coins", 120000)
                    ), gameMode = GameMode.zalbeDor),
                SpecialBadge(StorageKey.specialBadgeZalbeDor10K,
                    "DRAFT DUOS: 10K POINTS",
                    "Receive a combined score of 10,000 points in 10 Draft Duos games.",
                    "Earn a combined score of 10,000 pts in Draft Duos 1 time.",
                    "Earn a combined score of 10,000 pts in Draft Duos 3 times.",
                    "Earn a combined score of 10,000 pts in Draft Duos 10 times.",
                    1, 3, 10, items = listOf(
                        RewardItem("random_special_5", 1),
                        RewardItem("89_special", 1),
                        RewardItem("coins", 20000)
                    ), extraItems = listOf(
                        RewardItem("random_special_5", 3),
                        RewardItem("92_special", 2),
                        RewardItem("coins", 70000)
                    ), pendingItems = listOf(
                        RewardItem("token_110", 1),
                        RewardItem("93_special", 2),
                        RewardItem("coins", 130000)
                    ), gameMode = GameMode.zalbeDor),
                SpecialBadge(StorageKey.specialBadgeZenneTecLTMCards,
                    "PACK DUOS: LTM CARDS",
                    "Upgrade 3 LTM cards that were released with Pack Duos to their Maximum rating.",
                    "Upgrade 1 Pack Duos LTM card to the Max rating.",
                    "Upgrade 2 Pack Duos LTM cards to the Max rating.",
                    "Upgrade 3 Pack Duos LTM cards to the Max rating.",
                    1, 2, 3, items = listOf(
                        RewardItem("pp_new_88_92", 1),
                        RewardItem("random_special_7", 1),
                        RewardItem("coins", 40000)
                    ), extraItems = listOf(
                        RewardItem("token_93", 1),
                        RewardItem("92_special", 2),
                        RewardItem("coins", 70000)
                    ), pendingItems = listOf(
                        RewardItem("94_special", 1),
                        RewardItem("token_102", 1),
                        RewardItem("coins", 120000)
                    ), gameMode = GameMode.zenneTec),
                SpecialBadge(StorageKey.specialBadgeZenneTecLTMMarket,
                    "PACK DUOS: MARKET",
                    "Open every item in the LTM market during Pack Duos LTM.",
                    "Open every single item in LTM market in 1 week.",
                    "Open every single item in LTM market in 2 weeks.",
                    "Open every single item in LTM market in 3 weeks.",
                    1, 2, 3, items = listOf(
                        RewardItem("future_icon_10", 5),
                        RewardItem("triple_special", 2),
                        RewardItem("coins", 40000)
                    ), extraItems = listOf(
                        RewardItem("94_special", 1),
                        RewardItem("random_special_5", 1),
                        RewardItem("coins", 80000)
                    ), pendingItems = listOf(
                        RewardItem("token_110", 1),
                        RewardItem("90_special", 3),
                        RewardItem("coins", 120000)
                    ), gameMode = GameMode.zenneTec),
                SpecialBadge(StorageKey.specialBadgeZenneTecElite1,
                    "PACK DUOS: ELITE I",
                    "Earn Elite I (or higher) Rank in Pack Duos LTM 5 times.",
                    "Earn Elite I (or higher) Rank in Pack Duos LTM.",
                    "Earn Elite I (or higher) Rank in Pack Duos LTM 3 times.",
                    "Earn Elite I (or higher) Rank in Pack Duos LTM 5 times.",
                    1, 3, 5, items = listOf(
                        RewardItem("random_special_4", 1),
                        RewardItem("token_91", 1),
                        RewardItem("coins", 3000)
                    ), extraItems = listOf(
                        RewardItem("92_special", 1),
                        RewardItem("random_special_3", 2),
                        RewardItem("coins", 7000)
                    ), pendingItems = listOf(
                        RewardItem("95_special", 1),
                        RewardItem("token_94", 1),
                        RewardItem("coins", 12000)
                    ), gameMode = GameMode.zenneTec),
                SpecialBadge(StorageKey.specialBadgeZenneTecLegend,
                    "PACK DUOS: LEGEND",
                    "Earn Legend Weekly Rank in Pack Duos LTM 3 times.",
                    "Earn Legend Weekly Rank in Pack Duos LTM.",
                    "Earn Legend Weekly Rank in Pack Duos LTM 2 times.",
                    "Earn Legend Weekly Rank in Pack Duos LTM 3 times.",
                    1, 2, 3, items = listOf(
                        RewardItem("93_special", 1),
                        RewardItem("token_93", 1),
                        RewardItem("coins", 5000)
                    ), extraItems = listOf(
                        RewardItem("93_special", 2),
                        RewardItem("random_special_5", 2),
                        RewardItem("coins", 10000)
                    ), pendingItems = listOf(
                        RewardItem("94_special", 2),
                        RewardItem("random_special_9", 2),
                        RewardItem("coins", 15000)
                    ), gameMode = GameMode.zenneTec),
                SpecialBadge(StorageKey.specialBadgeZenneTecFullBingo,
                    "PACK DUOS: FULL BINGO",
                    "You and your partner must complete all 4 Pack Duos bingos 20 times.",
                    "Complete a full bingo in Pack Duos 3 times.",
                    "Complete a full bingo in Pack Duos 10 times.",
                    "Complete a full bingo in Pack Duos 20 times.",
                    3, 10, 20, items = listOf(
                        RewardItem("future_icon_10", 2),
                        RewardItem("89_special", 2),
                        RewardItem("coins", 2000)
                    ), extraItems = listOf(
                        RewardItem("future_icon_30", 2),
                        RewardItem("90_special", 2),
                        RewardItem("coins", 7000)
                    ), pendingItems = listOf(
                        RewardItem("future_icon_100", 1),
                        RewardItem("92_special", 1),
                        RewardItem("coins", 12000)
                    ), gameMode = GameMode.zenneTec)
            ).filter { badge ->
                // Keep badges without a mode, badges of the active mode, and badges already completed
                badge.gameMode == null || badge.gameMode == AppState.mode || badge.isComplete
            }
        }
    }

    /**
     * Runs one payout pass over the given badges, or over all badges when no keys are passed. Note
     * that award() and unlock() with no arguments therefore check every badge, not none. A badge
     * qualifies when it is not complete and getEarnedTier returns non-null. For each qualifying
     * badge the tier is stored, mirrored into progressCounter and paid. After the loop come the
     * section open, the optional XP award and the optional adapter refresh, in that order. Callers
     * should invoke it after the progress behind getEarnedTier has been recorded, since the tier
     * is read during the pass.
     */
    fun selectBadges(vararg badgeKeys: StorageKey) {
        // Despite its name, targetKeys holds SpecialBadge objects, not keys. The empty vararg case
        // reuses the badges list itself rather than a copy, which is only read here.
        val targetKeys = if (badgeKeys.isEmpty()) {
            this.badges
        } else {
            // Matching runs over the catalog, so the result keeps catalog order, not argument
            // order. A key passed twice still yields its badge once. A key whose badge was dropped
            // by the init filter, or belongs only to the other level's list, matches nothing and
            // is skipped without error.
            this.badges.filter { badge ->
                badgeKeys.contains(badge.badgeId)
            }
        }
        // A null earned tier means nothing to pay yet. Complete badges are excluded even if they
        // report a tier. getEarnedTier is evaluated here and then twice more per badge inside the
        // loop.
        val nonCompletedEarnedBadges = targetKeys.filter { !it.isComplete && it.getEarnedTier() != null }
        // With no qualifying badge the method returns without touching selectedBadges,
        // PreferenceStore, rewards, the section or the adapter.
        if (nonCompletedEarnedBadges.isNotEmpty()) {
            // The list is built from the filtered result before any writes happen. Badges whose
            // state changes during the loop therefore stay in it for this pass.
            this.selectedBadges = ArrayListFactory.toArrayList(nonCompletedEarnedBadges)
            // Per badge the order is fixed: persist the tier, set the counter, then apply rewards.
            // The reward choice reads the counter, so setting the counter must come first.
            for (selectedBadge in this.selectedBadges) {
                // The tier is passed as the first argument and the badge's key as the second. The
                // ?: 0 fallback only applies if getEarnedTier, called again here, now returns null
                // where the filter saw a value.
                PreferenceStore.putDefault(
                    selectedBadge.getEarnedTier() ?: 0,
                    selectedBadge.badgeId
                )
                // This is the value the when below switches on, taken from a third getEarnedTier
                // call. For example, a tier of 2 stores 2 here and leads to extraItems. If this
                // call returned null, the 0 fallback would lead to pendingItems.
                selectedBadge.progressCounter.value = selectedBadge.getEarnedTier() ?: 0
                // Exactly one reward list is applied per badge per pass, never the lower tiers'
                // lists as well. For the level 27 121-RATED DRAFT badge at tier 2, this grants
                // pp_special_85_88 ×1, op_special ×1 and 20000 coins.
                RewardUtils.applyRewards(
                    when (selectedBadge.progressCounter.value) {
                        // Tier 1 pays the first list. For the level 27 FREE PACKS badge that is
                        // pp_special_85_88… no: pp_special_83_86 ×1, 85_special ×1 and 20000
                        // coins.
                        1 -> selectedBadge.items
                        // Tier 2 pays the second list. The else branch covers 3 and every other
                        // value, including 0.
                        2 -> selectedBadge.extraItems
                        else -> selectedBadge.pendingItems
                    }
                )
            }
            // Called once per pass, after all rewards are applied, however many badges were paid.
            AppServices.notificationsHelper.openSection(SectionViewController.SectionType.specialBadge)
            // isComplete is read again here, after the loop's writes. Each badge in this list
            // failed isComplete when it was filtered, so this branch can be true only if
            // isComplete now reads differently for at least one of them.
            if (this.selectedBadges.any { it.isComplete }) {
                // The XP award is given once per pass, even if several badges now read as
                // complete.
                AppServices.alertDialog.awardXp(LevelBarView.RewardType.unlockSpecialBadge)
            }
            // The refresh runs only when lastValue equals the exact string "Badges". Any other
            // value, including a different letter case, skips it.
            if (AppState.lastValue == "Badges") {
                // The fragment is read from AppServices at the time of the check and may be null
                // if that screen is not currently held there.
                val uIManagerClass = AppServices.badgesFragment
                // A null fragment skips the refresh silently.
                if (uIManagerClass != null) {
                    // Tells the adapter that its whole data set changed, with no item positions
                    // given, so every row is re-bound with the new tier and progress.
                    uIManagerClass.stageListAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /** selectBadges over every badge, under the name the reward and trade screens call after granting. */
    fun refresh() = selectBadges()
    /** The same check after a game ends, under the name the game-over actions call. */
    fun reset() = selectBadges()
    /** selectBadges over the given badges, under the name the squad builder calls after a record. */
    fun award(vararg badgeKeys: StorageKey) = selectBadges(*badgeKeys)
    /** The badges earned and not yet shown, as the banner queue checks them once a banner closes. */
    val earnedBadges get() = selectedBadges

    /**
     * Holds a helper that reads only AppServices.collectionStats(), so it works without a catalog
     * instance and is unaffected by the level or mode used in init.
     */
    companion object {
        /**
         * Returns owned × 100 / total for the given map key, but only once the total count reaches
         * the requirement. Otherwise it returns 0. The gameMode parameter is a plain String used
         * as a map key, not a GameMode value. For example, with a total of 200, a requirement of
         * 100 and 37 owned, the result is 3700 / 200 = 18.
         */
        fun getProgressPercent(requirement: Int, gameMode: String): Int {
            // A key missing from getNameCounts counts as 0, so with a positive requirement it
            // falls through to return 0.
            if ((AppServices.collectionStats().getNameCounts()[gameMode] ?: 0) >= requirement) {
                // The result uses integer division and truncates; for example, 199 owned of 200
                // gives 19900 / 200 = 99, not 99.5. A missing owned count is treated as 0. The
                // quotient is returned as is, without any rounding or bounds applied.
                // collectionStats() is fetched separately for each of the three map reads.
                return ((AppServices.collectionStats().getOwnedNameCounts()[gameMode] ?: 0) * 100) / (AppServices.collectionStats()
                    .getNameCounts()[gameMode] ?: 1)
            }
            // A total below the requirement yields 0 even when some cards are owned. With a
            // requirement of 100 and a total of 80, the result is 0 whatever the owned count.
            return 0
        }
    }

    /** Unlocks the given badges: records and pays their earned tier, as selectBadges does. */
    fun unlock(vararg badgeKeys: StorageKey) = selectBadges(*badgeKeys)
    /**
     * Returns the list currently held in badges, with no copy made. After construction that is the
     * level's mode-filtered list, or the empty list for other levels.
     */
    fun allBadges(): List<SpecialBadge> = badges
}
