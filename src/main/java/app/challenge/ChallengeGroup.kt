package app.challenge

/** An objectives group under the name AppState holds it by (the one built is app.challenge2.SquadChallenge). */
typealias ChallengeGroup = app.challenge2.SquadChallenge
