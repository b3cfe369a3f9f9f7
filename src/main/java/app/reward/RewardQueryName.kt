package app.reward

/** The card query the server's packs update builds: the one the build uses (app.cards.CardQuery). */
typealias CardQuery = app.cards.CardQuery
