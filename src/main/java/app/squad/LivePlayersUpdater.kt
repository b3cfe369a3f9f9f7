package app.squad

/** The live players manager, under the name the live players document handler casts its target to. */
typealias LivePlayersUpdater = app.backup2.LivePlayersManager
