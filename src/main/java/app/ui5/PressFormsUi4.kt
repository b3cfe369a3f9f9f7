package app.ui5

import android.view.View

/** Press feedback scaled to [scale], running [action] on release (the form the badge dialog's buttons use). */
fun View.setPressAction(scale: Float, action: () -> Any?) = pressFeedback(scale, null, action)
