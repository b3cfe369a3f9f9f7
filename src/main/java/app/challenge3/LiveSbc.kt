package app.challenge3

/** A live SBC under the name its callers import it by (the one built is app.sbc.SbcChallenge). */
typealias LiveSbc = app.sbc.SbcChallenge
