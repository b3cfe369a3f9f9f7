package app.online

/** The online queue under the name the room listener (unnamed.CallbackFunction case 7) uses. */
typealias OnlineConnection = app.online2.OnlineQueue
