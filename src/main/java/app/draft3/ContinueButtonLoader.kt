/*
 * Indices 0 and 1 use getView, so they return null instead of throwing when the fragment has no
 * view. Any other index makes the continue button interactive again.
 */
package app.draft3

import app.ui5.setInteractive
import android.widget.TextView
import com.jaldavan.madfut.R

class ContinueButtonLoader(val owner: GaldeRexMatchFragment, val index: Int) : () -> Any? {

    override fun invoke(): Any? {
        val r = owner
        when (index) {
            0 -> {
                return r.getView()?.findViewById<TextView>(R.id.boostsContinueLabel)
            }
            1 -> {
                return r.getView()?.findViewById<TextView>(R.id.continueButton)
            }
            else -> {
                r.continueButton.setInteractive(true)
            }
        }
        return Unit
    }
}
