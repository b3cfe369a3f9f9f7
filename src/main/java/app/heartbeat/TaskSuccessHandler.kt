package app.heartbeat

/** The server updates' name for the listener that hands a fetched document to its handler. */
typealias TaskSuccessHandler = app.tasks.SuccessListener
