package app.ui5

import android.view.View
import android.widget.ProgressBar
import app.model.Location

/** Press feedback in the form the puzzle screen writes it: scale, side, optional onPress, onRelease. */
fun View.applyScaleBouncing(scale: Float, side: Location?, onPress: (() -> Unit)?, onRelease: () -> Unit) =
    setPressScale(scale, false, side, onPress ?: {}, onRelease)

/** Moves the bar from from to to over durationMs, as animateProgressDefault does. */
fun ProgressBar.setProgressCompat(from: Int, to: Int, durationMs: Number) = animateProgressDefault(from, to, durationMs)
