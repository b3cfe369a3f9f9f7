/*
 * Lists the game modes as plain constants with no data or behavior; blank lines only group related
 * modes visually.
 */
package app.model

/**
 * Game modes.
 */
enum class GameMode {
    none,

    draft,
    galdeRex,
    sbc,
    squadBuilder,
    latestPlayers,

    auth,
    tradingWishlist,

    trading,

    objectives,

    melreNex,
    fatalDraft,
    fatalMyClub,
    teldeRix,

    market,
    packOpener,
    puzzles,
    zallaLin,
    jalveTo,
    zenneTec,
    backup,
    draftPuzzles,

    codes,
    likeDislike,
    voteTwo,
    voteThree,
    evo;
}
