package app.ui5

/** The main menu's name for the profile-keyed preference store. */
typealias Prefs = PreferenceStore
