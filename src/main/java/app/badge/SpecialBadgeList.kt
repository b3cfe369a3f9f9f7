/*
 * Holds a fixed catalogue of special badges and grants the reward list for the tier a badge's
 * level reaches. Each badge has three tier texts, three rising integers and three reward bundles.
 * The list is built and filtered once, when an instance is created. getBadges hands that list out,
 * and claimBadges picks badges from it by id. For each pick it stores the level, moves the tier
 * counter and grants the matching rewards, then marks the section as new, adds XP if a badge
 * finished and refreshes the on-screen adapter. The companion's progressPercent needs no instance:
 * it turns collection counts into a whole-number percentage, gated by a minimum collection size.
 */
package app.badge

import app.draft.AppServices
import app.state.AppState
import app.state.GameMode
import app.model.StorageKey
import app.model.StorageKey.*
import app.reward.RewardItem
import app.scheduling.grantRewards
import app.squad.SectionViewController
import app.ui3.PrefsStore
import app.util.toArrayList
import com.jaldavan.madfut.customViews.LevelProgressBar

/**
 * Each instance keeps its own filtered catalogue, and the filter reads AppState.mode and each
 * badge's isComplete() only at construction, so later changes to either are seen only by a new
 * instance. claimBadges works on this same catalogue, so a badge the filter dropped can't be
 * claimed through this object even if its id is passed.
 */
class SpecialBadgeList {

    /**
     * Holds the last batch picked by claimBadges. It is replaced, never appended to, whenever a
     * call finds at least one eligible badge, and it keeps its old contents when a call finds
     * none. Within this class only claimBadges reads or writes it.
     */
    private var claimable = arrayListOf<Badge>()
    // Badges bound to a game mode are only listed while that mode is active, unless already completed
    private var badges: List<Badge> = listOf(
        Badge(specialBadgeDefault, "MADFUT 26", "Welcome to MADFUT 26! Click on a Special Badge to select it.", "", "", "", 1, 2, 3,
            listOf(RewardItem("gold", 1), RewardItem("silver", 1), RewardItem("coins", 1000)),
            listOf(RewardItem("gold", 1), RewardItem("silver", 1), RewardItem("coins", 1000)),
            listOf(RewardItem("gold", 1), RewardItem("silver", 1), RewardItem("coins", 1000))),
        Badge(specialBadgeDraft121, "121-RATED DRAFT", "Build a 121-rated Draft, including a completed bench.", "Build a 119+ Draft (rating + chemistry).", "Build a 120+ Draft (rating + chemistry).", "Build a 121+ Draft (rating + chemistry).", 119, 120, 121,
            listOf(RewardItem("pp_new_83_86", 1), RewardItem("special", 1), RewardItem("coins", 10000)),
            listOf(RewardItem("pp_special_85_88", 1), RewardItem("op_special", 1), RewardItem("coins", 20000)),
            listOf(RewardItem("pp_new_87_91", 1), RewardItem("double_special", 1), RewardItem("coins", 40000))),
        Badge(specialBadgeCollection100, "100% COLLECTION", "Collect every single card in the game. The ultimate achievement.", "Collect 85% of all cards in the game.", "Collect 95% of all cards in the game.", "Collect 100% of all cards in the game.", 85, 95, 100,
            listOf(RewardItem("token_92", 1), RewardItem("pp_new_88_92", 1), RewardItem("coins", 50000)),
            listOf(RewardItem("93_special", 1), RewardItem("token_93", 1), RewardItem("coins", 100000)),
            listOf(RewardItem("token_110", 1), RewardItem("random_special_9", 2), RewardItem("coins", 400000))),
        Badge(specialBadgeCollectionGold, "GOLD COLLECTION", "Collect all Non-Rare Gold cards in the game.", "Collect 50% of all Non-Rare Gold cards.", "Collect 90% of all Non-Rare Gold cards.", "Collect 100% of all Non-Rare Gold cards.", 50, 90, 100,
            listOf(RewardItem("random_special_1", 1), RewardItem("op_special", 1), RewardItem("coins", 10000)),
            listOf(RewardItem("token_86", 1), RewardItem("special", 3), RewardItem("coins", 20000)),
            listOf(RewardItem("pp_new_87_91", 1), RewardItem("random_special_1", 3), RewardItem("coins", 40000))),
        Badge(specialBadgeDotd10InARow, "10 DOTDS IN A ROW", "Complete 10 Drafts Of The Day in a row. Start over if you miss one.", "Complete 2 Drafts Of The Day in a row.", "Complete 5 Drafts Of The Day in a row.", "Complete 10 Drafts Of The Day in a row.", 2, 5, 10,
            listOf(RewardItem("85_special", 1), RewardItem("special", 1), RewardItem("coins", 10000)),
            listOf(RewardItem("random_special_1", 1), RewardItem("token_85", 1), RewardItem("coins", 30000)),
            listOf(RewardItem("pp_new_special", 1), RewardItem("rainbow", 2), RewardItem("coins", 50000))),
        Badge(specialBadgeSquadBuilder125, "125 SQUAD BUILDER", "Build a team in Squad Builder that has 33 Chemistry and 92+ Rating.", "Build a squad with 33 Chemistry and 88+ Rating.", "Build a squad with 33 Chemistry and 90+ Rating.", "Build a squad with 33 Chemistry and 92+ Rating.", 121, 123, 125,
            listOf(RewardItem("double_special", 1), RewardItem("totw", 2), RewardItem("coins", 10000)),
            listOf(RewardItem("pp_new_85_88", 1), RewardItem("85_special", 1), RewardItem("coins", 10000)),
            listOf(RewardItem("token_87", 1), RewardItem("86_special", 1), RewardItem("coins", 30000))),
        Badge(specialBadgeGaldeRexWinsInARow, "DRAFT WINS IN A ROW", "Win multiple Draft Cup matches in a row. No draws!", "Win 2 Draft Cup matches in a row.", "Win 3 Draft Cup matches in a row.", "Win 5 Draft Cup matches in a row.", 2, 3, 5,
            listOf(RewardItem("85_special", 1), RewardItem("token_83", 1), RewardItem("coins", 10000)),
            listOf(RewardItem("86_special", 1), RewardItem("random_special_1", 1), RewardItem("coins", 30000)),
            listOf(RewardItem("87_special", 1), RewardItem("random_special_2", 1), RewardItem("coins", 50000))),
        Badge(specialBadgeFreePacks, "FREE PACKS", "Open 5K Free Packs. Take your time\u2026", "Open 500 Free Packs.", "Open 2000 Free Packs.", "Open 5000 Free Packs.", 500, 2000, 5000,
            listOf(RewardItem("pp_special_83_86", 1), RewardItem("85_special", 1), RewardItem("coins", 20000)),
            listOf(RewardItem("87_special", 1), RewardItem("token_86", 1), RewardItem("coins", 50000)),
            listOf(RewardItem("random_special_1", 3), RewardItem("token_87", 1), RewardItem("coins", 90000))),
        Badge(specialBadgeCollectionIcons, "ICONS COLLECTION", "Collect all standard ICON cards in the game.", "Collect 10% of all standard ICON cards.", "Collect 50% of all standard ICON cards.", "Collect 100% of all standard ICON cards.", 10, 50, 100,
            listOf(RewardItem("86_special", 2), RewardItem("token_85", 1), RewardItem("coins", 30000)),
            listOf(RewardItem("pp_new_87_91", 2), RewardItem("rainbow", 2), RewardItem("coins", 60000)),
            listOf(RewardItem("91_special", 2), RewardItem("token_90", 1), RewardItem("coins", 120000))),
        Badge(specialBadgeGaldeRexChamp, "DRAFT CUP CHAMP", "Win 7 WEEKLY Draft Cups - ultimate Draft mode competitions.", "Win 2 weekly Draft Cups.", "Win 4 weekly Draft Cups.", "Win 7 weekly Draft Cups.", 2, 4, 7,
            listOf(RewardItem("pp_new_87_91", 1), RewardItem("op_special", 1), RewardItem("coins", 50000)),
            listOf(RewardItem("88_special", 2), RewardItem("rainbow", 1), RewardItem("coins", 100000)),
            listOf(RewardItem("random_special_7", 1), RewardItem("token_89", 1), RewardItem("coins", 140000))),
        Badge(specialBadgeGaldeRexInvincibles, "DRAFT: INVINCIBLES", "Win a WEEKLY Draft Cup without losing a single match.", "Win a Draft Cup with maximum 2 losses.", "Win a Draft Cup with maximum 1 loss.", "Win a Draft Cup without losing a single match.", 1, 2, 3,
            listOf(RewardItem("85_special", 1), RewardItem("token_83", 1), RewardItem("coins", 10000)),
            listOf(RewardItem("87_special", 1), RewardItem("token_85", 1), RewardItem("coins", 30000)),
            listOf(RewardItem("89_special", 1), RewardItem("pp_new_special", 1), RewardItem("coins", 70000))),
        Badge(specialBadgeCollectionRareGold, "RARE GOLD COLLECTION", "Collect all Rare Gold cards in the game.", "Collect 40% of all Rare Gold cards.", "Collect 90% of all Rare Gold cards.", "Collect 100% of all Rare Gold cards.", 40, 90, 100,
            listOf(RewardItem("pp_new_83_86", 1), RewardItem("token_84", 1), RewardItem("coins", 30000)),
            listOf(RewardItem("rainbow", 1), RewardItem("86_special", 1), RewardItem("coins", 50000)),
            listOf(RewardItem("token_92", 1), RewardItem("91_special", 1), RewardItem("coins", 150000))),
        Badge(specialBadgeCollectionSilver, "SILVER COLLECTION", "Collect all Rare and Non-Rare Silver cards in the game.", "Collect 30% of all Rare and Non-Rare Silver cards.", "Collect 70% of all Rare and Non-Rare Silver cards.", "Collect 100% of all Rare and Non-Rare Silver cards.", 30, 70, 100,
            listOf(RewardItem("double_special", 1), RewardItem("op_special", 1), RewardItem("coins", 10000)),
            listOf(RewardItem("rainbow", 1), RewardItem("85_special", 1), RewardItem("coins", 50000)),
            listOf(RewardItem("token_89", 1), RewardItem("87_special", 1), RewardItem("coins", 80000))),
        Badge(specialBadgeCollectionBronze, "BRONZE COLLECTION", "Collect all Rare and Non-Rare Bronze cards in the game.", "Collect 30% of all Bronze cards in the game.", "Collect 60% of all Bronze cards in the game.", "Collect 100% of all Bronze cards in the game.", 30, 60, 100,
            listOf(RewardItem("pp_new_83_86", 1), RewardItem("special", 1), RewardItem("coins", 20000)),
            listOf(RewardItem("88_special", 1), RewardItem("token_64", 8), RewardItem("coins", 40000)),
            listOf(RewardItem("random_special_3", 1), RewardItem("rainbow", 1), RewardItem("coins", 70000))),
        Badge(specialBadgeBulkSeller, "BULK SELLER", "Quick sell cards with rating 82 or higher.", "Quick sell 30 cards with rating 82 or higher.", "Quick sell 70 cards with rating 82 or higher.", "Quick sell 200 cards with rating 82 or higher.", 30, 70, 200,
            listOf(RewardItem("pp_special_83_86", 1), RewardItem("special", 1), RewardItem("coins", 10000)),
            listOf(RewardItem("token_86", 1), RewardItem("pp_special_83_86", 1), RewardItem("coins", 30000)),
            listOf(RewardItem("88_special", 1), RewardItem("op_special", 2), RewardItem("coins", 60000))),
        Badge(specialBadgeDraft124, "124-RATED DRAFT", "Build a 124-rated Draft, including a completed bench.", "Build a 122+ Draft (rating + chemistry).", "Build a 123+ Draft (rating + chemistry).", "Build a 124+ Draft (rating + chemistry).", 122, 123, 124,
            listOf(RewardItem("pp_new_special", 1), RewardItem("special", 1), RewardItem("coins", 30000)),
            listOf(RewardItem("87_special", 1), RewardItem("triple_special", 1), RewardItem("coins", 30000)),
            listOf(RewardItem("random_special_2", 1), RewardItem("rainbow", 1), RewardItem("coins", 70000))),
        Badge(specialBadgeGaldeRexPenalty, "PENALTY SPECIALIST", "Win Draft Cup matches in penalty shoot-outs.", "Win 1 Draft Cup match in a penalty shoot-out.", "Win 2 Draft Cup matches in penalty shoot-outs.", "Win 5 Draft Cup matches in penalty shoot-outs.", 1, 2, 5,
            listOf(RewardItem("op_special", 2), RewardItem("token_83", 1), RewardItem("coins", 10000)),
            listOf(RewardItem("pp_special_85_88", 1), RewardItem("85_special", 1), RewardItem("coins", 40000)),
            listOf(RewardItem("token_89", 1), RewardItem("rainbow", 1), RewardItem("coins", 50000))),
        Badge(specialBadgeGaldeRexDefenderGoals, "DEFENDER GOALS", "Score goals with defenders in Draft Cup matches.", "Score 2 goals with defenders in Draft Cup matches.", "Score 5 goals with defenders in Draft Cup matches.", "Score 10 goals with defenders in Draft Cup matches.", 2, 5, 10,
            listOf(RewardItem("rainbow", 1), RewardItem("pp_new_81_84", 1), RewardItem("coins", 10000)),
            listOf(RewardItem("op_special", 1), RewardItem("token_83", 1), RewardItem("coins", 20000)),
            listOf(RewardItem("87_special", 1), RewardItem("rainbow", 1), RewardItem("coins", 50000))),
        Badge(specialBadgeGaldeRexCleanSheets15, "15 CLEAN SHEETS", "Play 15 Draft Cup matches without conceding a single goal.", "Keep 2 clean sheets in any Draft Cup matches. ", "Keep 7 clean sheets in any Draft Cup matches. ", "Keep 15 clean sheets in any Draft Cup matches. ", 2, 7, 15,
            listOf(RewardItem("85_special", 1), RewardItem("totw", 2), RewardItem("coins", 10000)),
            listOf(RewardItem("token_84", 1), RewardItem("special", 2), RewardItem("coins", 30000)),
            listOf(RewardItem("random_special_1", 2), RewardItem("token_86", 1), RewardItem("coins", 60000))),
        Badge(specialBadgeDraftOneClub, "ONE CLUB DRAFTS", "Build Drafts that have at least 5 players from the same club and 33 Chem.", "Build 3 Drafts with 5 players from the same club and 33 Chem.", "Build 10 Drafts with 5 players from the same club and 33 Chem.", "Build 20 Drafts with 5 players from the same club and 33 Chem.", 3, 10, 20,
            listOf(RewardItem("token_81", 1), RewardItem("special", 1), RewardItem("coins", 10000)),
            listOf(RewardItem("pp_special_85_88", 1), RewardItem("special", 2), RewardItem("coins", 30000)),
            listOf(RewardItem("89_special", 1), RewardItem("op_special", 1), RewardItem("coins", 70000))),
        Badge(specialBadgeSquadBuilder128, "128 SQUAD BUILDER", "Build a team in Squad Builder that has 33 Chemistry and 95+ Rating.", "Build a squad with 33 Chemistry and 93+ Rating.", "Build a squad with 33 Chemistry and 94+ Rating.", "Build a squad with 33 Chemistry and 95+ Rating.", 126, 127, 128,
            listOf(RewardItem("pp_special_86_89", 1), RewardItem("op_special", 1), RewardItem("coins", 20000)),
            listOf(RewardItem("89_special", 1), RewardItem("random_special_1", 1), RewardItem("coins", 30000)),
            listOf(RewardItem("random_special_3", 1), RewardItem("pp_new_special", 1), RewardItem("coins", 50000))),
        Badge(specialBadgeSBCLive40, "40 LIVE SBCS", "Complete 40 DIFFERENT LIVE Squad Building Challenges.", "Complete 5 DIFFERENT LIVE SBCs.", "Complete 15 DIFFERENT LIVE SBCs.", "Complete 40 DIFFERENT LIVE SBCs.", 5, 15, 40,
            listOf(RewardItem("token_82", 1), RewardItem("special", 1), RewardItem("coins", 15000)),
            listOf(RewardItem("pp_new_85_88", 1), RewardItem("rainbow", 1), RewardItem("coins", 25000)),
            listOf(RewardItem("87_special", 1), RewardItem("random_special_1", 1), RewardItem("coins", 70000))),
        Badge(specialBadgeLoginRewards, "LOGIN REWARDS", "Claim Daily Login Reward for 30 days in a row.", "Claim Daily Login Reward for 7 days in a row.", "Claim Daily Login Reward for 15 days in a row.", "Claim Daily Login Reward for 30 days in a row.", 7, 15, 30,
            listOf(RewardItem("pp_new_85_88", 1), RewardItem("special", 1), RewardItem("coins", 20000)),
            listOf(RewardItem("87_special", 1), RewardItem("op_special", 1), RewardItem("coins", 40000)),
            listOf(RewardItem("token_90", 1), RewardItem("90_special", 1), RewardItem("coins", 70000))),
        Badge(specialBadgeFatalMyClubWinsInARow, "MY CLUB: 9 IN A ROW", "Fatal My Club: win 9 matches in a row.", "Fatal My Club: win 3 matches in a row.", "Fatal My Club: win 5 matches in a row.", "Fatal My Club: win 9 matches in a row.", 3, 5, 9,
            listOf(RewardItem("pp_new_81_84", 1), RewardItem("special", 1), RewardItem("coins", 10000)),
            listOf(RewardItem("pp_new_83_86", 1), RewardItem("token_83", 1), RewardItem("coins", 20000)),
            listOf(RewardItem("pp_new_85_88", 1), RewardItem("double_special", 1), RewardItem("coins", 40000))),
        Badge(specialBadgeFatalMyClubInvincibles, "MY CLUB: INVINCIBLES", "Fatal My Club: win 5 separate Series without losing a single game.", "Fatal My Club: win 1 Series without losing a single game.", "Fatal My Club: win 3 Series without losing a single game.", "Fatal My Club: win 5 Series without losing a single game.", 1, 3, 5,
            listOf(RewardItem("token_86", 1), RewardItem("op_special", 1), RewardItem("coins", 20000)),
            listOf(RewardItem("token_87", 1), RewardItem("special", 2), RewardItem("coins", 40000)),
            listOf(RewardItem("token_88", 1), RewardItem("random_special_1", 2), RewardItem("coins", 70000))),
        Badge(specialBadgeFatalMyClubSeasons4, "MY CLUB: 4 SEASONS", "Fatal My Club: complete 4 full seasons (win every Series that week).", "Fatal My Club: win every Series in one week.", "Fatal My Club: complete 2 full seasons (win every Series).", "Fatal My Club: complete 4 full seasons (win every Series).", 1, 2, 4,
            listOf(RewardItem("86_special", 1), RewardItem("pp_new_83_86", 1), RewardItem("coins", 20000)),
            listOf(RewardItem("pp_new_85_88", 2), RewardItem("87_special", 2), RewardItem("coins", 40000)),
            listOf(RewardItem("rainbow", 2), RewardItem("88_special", 2), RewardItem("coins", 80000))),
        Badge(specialBadgeFatalDraftWinsInARow, "FATAL DRAFT: 7 IN A ROW", "Fatal Draft: win 7 matches in a row.", "Fatal Draft: win 2 matches in a row.", "Fatal Draft: win 4 matches in a row.", "Fatal Draft: win 7 matches in a row.", 2, 4, 7,
            listOf(RewardItem("special", 1), RewardItem("token_85", 1), RewardItem("coins", 10000)),
            listOf(RewardItem("pp_new_85_88", 1), RewardItem("rainbow", 1), RewardItem("coins", 20000)),
            listOf(RewardItem("pp_mega", 1), RewardItem("token_88", 1), RewardItem("coins", 50000))),
        Badge(specialBadgeFatalDraftSeasons4, "FATAL DRAFT: 4 SEASONS", "Fatal Draft: win Div 1 four times.", "Fatal Draft: win 1st Division once.", "Fatal Draft: win 1st Division 2 times.", "Fatal Draft: win 1st Division 4 times.", 1, 2, 4,
            listOf(RewardItem("op_special", 1), RewardItem("pp_special_85_88", 1), RewardItem("coins", 20000)),
            listOf(RewardItem("88_special", 1), RewardItem("token_87", 1), RewardItem("coins", 40000)),
            listOf(RewardItem("pp_new_87_91", 1), RewardItem("random_special_2", 2), RewardItem("coins", 70000))),
        Badge(specialBadgeZallaLin100K, "DRAFT: 100K POINTS", "Earn 100K Draft Building Points.", "Earn 10K Draft building points.", "Earn 40K Draft building points.", "Earn 100K Draft building points.", 10000, 40000, 100000,
            listOf(RewardItem("op_special", 1), RewardItem("special", 2), RewardItem("coins", 10000)),
            listOf(RewardItem("token_86", 1), RewardItem("double_special", 2), RewardItem("coins", 40000)),
            listOf(RewardItem("88_special", 1), RewardItem("rainbow", 2), RewardItem("coins", 70000))),
        Badge(specialBadgeZallaLinGold, "DRAFT: GOLD I", "Earn Gold I (or higher) Rank in Draft 10 times.", "Earn Gold I (or higher) Rank in Draft 2 times.", "Earn Gold I (or higher) Rank in Draft 6 times.", "Earn Gold I (or higher) Rank in Draft 10 times.", 2, 6, 10,
            listOf(RewardItem("85_special", 2), RewardItem("pp_new_85_88", 1), RewardItem("coins", 20000)),
            listOf(RewardItem("87_special", 2), RewardItem("pp_new_special", 1), RewardItem("coins", 50000)),
            listOf(RewardItem("89_special", 2), RewardItem("pp_new_87_91", 1), RewardItem("coins", 90000))),
        Badge(specialBadgeZallaLinElite, "DRAFT: ELITE I", "Earn Elite I (or higher) Rank in Draft 7 times.", "Earn Elite I (or higher) Rank in Draft 2 times.", "Earn Elite I (or higher) Rank in Draft 4 times.", "Earn Elite I (or higher) Rank in Draft 7 times.", 2, 4, 7,
            listOf(RewardItem("random_special_1", 2), RewardItem("token_85", 1), RewardItem("coins", 30000)),
            listOf(RewardItem("random_special_1", 4), RewardItem("token_86", 1), RewardItem("coins", 50000)),
            listOf(RewardItem("random_special_2", 3), RewardItem("token_87", 1), RewardItem("coins", 90000))),
        Badge(specialBadgeZallaLinLegend, "DRAFT: LEGEND", "Earn Legend Weekly Rank in Draft 3 times.", "Earn Legend Weekly Rank in Draft.", "Earn Legend Weekly Rank in Draft 2 times.", "Earn Legend Weekly Rank in Draft 3 times.", 1, 2, 3,
            listOf(RewardItem("89_special", 1), RewardItem("pp_new_special", 1), RewardItem("coins", 40000)),
            listOf(RewardItem("89_special", 2), RewardItem("token_87", 1), RewardItem("coins", 80000)),
            listOf(RewardItem("89_special", 3), RewardItem("token_88", 1), RewardItem("coins", 120000))),
        Badge(specialBadgeJalveToStreak, "H/L: STREAK", "Reach a Win Streak of 50 in the Higher/Lower LTM.", "Reach a Win Streak of 15 in Higher/Lower.", "Reach a Win Streak of 30 in Higher/Lower.", "Reach a Win Streak of 50 in Higher/Lower.", 15, 30, 50,
            listOf(RewardItem("special", 1), RewardItem("totw", 1), RewardItem("coins", 10000)),
            listOf(RewardItem("85_special", 1), RewardItem("pp_new_85_88", 1), RewardItem("coins", 30000)),
            listOf(RewardItem("91_special", 1), RewardItem("random_special_5", 1), RewardItem("coins", 60000)), GameMode.jalveTo),
        Badge(specialBadgeJalveToLTMCards, "H/L: LTM CARDS", "Upgrade all 3 LTM cards to their Maximum rating.", "Upgrade 1 LTM card to the Max rating.", "Upgrade 2 LTM cards to the Max rating.", "Upgrade 3 LTM cards to the Max rating.", 1, 2, 3,
            listOf(RewardItem("random_special_2", 1), RewardItem("op_special", 1), RewardItem("coins", 30000)),
            listOf(RewardItem("token_88", 1), RewardItem("random_special_3", 1), RewardItem("coins", 40000)),
            listOf(RewardItem("91_special", 1), RewardItem("rainbow", 2), RewardItem("coins", 80000)), GameMode.jalveTo),
        Badge(specialBadgeJalveToLTMMarket, "H/L: MARKET", "Open every item in the LTM market during Higher/Lower LTM.", "Open every single item in LTM market in 1 week.", "Open every single item in LTM market in 2 weeks.", "Open every single item in LTM market in 3 weeks.", 1, 2, 3,
            listOf(RewardItem("85_special", 1), RewardItem("triple_special", 1), RewardItem("coins", 40000)),
            listOf(RewardItem("86_special", 1), RewardItem("random_special_2", 1), RewardItem("coins", 80000)),
            listOf(RewardItem("token_89", 1), RewardItem("90_special", 1), RewardItem("coins", 120000)), GameMode.jalveTo),
        Badge(specialBadgeTeldeRixWinsInARow, "FATAL SIM: 6 IN A ROW", "Fatal Sim: win 6 matches in a row.", "Fatal Sim: win 2 matches in a row.", "Fatal Sim: win 4 matches in a row.", "Fatal Sim: win 6 matches in a row.", 2, 4, 6,
            listOf(RewardItem("token_82", 1), RewardItem("special", 1), RewardItem("coins", 10000)),
            listOf(RewardItem("token_84", 1), RewardItem("double_special", 1), RewardItem("coins", 20000)),
            listOf(RewardItem("token_86", 1), RewardItem("triple_special", 1), RewardItem("coins", 40000))),
        Badge(specialBadgeTeldeRixSeasons3, "FATAL SIM: 3 SEASONS", "Fatal Sim: complete 3 full seasons (win every Series that week).", "Fatal Sim: win every Series in one week.", "Fatal Sim: complete 2 full seasons (win every Series).", "Fatal Sim: complete 3 full seasons (win every Series).", 1, 2, 3,
            listOf(RewardItem("86_special", 1), RewardItem("pp_new_83_86", 1), RewardItem("coins", 20000)),
            listOf(RewardItem("pp_new_85_88", 1), RewardItem("87_special", 1), RewardItem("coins", 40000)),
            listOf(RewardItem("random_special_2", 2), RewardItem("88_special", 1), RewardItem("coins", 80000))),
        Badge(specialBadgeDraftPuzzlesChem100, "33-CHEM PUZZLES", "Build 50 Draft Puzzles that have 33 Chemistry.", "Build 7 33-chem Draft Puzzles.", "Build 20 33-chem Draft Puzzles.", "Build 50 33-chem Draft Puzzles.", 7, 20, 50,
            listOf(RewardItem("85_special", 1), RewardItem("token_83", 1), RewardItem("coins", 10000)),
            listOf(RewardItem("86_special", 1), RewardItem("triple_special", 1), RewardItem("coins", 20000)),
            listOf(RewardItem("89_special", 1), RewardItem("pp_new_special", 1), RewardItem("coins", 50000)), GameMode.draftPuzzles),
        Badge(specialBadgeDraftPuzzlesLTMCards, "DRAFT PUZZLES: CARDS", "Upgrade all LTM cards to their Maximum rating.", "Upgrade 1 LTM card to the Max rating.", "Upgrade 2 LTM cards to the Max rating.", "Upgrade 3 LTM cards to the Max rating.", 1, 2, 3,
            listOf(RewardItem("pp_new_85_88", 1), RewardItem("op_special", 2), RewardItem("coins", 30000)),
            listOf(RewardItem("88_special", 1), RewardItem("random_special_1", 2), RewardItem("coins", 50000)),
            listOf(RewardItem("token_88", 1), RewardItem("random_special_1", 3), RewardItem("coins", 80000)), GameMode.draftPuzzles),
        Badge(specialBadgeDraftPuzzlesLTMMarket, "DRAFT PUZZLES: MARKET", "Open every item in the LTM market during Draft Puzzles LTM.", "Open every single item in LTM market in 1 week.", "Open every single item in LTM market in 2 weeks.", "Open every single item in LTM market in 3 weeks.", 1, 2, 3,
            listOf(RewardItem("token_86", 1), RewardItem("triple_special", 1), RewardItem("coins", 30000)),
            listOf(RewardItem("87_special", 1), RewardItem("token_85", 1), RewardItem("coins", 50000)),
            listOf(RewardItem("pp_new_special", 1), RewardItem("89_special", 1), RewardItem("coins", 90000)), GameMode.draftPuzzles),
        Badge(specialBadgeDraftHybrid, "HYBRID EXPERT", "Build multiple Drafts with 33 Chemistry and 5+ Leagues.", "Build 10 Drafts with 33 Chemistry and 5+ Leagues.", "Build 30 Drafts with 33 Chemistry and 5+ Leagues.", "Build 100 Drafts with 33 Chemistry and 5+ Leagues.", 10, 30, 100,
            listOf(RewardItem("pp_new_special", 1), RewardItem("rainbow", 2), RewardItem("coins", 20000)),
            listOf(RewardItem("88_special", 1), RewardItem("op_special", 1), RewardItem("coins", 40000)),
            listOf(RewardItem("rainbow", 3), RewardItem("random_special_1", 2), RewardItem("coins", 120000))),
        Badge(specialBadgeSpecialCards, "SPECIAL CARDS", "Collect 500 different Special Cards.", "Collect 50 different Special Cards.", "Collect 200 different Special Cards.", "Collect 500 different Special Cards.", 50, 200, 500,
            listOf(RewardItem("pp_special_83_86", 1), RewardItem("special", 1), RewardItem("coins", 20000)),
            listOf(RewardItem("pp_new_special", 1), RewardItem("op_special", 1), RewardItem("coins", 50000)),
            listOf(RewardItem("pp_new_special", 2), RewardItem("special", 4), RewardItem("coins", 80000))),
    ).filter { it.tracker == null || it.tracker == AppState.mode || it.isComplete() }

    /**
     * Returns the catalogue as filtered at construction; callers get the list reference itself,
     * typed read-only. Every entry passes three strictly rising integers that follow its three
     * tier texts; FREE PACKS, for example, uses 500, 2000 and 5000. The squad builder entries add
     * chemistry to rating: 33 chemistry with 88+ rating gives 121, and 33 with 95+ gives 128. Six
     * entries end with a GameMode argument: three jalveTo and three draftPuzzles.
     */
    fun getBadges(): List<Badge> = badges

    /**
     * Grants tier rewards for the badges named by ids, or for every listed badge when called with
     * no arguments. For each selected badge, its level is written to PrefsStore and fed into its
     * tier counter, and the reward list for the counter's tier is granted. The steps after the
     * loop run once per call, not once per badge. A call that selects nothing changes no state, so
     * calling again for badges that are already complete has no effect.
     */
    fun claimBadges(vararg ids: StorageKey) {
        // Matching compares badgeId against the vararg array, so an id passed twice still selects
        // its badge once, and ids of badges removed at construction match nothing. Complete badges
        // and badges with a null level are then dropped. For example, claimBadges(a, b), where a
        // is complete and b has level 3, yields just b.
        val eligibleBadges = (if (ids.isEmpty()) badges else badges.filter { it.badgeId in ids })
            .filter { !it.isComplete() && it.level != null }

        // When no badge qualifies, everything below is skipped, including the notification marker,
        // XP and the adapter refresh, and claimable keeps the previous batch.
        if (eligibleBadges.isNotEmpty()) {
            // The result of toArrayList replaces the old batch wholesale; nothing from an earlier
            // call carries over.
            claimable = eligibleBadges.toArrayList()

            // Badges are handled in catalogue order, because the selection filters the catalogue
            // rather than walking ids. Passing ids in reverse still grants rewards in the order
            // the badges were declared.
            for (badge in claimable) {
                // The level is read again here, and ?: 0 covers this read because the null check
                // inside the filter lambda does not smart-cast a later access. The same value,
                // passed with the badge's id, is what the counter receives next.
                PrefsStore.putInt(badge.level ?: 0, badge.badgeId)

                // update runs before currentTier is read, so the rewards are chosen from the level
                // just stored. Reading the tier first would choose them from the counter's earlier
                // state.
                badge.tierCounter.update(badge.level ?: 0)
                // Tier 1 grants rewards and tier 2 grants pendingRewards. Any other value,
                // including 3, 0 or a negative number, falls to the else branch. So a badge whose
                // counter reports 2 after update has pendingRewards granted, and no other list, in
                // this call.
                val rewards = when (badge.tierCounter.currentTier()) {
                    1 -> {
                        badge.rewards
                    }
                    2 -> {
                        badge.pendingRewards
                    }
                    else -> {
                        // claimedRewards is granted for every tier outside 1 and 2, so a counter
                        // that returned, say, 4 would also grant this list.
                        badge.claimedRewards
                    }
                }
                // Granting happens inside the loop, so each badge grants its own list before the
                // next badge is stored. If grantRewards throws, later badges in the batch are
                // neither stored nor granted, and none of the steps after the loop run.
                rewards.grantRewards()
            }

            // Runs once per call that had eligible badges, after every badge's rewards are
            // granted, however many badges were processed.
            AppServices.notificationsHelper.markNew(SectionViewController.Section.specialBadge)

            // isComplete is checked again after the updates. The selection already excluded
            // complete badges, so a true result means at least one badge was completed during this
            // call. XP is added only once, even when several badges complete together.
            if (claimable.any { it.isComplete() })
                AppServices.customViews.addXp(LevelProgressBar.XpAction.unlockSpecialBadge)

            // The list view is refreshed only when AppState.lastValue equals exactly "Badges".
            // Each ?. in the chain ends the call without a refresh when leaguesHelper,
            // specialAdapter or its value is null.
            if (AppState.lastValue == "Badges")
                AppServices.leaguesHelper?.specialAdapter?.value?.notifyDataSetChanged()
        }
    }

    /**
     * Holds a helper that reads only AppServices.collectionsHelper and needs no SpecialBadgeList
     * instance or its catalogue.
     */
    companion object {
        /**
         * Returns the share of the collection keyed by progress that has been collected, as a
         * whole percentage, or 0 while that collection's size is below total. A size missing from
         * collectionSizes counts as 0. Example: total 100, size 250 and 120 collected give 120 *
         * 100 / 250 = 48, while size 90 with total 100 gives 0 whatever the count.
         */
        fun progressPercent(total: Int, progress: String) : Int {
            // Integer division truncates, so 249 collected out of 250 yields 99, not 100; if
            // counts never exceed sizes, only a full collection reaches 100. When the size check
            // passes, collectedCounts must hold an entry for progress, or its !! throws a
            // NullPointerException.
            return if ((AppServices.collectionsHelper.collectionSizes[progress] ?: 0) >= total) {
                (AppServices.collectionsHelper.collectedCounts[progress]!! * 100) / AppServices.collectionsHelper.collectionSizes[progress]!!
            } else 0
        }
    }
}
