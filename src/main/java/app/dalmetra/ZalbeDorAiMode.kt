package app.dalmetra

import android.view.View
import app.ui4.PreMatchDialogView

/** The pre-match dialog is showing (added to the layout, not hidden), so AI mode starts its countdown. */
val PreMatchDialogView.isRunning: Boolean get() = parent != null && visibility == View.VISIBLE
