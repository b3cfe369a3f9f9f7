@file:JvmName("FadeForms")

package app.ui5

import android.view.View
import android.view.animation.BaseInterpolator

/** fadeTo with the callback in the place of hasVisibility (which keeps its default, true). */
fun fadeTo(v: View, duration: Number, startDelay: Number?, interpolator: BaseInterpolator?, ending: Float, initialize: Boolean, callback: (() -> Any?)?) =
    fadeTo(v, duration, startDelay, interpolator, ending, initialize, true, callback)
