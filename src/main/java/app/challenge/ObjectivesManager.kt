package app.challenge

/** The objectives manager under the name its callers import it by (the one built is app.challenge2). */
typealias ObjectivesManager = app.challenge2.ObjectiveManager
