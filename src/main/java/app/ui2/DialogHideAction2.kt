/*
 * Holds two AdScreen actions chosen by caseIndex: case 0 returns the close button, and any other
 * value hides the dialog.
 */
package app.ui2

import android.widget.ImageView
import app.ui3.fadeAlphaTo
import app.ui3.hiddenTransition
import app.ui3.setInvisible
import com.jaldavan.madfut.R

class DialogHideAction2(private val owner: AdScreen, private val caseIndex: Int) : () -> Any? {
    override fun invoke(): Any? = when (caseIndex) {
        0 -> owner.findViewById<ImageView>(R.id.close_button)
        else -> {
            owner.backgroundView.setInvisible(false)
            owner.hiddenTransition(owner.dialog, owner.backgroundView)
            owner.dialog.fadeAlphaTo(200) { AdScreenAction(owner, 1).invoke() }
            Unit
        }
    }
}
