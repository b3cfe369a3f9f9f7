/*
 * Runs one of two actions on a BingoPanelHolder, chosen by kind: 0 enables and pulses the continue
 * button, and any other kind returns the pdTotalLeft text view.
 */
package app.ui4

import android.widget.TextView
import app.ui5.pulse
import app.ui5.setInteractive
import com.jaldavan.madfut.R

class ContinueButtonAction(
    private val owner: BingoPanelHolder,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val continueButton = (owner.continueButton)
            continueButton.setInteractive(true)
            val continueButton1 = (owner.continueButton)
            continueButton1.pulse()
            // Set only after the button is enabled and pulsed.
            owner.animationDone = true
            Unit
        }
        else -> {
            (owner.findViewById<TextView?>(R.id.pdTotalLeft))
        }
    }
}
