package app.ui5

/** Flags the screens set once they have been created. */
object ScreenFlags {
    @JvmField var draftPuzzlesCreated = false
}
