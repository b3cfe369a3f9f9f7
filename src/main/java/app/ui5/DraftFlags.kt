package app.ui5

import app.heartbeat.Flags

/** The draft screen was opened this run (it sets AppServices.draftFragment), so its draft can be read. */
object DraftFlags {
    var enabled: Boolean
        get() = Flags.draftOpened
        set(value) {
            Flags.draftOpened = value
        }
}
