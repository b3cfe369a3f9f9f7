/*
 * Lists room kinds for trading, the fatal modes, melreNex and zenneTec, including invite variants.
 */
package app.model

/** Room types */
enum class RoomType {
    tradingSendInvite,
    tradingAcceptInvite,
    tradingRandom,
    fatalDraft,
    fatalMyClub,
    melreNex,
    zenneTec,
    zenneTecSendInvite,
    zenneTecAcceptInvite
}
