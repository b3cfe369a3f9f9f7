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

    /**
     * Firebase queue name; empty for modes without one.
     */
    val firebaseQueueName: String
        get() = when (this) {
            trading -> "trading"
            fatalDraft -> "fatal-draft"
            fatalMyClub -> "fatal-my-club"
            melreNex -> "fatal-rtg"
            zenneTec -> "pack-duos"
            else -> ""
        }

    /**
     * Firebase rooms name; the queue name for all modes except pack duos.
     */
    val firebaseRoomsName: String
        get() = when (this) {
            // This yields the same string as firebaseQueueName, so both names agree for every mode
            // as written.
            zenneTec -> "pack-duos"
            else -> this.firebaseQueueName
        }

    /**
     * TeldeRix counts as fatal but has no Firebase queue or room name.
     */
    val isFatal: Boolean
        @JvmName("isFatalMode") get() = isFatal()
}
