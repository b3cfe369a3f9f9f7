package app.data

/** The config loading's name for SuccessListener at some call sites. */
typealias SnapshotSuccessListener = app.tasks.SuccessListener
