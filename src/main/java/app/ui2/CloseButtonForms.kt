package app.ui2

import android.view.View
import android.widget.ImageView

/** Brings a hidden close button in: it fades in from nothing while growing from half size. */
internal fun ImageView.fadeScaleImage(duration: Number, delay: Number) {
    visibility = View.VISIBLE
    alpha = 0f
    scaleX = 0.5f
    scaleY = 0.5f
    animate().alpha(1f).scaleX(1f).scaleY(1f)
        .setDuration(duration.toLong()).setStartDelay(delay.toLong()).start()
}

/** The fade-and-scale of app.ui3 (scale from [from] to [to], after [delay]) in the receiver form its ui2 callers use. */
internal fun ImageView.fadeScaleImage(from: Float, to: Float, delay: Number, callback: () -> Unit = {}) =
    app.ui3.fadeScaleImage(this, from, to, delay, callback)
