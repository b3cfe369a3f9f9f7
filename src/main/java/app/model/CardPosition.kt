package app.model

/** The card stats a player is compared on: rating and the six face stats. */
typealias CardPosition = app.state.PlayerAttribute
