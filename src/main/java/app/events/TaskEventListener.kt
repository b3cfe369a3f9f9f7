package app.events

/** The config loading's name for SuccessListener at some call sites. */
typealias TaskEventListener = app.tasks.SuccessListener
