package extensions

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.ui5.animateSlideDialogListener
import app.util.RandomUtils

/** Fades the label out, swaps in [text] and fades it back in, each half taking [duration] ms. */
fun TextView.crossfadeText(text: CharSequence, duration: Int) {
    animate().alpha(0f).setDuration(duration.toLong()).withEndAction {
        this.text = text
        animate().alpha(1f).setDuration(duration.toLong()).start()
    }.start()
}

/**
 * After [delay] ms, [frame] is attached if needed, [dialog] slides in and [background] fades in;
 * [onShown] runs when the dialog is in.
 */
fun showDialogAnimated(delay: Long, frame: View, dialog: View, background: View, onShown: () -> Any?) {
    val show = { frame.animateSlideDialogListener(dialog, background, onShown) }
    if (delay <= 0L) show() else Handler(Looper.getMainLooper()).postDelayed({ show() }, delay)
}

/** Points as the result dialogs print them (thousands and millions shortened). */
fun Int.toPointsString(): String = RandomUtils.formatPoints(this)
