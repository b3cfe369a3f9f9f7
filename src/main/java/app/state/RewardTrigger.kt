/*
 * Enumerates reward trigger keys with none first; ordinals follow declaration order, so inserting
 * a constant anywhere but the end shifts every later ordinal.
 */
package app.state

enum class RewardTrigger {
    none, restartDraft, fatalMyClub, melreNex, melreNexStage, melreNexDoubleRewards, store, dailyLogin,
    trading, sbc, marketToken, packOpenerBonus, packOpenerBonusRewarded, packOpenerSuperRound, packOpenerSurprisePack,
    galdeRexPreMatch, puzzlesSkip, puzzlesDoubleRewards, onlineDraftMatch, onlineDraftCoopDoubleRewards, jalveToGameOver,
    jalveToExtraLife, jalveToExtraPoints, jalveToSuperRound, ltmMenuFreePoints, zenneTecMatch, zenneTecLTMPointsAfterMatch,
    zenneTecLTMPointsDuringMatch, teldeRixNewSquad, teldeRixAfterMatch, teldeRixExtraLTMPointsAfterMatch, draftPuzzlesNewPuzzle, draftPuzzlesBonusRewarded,
    mainMenuRewarded, draftBonusRewarded, zalbeDorMatch, zalbeDorLTMPointsAfterMatch, zalbeDorLTMPointsDuringMatch, quickSim
}
