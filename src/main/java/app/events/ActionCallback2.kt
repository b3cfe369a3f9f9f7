package app.events

/** The config loading's name for ZenneTecPointsLoader (a kind other than 0 reads the pack duos points). */
typealias ActionCallback2 = app.jalmenex.ZenneTecPointsLoader
