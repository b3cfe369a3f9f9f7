package app.ui3

/** The match status bar's other name (AppServices.matchStatusBar and the turn-timer tasks use it). */
typealias LineupView = MatchStatusBar
