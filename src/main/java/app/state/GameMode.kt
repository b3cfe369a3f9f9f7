package app.state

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
  evo,
  zalbeDor,
  draftLeague ;

  /**
   * Only zalbeDor and zenneTec have a title image; every other mode returns an empty string.
   */
  val titleImageName: String get() = when(this) {
  zalbeDor -> "draft_duos_menu_title"
  zenneTec -> "pack_duos_title"

  else -> ""
  }

  /**
   * A new fatal mode counts as fatal only once it is added to this check.
   */
  fun isFatal(): Boolean {
  return this == melreNex || this == fatalDraft || this == fatalMyClub || this == teldeRix
  }
}
