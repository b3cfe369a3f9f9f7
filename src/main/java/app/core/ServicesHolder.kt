package app.core

import app.draft.AppServices
import app.ui4.DraftCupsMenu

/** The services a dialog reaches once it has closed, under the names the RTG upgrade dialog calls. */
object ServicesHolder {
    /** The mode selector (offline/online), kept built for the next mode. */
    fun cached(): DraftCupsMenu = AppServices.modeHelper

    /** The daily store (touched before a mode starts offline). */
    fun getDailyStore() = AppServices.getDailyStore()
}

