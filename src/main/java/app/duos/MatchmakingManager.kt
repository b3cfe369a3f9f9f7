package app.duos

/** The online matchmaking queue under the name its other callers use. */
typealias MatchmakingManager = app.online2.OnlineQueue
