package app.ui5

/** Set once the first DraftSquad has created the per-level player pool maps. */
var poolsInitialized = false
