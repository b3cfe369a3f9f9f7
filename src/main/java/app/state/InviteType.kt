package app.state

/**
 * Only trading, zenneTec and zalbeDor have separate send and accept entries; the fatal types have
 * one each.
 */
enum class InviteType {
  tradingSendInvite,
  tradingAcceptInvite,

  tradingRandom,
  fatalDraft,
  fatalMyClub,
  melreNex,
  zenneTec,
  zenneTecSendInvite,
  zenneTecAcceptInvite,
  zalbeDor,
  zalbeDorSendInvite,
  zalbeDorAcceptInvite;
}
