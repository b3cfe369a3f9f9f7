package app.objective

/** A puzzles objective's stored progress, as read back from its saved entry (null when none). */
class ObjectiveExtra(val data: Map<String, Any?>? = null)
