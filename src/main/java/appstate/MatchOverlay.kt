package appstate

import android.view.View
import app.draft.AppServices

/** The shot dialog laid over the cup match, taken away when the match ends. */
fun matchOverlay(): View = AppServices.galdeRexMatchDialog
