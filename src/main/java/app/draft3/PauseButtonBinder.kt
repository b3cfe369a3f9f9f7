/*
 * Selectors 0 and 1 look up right-team views. Any other selector turns the pause button back on,
 * which is the delayed step PauseToggle posts.
 */
package app.draft3

import com.jaldavan.madfut.R
import android.widget.ImageView
import android.widget.TextView
import app.ui5.setInteractive

class PauseButtonBinder(private val fragment: GaldeRexMatchFragment, private val selector: Int) : () -> Any? {
    override fun invoke(): Any? = when (selector) {
        0 -> fragment.rootView.findViewById<ImageView>(R.id.ocrLogoRight)
        1 -> fragment.rootView.findViewById<TextView>(R.id.rightTeamDetails)
        else -> {
            fragment.pauseButton.setInteractive(true)
            Unit
        }
    }
}
