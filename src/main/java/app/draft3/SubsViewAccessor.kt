package app.draft3

import android.widget.TextView
import app.ui5.setInteractive
import com.jaldavan.madfut.R

/**
 * Kinds 0 and 1 look up text views of the subs phase; any other kind makes the
 * subs gradient and the sub buttons interactive.
 */
internal class SubsViewAccessor(
    val fragment: GaldeRexMatchFragment,
    val kind: Int,
) : () -> Any? {
    /**
     * Kinds 0 and 1 return the view they look up. Any other kind returns Unit, and it runs once
     * the sub buttons have finished sliding in.
     */
    override fun invoke(): Any? {
        val b = fragment
        return when (kind) {
            0 -> b.requireView().findViewById<TextView>(R.id.subsGradient)
            1 -> b.requireView().findViewById<TextView>(R.id.timer)
            else -> { // Make sub buttons interactive.
                // The gradient is enabled together with the buttons.
                b.subsGradient.setInteractive(true)
                for (subButton in b.subButtons) {
                    subButton.button.setInteractive(true)
                }
                Unit
            }
        }
    }
}
