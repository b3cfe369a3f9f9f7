package util

/** The evolution manager names the player-list helpers from here. */
typealias PlayerLists = app.players.PlayerLists
