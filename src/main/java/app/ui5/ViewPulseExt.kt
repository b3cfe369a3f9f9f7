package app.ui5

import android.view.View
import android.widget.ImageView

/** The receiver forms callers write for [pulse], [clearPulse] and [loadImage]. */
fun View.pulse(ratio: Float = 1.03f, duration: Long = 1000L) = pulse(this, ratio, duration)

fun View.clearPulse() = clearPulse(this)

fun ImageView.loadImage(url: String, placeholderDrawable: String?) = loadImage(this, url, placeholderDrawable)
