package app.storage

/** Set once CardSync has made the per-level player stores, so they are made once per process. */
object DatabaseState {
    var initialized = false
}
