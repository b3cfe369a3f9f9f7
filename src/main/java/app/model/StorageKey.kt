/*
 * Enumerates the keys under which the app stores local values, grouped by feature with section
 * comments, plus one companion check. The constants carry no data. isPersisted splits them into
 * two sets with a single when: it returns true for an explicit list drawn from the first group,
 * the General, Backup, Tutorials and Finger sections and one Trading key, and false for everything
 * else. Because the else branch catches every unlisted constant, a newly added key returns false
 * until it is named in that list.
 */
package app.model

/**
 * Keys for locally stored values.
 */
enum class StorageKey {
    /**
     * blah, ids, coins and xp head the list, and none of these four is in isPersisted.
     */
    blah,
    ids,
    coins,
    xp,
    syncs,

    /**
     * In this first group, syncs, userId, launchTimes, didRateUs, rateUsStars,
     * launchTimesWhenRatedUs, username and nationId make isPersisted return true. The others here,
     * such as myStats and the update numbers, do not.
     */
    myStats,
    userId,
    deviceName,
    launchTimes,
    didRateUs,
    rateUsStars,
    launchTimesWhenRatedUs,
    didRequestReview,
    username,
    badgeName,
    nationId,
    configUpdateNumber,
    promotionsUpdateNumber,
    promotions,
    imagesUpdateNumber,
    images,
    itemIds,
    voteUpdateNumber,
    vote,
    ltmMenuRewardedAvailable,
    leaderboardTimestamp,
    leaderboardData,
    matchFinished,
    matchLastPlayedMode,
    /**
     * Of the flags from here to isAdmobBannerDisabledAndroid, only that last one is in
     * isPersisted.
     */
    isOnlineModesDisabled,
    isRandomTradingDisabled,
    isFriendlyTradingDisabled,
    isEmailVerificationDisabled,
    isVerificationEmailSent,
    isAdmobBannerDisabledAndroid,

    // Nodes
    nodesTrading,
    /**
     * No key in the Nodes section appears in isPersisted.
     */
    nodesTradingMatchmaking,
    nodesFatalDraft,
    nodesFatalMyClub,

    // General
    autoClickerApps,
    autoClickerExceptions,
    /**
     * The General section is split: latestAppVersion, interstitialTimestamp and the three
     * latestCards keys are in isPersisted, while the two autoClicker keys above are not.
     */
    latestAppVersion,
    interstitialTimestamp,
    latestCardsImageUrl,
    latestCardsLinkUrl,
    latestCardsUpdateNumber,
    packsOpenedWithoutInternet,
    /**
     * packsOpenedWithoutInternet above, the mainMenu keys, the downloadNewApp keys and savedSquads
     * all fall through to false in isPersisted.
     */
    mainMenuMessage,
    mainMenuMessageUpdateNumber,
    mainMenuRewardedUpdateNumber,
    mainMenuRewardedId,
    mainMenuRewardedAmount,
    /**
     * daysWithNoConsent, didUsePseudoRewardedPackForConsent and installedApps all return true from
     * isPersisted.
     */
    daysWithNoConsent,
    didUsePseudoRewardedPackForConsent,
    installedApps,
    downloadNewAppUpdateNumber,
    downloadNewAppName,
    downloadNewAppStoreUrl,
    downloadNewAppImageUrl,
    downloadNewAppImageSavedUrl,
    downloadNewAppRewardsSaved,
    savedSquads,
    isRewardedInBetaDisabled,
    isHapticDisabledSaved,
    canRequestReview,
    /**
     * All four friend lists, recentFriends through metFriends, plus isModeratorSaved, are in
     * isPersisted.
     */
    recentFriends,
    favoriteFriends,
    blockedFriends,
    metFriends,
    isModeratorSaved,
    /**
     * likesDislikes, likesMyVotes and purgeUrlsUpdateNumber are not in isPersisted. The two time
     * keys and every key from didReceiveInstagramCoins to the end of General are.
     */
    likesDislikes,
    likesMyVotes,
    purgeUrlsUpdateNumber,
    timeMidnight,
    timeSaturday6PM,
    didReceiveInstagramCoins,
    launchTimesWhenReceivedInstagramCoins,
    isAllAdsDisabledInBetaAndroid2,

    // Backup
    isBackupDisabled,
    /**
     * Every Backup key, isBackupDisabled through backupActualEmail, is in isPersisted.
     */
    isRestoreDisabled,
    backupIsAutomatic,
    backupLastTime,
    backupLastUsedUid,
    backupFirstLoginTimestamp,
    backupActualUid,
    backupActualEmail,

    // Tutorials
    tutorialBench,
    /**
     * Both Tutorials keys are in isPersisted.
     */
    tutorialSaveDraft,

    // Finger
    fingerPackOpenerLevelsRewards,
    /**
     * fingerPackOpenerLevelsRewards, just above, is the only Finger key left out of isPersisted.
     * This key and every later Finger key are listed there.
     */
    fingerPackOpenerSurpriseRewarded,
    fingerMelreNexClaimRewards,
    fingerMelreNexRandomCardToUpgrade,
    fingerPuzzlesBonusCondition,
    fingerSpecialBadge,
    fingerSpecialBadgeLocked,
    fingerZenneTecBonus,
    fingerZenneTecSquadBonus,
    fingerDraftPuzzlesFirstCard,
    fingerDraftPuzzlesNextPuzzleButton,
    fingerTeldeRixPlayButton,

    /**
     * From latestUpdateNumber through sbcGroupsRewardsClaimed, the keys sit outside any section
     * comment, and none is in isPersisted.
     */
    latestUpdateNumber,
    realmUpdateNumber,
    realmUpdateNumberDeletedPlayers,
    threeLatestPlayers,
    isNewPlayers,
    livePlayersUpdateNumber,
    livePlayersIds,
    dotds,
    dotdSpecialBadgeLastCompletedId,
    dotdWeekId,
    dotdEmergencyUpdateNumber,
    dotdLastSeenId,
    dotdAttempts,
    dotdCompleted,
    liveSBCs,
    sbcGroups,
    liveSBCUpdateNumber,
    sbcGroupsUpdateNumber,
    isNewSBCGroups,
    isNewLiveSBCs,
    activeLiveSBCsIds,
    sbcGroupNewestId,
    liveSBCsCompletedIds,
    sbcsCompleted,
    sbcGroupsRewardsClaimed,

    // Packs
    todayPacks,
    /**
     * No Packs key is in isPersisted.
     */
    todayPlayerPicks,
    todayRewardQueries,
    savedPacks,
    savedPlayerPicks,
    savedRewardQueries,
    packsUpdateNumber,
    isNewPacks,
    activeTodayPurchasablesIds,
    isBlackFridayPacks,

    // Trading
    tradingMessageIds,
    tradingWishlistIds,
    tradingUnfinishedTrade,
    tradingDisabled,
    tradingInterstitialTradesFriends,
    tradingInterstitialTradesRandom,
    /**
     * fatalJumpToResultCount is the only Trading key for which isPersisted returns true.
     */
    fatalJumpToResultCount,

    // Fatal Draft
    fatalDraftSeason,
    /**
     * From the Fatal Draft section down to the last special badge, no key is listed in
     * isPersisted, so all of them return false.
     */
    fatalDraftNewSeason,
    fatalDraftIsNewSeason,
    fatalDraftUpdateNumber,

    // Fatal MyClub
    fatalMyClubSeries,
    fatalMyClubSeriesRatings,
    fatalMyClubNewSeries,
    fatalMyClubUpdateNumber,
    fatalMyClubIsNewSeries,
    fatalMyClubLastPlayedSeriesRating,
    melreNexHelperSaved2,
    melreNexUpgrades,
    melreNexButtonClicks,

    // Fatal Sim
    teldeRixSeries,
    teldeRixSeriesRatings,
    teldeRixNewSeries,
    teldeRixUpdateNumber,
    teldeRixIsNewSeries,
    teldeRixLastPlayedSeriesRating,
    teldeRixSubmittedSquadsToFirestore,
    teldeRixLossStreak,
    teldeRixDraftGamesPlayed,
    teldeRixLastPlayedTimestamp,
    teldeRixGamesPlayedBetweenRewarded,

    // Objectives
    isNewObjectives,
    objectivesGroups,
    objectivesSoFarCounts,
    objectivesUpdateNumber,
    objectivesGroupNewestId,
    objectivesGroupsRewardsClaimed,

    // Login Rewards
    dailyLoginStreak,
    dailyLoginDayIndex,
    dailyLoginRewards,
    dailyLoginRewardsRewarded,
    dailyLoginRewardsSaved,
    dailyLoginRewardsUpdateNumber,
    dailyLoginCompletedSeven,
    dailyLoginInARow,

    // Higher or Lower
    jalveToSuperRoundCounter,
    jalveToExtraPointsCounter,
    jalveToExtraPointsHasSeenRewarded,

    // Market
    marketIsNew,
    marketTokens,
    marketCardsUpdateNumber,
    marketCardsQueries,
    marketCardsPlayerIds,
    marketCardsAcquiredPlayerIds,

    // Draft Cups
    galdeRexMatchLastPlayedIdName,
    draftCups,
    draftCupsUpdateNumber,
    draftCupsIsNew,
    draftCupsMatchesPlayed,
    draftCupsMatchesPlayedWithNewOdds,
    dailyDraftCups,
    dailyGaldeRexDayId,

    // Pack Opener
    packOpenerAllTimeBestPoints,
    packOpenerTodaysBestPoints,
    packOpenerSurpriseRewardedUpdateNumber,
    packOpenerSurpriseRewardedList,
    packOpenerSurpriseRewardedCount,
    packOpenerBonusesUpdateNumber,
    packOpenerBonusPointsCurrent,
    packOpenerBonuses,
    packOpenerBonusesCompleted,
    packOpenerCurrentBonusIndex,
    numPacksSinceCompletedBonus,
    numPacksSinceLastOfferedSurpriseRewarded,
    timeLastOfferedSurpriseRewarded,
    timeLastRewardedAd,

    // LTM
    ltmPoints,
    ltmMarketUpdateNumber,
    ltmMarketExpireAt,
    ltmMarketPacks,
    ltmMarketPlayerPicks,
    ltmMarketRewardQueries,
    ltmMarketTokens,
    ltmIsNewMarket,
    ltmPlayersPositionAndRating,

    // Puzzle
    puzzle,
    puzzlesCompleted,
    puzzlesDailyBestPts,
    puzzlesDailyBestDayIndex,

    // Draft Ranks
    zallaLinUpdateNumber,
    zallaLinWeeklyPoints,
    zallaLinWeeklyRanks,
    zallaLinWeeklyNextRanks,
    zallaLinWeeklyExpireAt,
    zallaLinBonusPointsCurrent,
    draftBonusesUpdateNumber,
    draftBonuses,
    draftBonusesCompleted,
    draftCurrentBonusIndex,

    // Pack Duos
    zenneTecBestScore,
    zenneTecGamesPlayed,
    zenneTecLastFiveGames,
    zenneTecBestRank,
    zenneTecFullBingos,
    zenneTecGamesSinceRewarded,
    zenneTecRanksUpdateNumber,
    zenneTecRanksWeeklyPoints,
    zenneTecRanksWeeklyRanks,
    zenneTecRanksWeeklyNextRanks,
    zenneTecRanksWeeklyExpireAt,
    zenneTecPointsHelper,
    zenneTecPointsHelperUpdateNumber,

    // Draft Puzzle
    draftPuzzle,
    draftPuzzlesCompleted,
    draftPuzzles100ChemPuzzles,

    // EVO
    evosElite,
    evosEliteUpdateNumber,
    evosEliteIsNew,
    evosStandard,
    evosStandardUpdateNumber,
    evosStandardIsNew,
    evosPoints,
    evosPath,

    // Special Badges
    specialBadgeDefault,
    specialBadgeCollectionRareGold,
    specialBadgeDotd20,
    specialBadgeCollectionIcons,
    specialBadgeGaldeRexChamp,
    specialBadgeGaldeRexInvincibles,
    specialBadgeCollectionSilver,
    specialBadgeCollectionBronze,
    specialBadgeCollectionGold,
    specialBadgeCollection100,
    specialBadgeBulkSeller,
    specialBadgeDraft121,
    specialBadgeDraft124,
    specialBadgeGaldeRexWinsInARow,
    specialBadgeGaldeRexPenalty,
    specialBadgeDotd10InARow,
    specialBadgeSquadBuilder125,
    specialBadgeGaldeRexDefenderGoals,
    specialBadgeGaldeRexCleanSheets15,
    specialBadgeDraftOneClub,
    specialBadgeSquadBuilder128,
    specialBadgeSBCLive40,
    specialBadgeLoginRewards,
    specialBadgeFatalMyClubWinsInARow,
    specialBadgeFatalMyClubInvincibles,
    specialBadgeFatalMyClubSeasons4,
    specialBadgeFatalDraftWinsInARow,
    specialBadgeFatalDraftSeasons4,
    specialBadgeZallaLin100K,
    specialBadgeZallaLinGold,
    specialBadgeZallaLinElite,
    specialBadgeZallaLinLegend,
    specialBadgeZallaLinStreak,
    specialBadgeJalveToStreak,
    specialBadgeJalveTo100K,
    specialBadgeJalveToLTMCards,
    specialBadgeJalveToLTMMarket,
    specialBadgeDraftHybrid,
    specialBadgeFreePacks,
    specialBadgeSpecialCards,
    specialBadgeZenneTecLTMCards,
    specialBadgeZenneTecLTMMarket,
    specialBadgeZenneTecElite1,
    specialBadgeZenneTecLegend,
    specialBadgeZenneTecFullBingo,
    specialBadgeTeldeRixWinsInARow,
    specialBadgeTeldeRixSeasons3,
    specialBadgeDraftPuzzlesChem100,
    specialBadgeDraftPuzzlesLTMCards,
    /**
     * The semicolon ends the constant list; Kotlin requires it before the companion object can
     * follow.
     */
    specialBadgeDraftPuzzlesLTMMarket;

    /**
     * Placing the check in the companion means it is called as StorageKey.isPersisted(key), not on
     * a constant.
     */
    companion object {
        /** Whether [key] belongs to the fixed set of keys listed below. */
        fun isPersisted(key: StorageKey): Boolean = when (key) {
            // The when matches constants directly. isPersisted(userId) and
            // isPersisted(fingerTeldeRixPlayButton) give true, while isPersisted(coins) and
            // isPersisted(fingerPackOpenerLevelsRewards) reach else and give false.
            syncs, userId, launchTimes, username, nationId, didRateUs, rateUsStars,
            launchTimesWhenRatedUs, isAdmobBannerDisabledAndroid, latestAppVersion,
            interstitialTimestamp, latestCardsImageUrl, latestCardsLinkUrl,
            latestCardsUpdateNumber, daysWithNoConsent, didUsePseudoRewardedPackForConsent,
            installedApps, canRequestReview, isRewardedInBetaDisabled,
            isAllAdsDisabledInBetaAndroid2, isHapticDisabledSaved, recentFriends,
            favoriteFriends, blockedFriends, metFriends, isModeratorSaved, timeMidnight,
            timeSaturday6PM, isBackupDisabled, isRestoreDisabled, backupIsAutomatic,
            backupLastTime, backupLastUsedUid, backupFirstLoginTimestamp, backupActualUid,
            backupActualEmail, tutorialBench, tutorialSaveDraft,
            fingerPackOpenerSurpriseRewarded, fingerMelreNexClaimRewards,
            fingerMelreNexRandomCardToUpgrade, fingerPuzzlesBonusCondition,
            fingerSpecialBadge, fingerSpecialBadgeLocked, fingerZenneTecBonus,
            fingerZenneTecSquadBonus, fingerDraftPuzzlesFirstCard,
            fingerDraftPuzzlesNextPuzzleButton, fingerTeldeRixPlayButton,
            fatalJumpToResultCount, didReceiveInstagramCoins,
            launchTimesWhenReceivedInstagramCoins -> true
            else -> false
        }
    }
}
