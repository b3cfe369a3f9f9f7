package app.ui.views

import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo

/**
 * The fades the app hands on (mode 1 a list and its spinner, 2 a message); the modes only the
 * left-out copies build stay in DuelRevealActionInternals. target, payload and extra are cast per
 * mode, so a mismatched argument throws ClassCastException.
 */
class DuelRevealAction(
    private val target: Any?,
    private val payload: Any?,
    private val extra: Any?,
    private val mode: Int
) : () -> Unit {

    override fun invoke(): Unit {
        when (mode) {
            1 -> {
                val view = target as RecyclerView
                // The progress bar may be null; then only the list fades.
                val progressBar = payload as ProgressBar?
                val callback = extra as () -> Unit
                val fadeDuration = 250
                view.fadeAlpha(fadeDuration, onEnd = callback)
                progressBar?.fadeAlphaTo(fadeDuration)
            }

            else -> {
                val message = target as TextView
                val description = payload as String
                // Any Number is accepted as the duration.
                val fadeDuration = extra as Number
                message.setText(description)
                message.fadeAlpha(fadeDuration)
            }
        }
    }
}
