package app.ui3

import android.view.View

/** stopPulse in the receiver form most of its callers use: button.stopPulse(). */
fun View.stopPulse() = stopPulse(this)
