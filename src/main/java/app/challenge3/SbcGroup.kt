package app.challenge3

/** An SBC group under the name its callers import it by (the one built is app.sbc.SbcChallenge2). */
typealias SbcGroup = app.sbc.SbcChallenge2
