package app.core.serialization

import android.view.View
import app.ui4.DuosChatDialog

/** The chat panel's layout, the view detached from its parent before a pre-match dialog shows. */
val DuosChatDialog.chatLayout: View? get() = this
