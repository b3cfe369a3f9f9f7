package app.listeners

/** The config loading's name for SuccessListener at some call sites. */
typealias SuccessCallback = app.tasks.SuccessListener
