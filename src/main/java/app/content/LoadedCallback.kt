package app.content

/** The config loading's name for SnapshotHandler (kind 0 draft cups, 1 card images, 2 promotions). */
typealias LoadedCallback = SnapshotHandler
